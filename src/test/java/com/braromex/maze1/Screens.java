package com.braromex.maze1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ScrollView;

import com.braromex.maze1.activities.FieldActivity;
import com.braromex.maze1.activities.GridActivity;
import com.braromex.maze1.activities.LevelActivity;
import com.braromex.maze1.activities.MenuActivity;
import com.braromex.maze1.core.GameField;
import com.braromex.maze1.handlers.FieldFileHandler;
import com.braromex.maze1.utils.Point;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/**
 * Drives the app as a user does: from the launcher on, each screen is opened with the intent the
 * previous one sent, and the field is played by touch.
 */
public final class Screens {
    private Screens() {
    }

    public static MenuActivity startApp() {
        return Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    /** Opens the screen that {@code from} started last, with the intent it sent. */
    public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> screen) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, nextStarted(from, screen)).setup();
        idle();
        return controller;
    }

    public static Intent nextStarted(Activity from, Class<? extends Activity> screen) {
        Intent sent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), sent.getComponent().getClassName());
        return sent;
    }

    /** Answers the dialog shown last with one of its buttons. */
    public static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the level tiles that the grid builds off the main thread; returns the tile grid. */
    public static GridLayout tiles(GridActivity grid) throws InterruptedException {
        ScrollView scroll = (ScrollView) grid.findViewById(R.id.rootScrollView);
        for (int i = 0; i < 3000; i++) {
            idle();
            if (scroll.getChildAt(0) instanceof GridLayout) return (GridLayout) scroll.getChildAt(0);
            Thread.sleep(10);
        }
        throw new AssertionError("the level tiles never showed");
    }

    /** From the launcher: Play, then the difficulty; returns the difficulty screen that sent it. */
    public static LevelActivity chooseDifficulty(MenuActivity menu, String difficulty) {
        menu.findViewById(R.id.play).performClick();
        LevelActivity levels = follow(menu, LevelActivity.class).get();
        levels.findViewById(difficulty.equals("easy") ? R.id.EasyLevel
                : difficulty.equals("medium") ? R.id.MediumLevel : R.id.HardLevel).performClick();
        return levels;
    }

    /** Opens a difficulty's level list from the launcher: Play, then the difficulty. */
    public static GridActivity levelList(MenuActivity menu, String difficulty) {
        return follow(chooseDifficulty(menu, difficulty), GridActivity.class).get();
    }

    /** Opens a level from the launcher on: Play, the difficulty, then its tile. */
    public static ActivityController<FieldActivity> openLevel(MenuActivity menu, String difficulty, int id) throws InterruptedException {
        GridActivity grid = levelList(menu, difficulty);
        if (id == 1 && shadowOf(grid).peekNextStartedActivity() != null) return follow(grid, FieldActivity.class);
        ((ViewGroup) tiles(grid).getChildAt(id - 1)).getChildAt(0).performClick();
        return follow(grid, FieldActivity.class);
    }

    /** Saves a level file as the game does, with a solution of the given length. */
    public static void saveLevel(Context context, String difficulty, int id, int[][] map, int solutionLength) {
        FieldFileHandler level = new FieldFileHandler(context);
        level.setName("TEST");
        level.setType(4);
        level.setMap(map);
        Point[] solution = new Point[solutionLength];
        for (int i = 0; i < solutionLength; i++) solution[i] = new Point(0, 0);
        level.setMove(solutionLength);
        level.setPath(solution);
        assertTrue(level.writeFile("/" + difficulty + "/" + id + ".mfr"));
    }

    /** A 2x2 field at the corner: (0,0) white, the other three dark. */
    public static int[][] square() {
        int[][] map = new int[10][10];
        map[0][0] = 1;
        map[0][1] = map[1][0] = map[1][1] = 2;
        return map;
    }

    public static GameField game(FieldActivity field) {
        try {
            Field game = FieldActivity.class.getDeclaredField("game");
            game.setAccessible(true);
            return (GameField) game.get(field);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Draws one stroke through the cells, then lifts the finger. */
    public static void draw(FieldActivity field, Point... cells) {
        View window = field.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            Rect rect = new Rect();
            game(field).getCell(cells[i]).getGlobalVisibleRect(rect);
            touch(window, now, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, rect);
            if (i == cells.length - 1) touch(window, now, MotionEvent.ACTION_UP, rect);
        }
        idle();
    }

    private static void touch(View window, long downTime, int action, Rect at) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
                at.exactCenterX(), at.exactCenterY(), 0);
        window.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The level's solution, step by step. */
    public static Point[] solution(FieldActivity field) {
        return game(field).getPath().toArray();
    }
}
