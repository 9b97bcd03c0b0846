/*
 * A mutable width and height pair kept as doubles. JustifiedViewCellInfo creates new instances
 * when scaling and JustifiedViewAlgorithm reads them, so sizes stay unrounded until drawn.
 */
package com.yahoo.search.yhssdk.ui.view.justifiedview;

/**
 * Dimension store width and height of object.
 */
public class Dimension {
    public double width;
    public double height;

    public Dimension(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public double getHeight() {
        return height;
    }

    public double getWidth() {
        return width;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setWidth(double width) {
        this.width = width;
    }

}
