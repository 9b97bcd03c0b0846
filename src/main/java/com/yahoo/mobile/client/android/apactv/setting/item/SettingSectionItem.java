/*
 * Holds the title, optional description, view type, category and visibility rule for one section
 * row in a settings list, as an ISettingItem. The three constructors chain into the five-argument
 * one, which fills in CATEGORY_DEFAULT and ALWAYS_VISIBLE when they are left out; only the
 * description and the tag can change afterwards.
 */
package com.yahoo.mobile.client.android.apactv.setting.item;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * SettingSectionItem holds the data for a section title/footer.
 *
 */
public class SettingSectionItem implements ISettingItem {
    /**
     * Caller-owned object bound through setTag; it stays null until set.
     */
    private Object tag;
    private String title;
    private String description;
    private int category;
    private int type;
    private int visibleCondition = ALWAYS_VISIBLE;

    /**
     * Shortest form: the item goes to CATEGORY_DEFAULT and is shown whether or not the user is
     * logged in.
     */
    public SettingSectionItem(@NonNull String title, @Nullable String description, int type) {
        this(title, description, type, CATEGORY_DEFAULT, ALWAYS_VISIBLE);
    }

    public SettingSectionItem(@NonNull String title,
                              @Nullable String description,
                              int type,
                              int category) {
        this(title, description, type, category, ALWAYS_VISIBLE);
    }

    /**
     * Every other constructor ends here, so a new field must be assigned in this one to reach all
     * items.
     */
    public SettingSectionItem(@NonNull String title,
                              @Nullable String description,
                              int type,
                              int category,
                              @VisibleCondition int visibleCondition) {
        this.title = title;
        this.description = description;
        this.type = type;
        this.category = category;
        this.visibleCondition = visibleCondition;

    }

    @Override
    public int getCategory() {
        return category;
    }

    /**
     * Get the description of the item.
     *
     * @return the description str of the item
     */
    public String getDescription() {
        return description;
    }

    @Override
    @Nullable
    public Object getTag() {
        return this.tag;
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

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public void setTag(@Nullable Object tag) {
        this.tag = tag;
    }
}
