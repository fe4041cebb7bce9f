/*
 * Robolectric tests of the level list. An empty difficulty gets level 1 written and opened without
 * a tap. Saved levels become numbered tiles that show their ratings as stars and open their level
 * when tapped. A pause and resume before the tiles appear still adds them only once.
 */
package com.braromex.maze1.activities;

import static com.braromex.maze1.Screens.chooseDifficulty;
import static com.braromex.maze1.Screens.levelList;
import static com.braromex.maze1.Screens.nextStarted;
import static com.braromex.maze1.Screens.saveLevel;
import static com.braromex.maze1.Screens.square;
import static com.braromex.maze1.Screens.startApp;
import static com.braromex.maze1.Screens.tiles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import com.braromex.maze1.handlers.RatingFileHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GridActivityTest {

    @Test
    public void anEmptyDifficultyGetsItsFirstLevelAndOpensIt() {
        // Nothing is saved for hard, so the list writes hard/1.mfr itself and starts that level
        // with id 1 and the difficulty as extras.
        GridActivity grid = levelList(startApp(), "hard");

        assertTrue(new File(grid.getFilesDir(), "hard/1.mfr").isFile());
        Intent level = nextStarted(grid, FieldActivity.class);
        assertEquals(1, level.getIntExtra("id", -1));
        assertEquals("hard", level.getStringExtra("difficulty"));
    }

    @Test
    public void savedLevelsShowAsTilesWithTheirStars() throws Exception {
        MenuActivity menu = startApp();
        saveLevel(menu, "medium", 1, square(), 7);
        saveLevel(menu, "medium", 2, square(), 7);
        RatingFileHandler.updateRating("medium", 1, 4);
        GridActivity grid = levelList(menu, "medium");

        GridLayout tiles = tiles(grid);
        assertEquals(2, tiles.getChildCount());
        // Each tile wraps a view whose first child is the number and whose second holds the stars;
        // rating 4 gives four star views, and the unrated second level has none.
        ViewGroup first = (ViewGroup) ((ViewGroup) tiles.getChildAt(0)).getChildAt(0);
        assertEquals("1", ((TextView) first.getChildAt(0)).getText().toString());
        assertEquals(4, ((ViewGroup) first.getChildAt(1)).getChildCount());
        ViewGroup second = (ViewGroup) ((ViewGroup) tiles.getChildAt(1)).getChildAt(0);
        assertEquals(0, ((ViewGroup) second.getChildAt(1)).getChildCount());

        // Tapping that inner view opens medium level 2.
        second.performClick();
        Intent level = nextStarted(grid, FieldActivity.class);
        assertEquals(2, level.getIntExtra("id", -1));
        assertEquals("medium", level.getStringExtra("difficulty"));
    }

    @Test
    public void comingBackBeforeTheTilesShowShowsThemOnce() throws Exception {
        MenuActivity menu = startApp();
        saveLevel(menu, "medium", 1, square(), 7);
        ActivityController<GridActivity> controller = Robolectric.buildActivity(GridActivity.class,
                nextStarted(chooseDifficulty(menu, "medium"), GridActivity.class)).create().start().resume();
        Thread.sleep(500); // the tiles are built and wait for the screen to show

        // The screen was only created, started and resumed, not made visible; after a pause, a
        // second resume and visible, tiles() must find one tile, not a doubled set.
        controller.pause().resume().visible();

        assertEquals(1, tiles(controller.get()).getChildCount());
    }
}
