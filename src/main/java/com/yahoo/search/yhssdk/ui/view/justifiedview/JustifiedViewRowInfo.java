package com.yahoo.search.yhssdk.ui.view.justifiedview;

import java.util.ArrayList;

/**
 * Information about a JustifiedViewRow.
 */
public class JustifiedViewRowInfo implements Comparable<JustifiedViewRowInfo> {
    public final ArrayList<JustifiedViewCellInfo> arrayJustifiedViewInfo = new ArrayList<>();

    public int startIndex;

    public ArrayList<JustifiedViewCellInfo> getArrayJustifiedViewInfo() {
        return arrayJustifiedViewInfo;
    }

    /**
     * called only when the row is created AFTER all items are justified already
     *
     * @return height of this row after justifying it
     */
    public double getRowHeight() {
        // Relies on every cell in a row sharing the height set by the refit step; an empty row
        // reports 0.
        if (arrayJustifiedViewInfo.size() > 0) {
            return arrayJustifiedViewInfo.get(0).getJustifiedDimension().getHeight();
        } else {
            return 0;
        }
    }

    @Override
    public int compareTo(JustifiedViewRowInfo j) {
        // Rows are treated as ranges of cell indices; overlapping ranges compare equal, which
        // allows binary search for the row holding an index.
        int thisEnd = this.startIndex + arrayJustifiedViewInfo.size() - 1;
        int jEnd = j.startIndex + j.arrayJustifiedViewInfo.size() - 1;
        if (thisEnd < j.startIndex) {
            return -1;
        } else if (jEnd < this.startIndex)
            return 1;
        return 0;
    }
}
