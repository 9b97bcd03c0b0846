// Stand-in for css-layout (a flexbox layout engine): CSSDisplay values.
package com.facebook.csslayout;

public enum CSSDisplay {
    FLEX,
    NONE
}
