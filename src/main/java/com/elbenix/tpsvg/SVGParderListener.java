/*
 * Declares callbacks that report circles and post-render drawing, and that answer whether a group
 * or element id is visible.
 */
package com.elbenix.tpsvg;

import android.graphics.Canvas;

public interface SVGParderListener {
    void circleAdded(String id, float cx, float cy, float radius);
    void postRender(Canvas canvas, float width);
    boolean checkIfGroupVisible(String id);
    boolean checkIfElementVisible(String id);
}
