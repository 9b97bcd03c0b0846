package com.yahoo.search.yhssdk.ui.view.justifiedview;

import java.util.ArrayList;

/**
 * A class to hold the JustifiedGrid logic
 */
public class JustifiedViewAlgorithm {

    public JustifiedViewAlgorithm() {

    }

    /**
     * JustifiedView equivalent of css text-align: justify.
     * <p/>
     * Each cell is first scaled to the preferred row height. Cells are then grouped into rows
     * following the preferred row width; a new row is only started once the current row holds
     * at least the preferred cell count. A last row with fewer cells than the preferred count
     * is merged into the previous row. Finally every row is rescaled so that its cells plus
     * the margins between them fill the preferred row width.
     *
     * @param arrayJustifiedViewCellInfo the cells to arrange
     * @param preferredRowWidth          the width each row is fitted to
     * @param preferredRowHeight         the height cells are scaled to before grouping
     * @param preferredCellCountPerRow   the minimum number of cells in a row before a new row is started
     * @param cellMargin                 the margin between two cells of a row
     * @return Array of JustifiedRows
     */
    public ArrayList<JustifiedViewRowInfo> arrayJustifiedRowsArrangementFromJustifiedViewCells(final ArrayList<JustifiedViewCellInfo> arrayJustifiedViewCellInfo, final double preferredRowWidth, final double preferredRowHeight, final int preferredCellCountPerRow, final double cellMargin) {
        ArrayList<JustifiedViewRowInfo> arrayJustifiedViews = new ArrayList<>();
        JustifiedViewRowInfo currentJustifiedRowViewInfo = new JustifiedViewRowInfo();

        arrayJustifiedViews.add(currentJustifiedRowViewInfo);
        double tempWidth = 0;
        for (JustifiedViewCellInfo justifiedViewCellInfo : arrayJustifiedViewCellInfo) {

            // Scales each cell to the preferred height, so a 400x200 cell at height 100 becomes
            // 200x100. A zero original height gives an infinite ratio.
            double ratio = preferredRowHeight / justifiedViewCellInfo.getOriginalDimension().getHeight();
            justifiedViewCellInfo.setJustifiedSizeToSizeMultipliedByRatio(justifiedViewCellInfo.getOriginalDimension(), ratio);

            double justifiedCellWidth = justifiedViewCellInfo.getJustifiedDimension().getWidth();

            double previousWidth = tempWidth;
            tempWidth += justifiedCellWidth;

            double excess = tempWidth - preferredRowWidth;
            // Breaks only when the overflow is at least the gap left before this cell, i.e. the
            // row is closer to the target without it. Example: target 1000, previous 800, cell
            // 300: excess 100 < gap 200, so the cell stays.
            if (previousWidth != 0 && excess > 0 && excess >= (preferredRowWidth - previousWidth)) {
                //if adding the new cellInfo might exceed the preferredRowWidth. we incorporate ITEM GROUPING if specified, to have nice clean groups of up to X items
                if (currentJustifiedRowViewInfo.getArrayJustifiedViewInfo().size() >= preferredCellCountPerRow) {
                    currentJustifiedRowViewInfo = new JustifiedViewRowInfo();
                    arrayJustifiedViews.add(currentJustifiedRowViewInfo);
                    // The new row starts with just this cell's width.
                    tempWidth = justifiedCellWidth;
                }
            }
            currentJustifiedRowViewInfo.getArrayJustifiedViewInfo().add(justifiedViewCellInfo);
        }

        //LEFTOVERS - if the last row has fewer cells than the preferred count, merge it into the previous row
        if ((arrayJustifiedViews.size() > 1) && currentJustifiedRowViewInfo.getArrayJustifiedViewInfo().size() < preferredCellCountPerRow) {
            arrayJustifiedViews.get(arrayJustifiedViews.size() - 2).getArrayJustifiedViewInfo().addAll(currentJustifiedRowViewInfo.getArrayJustifiedViewInfo());
            arrayJustifiedViews.remove(arrayJustifiedViews.size() - 1);
        }

        //refit the cells of each row to the preferred row width
        for (JustifiedViewRowInfo aj : arrayJustifiedViews) {
            double sum = 0;
            for (JustifiedViewCellInfo ac : aj.getArrayJustifiedViewInfo()) {
                sum += ac.getJustifiedDimension().getWidth();
            }
            // Fits cells plus margins exactly into the row width: three cells summing 900 with
            // margin 10 in width 1000 scale by 980/900.
            double tempRatio = (preferredRowWidth - (((aj.getArrayJustifiedViewInfo().size() - 1) * cellMargin))) / sum;
            // Rescales from the justified size, so row heights stay equal since every cell shares
            // one height before this step.
            for (JustifiedViewCellInfo ac : aj.getArrayJustifiedViewInfo()) {
                ac.setJustifiedSizeToSizeMultipliedByRatio(ac.getJustifiedDimension(), tempRatio);
            }

        }

        return arrayJustifiedViews;
    }

}
