// Stand-in for css-layout (a flexbox layout engine): CSSJustify values.
package com.facebook.csslayout;

public enum CSSJustify {
    FLEX_START,
    CENTER,
    FLEX_END,
    SPACE_BETWEEN,
    SPACE_AROUND
}
