/*
 * Maps the theme index read from ConfigPrefHandler to Android resource IDs for screen backgrounds,
 * cell colours and the frame marking the user's cell. It also loads the text font and supplies
 * fixed cell sizes in dp. Each getter reads the stored theme at call time, so a theme change
 * reaches only views that ask again afterwards. Indexes 0 to 4 choose grey, light, green, yellow
 * and dark, and any other value falls back to grey.
 */
package com.braromex.maze1.control;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.braromex.maze1.R;
import com.braromex.maze1.handlers.ConfigPrefHandler;

public abstract class ThemeSelector {

    /**
     * Each theme has two backgrounds: the plain name for most screens and the "2" variant for the
     * game screen, chosen by getBG.
     */
    private static final int BG_GREY1 = R.drawable.bg;
    private static final int BG_GREY2 = R.drawable.bg2;
    private static final int BG_LIGHT1 = R.drawable.bg_blue;
    private static final int BG_LIGHT2 = R.drawable.bg2_blue;
    private static final int BG_GREEN1 = R.drawable.bg_green;
    private static final int BG_GREEN2 = R.drawable.bg2_green;
    private static final int BG_YELLOW1 = R.drawable.bg_yellow;
    private static final int BG_YELLOW2 = R.drawable.bg2_yellow;
    private static final int BG_DARK1 = R.drawable.bg_dark_blue;
    private static final int BG_DARK2 = R.drawable.bg2_dark_blue;

    /**
     * Pairs per theme: the "1" colour paints white cells and the "2" colour paints black ones, as
     * chosen in getCellColor.
     */
    private static final int CELL_GREY1 = R.color.greyCell_1;
    private static final int CELL_GREY2 = R.color.greyCell_2;
    private static final int CELL_LIGHT1 = R.color.lightCell_1;
    private static final int CELL_LIGHT2 = R.color.lightCell_2;
    private static final int CELL_GREEN1 = R.color.greenCell_1;
    private static final int CELL_GREEN2 = R.color.greenCell_2;
    private static final int CELL_YELLOW1 = R.color.yellowCell_1;
    private static final int CELL_YELLOW2 = R.color.yellowCell_2;
    private static final int CELL_DARK1 = R.color.darkCell_1;
    private static final int CELL_DARK2 = R.color.darkCell_2;

    private static final int BUTTON_BG_GREY = R.color.greyButton;
    private static final int BUTTON_BG_LIGHT = R.color.lightButton;
    private static final int BUTTON_BG_GREEN = R.color.greenButton;
    private static final int BUTTON_BG_YELLOW = R.color.yellowButton;
    private static final int BUTTON_BG_DARK = R.color.darkButton;

    /**
     * Drawable numbering does not follow theme order: dark uses frame3, green frame4 and yellow
     * frame5.
     */
    private static final int FRAME_GREY = R.drawable.frame1;
    private static final int FRAME_LIGHT = R.drawable.frame2;
    private static final int FRAME_GREEN = R.drawable.frame4;
    private static final int FRAME_YELLOW = R.drawable.frame5;
    private static final int FRAME_DARK = R.drawable.frame3;

    /**
     * Joined with the font name this gives an asset path relative to the assets folder, not a file
     * system path.
     */
    private static final String FONTS_DIR = "fonts/";
    private static final String FONT_TREBUCHET_MS = "Trebuchet MS.ttf";

    private static final float DEFAULT_CELL_WIDTH_IN_DP = 150f;
    private static final float CELL_PADDING_IN_DP = 3f;

    /**
     * gameActivity true picks the "2" background and false the plain one; for example theme 3 with
     * true gives BG_YELLOW2, while theme 7 with false falls back to BG_GREY1.
     */
    public static int getBG(boolean gameActivity) {
        int resID;
        switch (ConfigPrefHandler.getTheme()) {
            case 0:
                if (gameActivity) {
                    resID = BG_GREY2;
                } else {
                    resID = BG_GREY1;
                }
                break;
            case 1:
                if (gameActivity) {
                    resID = BG_LIGHT2;
                } else {
                    resID = BG_LIGHT1;
                }
                break;
            case 2:
                if (gameActivity) {
                    resID = BG_GREEN2;
                } else {
                    resID = BG_GREEN1;
                }
                break;
            case 3:
                if (gameActivity) {
                    resID = BG_YELLOW2;
                } else {
                    resID = BG_YELLOW1;
                }
                break;
            case 4:
                if (gameActivity) {
                    resID = BG_DARK2;
                } else {
                    resID = BG_DARK1;
                }
                break;
            default:
                if (gameActivity) {
                    resID = BG_GREY2;
                } else {
                    resID = BG_GREY1;
                }
        }
        return resID;
    }

    /**
     * Cell.detectColor is the caller that passes its BLACK or WHITE flag here; for example theme 4
     * with true gives CELL_DARK2, and an unknown theme gives the grey pair.
     */
    public static int getCellColor(boolean color) { //white=false, black=true
        int resID;
        switch (ConfigPrefHandler.getTheme()) {
            case 0:
                if (color) {
                    resID = CELL_GREY2;
                } else {
                    resID = CELL_GREY1;
                }
                break;
            case 1:
                if (color) {
                    resID = CELL_LIGHT2;
                } else {
                    resID = CELL_LIGHT1;
                }
                break;
            case 2:
                if (color) {
                    resID = CELL_GREEN2;
                } else {
                    resID = CELL_GREEN1;
                }
                break;
            case 3:
                if (color) {
                    resID = CELL_YELLOW2;
                } else {
                    resID = CELL_YELLOW1;
                }
                break;
            case 4:
                if (color) {
                    resID = CELL_DARK2;
                } else {
                    resID = CELL_DARK1;
                }
                break;
            default:
                if (color) {
                    resID = CELL_GREY2;
                } else {
                    resID = CELL_GREY1;
                }
        }
        return resID;
    }

    /**
     * Returns the overlay that Cell.setCellActiveForUser draws over the cell the user stands on,
     * so the frame follows the theme at the moment that cell becomes current.
     */
    public static int getFrame() {
        int resID;
        switch (ConfigPrefHandler.getTheme()) {
            case 0:
                resID = FRAME_GREY;
                break;
            case 1:
                resID = FRAME_LIGHT;
                break;
            case 2:
                resID = FRAME_GREEN;
                break;
            case 3:
                resID = FRAME_YELLOW;
                break;
            case 4:
                resID = FRAME_DARK;
                break;
            default:
                resID = FRAME_GREY;
        }
        return resID;
    }

    /**
     * Unlike the other getters this ignores the stored theme and gives one drawable for every
     * theme.
     */
    public static int getButtonBG() {
        return R.drawable.button2;
    }

    /**
     * A new Typeface is built from assets on every call; if the font file is absent from assets,
     * createFromAsset throws a RuntimeException.
     */
    public static void setFont(TextView textView, Context context) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), FONTS_DIR + FONT_TREBUCHET_MS);
        textView.setTypeface(typeface);
    }

    /**
     * The value is in dp, so callers convert it with the screen density before using it as pixels.
     */
    public static float getCellWidth() {
        return DEFAULT_CELL_WIDTH_IN_DP;
    }

    /**
     * Cell converts this to pixels and applies it on all four sides, so the painted area is twice
     * this padding smaller than the cell in each direction.
     */
    public static float getCellPadding() {
        return CELL_PADDING_IN_DP;
    }
}
