package com.yahoo.mobile.android.broadway.util;

import com.yahoo.mobile.android.broadway.model.BWImage;
import com.yahoo.mobile.android.broadway.model.ImageGridLastRow;
import com.yahoo.mobile.android.broadway.model.ImageRow;

import java.util.ArrayList;
import java.util.List;

public class ImageGridEngine {

    private static final String TAG = "ImageGridEngine";

    /**
     * Calculates the image grid given a list of BWImage with fixed widths and heights
     * @param imagesSet images to lay out
     * @param targetRowHeight desired height of each row
     * @param containerWidth available width
     * @param spacing spacing per image
     * @param numberOfRows maximum number of rows
     * @param lastRowBehavior how to treat a last row that is taller than the target
     * @return the rows with the calculated image dimensions
     */
    public static List<ImageRow> calculateImageGrid(List<BWImage> imagesSet, float targetRowHeight, float containerWidth, float spacing, int numberOfRows, ImageGridLastRow lastRowBehavior) {

        int start = 0;
        // Index of the last image, not the count; an empty list gives -1 and no rows.
        int totalImages = imagesSet.size() - 1;
        List<ImageRow> rows = new ArrayList<ImageRow>();
        // Each loop builds one row by adding images while the row height stays at or above the
        // target.
        while (start <= totalImages && rows.size() < numberOfRows) {
            int end = start + 1;
            float selectedRowHeight = Float.MAX_VALUE;
            while (true) {
                float calculatedRowHeight;
                // No use calculating row heights when there is a single row. Just send the target row height in that case
                if (numberOfRows > 1) {
                    // Height falls as images are added, since more width ratios share the same
                    // container width.
                    calculatedRowHeight = calculateRowHeight(imagesSet, start, end, containerWidth, spacing);
                } else {
                    calculatedRowHeight = targetRowHeight;
                }
                if (calculatedRowHeight < targetRowHeight) {
                    // Step back to the previous row if its height was closer to the target
                    if (Math.abs(calculatedRowHeight - targetRowHeight) > Math.abs(selectedRowHeight - targetRowHeight)) {
                        end--;
                        break;
                    }
                } else if (end <= totalImages) {
                    end++;
                    selectedRowHeight = calculatedRowHeight;
                    continue;
                }
                selectedRowHeight = calculatedRowHeight;
                break;
            }
            BroadwayLog.d(TAG, "Selected row height: " + selectedRowHeight + " no of items in row: " + (end - start));
            ImageRow imagesList = createImageRow(imagesSet, start, end, selectedRowHeight);
            if (imagesList != null && imagesList.getImages() != null) {
                rows.add(imagesList);
            }
            start = end;
        }
        rows = customizeLastRow(rows, targetRowHeight, lastRowBehavior);
        List<ImageRow> rowSet = calculateNewDimensions(rows);
        return rowSet;
    }

    /**
     * Takes in the list of image rows with their heights and calculates the new dimensions of images. The height of all images
     * in a single row must be same and is calculated and set at the time of constructing rows
     */
    protected static List<ImageRow> calculateNewDimensions(List<ImageRow> rows) {
        for (ImageRow row : rows) {
            float rowHeight = row.getRowHeight();
            for (BWImage image : row.getImages()) {
                image.setCalculatedHeight(rowHeight);
                // width = (original_width / original_height) * new_height
                image.setCalculatedWidth((image.getWidth() / image.getHeight()) * rowHeight);
            }
        }
        return rows;
    }

    /**
     * Returns the calculated height of a single row given the target(available) width, list of images and number of images
     * in the row (params start and end define the range for the set)
     * @param allImages list of all images
     * @param start range start index
     * @param end range end index
     * @param totalWidthAvailable width available for the row
     * @param spacing spacing per image
     * @return the row height
     */
    protected static float calculateRowHeight(List<BWImage> allImages, int start, int end, float totalWidthAvailable, float spacing) {
        float rowWidthSum = 0;
        for (int i = start; i < end; i++) {
            BWImage image = allImages.get(i);
            rowWidthSum += image.getWidth() / image.getHeight();
        }
        int numberOfCells = end - start;
        // Example: width 1000, two cells, spacing 10, ratios 1.5 and 1.0 give (1000 - 20) / 2.5 =
        // 392.
        return ((totalWidthAvailable - (numberOfCells * spacing)) / rowWidthSum);
    }

    /**
     * Creates a new row from the list of all images by copying images into the new row. Calculated row height indicates
     * the height that all images must have in this row
     * @param allImages list of all images
     * @param start range start index
     * @param end range end index
     * @param calculatedRowHeight height of the row
     * @return the row, or null if end is past the list
     */
    protected static ImageRow createImageRow(List<BWImage> allImages, int start, int end, float calculatedRowHeight) {
        // end is exclusive, so end equal to the size is still valid.
        if (end > allImages.size()) {
            return null;
        }
        ImageRow imageRow = new ImageRow();
        List<BWImage> record = new ArrayList<BWImage>();
        for (int i = start; i < end; i++) {
            record.add(allImages.get(i));
        }
        imageRow.setImages(record);
        imageRow.setRowHeight(calculatedRowHeight);
        return imageRow;
    }

    /**
     * Takes in multiple rows of images and customizes the last row based on the last row behavior
     * @param rows rows of images
     * @param targetRowHeight desired height of each row
     * @param lastRowBehavior how to treat a last row that is taller than the target
     * @return List of ImageRows
     */
    protected static List<ImageRow> customizeLastRow(List<ImageRow> rows, float targetRowHeight, ImageGridLastRow lastRowBehavior) {
        if (rows.size() <= 0) {
            return rows;
        }
        int lastIndex = rows.size() - 1;
        ImageRow lastRow = rows.get(lastIndex);
        // Only a row taller than the target is changed; a shorter last row is left as it is.
        if (lastRow.getRowHeight() > targetRowHeight) {
            // If the calculated height is greater than the target row height, either show the whole row as per height field set
            // or ignore the row
            if (lastRowBehavior == ImageGridLastRow.HIDE) {
                rows.remove(lastRow);
            } else {
                // Shrinking only the height makes the images narrower, so the row no longer fills
                // the container width.
                lastRow.setRowHeight(targetRowHeight);
            }
        }

        return rows;
    }
}
