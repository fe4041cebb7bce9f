/*
 * Contract for a playable maze field, implemented by FieldForGame: it builds the on-screen table,
 * handles taps and undo, loads and saves state, and reports victory. The size getters depend on
 * bounds set by findBorders, which the implementation runs after display, loading and rotation.
 */
package com.braromex.maze1.core;

import android.widget.TableLayout;

import com.braromex.maze1.handlers.FieldFileRecord;
import com.braromex.maze1.utils.Path;
import com.braromex.maze1.utils.Point;

public interface GameField {
    TableLayout display(int pixels);

    void addCell(Point index);

    void setAllEnabled(boolean enabled);

    void setNeighborsEnabled(Point index);

    void setOneColor(boolean color, Point p);

    void changeColor(Point index);

    String getName();

    int getMark();

    int getType();

    int[][] getMap() throws Exception;

    int getStepsQuantity();

    /**
     * In FieldForGame, builds fresh cells from getMap values, relinks their neighbours and copies
     * both paths.
     */
    GameField copy();

    int getSizeHorizontal();

    int getSizeVertical();

    Path getPath();

    Cell getCell(Point index);

    Path getUserPath();

    void resetField();

    void setMark(int mark);

    void setName(String name);

    void setType(int type);

    void setStepsQuantity(int stepsQuantity);

    void setPath(Path path);

    void setCurrentCellAsActive(Point index, boolean active);

    boolean readFieldFromFile(FieldFileRecord file);

    boolean readFieldFromFile(String path);

    boolean readFieldFromResource(int id);
    boolean writeFieldToFile(String file);

    boolean readDump(boolean testing);

    boolean writeDump(boolean testing);

    boolean isVictory();

    void findBorders();

    void undo();

    void press(Point index);

    /**
     * Presses steps from the path's last one backward, removing each, so the path ends up empty.
     */
    void press(Path path);

    void detectColors();

    void rotateField();
}
