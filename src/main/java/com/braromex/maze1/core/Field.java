/*
 * Holds the 10 by 10 grid of Cell views for one puzzle with its metadata (name, mark, type, step
 * count) and two Paths: the stored solution and the user's path. It converts the grid to and from
 * FieldFileRecord's integer map, lays out the cells between the min and max bounds as a
 * TableLayout, and reports a win when no active cell is white. The constructor runs resetField to
 * build linked cells, and readFieldFromFile then fills those same cells, so the grid must exist
 * before it is called.
 */
package com.braromex.maze1.core;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.braromex.maze1.handlers.FieldFileHandler;
import com.braromex.maze1.handlers.FieldFileRecord;
import com.braromex.maze1.utils.Path;
import com.braromex.maze1.utils.Point;

abstract class Field {

    /**
     * Every loop and the integer map exchanged with FieldFileRecord assume exactly this width and
     * height.
     */
    final static int FIELD_SIZE = 10;

    final static boolean BLACK = true;
    final static boolean WHITE = false;
    final static boolean ENABLE = true;
    final static boolean DISABLE = false;

    /**
     * Indexed as map[X][Y] with Point.X as the first index; display turns each first index into
     * one TableRow.
     */
    private Cell[][] map;

    /**
     * Bounds are inclusive and limit only what display draws; the other methods always walk the
     * whole grid.
     */
    private int minRow;
    private int minColumn;

    private int maxRow;
    private int maxColumn;

    private Context context;
    private Path path;
    private Path userPath;

    private String name;

    private int mark;
    private int type;
    private int stepsQuantity;

    Field(Context context) {
        this.context = context;
        resetField();
    }

    /**
     * A View can have only one parent, so each active cell is detached from a previous layout
     * before being added again; without that, addView throws IllegalStateException on a second
     * display call. Inactive positions get an empty TextView so later cells in the row keep their
     * column. pixSize sets both width and height of each cell.
     */
    TableLayout display(int pixSize) {
        TableLayout tableLayout = new TableLayout(this.context);

        for (int i = minRow; i <= maxRow; i++) {
            TableRow row = new TableRow(this.context);

            for (int j = minColumn; j <= maxColumn; j++) {
                if (map[i][j].isActive()) {
                    if (map[i][j].getParent() != null) {
                        ((ViewGroup) map[i][j].getParent()).removeView(map[i][j]);
                    }
                    row.addView(this.map[i][j], pixSize, pixSize);
                } else {
                    row.addView(new TextView(context));
                }
            }
            tableLayout.addView(row);
        }
        return tableLayout;
    }

    /**
     * Cells exist at every position after resetField, so the null check skips a position only if
     * setMap supplied an array with a null there.
     */
    void setOneColor(boolean color, Point point) {
        if (map[point.X][point.Y] != null) {
            map[point.X][point.Y].setColor(color);
        }
    }

    void changeColor(Point point) {
        map[point.X][point.Y].changeColor();
    }

    void setName(String name) { this.name = name; }
    void setMark(int mark) { this.mark = mark; }
    void setType(int type) { this.type = type; }
    void setStepsQuantity(int stepsQuantity) { this.stepsQuantity = stepsQuantity; }

    void setPath(Path path) {
        this.path = path;
    }

    /**
     * The array replaces the grid as given; neighbour links are whatever the supplied cells carry.
     */
    void setMap(Cell[][] map) {
        this.map = map;
    }

    void setUserPath(Path userPath) { this.userPath = userPath; }

    /**
     * getCell returns null for a null point, so the point must be non-null here.
     */
    void setCurrentCellAsActive(Point currentCell, boolean active) {
        getCell(currentCell).setCellActiveForUser(active);
    }

