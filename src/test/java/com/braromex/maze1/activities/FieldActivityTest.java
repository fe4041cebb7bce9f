/*
 * Robolectric tests of the level screen, each reached from the launcher through the Screens
 * helpers and played by touch strokes. They cover winning and its star count, undo and start over,
 * and keeping moves across a stop and restart or a rotation. They also cover an interstitial
 * before the win screen, the mark of the generated next level, and the help button. Most tests
 * first write a 2x2 level with saveLevel, so the stroke and solution lengths are known; the others
 * open the level the list creates and read its solution from the game.
 */
package com.braromex.maze1.activities;

import static com.braromex.maze1.Screens.draw;
import static com.braromex.maze1.Screens.game;
import static com.braromex.maze1.Screens.idle;
import static com.braromex.maze1.Screens.nextStarted;
import static com.braromex.maze1.Screens.openLevel;
import static com.braromex.maze1.Screens.saveLevel;
import static com.braromex.maze1.Screens.solution;
import static com.braromex.maze1.Screens.square;
import static com.braromex.maze1.Screens.startApp;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braromex.maze1.R;
import com.braromex.maze1.control.AdvertControl;
import com.braromex.maze1.core.GameField;
import com.braromex.maze1.handlers.ConfigPrefHandler;
import com.braromex.maze1.handlers.FieldFileHandler;
import com.braromex.maze1.handlers.RatingFileHandler;
import com.braromex.maze1.utils.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FieldActivityTest {
    // A stroke round the 2x2 square that turns every cell twice except the white one: 7 moves.
    private static final Point[] ROUND = {new Point(0, 1), new Point(1, 1), new Point(1, 0), new Point(0, 0),
            new Point(0, 1), new Point(1, 1), new Point(1, 0)};

    /**
     * Counts the children of the stars layout, which the tests take as the number of stars shown.
     */
    private static int stars(FieldActivity field) {
        return ((LinearLayout) field.findViewById(R.id.stars)).getChildCount();
    }

    @Test
    public void solvingTheLevelWithItsSolutionGivesThreeStarsAndTheNextLevel() throws Exception {
        // No level is saved first, so this plays the level the list writes for an empty
        // difficulty, drawing its own stored solution as one stroke.
        FieldActivity field = openLevel(startApp(), "medium", 1).get();
        Point[] path = solution(field);

        draw(field, path);

        assertEquals(View.VISIBLE, field.findViewById(R.id.win).getVisibility());
        // The move count is shown with a leading space, and matching the solution's length earns
        // three stars.
        assertEquals(" " + path.length, ((TextView) field.findViewById(R.id.userPath)).getText().toString());
        assertEquals(3, stars(field));

        // Continuing starts the win screen and finishes the level; by then rating 3 is stored and
        // medium level 2 has been written.
        field.findViewById(R.id.click).performClick();
        nextStarted(field, WinActivity.class);
        assertTrue(field.isFinishing());
        assertEquals(3, RatingFileHandler.obtainRating("medium", 1));
        assertTrue(new File(field.getFilesDir(), "medium/2.mfr").isFile());
    }

    @Test
    public void starsFollowTheShareOfTheSolutionLength() throws Exception {
        MenuActivity menu = startApp();
        // solution length -> stars for the 7-move stroke; a single press beats the solution
        saveLevel(menu, "medium", 1, square(), 6);
        saveLevel(menu, "medium", 2, square(), 5);
        saveLevel(menu, "medium", 3, square(), 7);
        saveLevel(menu, "easy", 1, square(), 7);

        // Against solutions of 6 and 5 moves, the 7-move stroke is a share of about 0.86 and 0.71,
        // asserted as 2 and 1 stars.
        FieldActivity field = openLevel(menu, "medium", 1).get();
        draw(field, ROUND);
        assertEquals(2, stars(field));

        field = openLevel(menu, "medium", 2).get();
        draw(field, ROUND);
        assertEquals(1, stars(field));

        field = openLevel(menu, "medium", 3).get();
        // A single press on the white corner is one move against a 7-move solution. That gives 4
        // stars on medium, while easy gives 3.
        draw(field, new Point(0, 0));
        assertEquals(4, stars(field));

        field = openLevel(menu, "easy", 1).get();
        draw(field, new Point(0, 0));
        assertEquals(3, stars(field));
    }

    @Test
    public void undoTakesBackTheLastStepAndStartOverRestoresTheLevel() throws Exception {
        MenuActivity menu = startApp();
        saveLevel(menu, "easy", 1, square(), 7);
        FieldActivity field = openLevel(menu, "easy", 1).get();
        GameField game = game(field);
        int[][] start = game.getMap();

        // After three moves, one undo leaves two in the path. map[1][0], turned by the last move,
        // reads 2 again, while map[1][1], turned by the second, still reads 1.
        draw(field, new Point(0, 1), new Point(1, 1), new Point(1, 0));
        field.findViewById(R.id.undo).performClick();
        assertEquals(2, game.getUserPath().getLength());
        assertEquals(2, game.getMap()[1][0]);
        assertEquals(1, game.getMap()[1][1]);

        // Start over empties the path and puts every cell back to the map read before the stroke.
        field.findViewById(R.id.startOver).performClick();
        assertTrue(game.getUserPath().isEmpty());
        assertArrayEquals(start, game.getMap());
    }

    @Test
    public void leavingAndComingBackKeepsTheMovesAndUndoReachesTheStart() throws Exception {
        ActivityController<FieldActivity> controller = openLevel(startApp(), "medium", 1);
        FieldActivity field = controller.get();
        GameField game = game(field);
        int[][] start = game.getMap();
        Point[] path = solution(field);

        draw(field, path[0], path[1], path[2]);
        // Going to settings from the game sends allow as false; the pause, stop, saved state and
        // restart then stand for the trip there and back.
        field.findViewById(R.id.settings).performClick();
        assertFalse(nextStarted(field, SettingsActivity.class).getBooleanExtra("allow", true));
        controller.pause().stop().saveInstanceState(new Bundle()).restart().resume();
        idle();

        // The three moves and the full solution survive the restart, and three undos bring the
        // path to empty and the map back to its start.
        assertEquals(3, game.getUserPath().getLength());
        assertEquals(path.length, game.getPath().getLength());
        assertEquals(2, game.getCell(path[2]).getChildCount()); // the current-cell frame is back
        for (int i = 0; i < 3; i++) field.findViewById(R.id.undo).performClick();
        assertNull(game.getUserPath().getLast());
        assertArrayEquals(start, game.getMap());
    }

    @Test
    public void turningTheScreenMidLevelKeepsTheMovesOnTheirCells() throws Exception {
        MenuActivity menu = startApp();
        // A row of one white and two dark cells, saved with a 3-move solution.
        int[][] row = new int[10][10];
        row[0][0] = 1;
        row[0][1] = row[0][2] = 2;
        saveLevel(menu, "easy", 1, row, 3);
        ActivityController<FieldActivity> controller = openLevel(menu, "easy", 1);
        draw(controller.get(), new Point(1, 9), new Point(2, 9)); // the row stands upright in portrait

        // Switching to landscape and recreating builds a new activity, so the game is fetched
        // again from controller.get() afterwards.
        RuntimeEnvironment.setQualifiers("+land");
        controller.recreate();
        idle();

        FieldActivity field = controller.get();
        GameField game = game(field);
        assertEquals(2, game.getUserPath().getLength());
        assertEquals(2, game.getCell(game.getUserPath().getLast()).getChildCount()); // the current-cell frame
        field.findViewById(R.id.undo).performClick();
        field.findViewById(R.id.undo).performClick();
        // After undoing both moves, exactly one white cell must remain, which checks that the
        // undos turned back the same cells the moves had turned.
        int white = 0;
        for (int[] line : game.getMap()) for (int cell : line) if (cell == 1) white++;
        assertEquals(1, white);
    }

    @Test
    public void aGrantedInterstitialIsShownBeforeTheWinScreen() throws Exception {
        MenuActivity menu = startApp();
        // With a 1-move solution a single press wins. After delayAdCounter, continuing starts
        // nothing at once; the win screen is started only once the looper runs, with the ad count
        // back at 0.
        saveLevel(menu, "easy", 1, square(), 1);
        AdvertControl.delayAdCounter("easy");
        FieldActivity field = openLevel(menu, "easy", 1).get();

        draw(field, new Point(0, 0));
        field.findViewById(R.id.click).performClick();
        assertNull(shadowOf(field).peekNextStartedActivity());
        idle();
        nextStarted(field, WinActivity.class);
        assertEquals(0, ConfigPrefHandler.getAdCount());
    }

    /**
     * Wins hard level id with one press, which needs a saved 1-move solution, then continues and
     * returns the mark stored in the written next level.
     */
    private static int nextLevelMark(MenuActivity menu, int id) throws Exception {
        FieldActivity field = openLevel(menu, "hard", id).get();
        draw(field, new Point(0, 0));
        field.findViewById(R.id.click).performClick();
        idle(); // every second hard level shows an interstitial first
        FieldFileHandler next = new FieldFileHandler(menu);
        assertTrue(next.readFile("/hard/" + (id + 1) + ".mfr"));
        return next.getMark();
    }

    @Test
    public void theNextLevelGetsDeeperWithTheLevelNumberUpToItsBound() throws Exception {
        MenuActivity menu = startApp();
        saveLevel(menu, "hard", 1, square(), 1);
        int mark = nextLevelMark(menu, 1); // hard depth 4 * 2 + 100 = 108
        assertTrue("mark " + mark, mark >= 8516 - 900 && mark <= 8516 + 900);

        // Levels 2 to 30 are saved so that level 30 has a tile for openLevel to tap, and a single
        // press wins it.
        for (int id = 2; id <= 30; id++) saveLevel(menu, "hard", id, square(), 1);
        mark = nextLevelMark(menu, 30); // 4 * 31 + 100 is held at 200
        assertTrue("mark " + mark, mark >= 10660 - 900 && mark <= 10660 + 900);
    }

    @Test
    public void helpOpensTheHowToPlayScreen() throws Exception {
        FieldActivity field = openLevel(startApp(), "easy", 1).get();
        // The help screen is built from the intent the level sent, and its text view is expected
        // to hold the helpText string.
        field.findViewById(R.id.help).performClick();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class,
                nextStarted(field, HelpActivity.class)).setup().get();
        assertEquals(help.getString(R.string.helpText),
                ((TextView) help.findViewById(R.id.helpText)).getText().toString());
    }
}
