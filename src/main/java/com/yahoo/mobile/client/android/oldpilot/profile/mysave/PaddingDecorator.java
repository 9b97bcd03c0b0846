/*
 * Adds vertical spacing to a RecyclerView list: top padding above the first item and bottom
 * padding below the last, while middle items get the default offsets.
 */
package com.yahoo.mobile.client.android.oldpilot.profile.mysave;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class PaddingDecorator extends RecyclerView.ItemDecoration {
    private int padding;

    PaddingDecorator(int padding) {
        this.padding = padding;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
        final int itemPosition = parent.getChildAdapterPosition(view);
        if (itemPosition == 0) {
            // A single-item list gets both paddings. For example, with a count of 1, position 0 is
            // also the last position, so it gets top and bottom padding.
            outRect.set(0, padding, 0, itemPosition == state.getItemCount() - 1 ? padding : 0);
        } else if (itemPosition == state.getItemCount() -1 ) {
            outRect.set(0, 0, 0, padding);
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }
}
