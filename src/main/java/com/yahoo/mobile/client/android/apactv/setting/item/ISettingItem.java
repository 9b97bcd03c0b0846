package com.yahoo.mobile.client.android.apactv.setting.item;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

// Type for categorized setting item use
public interface ISettingItem {

    /**
     * Only source-level retention is needed, because the annotation serves the lint check on
     * visible-condition arguments and is not read at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef( value = {ALWAYS_VISIBLE, ONLY_VISIBLE_WHEN_LOGIN} )
    @interface VisibleCondition {}
    int ALWAYS_VISIBLE = 0;

    int ONLY_VISIBLE_WHEN_LOGIN = 1;

    /**
     * Category used when a caller gives none; SettingSectionItem's shorter constructors fall back
     * to it.
     */
    int CATEGORY_DEFAULT = -1;
    String EMPTY = "";

    /**
     * View type ids for settings rows; each value has to stay distinct, because getType() returns
     * one of them to choose the row layout.
     */
    int TYPE_HEADER = 0;
    int TYPE_FOOTER = 1;
    int TYPE_SECTION = 2;
    int TYPE_TEXT_ITEM = 3;
    int TYPE_SWITCH_ITEM = 4;
    int TYPE_CUSTOM_ITEM = 5;
    int TYPE_LAST_ITEM = 6;
    int TYPE_BANNER_ITEM = 7;
    int TYPE_SWITCH_DESCRIPTION_ITEM = 8;
    int TYPE_SWITCH_DESCRIPTION_ITEM_LAST = 9;

    /**
     * Get the category which this item belong to.
     *
     * @return the integer value representing the category
     */
    int getCategory();

    /**
     * Get the optional object that is binding with the item.
     *
     * @return the object existing in the item or null if there is no object.
     */
    @Nullable
    Object getTag();

    /**
     * Get the main title of the item
     *
     * @return the main title of the item
     */
    String getTitle();

    /***
     * Get the view type for this setting item.
     *
     * @return the view type of the setting item
     */
    int getType();

    /**
     * Get the visible condition for this item.
     *
     * @return the visible condition to check
     */
    int getVisibleCondition();

    /**
     * Set the optional object that can be bound with the item.
     *
     * @param tag the object to be bound with
     */
    void setTag(@Nullable Object tag);
}
