/*
 * A settings row that shows text, implemented as an ISettingItem. It holds an id, a title, an
 * optional description, a type, a category, a flag for showing an arrow, a visible-condition
 * value, an image resource id and an arbitrary tag. The three constructors chain down to the last
 * one, which assigns every field except the image id and the tag. Those two start as 0 and null
 * and change only through their setters. The description, title, image id and tag can be replaced
 * after construction, while the id, type, category, arrow flag and visible condition are fixed.
 */
package com.yahoo.mobile.client.android.oldpilot.settings.item;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.apactv.setting.item.ISettingItem;

public class SettingTextItem implements ISettingItem {
    /**
     * Stays 0 until setImageResourceId is called. 0 is not a valid Android resource id, so it
     * marks that none was set.
     */
    private int imageResourceId = 0;
    private String description;
    private String id;
    private boolean hasArrow;
    private String title;
    private Object tag;
    private int type;
    private int category;
    private int visibleCondition;

    public SettingTextItem(@NonNull final String id,
                           @Nullable final String description,
                           final int type,
                           final int category,
                           final boolean hasArrow) {
        // With no title given, the id doubles as the title, so getTitle and getId return the same
        // string.
        this(id, id, description, type, category, hasArrow);
    }

    public SettingTextItem(@NonNull final String id,
                           @NonNull final String title,
                           @Nullable final String description,
                           final int type,
                           final int category,
                           final boolean hasArrow) {
        // The visible condition defaults to 0 when it is not passed.
        this(id, title, description, type, category, hasArrow, 0);
    }

    public SettingTextItem(@NonNull final String id,
                           @NonNull final String title,
                           @Nullable final String description,
                           final int type,
                           final int category,
                           final boolean hasArrow,
                           final int visibleCondition) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.type = type;
        this.category = category;
        this.hasArrow = hasArrow;
        this.visibleCondition = visibleCondition;
    }

    @Override
    public int getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public int getImageResourceId() {
        return imageResourceId;
    }

    @Override
    @Nullable
    public Object getTag() {
        return tag;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public int getVisibleCondition() {
        return visibleCondition;
    }

    public boolean isHasArrow() {
        return hasArrow;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setImageResourceId(final int imageId) {
        this.imageResourceId = imageId;
    }

    @Override
    public void setTag(@Nullable final Object tag) {
        this.tag = tag;
    }

    public void setTitle(final String title) {
        this.title = title;
    }
}
