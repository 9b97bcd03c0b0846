/*
 * Draws horizontal dividers for the settings list: getItemOffsets reserves a gap under the header
 * row (type 0) and under types 6 and 9, and onDraw paints a drawable into each gap. The type
 * numbers must match those returned by SettingItemAdapter. The header divider uses a separate
 * drawable and its own height.
 */
package com.yahoo.mobile.client.android.oldpilot.settings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.oldpilot.R;

class SettingItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;
    private Drawable dividerHeader;

    /**
     * Both drawables are loaded once; their intrinsic heights decide both the reserved gap and the
     * drawn height, so the two always match.
     */
    public SettingItemDecoration(Context context) {
        divider = context.getDrawable(R.drawable.single_line_primary_1dp);
        dividerHeader = context.getDrawable(R.drawable.module_divider);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);

        switch (holder.getItemViewType()) {
            case 0:
                // Marks the header as having a divider margin of 0, a tag that onDraw reads back
                // from child views.
                view.setTag(R.id.divider_margin, 0);
                outRect.bottom = dividerHeader.getIntrinsicHeight();
                break;
            case 6:
            case 9:
                // add bottom divider
                outRect.bottom = divider.getIntrinsicHeight();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent,
                       RecyclerView.State state) {
        // Dividers span the parent's width inside its left and right padding, not the child's own
        // width.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();

        //first do not draw the last one
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int marginLeft = 0;
            if (child.getTag(R.id.divider_margin) != null) {
                marginLeft = (Integer) child.getTag(R.id.divider_margin);
            }
            // The divider starts at the child's bottom plus its bottom margin, which is the start
            // of the gap reserved by getItemOffsets.
            int top = child.getBottom() + params.bottomMargin;
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                // current child is removing from adapter
                continue;
            }
            // The type is looked up from the adapter by position rather than from the child's
            // holder, so it uses the adapter's current data.
            switch (parent.getAdapter().getItemViewType(position)) {
                case 0:
                    int bottom = top + dividerHeader.getIntrinsicHeight();
                    dividerHeader.setBounds(left, top, right, bottom);
                    dividerHeader.draw(c);
                    break;
                case 6:
                case 9:
                    bottom = top + divider.getIntrinsicHeight();
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                    break;
                default:
                    break;
            }
        }
    }
}
