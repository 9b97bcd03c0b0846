// Stand-in for css-layout (a flexbox layout engine): CSSFlexDirection values.
package com.facebook.csslayout;

public enum CSSFlexDirection {
    COLUMN,
    COLUMN_REVERSE,
    ROW,
    ROW_REVERSE
}
