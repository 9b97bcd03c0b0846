// Stand-in for css-layout (a flexbox layout engine): CSSWrap values.
package com.facebook.csslayout;

public enum CSSWrap {
    NOWRAP,
    WRAP
}
