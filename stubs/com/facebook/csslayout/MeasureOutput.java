// Stand-in for css-layout (a flexbox layout engine): the size a measure function reports.
package com.facebook.csslayout;

public class MeasureOutput {

    public float width;

    public float height;
}
