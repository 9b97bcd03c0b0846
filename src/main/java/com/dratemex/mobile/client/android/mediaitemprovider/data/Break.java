/*
 * Describes an ad break as a parcelable group of break items, with timing values and a string map
 * of custom info. The default methods read and change the item list, and they keep ad-group flags
 * in that map under the key constants declared here.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Map;

public interface Break<T extends BreakItem> extends Parcelable {

    /**
     * These are keys and values for the custom info map. Of these, only AD_GROUP_KEY and
     * AD_GROUP_WATCHED are read by the default methods below.
     */
    String AD_GROUP_KEY = "AD_GROUP_KEY";
    String AD_GROUP_WATCHED = "AD_GROUP_WATCHED";
    String AD_NOT_WATHCED = "AD_NOT_WATCHED";
    String AD_WATCHED = "AD_WATCHED";
    String AD_DEACTIVATED = "AD_DEACTIVATED";
    String AD_OPPORTUNITY_FIRED = "AD_OPPORTUNITY_FIRED";
    String AD_SKIPPED = "AD_SKIPPED";
    String AD_VIEW_FIRED = "AD_VIEW_FIRED";
    String AD_EVENT_FIRED = "AD_EVENT_FIRED";
    String AD_PROGRESS_HIGHEST_QUARTILE = "AD_PROGRESS_HIGHEST_QUARTILE";

    @Retention(RetentionPolicy.SOURCE)
    @interface State {
    }

    String getType();

    List<T> getBreakItems();

    String getId();

    Map<String, String> getCustomInfo();

    float getBackToLiveDuration();

    float getStartOffset();

    /**
     * Get start time of pod/break relative to beginning of entire stream.
     */
    float getStartTime();

    boolean getActive();

    /**
     * True only when the list is non-null and has at least one item. getBreakItems() is called
     * twice, so an implementation that builds a new list on each call is asked twice.
     */
    default boolean hasBreakItems() {
        return getBreakItems() != null && !getBreakItems().isEmpty();
    }

    @Nullable
    default T getBreakItem(int index) {
        // Returns null instead of throwing for a null or empty list or an out-of-range index. For
        // example, index 3 on a two-item list, or index -1, is caught and yields null.
        try {
            if (hasBreakItems()) {
                return getBreakItems().get(index);
            }
        } catch (IndexOutOfBoundsException ignored) {
        }
        return null;
    }

    /**
     * Does nothing when the list is null. Otherwise it changes the list returned by
     * getBreakItems() in place, so an unmodifiable list would throw UnsupportedOperationException.
     */
    default void addBreakItem(T item) {
        if (getBreakItems() != null) {
            getBreakItems().add(item);
        }
    }

    default void removeBreakItem(T item) {
        if (getBreakItems() != null) {
            getBreakItems().remove(item);
        }
    }

    /**
     * These three assume getCustomInfo() returns a non-null map; unlike the item helpers, they do
     * no null check.
     */
    default boolean hasAdGroupKey() {
        return getCustomInfo().containsKey(AD_GROUP_KEY);
    }

    default String getAdGroupKey() {
        return getCustomInfo().get(AD_GROUP_KEY);
    }

    default void setAdGroupKey(String adGroupKey) {
        getCustomInfo().put(AD_GROUP_KEY, adGroupKey);
    }

    /**
     * Only the exact string "true" counts; a missing key, "TRUE" or "1" all give false.
     */
    default boolean isAdGroupWatched() {
        return "true".equals(getCustomInfo().get(AD_GROUP_WATCHED));
    }


    /**
     * Returns the first break item, or null if there are no break items.
     */
    @Nullable
    default T firstBreakItemOrNull() {
        if (hasBreakItems()) {
            return getBreakItems().get(0);
        }
        return null;
    }
}
