/*
 * Holds one row of images and its height. The height starts at Float.MAX_VALUE until set, and the
 * image list starts null.
 */
package com.yahoo.mobile.android.broadway.model;

import java.util.List;

public class ImageRow {
    private List<BWImage> rowImages;
    private float rowHeight = Float.MAX_VALUE;

    public List<BWImage> getImages() {
        return rowImages;
    }

    public float getRowHeight() {
        return rowHeight;
    }

    public void setImages(List<BWImage> images) {
        rowImages = images;
    }

    public void setRowHeight(float rowH) {
        rowHeight = rowH;
    }
}
