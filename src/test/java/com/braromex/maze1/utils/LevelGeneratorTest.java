/*
 * Generates levels at two depths and checks each one with assertGood: the mark is near a target
 * set by the depth, the cells are not overwhelmingly of one colour, the type is 4, and the stored
 * solution has the stated number of steps and wins the level when pressed.
 */
package com.braromex.maze1.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.braromex.maze1.core.GameField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LevelGeneratorTest {

    private static void assertGood(int depth, GameField level) throws Exception {
        // The target uses integer arithmetic: depth 50 gives 6000 + 11650 / 10 = 7165, and depth
        // 10 gives 6233, each allowed 900 either way.
        int expected = 6000 + 233 * depth / 10;
        assertTrue("mark " + level.getMark(), Math.abs(level.getMark() - expected) <= 900);

        int white = 0;
        int dark = 0;
        for (int[] row : level.getMap()) {
            for (int cell : row) {
                if (cell == 1) white++;
                if (cell == 2) dark++;
            }
        }
        // Only values 1 and 2 are counted; dark may be at most 60% of them and white at most 90%.
        assertTrue(dark <= 0.6 * (white + dark));
        assertTrue(white <= 0.9 * (white + dark));

        assertEquals(4, level.getType());
        assertEquals(level.getStepsQuantity(), level.getPath().getLength());
        // The whole solution is pressed as one path and must leave the level won.
        level.press(level.getPath().copy());
        assertTrue(level.isVictory());
    }

    @Test
    public void aLevelHasTheMarkOfItsDepthBalancedColoursAndASolution() throws Exception {
        // Depth 50 targets a mark of 7165, and the call with depth 0 is checked against the
        // depth-10 target of 6233.
        assertGood(50, new LevelGenerator(RuntimeEnvironment.getApplication()).generateLevel(50, false));
        // depths below 10 are taken as 10
        assertGood(10, new LevelGenerator(RuntimeEnvironment.getApplication()).generateLevel(0, false));
    }
}
