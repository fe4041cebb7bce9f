/*
 * Holds an androidsvg document made only within this package; each createPictureDrawable call
 * renders it into a new picture.
 */
package com.braromex.maze1.utils.SVG;

import android.graphics.drawable.PictureDrawable;

/**
 * A parsed SVG picture, drawn by androidsvg.
 */
public class SVG {
    private final com.caverock.androidsvg.SVG svg;

    SVG(com.caverock.androidsvg.SVG svg) {
        this.svg = svg;
    }

    public PictureDrawable createPictureDrawable() {
        return new PictureDrawable(svg.renderToPicture());
    }
}
