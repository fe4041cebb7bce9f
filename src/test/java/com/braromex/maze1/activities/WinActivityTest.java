/*
 * Drives the app through its menu and field screens to a won level, then checks what the win
 * screen shows and where its buttons lead. A helper stores level 1 of a difficulty, opens it,
 * draws at the origin, presses the click view and returns the WinActivity that this starts. The
 * tests then read the statistics views by id and click the buttons by their visible label. A click
 * on next or restart is checked by the id extra of the FieldActivity it starts, and a click on
 * close by the activity finishing.
 */
package com.braromex.maze1.activities;

import static com.braromex.maze1.Screens.draw;
import static com.braromex.maze1.Screens.follow;
import static com.braromex.maze1.Screens.nextStarted;
import static com.braromex.maze1.Screens.openLevel;
import static com.braromex.maze1.Screens.saveLevel;
import static com.braromex.maze1.Screens.square;
import static com.braromex.maze1.Screens.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.braromex.maze1.R;
import com.braromex.maze1.utils.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WinActivityTest {

    /** Wins level 1 of the difficulty with a single press and opens the win screen. */
    private static WinActivity win(String difficulty) throws Exception {
        MenuActivity menu = startApp();
        saveLevel(menu, difficulty, 1, square(), 7);
        FieldActivity field = openLevel(menu, difficulty, 1).get();
        draw(field, new Point(0, 0));
        field.findViewById(R.id.click).performClick();
        return follow(field, WinActivity.class).get();
    }

    /**
     * An id missing from the layout makes findViewById return null, so the cast call throws and
     * the test fails instead of comparing text.
     */
    private static String text(WinActivity win, int id) {
        return ((TextView) win.findViewById(id)).getText().toString();
    }

    /** Clicks the button that shows the text. */
    private static void press(WinActivity win, int text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText gathers every view under the decor whose text matches the label, which
        // can be zero, one or several.
        win.getWindow().getDecorView().findViewsWithText(found, win.getString(text), View.FIND_VIEWS_WITH_TEXT);
        // Requiring exactly one match makes the test fail if the label is missing or shared,
        // rather than clicking an arbitrary view.
        assertEquals(1, found.size());
        found.get(0).performClick();
    }

    @Test
    public void theWinScreenCountsTheDifficultyAndLeadsOn() throws Exception {
        WinActivity win = win("easy");

        assertEquals("Easy levels", text(win, R.id.diffstat));
        // Winning level 1 is expected to open level 2, so the opened count runs one ahead of the
        // solved count.
        assertEquals("2", text(win, R.id.openedLvl));
        assertEquals("1", text(win, R.id.solvedLvl));
        // The single win is counted in the three-star row, which leaves the one-star row at zero.
        assertEquals("1", text(win, R.id.star3));
        assertEquals("0", text(win, R.id.star1));
        // On easy the row with id not_easy is left out of the screen altogether.
        assertNull(win.findViewById(R.id.not_easy));

        press(win, R.string.nextLevel);
        // The default of -1 makes a missing id extra fail the comparison instead of passing
        // silently.
        assertEquals(2, nextStarted(win, FieldActivity.class).getIntExtra("id", -1));
        press(win, R.string.restartLevel);
        assertEquals(1, nextStarted(win, FieldActivity.class).getIntExtra("id", -1));
        press(win, R.string.close);
        assertTrue(win.isFinishing());
    }

    @Test
    public void beyondEasyTheFourStarRowIsShown() throws Exception {
        WinActivity win = win("medium");

        assertNotNull(win.findViewById(R.id.not_easy));
        assertEquals("1", text(win, R.id.star4));
    }
}
