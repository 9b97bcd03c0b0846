/*
 * Holds a pattern's own subtree and view box, or a link to another pattern, and builds its tiling
 * shader lazily. The first build is cached and returned on every later call.
 */
package com.elbenix.tpsvg.internal;

import android.graphics.Shader;

import com.elbenix.tpsvg.SVGParserRenderer;
import com.elbenix.tpsvg.SVGPatternShader;

public class PatternFill {

    public String xLinkReferenceId;
 
    public PatternFill xLinkReferencePatternFill;

    public SVGPatternShader patternShader;

    public String patternSubtree;

    public float viewBoxX;
    public float viewBoxY;
    public float viewBoxWidth;
    public float viewBoxHeight;

    /**
     * An own subtree takes precedence over a linked pattern, which is asked for its shader in
     * turn, so a chain of links ends at the first pattern with a subtree. The result is null if
     * there is neither a subtree nor a link. Setters called after the first build do not change
     * the cached shader.
     */
    public Shader createPatternShader(SVGParserRenderer renderer) {
        if (patternShader == null) {
            if (patternSubtree != null) {
                patternShader = new SVGPatternShader(
                    renderer,
                    patternSubtree,
                    viewBoxX,
                    viewBoxY,
                    viewBoxWidth,
                    viewBoxHeight
                );
            } else if (xLinkReferencePatternFill != null) {
                // The cast holds because this method only ever stores and returns an
                // SVGPatternShader or null.
                patternShader = (SVGPatternShader) xLinkReferencePatternFill.createPatternShader(renderer);
            }
        }

        return patternShader;
    }

    public String getXLinkReferenceId() {
        return xLinkReferenceId;
    }

    public void setPatternSubtree(String subtree) {
        patternSubtree = subtree;
    }

    public void setPatternViewBox(float x, float y, float w, float h) {
        viewBoxX = x;
        viewBoxY = y;
        viewBoxWidth = w;
        viewBoxHeight = h;
    }

    public void setXLinkReferenceId(String id) {
        xLinkReferenceId = id;
    }

    public void setXLinkReferencePatternFill(PatternFill value) {
        xLinkReferencePatternFill = value;
    }
}
