package com.braromex.maze1.utils;

import android.content.Context;

import com.braromex.maze1.core.FieldForGame;
import com.braromex.maze1.core.GameField;

/**
 * Regenerates random fields until both the computed mark and the colour balance are acceptable.
 */
public class LevelGenerator implements LevelGeneratorStruct {

    private static final double BLACK_LIMIT = 0.6;
    private static final double WHITE_LIMIT = 0.9;
    private static final int RANGE = 100;
    private static final int FSIZE = 10;
    private Path solution;
    private GameField level;
    private LevelMark estimation;

    public LevelGenerator(Context context) {
        this.level = new FieldForGame(context);
        this.solution = new Path();
        this.estimation = new LevelMark(context);
    }

    @Override
    public GameField generateLevel(int mark, boolean type6) {
        // createLevelT6 is still empty, so only type-4 fields are generated
        boolean hexField = false;
        // Clamps mark to 10..300 before it is used as the path budget.
        mark = mark < RANGE / 10 ? RANGE / 10 : mark;
        mark = mark > 3 * RANGE ? 3 * RANGE : mark;
        do {
            this.solution = new Path();
            this.level.resetField();
            if (hexField) {
                this.level.setType(6);
            } else {
                this.level.setType(4);
            }
            if (hexField) {
                createLevelT6(mark);
            } else {
                createLevelT4(mark);
            }
            estimation.setField(level);
        } while (!isInMarkRange(mark, estimation.calculateMark(0)) | !isAcceptable());
        this.level.setName("GENERATED");
        this.level.setMark(estimation.calculateMark(0));
        this.level.setStepsQuantity(solution.getLength());
        return level;
    }

    /**
     * This method performs boolean criterion.
     *
     * @param settedDepth - depth when level was generated.
     * @param estimatedDepth - level mark that was calculated for the generated field.
     * @return - true if estimatedDepth is within +-900 of the mark expected for settedDepth
     */
    private boolean isInMarkRange(int settedDepth, int estimatedDepth) {
        // Expected mark grows linearly with depth. For 100 it is 6000 + 2330 = 8330, which accepts
        // 7430..9230. For 10 it is 6233, and for 300 it is 12990.
        int estDepth = (6000 + (233 * settedDepth) / 10);
        int err = 900;
        return (estimatedDepth <= estDepth + err) & (estimatedDepth >= estDepth - err);
    }

