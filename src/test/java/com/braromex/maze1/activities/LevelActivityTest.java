/*
 * Robolectric test of the difficulty screen: each of its three buttons starts the level list for
 * its own difficulty, and back finishes the screen.
 */
package com.braromex.maze1.activities;

import static com.braromex.maze1.Screens.follow;
import static com.braromex.maze1.Screens.nextStarted;
import static com.braromex.maze1.Screens.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.braromex.maze1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelActivityTest {

    @Test
    public void eachDifficultyOpensItsLevelListAndBackCloses() {
        MenuActivity menu = startApp();
        menu.findViewById(R.id.play).performClick();
        LevelActivity levels = follow(menu, LevelActivity.class).get();

        int[] buttons = {R.id.EasyLevel, R.id.MediumLevel, R.id.HardLevel};
        String[] difficulties = {"easy", "medium", "hard"};
        // Each nextStarted call takes the intent the click just sent, so the button and difficulty
        // arrays must stay in the same order.
        for (int i = 0; i < buttons.length; i++) {
            levels.findViewById(buttons[i]).performClick();
            assertEquals(difficulties[i], nextStarted(levels, GridActivity.class).getStringExtra("difficulty"));
        }

        levels.onBackPressed();
        assertTrue(levels.isFinishing());
    }
}
