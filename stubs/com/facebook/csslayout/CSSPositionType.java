// Stand-in for css-layout (a flexbox layout engine): CSSPositionType values.
package com.facebook.csslayout;

public enum CSSPositionType {
    RELATIVE,
    ABSOLUTE
}
