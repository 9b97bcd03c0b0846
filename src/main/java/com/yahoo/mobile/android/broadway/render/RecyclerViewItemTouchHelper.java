/*
 * Drives swipe-to-remove for a RecyclerView through ItemTouchHelper. Drag is off, and only
 * ModuleViewHolder rows can swipe: either all of them or those whose container carries a true
 * bw_swipe_remove_flag tag. While a row is swiped, it paints the revealed strip with the helper's
 * color, icon and message, then fades the row and shifts it by dX. The constructor loads the
 * bitmap, string and paints once from the ItemRemoveHelper. onSwiped only hands the adapter
 * position to the dismiss callback.
 */
package com.yahoo.mobile.android.broadway.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.android.broadway.R;
import com.yahoo.mobile.android.broadway.util.DisplayUtils;

public class RecyclerViewItemTouchHelper extends ItemTouchHelper.Callback {
    private static final String TAG = RecyclerViewItemTouchHelper.class.getSimpleName();
    private static final int DEFAULT_FONT_SIZE_PX = 60;
    /**
     * Estimated width per character, used to size the message from its character count instead of
     * measuring the text.
     */
    private static final int DEFAULT_ALPHABET_WIDTH_DP = 10;
    private static final int ICON_STRING_GAP_DP = 8;
    private static final int ITEM_MESSAGE_GAP_DP = 8;
    /**
     * Vertical offset from the icon's top to the text baseline, because drawText positions text by
     * its baseline.
     */
    private static final int ICON_MESSAGE_HEIGHT_GAP_DP = 32;
    private static final float ALPHA_FULL = 1.0f;

    private Bitmap mBackgroundIcon;
    private String mBackgroundString;
    private Paint mBackgroundStringPaint;
    private int mBackgroundIconWidth;
    private int mBackgroundIconHeight;
    private int mBackgroundStringLength;
    private Paint mBackgroundPaint;

    private ItemRemoveHelper mItemRemoveHelper;
    private ItemTouchHelperCallback mItemTouchHelperCallback;

    public interface ItemTouchHelperCallback {
        void onItemDismiss(int position, RecyclerView.ViewHolder viewHolder);
    }

