// Stand-in for css-layout (a flexbox layout engine): the per-pass context handed to
// CSSNode.calculateLayout; it holds the measure output reused across one pass.
package com.facebook.csslayout;

public class CSSLayoutContext {

    final MeasureOutput measureOutput = new MeasureOutput();
}
