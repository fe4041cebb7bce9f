/*
 * One square maze cell drawn as a RelativeLayout holding a full-size background child, plus an
 * optional frame overlay marking the user's current position. Each cell keeps links to up to four
 * neighbours, which Field wires, and flags for being part of the board (active), its colour, and
 * enabled. The background is repainted from ThemeSelector on every colour or activity change, but
 * only while the cell is active.
 */
package com.braromex.maze1.core;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.braromex.maze1.control.ThemeSelector;
import com.braromex.maze1.control.Utils;

public class Cell extends RelativeLayout {

    private final static boolean BLACK = true;
    private final static boolean WHITE = false;
    private final static boolean ENABLE = true;
    private final static boolean DISABLE = false;

    private boolean color;
    private boolean isActive;
    private boolean enabled;
    private Cell left;
    private Cell top;
    private Cell right;
    private Cell bottom;

    private RelativeLayout bg;
    private RelativeLayout activeForUser;

    /**
     * setActive and setColor run before bg exists; this works only because the cell is still
     * inactive, so detectColor skips bg. Calling setActive(true) before bg is built would throw
     * NullPointerException.
     */
    public Cell(Context context) {
        super(context);
        setActive(false);
        setColor(BLACK);
        setEnabled(ENABLE);
        detectColor();

        bg = new RelativeLayout(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bg.setLayoutParams(layoutParams);
        this.addView(bg);

        int padding = (int) Utils.convertDpToPixel(ThemeSelector.getCellPadding(), context);
        this.setPadding(padding, padding, padding, padding);
    }

    /**
     * Any existing overlay is removed first, so a cell carries at most one frame, and passing
     * false just clears it. The new overlay is added after bg, so it draws on top of the cell
     * colour.
     */
    void setCellActiveForUser(boolean active) {
        if (activeForUser != null && activeForUser.getParent() != null) {
            this.removeView(activeForUser);
            activeForUser = null;
        }
        if (active) {
            activeForUser = new RelativeLayout(this.getContext());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            activeForUser.setLayoutParams(layoutParams);
            activeForUser.setBackgroundResource(ThemeSelector.getFrame());
            this.addView(activeForUser);
        }
    }

    /**
     * Flipping on an inactive cell changes only the stored flag; the colour shows once the cell
     * becomes active.
     */
    public void changeColor() {
        color = !color;
        detectColor();
    }

    /**
     * Only the local flag is stored; the superclass is not called, so the View's own enabled state
     * stays as it was.
     */
    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    void setActive(boolean isActive) {
        this.isActive = isActive;
        detectColor();
    }

    boolean isActive() {
        return isActive;
    }

    public void setColor(boolean color) {
        this.color = color;
        detectColor();
    }

    boolean getCellColor() {
        return this.color;
    }

    /**
     * Field.resetField wires left and right along the first array index and top and bottom along
     * the second; edge cells keep null links.
     */
    void setLeft(Cell left) {
        this.left = left;
    }

    void setTop(Cell top) {
        this.top = top;
    }

    void setRight(Cell right) {
        this.right = right;
    }

    void setBottom(Cell bottom) {
        this.bottom = bottom;
    }

    Cell getLeftNeighbor() {
        return this.left;
    }

    Cell getTopNeighbor() {
        return this.top;
    }

    Cell getRightNeighbor() {
        return this.right;
    }

    Cell getBottomNeighbor() {
        return this.bottom;
    }

    /**
     * An inactive cell is not repainted, so it keeps whatever background it already had until
     * setActive(true) runs.
     */
    void detectColor() {
        if (isActive())
            if (!color) bg.setBackgroundResource(ThemeSelector.getCellColor(WHITE));
            else bg.setBackgroundResource(ThemeSelector.getCellColor(BLACK));
    }

    @Override
    public String toString() {
        return "Cell[ color:" + this.getCellColor()
                + ", isActive:" + isActive()
                + ", isEnabled:" + isEnabled()
                + " ]";
    }
}
