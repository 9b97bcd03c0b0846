/*
 * Holds the swipe-to-remove settings for a card list. A Builder collects the swipe direction,
 * whether every item may be removed, the background color, icon, message and text color, and undo
 * support; build() copies them into the helper. After building, only the removal callback can
 * change, through setOnItemRemoveCallback. RecyclerViewItemTouchHelper reads these getters to
 * decide which rows can swipe and how the revealed background is drawn.
 */
package com.yahoo.mobile.android.broadway.render;

import android.graphics.Color;

import com.yahoo.mobile.android.broadway.R;

import java.util.Map;

public class ItemRemoveHelper {
    private int mSwipeDirection;
    private boolean mEnableRemoveAll;
    private int mSwipeBgColor;
    private int mSwipeIconRes;
    private int mSwipeMsgRes;
    private int mSwipeTextColor;
    private boolean mIsUndoEnabled;
    /**
     * The Builder never sets this, so it stays null until setOnItemRemoveCallback is called.
     */
    private ItemRemoveCallback mItemRemoveCallback;

    public interface ItemRemoveCallback {
        void onItemRemoved(int adapterPosition, Map<String, String> cardInstrInfo);
        void onItemRestored(int adapterPosition);
    }

    public boolean areAllItemsRemovable() {
        return mEnableRemoveAll;
    }

    public ItemRemoveCallback getOnItemRemoveCallback() {
        return mItemRemoveCallback;
    }

    public int getSwipeBgColor() {
        return mSwipeBgColor;
    }

    public int getSwipeDirection() {
        return mSwipeDirection;
    }

    public int getSwipeIconRes() {
        return mSwipeIconRes;
    }

    public int getSwipeMsgRes() {
        return mSwipeMsgRes;
    }

    public int getSwipeTextColor() {
        return mSwipeTextColor;
    }

    public boolean isUndoEnabled() {
        return mIsUndoEnabled;
    }

    public void setOnItemRemoveCallback(ItemRemoveCallback itemRemoveCallback) {
        mItemRemoveCallback = itemRemoveCallback;
    }

    /**
     * Copies every Builder value except the callback; the Builder's boxed undo flag is unboxed
     * here.
     */
    private ItemRemoveHelper(Builder builder) {
        mSwipeDirection = builder.mSwipeDirection;
        mEnableRemoveAll = builder.mEnableRemoveAll;
        mSwipeBgColor = builder.mSwipeBgColor;
        mSwipeIconRes = builder.mSwipeIconRes;
        mSwipeMsgRes = builder.mSwipeMsgRes;
        mSwipeTextColor = builder.mSwipeTextColor;
        mIsUndoEnabled = builder.mIsUndoEnabled;
    }

    public static class Builder {
        /**
         * Stays 0 unless enableSwipeToRemove is called; RecyclerViewItemTouchHelper passes it as
         * the swipe flags, so 0 leaves every row unswipeable.
         */
        private int mSwipeDirection;
        private boolean mEnableRemoveAll;

        // Default look
        private int mSwipeBgColor = Color.RED;
        private int mSwipeIconRes = R.drawable.ic_delete_white_48dp;
        private int mSwipeMsgRes = R.string.broadway_action_delete;
        private int mSwipeTextColor = Color.WHITE;
        /**
         * Starts false and only enableUndoSupport turns it true; it is never null.
         */
        private Boolean mIsUndoEnabled = false;

        public Builder () {
            // Empty constructor
        }

        public Builder enableSwipeToRemove(int swipeDir, boolean enableRemoveAll) {
            mSwipeDirection = swipeDir;
            mEnableRemoveAll = enableRemoveAll;
            return this;
        }

        /**
         * Replaces all four look values together, so callers changing one must pass the defaults
         * for the others.
         */
        public Builder showRemoveBackground(int bgColor, int iconRes, int msgRes, int textColor) {
            mSwipeBgColor = bgColor;
            mSwipeIconRes = iconRes;
            mSwipeMsgRes = msgRes;
            mSwipeTextColor = textColor;
            return this;
        }

        public Builder enableUndoSupport() {
            mIsUndoEnabled = true;
            return this;
        }

        public ItemRemoveHelper build() {
            return new ItemRemoveHelper(this);
        }
    }
}
