/*
 * Scores a 10x10 game field: markT46 sums a pair score from distCheck over neighbouring cells and
 * then adds a bonus that dependency derives from the share of non-empty cells. setField must
 * supply the field whose map is scored; calculateMark stores the result on that field and returns
 * it.
 */
package com.braromex.maze1.utils;

import android.content.Context;

import com.braromex.maze1.core.FieldForGame;
import com.braromex.maze1.core.GameField;

public class LevelMark implements LevelMarkStruct {

	private static final int INIT_POINTS = 10000;
	private static final int RECALC = 4000;
	private static final int DEP_MAX = 7;
	private static final int T4_BW = 6;
	private static final int T6_BW = 4;
	private static final int T4_ED = 9;
	private static final int T6_ED = 6;
	private static final int ACC_SCALE = 1000;
	private static final int F_SIZE = 10;
	private static final int F_BLIM = -1;
	private int[][] map;
	private GameField level;

	public LevelMark(Context context) {
		this.level = new FieldForGame(context);
		try {
			map = level.getMap();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setField(GameField level) {
		try {
			this.level = level;
			map = level.getMap();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int calculateMark(int accuracy) {
		// A type other than 4 or 6 leaves the stored mark unchanged and returns it.
		if (level.getType() == 4)
			level.setMark(markT46(accuracy, false));
		if (level.getType() == 6)
			level.setMark(markT46(accuracy, true));
		return level.getMark();
	}

	// start mark 10000 plus accuracy, plus a score for every pair of neighbouring cells,
	// plus a part that depends on the share of non-empty cells

	private int markT46(int accuracy, boolean type6) {
		// Both counters start at 1 so the division below never has a zero denominator; lightSq
		// counts every non-empty cell.
		int lightSq = 1;
		int darkSq = 1;
		int markResult = INIT_POINTS + (accuracy * ACC_SCALE);
		for (int i = 0; i < F_SIZE; i++) {
			for (int j = 0; j < F_SIZE; j++) {
				if (map[i][j] == 0) { darkSq++; }
				else { lightSq++; }
			}
		}

		for (int i = 0; i < F_SIZE; i++) {
			for (int j = 0; j < F_SIZE; j++) {
				if (type6) {
					// Diagonal neighbours are scored once per pair, while the four orthogonal
					// checks score each orthogonal pair from both of its cells, so twice.
					markResult += (i - 1 > F_BLIM) & (j + 1 < F_SIZE) ? distCheck(map[i][j], map[i - 1][j + 1], true) : 0;
					markResult += (i + 1 < F_SIZE) & (j + 1 < F_SIZE) ? distCheck(map[i][j], map[i + 1][j + 1], true) : 0;
				}
				markResult += i + 1 < F_SIZE ? distCheck(map[i][j], map[i + 1][j], type6) : 0;
				markResult += i - 1 > F_BLIM ? distCheck(map[i][j], map[i - 1][j], type6) : 0;
				markResult += j + 1 < F_SIZE ? distCheck(map[i][j], map[i][j + 1], type6) : 0;
				markResult += j - 1 > F_BLIM ? distCheck(map[i][j], map[i][j - 1], type6) : 0;
			}
		}
		// parameter stays within 0..9. Example: 30 non-empty cells give lightSq 31 and darkSq 71,
		// so 310/102 = 3, dependency(3) = 0, and there is no bonus; a half-filled field gives
		// parameter 5 and 7*4000/7 = 4000.
		int parameter= lightSq * F_SIZE / (darkSq + lightSq);
		return (dependency(parameter)*RECALC)/DEP_MAX+ markResult;
	}

	// cell values: 0 = empty, 1 = white, 2 = black
	private int distCheck(int valueNear, int valueFar, boolean type6) {
		int edMod = type6 ? T6_ED : T4_ED;
		int bwMod = type6 ? T6_BW : T4_BW;
		int near_E_E = -edMod;		// two empty cells
		int near_F_F = -edMod;		// two non-empty cells
		int near_F_E = edMod;		// empty and non-empty cell
		int far_W_W = -bwMod;		// white and white
		int far_B_B = -bwMod;		// black and black
		int far_W_B = bwMod;		// white and black
		// Type 4 examples: empty with non-empty gives +9, two empty cells give -9, white-white or
		// black-black gives -15, and white-black gives -3; a near value outside 0..2 gives -99999.
		int markResult = near_F_E;

		if (valueNear == 0) {
			if (valueFar == 0)
				markResult = near_E_E;
		} else if (valueNear == 1) {
			if (valueFar == 1) {
				markResult = near_F_F + far_W_W;
			} else if (valueFar == 2) {
				markResult = near_F_F + far_W_B;
			}
		} else if (valueNear == 2) {
			if (valueFar == 1) {
				markResult = near_F_F + far_W_B;
			} else if (valueFar == 2) {
				markResult = near_F_F + far_B_B;
			}
		} else {
			markResult = -99999;
		}
		return markResult;
	}

	private int dependency(int depth) {
		int x;
		int y;
		if (depth < 0) depth = 0;
		if (depth > 10) depth = 10;
		if (depth >= 5) {
			// Integer halving makes depths 5 and 6 both peak at DEP_MAX 7, while depths 9 and 10
			// give 3.
			x = (depth - 5) / 2;
			y = DEP_MAX - (int) Math.pow(x, 2);
		} else {
			x = depth - 1;
			// The cast truncates before dividing, so depths 0..3 give 0 and depth 4 gives 20/10 =
			// 2.
			y = (int) Math.pow(Math.E, x) / 10;
		}
		return y;
	}
}
