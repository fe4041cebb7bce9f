/*
 * Pins the rules of FieldForGame: which presses extend the user path, when the field counts as won
 * and that it then ignores presses, how rotation keeps the cells, solution and moves together, and
 * how findBorders shrinks the size to the active cells. Each field is built from a list of active
 * cells, and changeColor is called once on each cell listed as white.
 */
package com.braromex.maze1.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.braromex.maze1.utils.Path;
import com.braromex.maze1.utils.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FieldForGameTest {

    /** A field of the given active cells, all dark but the white ones. */
    private static FieldForGame field(Point[] cells, Point... white) {
        FieldForGame game = new FieldForGame(RuntimeEnvironment.getApplication());
        for (Point cell : cells) game.addCell(cell);
        for (Point cell : white) game.changeColor(cell);
        return game;
    }

    private static Point[] row(int x, int from, int to) {
        // The range is inclusive, so row(0, 0, 3) yields four points, (0,0) through (0,3), all
        // with first index 0.
        Point[] cells = new Point[to - from + 1];
        for (int y = from; y <= to; y++) cells[y - from] = new Point(x, y);
        return cells;
    }

    @Test
    public void onlyEnabledActiveCellsReactAndNoStepGoesStraightBack() {
        // Four cells in a line, with only (0,0) white.
        FieldForGame game = field(row(0, 0, 3), new Point(0, 0));

        game.press(new Point(5, 5)); // not part of the field
        assertTrue(game.getUserPath().isEmpty());

        // The path may begin on a dark cell: (0,1) is taken as the first step even though (0,0) is
        // the only white cell.
        game.press(new Point(0, 1));
        game.press(new Point(0, 3)); // not next to the current cell
        game.press(new Point(0, 2));
        game.press(new Point(0, 1)); // straight back
        // Only the two accepted presses remain, written as "(x,y) " after the prefix, with a
        // trailing space.
        assertEquals("Path: (0,1) (0,2) ", game.getUserPath().toString());
    }

    @Test
    public void theFieldIsWonWhenNoWhiteCellIsLeftAndThenLocks() {
        // Cells (0,0) and (0,1) are white and (0,2) is dark, so pressing both white cells is
        // enough to win.
        FieldForGame game = field(row(0, 0, 2), new Point(0, 0), new Point(0, 1));

        game.press(new Point(0, 0));
        assertFalse(game.isVictory());
        game.press(new Point(0, 1));
        assertTrue(game.isVictory());

        game.press(new Point(0, 2));
        // The press on (0,2) after the win is not added, so the path keeps its two steps.
        assertEquals(2, game.getUserPath().getLength());
    }

    @Test
    public void rotationKeepsTheSolutionAndTheMovesOnTheirCells() {
        // Points (2,0) to (2,3): the first index is fixed at 2 and the second runs from 0 to 3.
        Point[] cells = row(2, 0, 3);
        FieldForGame game = field(cells, cells[0]);
        Path solution = new Path();
        solution.addStep(cells[0]);
        game.setPath(solution);
        Cell first = game.getCell(cells[0]);
        game.press(cells[1]);
        Cell pressed = game.getCell(cells[1]);

        game.rotateField();

        // assertSame demands the very same Cell objects, found again through the rotated
        // coordinates of the solution and of the user path.
        assertSame(first, game.getCell(game.getPath().getFirst()));
        assertSame(pressed, game.getCell(game.getUserPath().getLast()));
        assertEquals(1, game.getSizeHorizontal());
        assertEquals(4, game.getSizeVertical());
        // Undoing the press on the dark cell and then pressing the solution's first cell, still
        // the only white one, must win the rotated field.
        game.undo();
        game.press(game.getPath().getFirst());
        assertTrue(game.isVictory());
    }

    @Test
    public void bordersCoverTheActiveCellsOnly() {
        // The first index spans 2..6 and the second spans 3..4, with gaps that stay inside the
        // border.
        FieldForGame game = field(new Point[]{new Point(2, 3), new Point(2, 4), new Point(3, 4), new Point(6, 4)});

        game.findBorders();

        assertEquals(5, game.getSizeVertical()); // first index 2..6
        assertEquals(2, game.getSizeHorizontal()); // second index 3..4
        // The view built by display has as many children as the vertical size, five here.
        assertEquals(5, game.display(10).getChildCount());
    }
}
