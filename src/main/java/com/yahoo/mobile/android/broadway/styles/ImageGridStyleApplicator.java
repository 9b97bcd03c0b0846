/*
 * Applies image-grid styles (row height, cell margin, row limit and last-row mode) to a node after
 * the base node styles, copying each value only when the sheet supplies it.
 */
package com.yahoo.mobile.android.broadway.styles;

import com.yahoo.mobile.android.broadway.layout.ImageGridNode;
import com.yahoo.mobile.android.broadway.layout.Node;
import com.yahoo.mobile.android.broadway.model.ImageGridLastRow;
import com.yahoo.mobile.android.broadway.model.StyleSheet;

/**
 * Style applicator for Node type ImageGridNode
 *
 */
public class ImageGridStyleApplicator extends NodeStyleApplicator {

    @Override
    public void applyStyles(Node node, StyleSheet styleSheet) {
        //Apply the base style sheet
        super.applyStyles(node, styleSheet);

        if (!isValid(node, styleSheet)) {
            return;
        }

        final ImageGridNode imageGridNode = (ImageGridNode) node;

        float rowHeight = styleSheet.getRowHeight();
        if (isValid(rowHeight)) {
            imageGridNode.setRowHeight(rowHeight);
        }

        float cellMargin = styleSheet.getCellMargin();
        if (isValid(cellMargin)) {
            imageGridNode.setCellMargin(cellMargin);
        }

        // maxRows must pass the base isValid check and also be non-zero, so a sheet with 0 leaves
        // the node's row limit unchanged.
        int maxRows = styleSheet.getMaxRows();
        if (isValid(maxRows) && maxRows != 0) {
            imageGridNode.setMaxRows(maxRows);
        }

        ImageGridLastRow lastRow = styleSheet.getLastRow();
        if (lastRow != null) {
            imageGridNode.setLastRow(lastRow);
        }
    }
}
