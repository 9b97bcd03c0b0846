/*
 * Builds a shader that tiles an SVG pattern by drawing the pattern subtree once into an offscreen
 * bitmap, which is then repeated in both directions.
 */
package com.elbenix.tpsvg;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Shader;

public class SVGPatternShader extends BitmapShader {

    public SVGPatternShader(
            SVGParserRenderer renderer,
            String subtree,
            float viewBoxX,
            float viewBoxY,
            float viewBoxW,
            float viewBoxH
    ) {
        super(
            createPatternBitmap(renderer, subtree, viewBoxX, viewBoxY, viewBoxW, viewBoxH),
            Shader.TileMode.REPEAT,
            Shader.TileMode.REPEAT
        );
    }

    /**
     * The bitmap size is the view box size truncated to whole pixels, so a width of 10.9 gives 10,
     * and a size below 1 makes bitmap creation throw. Translating by the negative view box origin
     * puts that origin at the bitmap's top-left corner, and the save and restore calls wrap that
     * translation around the paint call.
     */
    private static Bitmap createPatternBitmap(
        SVGParserRenderer renderer,
        String subtree,
        float viewBoxX,
        float viewBoxY,
        float viewBoxW,
        float viewBoxH
    ) {

        Bitmap patternBitmap = Bitmap.createBitmap((int) viewBoxW, (int) viewBoxH, Bitmap.Config.ARGB_8888);
        Canvas patternCanvas = new Canvas(patternBitmap);

        patternCanvas.save();
        patternCanvas.translate(-viewBoxX, -viewBoxY);

        renderer.paintImage(patternCanvas, subtree, 0, 0, 0, null, true);
        patternCanvas.restore();

        return patternBitmap;
    }
}
