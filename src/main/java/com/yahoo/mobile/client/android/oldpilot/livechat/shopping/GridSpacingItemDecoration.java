/*
 * Sets item offsets for a grid so that outer edges get a fixed padding and neighbouring items
 * share a gap. The column comes from the item's adapter position, which assumes each item spans
 * exactly one column.
 */
package com.yahoo.mobile.client.android.oldpilot.livechat.shopping;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private int padding;

    public GridSpacingItemDecoration(int spanCount, int padding, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.padding = padding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Column within the row, e.g. with 2 spans position 5 gives column 1.
        int column = position % spanCount;

        if (column == 0) {
            outRect.left = padding;
        } else {
            // Inner sides get half the spacing each, so two neighbours add up to the full gap:
            // with 12 the gap is 6 + 6. Odd values truncate, so 13 gives 6 + 6.
            outRect.left = spacing / 2;
        }

        if (column == spanCount - 1) {
            outRect.right = padding;
        } else {
            outRect.right = spacing / 2;
        }

        // Only the first row gets top padding; every row gets a bottom gap equal to the spacing.
        if (position < spanCount) {
            outRect.top = padding;
        }

        outRect.bottom = spacing;
    }
}