    /**
     *
     * @return - true if map-level has acceptable field.
     */
    private boolean isAcceptable() {
        boolean result;
        int dark = 0;
        int light = 0;
        int total = 0;
        // If getMap throws, this all-zero map is checked instead.
        int[][] map = new int[FSIZE][FSIZE];
        try {
             map = level.getMap();
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        for (int i = 0; i < FSIZE; i++) {
            for (int j = 0; j < FSIZE; j++) {
                if (map[i][j] == 1) {
                    total++;
                    light++;
                }
                if (map[i][j] == 2) {
                    total++;
                    dark++;
                }
            }
        }
        // With no coloured cells both shares are 0, so such a field passes this test.
        total = total == 0 ? 1 : total;
        // Rejects a field if more than 60% of its coloured cells are 2, or more than 90% are 1.
        boolean tooDark = (double) dark / total > BLACK_LIMIT;
        boolean tooLight = (double) light / total > WHITE_LIMIT;
        result = !tooDark && !tooLight;
        return result;
    }

    /**
     * This method prints level-gener stages to a console screen.
     *
     * @param step - number of moves.
     * @throws Exception if cannot to sleep 0.5s.
     */
    private void showGenProcess (int step) throws Exception {
        Thread.sleep(500);
        System.out.println("--------------------------------------");
        System.out.println("step: " + step);
        for (int i = 0; i < FSIZE; i++) {
            for (int j = 0; j < FSIZE; j++) {
                System.out.print(" " + level.getMap()[i][j]);
            }
            System.out.println();
        }
    }

    /**
     *
     * Smooth paths generation. First step is always random. When first two chosen, then new point can be placed in the
     * direction and on the left or on the right from old two points.
     *
     * @param maxStep - budget shared by steps, turns and repeated cells of the generated path.
     */
    private void createLevelT4(int maxStep) {
        Point point1;
        Point point2;
        int step = 1;
        int stageY = 0;
        int stageX = 0;
        int turnMark = 0;
        int repeatMark = 0;
        int testStep = 0;
        // Math.random()*FSIZE gives 0..9, so the start cell may be any cell of the field.
        stageX = (int) (Math.random() * FSIZE);
        stageY = (int) (Math.random() * FSIZE);
        // Both points start equal, so the first move sees a zero direction and picks an axis at
        // random.
        point1 = point2 = new Point(stageX, stageY);
        level.addCell(point1);
        level.changeColor(point1);
        solution.addStep(point1);
        do {
            stageX = point1.X - point2.X;
            stageY = point1.Y - point2.Y;
            int newStageX;
            int newStageY;
            int turnTest;
            // a new direction is drawn until the next cell stays inside the field
            do {
                // A zero direction only occurs before the first move. The parity of the last
                // testStep chooses the axis and m chooses the sign.
                if ((stageX == 0) & (stageY == 0)) {
                    int m = Math.random() > 0.5 ? 1 : -1;
                    if (testStep % 2 == 0) {
                        stageX = 0;
                        stageY = m;
                    } else {
                        stageX = m;
                        stageY = 0;
                    }
                }
                newStageX = 0;
                newStageY = 0;
                turnTest = 0;
                testStep = (int) (Math.random() * RANGE);
                // testStep is 0..99. Values 0..39 (40%) go straight, 40..70 (31%) turn one way,
                // and 71..99 (29%) turn the other way. Each turn adds to turnTest.
                if (testStep < RANGE * 0.4) {
                    newStageX = stageX;
                    newStageY = stageY;
                }
                if (testStep > RANGE * 0.7) {
                    turnTest++;
                    // Only one of stageX and stageY is nonzero, so at most one branch sets the new
                    // direction.
                    if (stageX == 1) {
                        newStageX = 0;
                        newStageY = -1;
                    }
                    if (stageX == -1) {
                        newStageX = 0;
                        newStageY = 1;
                    }
                    if (stageY == 1) {
                        newStageX = 1;
                        newStageY = 0;
                    }
                    if (stageY == -1) {
                        newStageX = -1;
                        newStageY = 0;
                    }
                }
                if ((testStep <= RANGE * 0.7) & (testStep >= RANGE * 0.4)) {
                    turnTest++;
                    if (stageX == 1) {
                        newStageX = 0;
                        newStageY = 1;
                    }
                    if (stageX == -1) {
                        newStageX = 0;
                        newStageY = -1;
                    }
                    if (stageY == 1) {
                        newStageX = -1;
                        newStageY = 0;
                    }
                    if (stageY == -1) {
                        newStageX = 1;
                        newStageY = 0;
                    }
                }
            } while (((point1.X + newStageX > FSIZE - 1) | (point1.X + newStageX < 0))
                    | ((point1.Y + newStageY > FSIZE - 1) | (point1.Y + newStageY < 0)));
            point2 = point1;
            point1 = new Point(point2.X + newStageX, point2.Y + newStageY);
            this.level.addCell(point1);
            this.level.changeColor(point1);
            solution.addStep(point1);
            step++;
            turnMark = turnTest + turnMark;
            // sameStepsQuantity is the highest count so far, so after the first revisit every
            // later move raises repeatMark.
            if (solution.getSameStepsQuantity() > 0)
                repeatMark++;
        } while (maxStep - (step + turnMark + repeatMark) > 0);
        this.level.setPath(solution);
    }

    /**
     * Not implemented: the field is left untouched.
     *
     * @param maxStep - budget shared by steps, turns and repeated cells of the generated path.
     */
    private void createLevelT6(int maxStep) {

    }
}