    public RecyclerViewItemTouchHelper(Context context, ItemRemoveHelper itemRemoveHelper,
                                       ItemTouchHelperCallback itemTouchHelperCallback) {
        mItemRemoveHelper = itemRemoveHelper;
        mItemTouchHelperCallback = itemTouchHelperCallback;

        mBackgroundPaint = new Paint();
        mBackgroundPaint.setColor(mItemRemoveHelper.getSwipeBgColor());
        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setDither(true);

        // The icon and message are resolved once here, and their sizes are cached, so each
        // onChildDraw frame only does arithmetic.
        mBackgroundIcon = BitmapFactory.decodeResource(context.getResources(), mItemRemoveHelper.getSwipeIconRes());
        mBackgroundString = context.getResources().getString(mItemRemoveHelper.getSwipeMsgRes());
        mBackgroundStringLength = mBackgroundString.length();

        mBackgroundStringPaint = new Paint();
        mBackgroundStringPaint.setColor(mItemRemoveHelper.getSwipeTextColor());
        // This text size is in raw pixels and does not scale with density, unlike the dp gaps used
        // when drawing.
        mBackgroundStringPaint.setTextSize(DEFAULT_FONT_SIZE_PX);
        mBackgroundStringPaint.setAntiAlias(true);
        mBackgroundStringPaint.setDither(true);
        mBackgroundIconHeight = mBackgroundIcon.getHeight();
        mBackgroundIconWidth = mBackgroundIcon.getWidth();
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
       // Rows of any other holder type, and module rows without the flag, fall through to zero
       // swipe flags and cannot be swiped.
       if (viewHolder instanceof ModuleViewHolder) {
           // If all items are removable, don't do the tag check
           if (mItemRemoveHelper.areAllItemsRemovable()) {
               return makeMovementFlags(0, mItemRemoveHelper.getSwipeDirection());
           }

           // Check the tag that determines if the view should be re-moved
           ViewGroup container = ((ModuleViewHolder) viewHolder).containerView;
           final Object rmItemFlag = container.getTag(R.id.bw_swipe_remove_flag);

           // The instanceof check treats a missing tag or a tag of another type as not removable.
           if (rmItemFlag instanceof Boolean && (Boolean)rmItemFlag) {
               return makeMovementFlags(0, mItemRemoveHelper.getSwipeDirection());
           }
       }
        return makeMovementFlags(0, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Get RecyclerView item from the ViewHolder
            View itemView = viewHolder.itemView;

            float top = itemView.getTop();
            float bottom = itemView.getBottom();
            float heightOfCanvas = bottom - top;
            int widthOfView = itemView.getWidth();
            int left = itemView.getLeft();
            int right = itemView.getRight();

            // Centers the icon vertically: a 200 px tall row with a 96 px icon gives canvasTop =
            // top + 52.
            float canvasTop = top + (heightOfCanvas - mBackgroundIconHeight) / 2;

            // A dX of 0 takes the left-swipe branch, which then draws a zero-width rectangle.
            if (dX > 0) {
                /* Swipe to right */
                // Draw Rect with varying right side, equal to left plus displacement dX
                canvas.drawRect(left, top, left + dX, bottom, mBackgroundPaint);
                // Set the image in the same area
                /* Right side of msg bg - length of msg
                *  - gap between icon right and message left */
                float iconPositionLeft = left + dX - DisplayUtils.convertDpToPixel(
                        (DEFAULT_ALPHABET_WIDTH_DP * mBackgroundStringLength) - 16)
                        - mBackgroundIconWidth;

                // The icon sits left of the estimated message width, measured back from the swipe
                // edge. With a 6-character message, 10 dp × 6 − 16 = 44 dp, which is 88 px at
                // density 2. The icon's left edge is then left + dX − 88 − iconWidth.
                canvas.drawBitmap(mBackgroundIcon,
                        iconPositionLeft,
                        canvasTop,
                        mBackgroundPaint);

                canvas.drawText(mBackgroundString,
                        iconPositionLeft + mBackgroundIconWidth + DisplayUtils.convertDpToPixel(ICON_STRING_GAP_DP),
                        canvasTop + DisplayUtils.convertDpToPixel(ICON_MESSAGE_HEIGHT_GAP_DP), // + Icon height
                        mBackgroundStringPaint);
            } else {
                /* Swipe to left */
                canvas.drawRect(right + dX, top, right, bottom, mBackgroundPaint);

                // In a left swipe dX is negative, so right + dX is the left edge of the revealed
                // strip, and the icon starts 8 dp inside it.
                float iconPositionLeft = dX + right + DisplayUtils.convertDpToPixel(ITEM_MESSAGE_GAP_DP);
                canvas.drawBitmap(mBackgroundIcon,
                        iconPositionLeft,
                        canvasTop,
                        mBackgroundPaint);

                canvas.drawText(mBackgroundString,
                        iconPositionLeft + mBackgroundIconWidth + DisplayUtils.convertDpToPixel(ICON_STRING_GAP_DP),
                        canvasTop + DisplayUtils.convertDpToPixel(ICON_MESSAGE_HEIGHT_GAP_DP), // + Icon height
                        mBackgroundStringPaint);
            }
            // Fades linearly with swipe distance: a dX of −270 on a 1080 px row gives alpha 0.75,
            // reaching 0 at full width.
            float alpha = ALPHA_FULL - Math.abs(dX) / widthOfView;
            itemView.setAlpha(alpha);
            // This branch skips super.onChildDraw, so the row has to be translated here by hand.
            itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // This can be RecyclerView.NO_POSITION (-1) if the item changed since layout, and it is
        // forwarded as is.
        final int adapterPosition = viewHolder.getAdapterPosition();
        if (mItemTouchHelperCallback != null) {
            // Only this callback is notified; nothing here touches the adapter or the
            // ItemRemoveHelper's removal callback.
            mItemTouchHelperCallback.onItemDismiss(adapterPosition, viewHolder);
        }
    }
}
