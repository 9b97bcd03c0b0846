/*
 * Pairs a layout group type with an item type; both are plain ints fixed at construction and
 * exposed through getters. The IntDef annotations let lint check that only the listed constants
 * are passed. With SOURCE retention they leave nothing at runtime, so any int is still accepted
 * when the code runs.
 */
package com.yahoo.mobile.client.android.apactv.model.widget;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Widget style wrapper. */
public class WidgetStyle {

    // List of widget group types
    public static final int GROUP_COLLECTION_VERTICAL = 0;
    /**
     * Group values run from 0 to 3 and item values from 0 to 16, so the same int can be a valid
     * value of either kind. Only the annotations keep the two kinds apart.
     */
    public static final int GROUP_COLLECTION_HORIZONTAL = 1;
    public static final int GROUP_LIST_HORIZONTAL = 2;
    public static final int GROUP_CAROUSEL = 3;

    // List of widget item types
    public static final int TYPE_VIDEO_L = 0;
    public static final int TYPE_VIDEO_M = 1;
    public static final int TYPE_VIDEO_S = 2;
    public static final int TYPE_CHANNEL_L = 3;
    public static final int TYPE_CHANNEL_M = 4;
    public static final int TYPE_CHANNEL_S = 5;
    public static final int TYPE_THEME_L = 7;
    public static final int TYPE_THEME_S = 6;
    public static final int TYPE_CATEGORY_M = 8;
    public static final int TYPE_TEXT_S = 9;
    public static final int TYPE_HASHTAG_S = 10;
    public static final int TYPE_VCL = 11;
    public static final int TYPE_EVENT_S = 12;
    public static final int TYPE_EVENT_M = 13;
    public static final int TYPE_MAIN_TITLE = 14;
    public static final int TYPE_SUB_TITLE = 15;
    public static final int TYPE_VIDEO_M_RANK = 16;

    /**
     * Both fields are final, but WidgetStyle defines no equals or hashCode, so two styles with
     * equal values still compare as distinct objects.
     */
    private final int groupType;
    private final int itemType;

    public WidgetStyle(@GroupType int groupType, @ItemType int itemType) {
        this.groupType = groupType;
        this.itemType = itemType;
    }

    @GroupType
    public int getGroupType() {
        return groupType;
    }

    @ItemType
    public int getItemType() {
        return itemType;
    }

    /**
     * List of widget group types.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({GROUP_COLLECTION_VERTICAL, GROUP_COLLECTION_HORIZONTAL, GROUP_LIST_HORIZONTAL,
            GROUP_CAROUSEL})
    public @interface GroupType {}

    /**
     * List of widget item types.
     * TYPE_VCL items each hold a single entry.
     * TYPE_MAIN_TITLE/ TYPE_SUB_TITLE are used to display widget group wide title/ subtitle.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_VIDEO_L, TYPE_VIDEO_M, TYPE_VIDEO_S, TYPE_CHANNEL_L, TYPE_CHANNEL_M, TYPE_CHANNEL_S,
            TYPE_THEME_S, TYPE_THEME_L, TYPE_CATEGORY_M, TYPE_TEXT_S, TYPE_HASHTAG_S, TYPE_EVENT_S,
            TYPE_EVENT_M, TYPE_MAIN_TITLE, TYPE_SUB_TITLE, TYPE_VCL, TYPE_VIDEO_M_RANK})
    public @interface ItemType {}
}