    String getName() { return this.name; }
    int getMark() { return this.mark; }
    int getType() { return this.type; }
    int getStepsQuantity(){ return this.stepsQuantity; }
    Path getPath() { return this.path; }
    /**
     * Encoding per position: active white gives 1, active black gives 2, and an inactive cell
     * gives 0 whatever colour it stores. For example, an active cell whose colour flag is true is
     * written as 2.
     */
    public int[][] getMap() throws Exception {
        int[][] temp = new int[FIELD_SIZE][FIELD_SIZE];
        for (int i = 0; i < FIELD_SIZE; i ++) {
            for (int j = 0; j < FIELD_SIZE; j ++) {
                if (getCell(new Point(i, j)).isActive()) {
                    if (!getCell(new Point(i, j)).getCellColor()) temp[i][j] = 1; // есть клетка, она белая
                    else if (getCell(new Point(i, j)).getCellColor()) temp[i][j] = 2; // есть клетка, она чёрная
                    else { // есть клетка с проблемами
                        temp[i][j] = 0;
                        throw new Exception("ERROR IN FIELD RECORD");
                    }
                } else temp[i][j] = 0; // определено отсутствие клетки в поле
            }
        }
        return temp;
    }
    Cell[][]getMapInCell() {
        return this.map;
    }
    public Path getUserPath() { return this.userPath; }

    /**
     * Existing Cell objects are updated rather than replaced, so their views and neighbour links
     * survive. A map value other than 0, 1 or 2 leaves that cell as it was. The display bounds are
     * not touched, and the method returns true in every case that does not throw.
     */
    boolean readFieldFromFile (FieldFileRecord fieldFileRecord) {
        name = fieldFileRecord.getName();
        mark = fieldFileRecord.getMark();
        type = fieldFileRecord.getType();
        stepsQuantity = fieldFileRecord.getMove();
        path = new Path();
        path.addSteps(fieldFileRecord.getPath());
        userPath = new Path();
        userPath.addSteps(fieldFileRecord.getUserpath());

        int[][] temp = fieldFileRecord.getMap();
        for (int i = 0; i < Field.FIELD_SIZE; i ++) {
            for (int j = 0; j < Field.FIELD_SIZE; j ++) {
                switch (temp[i][j]) {
                    case 0:
                        map[i][j].setActive(DISABLE);
                        break;
                    case 1:
                        map[i][j].setActive(ENABLE);
                        map[i][j].setColor(WHITE);
                        break;
                    case 2:
                        map[i][j].setActive(ENABLE);
                        map[i][j].setColor(BLACK);
                        break;
                }
            }
        }
        return true;
    }

    /**
     * A new FieldFileHandler serves as the record; the result is whatever its writeFile reports.
     */
    boolean writeFieldToFile (String name) {
        FieldFileRecord fieldFileRecord = new FieldFileHandler(getContext());
        writeDataToMFR(fieldFileRecord);
        return fieldFileRecord.writeFile(name);
    }

    /**
     * Fills a fresh record the same way as writeFieldToFile, but stores it through writeDump with
     * the auto flag.
     */
    boolean writeFieldToDump (boolean auto) {
        FieldFileRecord fieldFileRecord = new FieldFileHandler(getContext());
        writeDataToMFR(fieldFileRecord);
        return fieldFileRecord.writeDump(auto);
    }

    /**
     * The user's move count is taken from the user path length rather than stored separately. If
     * getMap throws, the record receives setByDefault instead of a map, after the other fields
     * have already been set.
     */
    private void writeDataToMFR (FieldFileRecord fieldFileRecord) {
        fieldFileRecord.setName(getName());
        fieldFileRecord.setMark(getMark());
        fieldFileRecord.setType(getType());
        fieldFileRecord.setMove(getStepsQuantity());
        fieldFileRecord.setPath(getPath().toArray());
        fieldFileRecord.setUserMove(getUserPath().getLength());
        fieldFileRecord.setUserpath(getUserPath().toArray());
        try {
            fieldFileRecord.setMap(getMap());
        } catch (Exception e) {
            fieldFileRecord.setByDefault();
        }
    }

