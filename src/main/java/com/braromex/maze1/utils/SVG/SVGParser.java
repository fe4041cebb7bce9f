package com.braromex.maze1.utils.SVG;

import android.content.res.Resources;

import com.caverock.androidsvg.SVGParseException;

/**
 * Reads an SVG picture from a raw resource; the parsing is handed on to androidsvg.
 */
public abstract class SVGParser {

    public static SVG getSVGFromResource(Resources resources, int resId) {
        try {
            return new SVG(com.caverock.androidsvg.SVG.getFromResource(resources, resId));
        } catch (SVGParseException e) {
            throw new IllegalArgumentException("Not a valid SVG resource", e);
        }
    }
}
