/*
 * Describes one image cell: its photo data, its original size and its current justified size.
 * JustifiedViewAlgorithm first scales the original size to the row height, then rescales the
 * justified size to fit the row width.
 */
package com.yahoo.search.yhssdk.ui.view.justifiedview;

import com.yahoo.search.yhssdk.data.PhotoData;

/**
 * Information about a JustifiedViewCell.
 */
public class JustifiedViewCellInfo {

    public Dimension originalDimension;
    public Dimension justifiedDimension;
    public PhotoData imageData;

    public PhotoData getImageData() {
        return imageData;
    }

    public Dimension getJustifiedDimension() {
        return justifiedDimension;
    }

    public Dimension getOriginalDimension() {
        return originalDimension;
    }

    public void setImageData(PhotoData imageData) {
        this.imageData = imageData;
    }

    public void setJustifiedDimension(Dimension justifiedDimension) {
        this.justifiedDimension = justifiedDimension;
    }

    /**
     * A new Dimension is built instead of mutating one, so passing the current justifiedDimension
     * is safe. For example, 300x200 with ratio 0.5 gives 150x100.
     */
    public void setJustifiedSizeToSizeMultipliedByRatio(Dimension dimension, double ratio) {
        setJustifiedDimension(new Dimension(dimension.getWidth() * ratio, dimension.getHeight() * ratio));
    }

    public void setOriginalDimension(Dimension originalDimension) {
        this.originalDimension = originalDimension;
    }

}
