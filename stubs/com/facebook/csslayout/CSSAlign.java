// Stand-in for css-layout (a flexbox layout engine): CSSAlign values.
package com.facebook.csslayout;

public enum CSSAlign {
    AUTO,
    FLEX_START,
    CENTER,
    FLEX_END,
    STRETCH
}