    /**
     * A win means no active cell is white; inactive cells are ignored, so a grid with no active
     * cells counts as won. The two outer breaks stop the scan at the first white cell found.
     */
    boolean win() {
        boolean win = true;
        for (int i = 0; i < FIELD_SIZE; i++) {
            for (int j = 0; j < FIELD_SIZE; j++) {
                if (map[i][j].isActive()) {
                    if (!map[i][j].getCellColor()) {
                        win = false;
                        break;
                    }
                }
                if ((!win)) break;
            }
            if ((!win)) break;
        }
        return win;
    }

    /**
     * Returns null when the map or point is null; coordinates outside 0 to FIELD_SIZE - 1 throw
     * ArrayIndexOutOfBoundsException.
     */
    Cell getCell(Point point) {
        return (map!=null && point!=null) ? map[point.X][point.Y] : null;
    }

    void setMinColumn(int column) {
        this.minColumn = column;
    }

    void setMinRow(int row) {
        this.minRow = row;
    }

    void setMaxColumn(int column) {
        this.maxColumn = column;
    }

    void setMaxRow(int row) {
        this.maxRow = row;
    }

    int getMinColumn() {
        return this.minColumn;
    }

    int getMinRow() {
        return this.minRow;
    }

    int getMaxColumn() {
        return this.maxColumn;
    }

    int getMaxRow() {
        return this.maxRow;
    }

    Context getContext() {
        return this.context;
    }

    /**
     * All cells are created in a first pass so every neighbour already exists when the second pass
     * links them. New Cell views replace the old ones, bounds go back to the full grid and the
     * metadata and both paths start fresh.
     */
    void resetField () {
        map = new Cell[FIELD_SIZE][FIELD_SIZE];
        for (int i = 0; i < FIELD_SIZE; i ++) {
            for (int j = 0; j < FIELD_SIZE; j ++) {
                map[i][j] = new Cell(this.context);
            }
        }
        for (int i = 0; i < FIELD_SIZE; i ++) {
            for (int j = 0; j < FIELD_SIZE; j ++) {
                if (i - 1 >= 0) {
                    map[i][j].setLeft(map[i - 1][j]);
                }
                if (i + 1 < FIELD_SIZE) {
                    map[i][j].setRight(map[i + 1][j]);
                }
                if (j - 1 >= 0) {
                    map[i][j].setTop(map[i][j - 1]);
                }
                if (j + 1 < FIELD_SIZE) {
                    map[i][j].setBottom(map[i][j + 1]);
                }
            }
        }
        this.minColumn = 0;
        this.minRow = 0;
        this.maxColumn = FIELD_SIZE - 1;
        this.maxRow = FIELD_SIZE - 1;
        path = new Path();
        userPath = new Path();

        this.name = "DEFAULT";
        this.mark = 0;
        this.type = 0;
        this.stepsQuantity = 0;
    }

    /**
     * Quarter turn: old (a, b) moves to (b, FIELD_SIZE-1-a), e.g. (2, 0) goes to (0, 7). Points of
     * the solution and the user path get the same mapping in place, so they stay on their cells.
     */
    void rotateField () {
        // Cells move as objects, so each keeps its colour and active state in its new position.
        Cell[][] newMap = new Cell[FIELD_SIZE][FIELD_SIZE];
        for (int i = 0; i < FIELD_SIZE; i++) {
            for (int j = 0; j < FIELD_SIZE; j++) {
                newMap[i][FIELD_SIZE - j - 1] = map[j][i];
            }
        }
        // Points are changed in place, so anything else holding these Point objects sees the
        // rotated coordinates. Both paths must be non-null; resetField and readFieldFromFile
        // always assign fresh ones.
        for (Path steps : new Path[]{path, userPath}) {
            for (Point tmp = steps.getFirst(); tmp != null; tmp = tmp.getNext()) {
                int temp = tmp.X;
                tmp.X = tmp.Y;
                tmp.Y = FIELD_SIZE - temp - 1;
            }
        }
        map = newMap;
    }
}
