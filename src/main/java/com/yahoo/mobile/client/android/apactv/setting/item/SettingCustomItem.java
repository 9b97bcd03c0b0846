package com.yahoo.mobile.client.android.apactv.setting.item;

import androidx.annotation.Nullable;

/**
 * Custom setting item.
 *
 * The differences between this model and others are:
 * 1. Specified view type
 * 2. Generic type to construct the item with customized data
 *
 */
public class SettingCustomItem<T> implements ISettingItem {
    /**
     * Opaque object bound by callers through setTag; it is never set by the constructors, so it
     * stays null until setTag is called.
     */
    private Object tag;
    // This is the customized data for creating corresponding view holder.
    private T object;
    private int type;
    private int visibleCondition = ALWAYS_VISIBLE;

    public SettingCustomItem(T data, int type) {
        this(data, type, ALWAYS_VISIBLE);
    }

    public SettingCustomItem(T data, int type, @VisibleCondition int visibleCondition) {
        this.object = data;
        this.type = type;
        this.visibleCondition = visibleCondition;
    }

    public T getObject() {
        return object;
    }

    /**
     * Custom items always report category 0 whatever their data, so they never carry
     * CATEGORY_DEFAULT.
     */
    @Override
    public int getCategory() {
        return 0;
    }

    /**
     * Custom items carry no title, so callers must accept null here.
     */
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    @Nullable
    public Object getTag() {
        return this.tag;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public int getVisibleCondition() {
        return visibleCondition;
    }

    public void setObject(T data) {
        this.object = data;
    }

    @Override
    public void setTag(@Nullable Object tag) {
        this.tag = tag;
    }
}
