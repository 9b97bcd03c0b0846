/*
 * A settings row with an on/off state, implemented as an ISettingItem. The constructors store an
 * id, a title, a checked flag, a type, a category, whether the control is enabled in the UI, and a
 * visible-condition value. The checked flag, the enabled flag, the title and an arbitrary tag can
 * be changed later through setters. The id, type, category and visible condition stay fixed after
 * construction because they have no setters.
 */
package com.yahoo.mobile.client.android.oldpilot.settings.item;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.apactv.setting.item.ISettingItem;

public class SettingSwitchItem implements ISettingItem {
    private String id;
    private String title;
    private boolean checked;
    /**
     * An object the caller attaches through setTag. No constructor takes it, so it is null until
     * set.
     */
    private Object tag;
    private int type;
    private int category;
    private int visibleCondition;
    private boolean enabledUi;

    public SettingSwitchItem(@NonNull final String id,
                             @NonNull final String title,
                             @Nullable final boolean checked,
                             final int type,
                             final int category,
                             boolean enabledUi) {
        // The shorter constructor passes 0 as the visible condition. A switch built this way
        // always reports 0 from getVisibleCondition.
        this(id, title, checked, type, category, enabledUi, 0);
    }

    public SettingSwitchItem(@NonNull final String id,
                             @NonNull final String title,
                             @Nullable final boolean checked,
                             final int type,
                             final int category,
                             final boolean enabledUi,
                             final int visibleCondition) {
        // Every value is stored as given, with no checks. A null id or title passed despite the
        // annotations is kept as is.
        this.id = id;
        this.title = title;
        this.checked = checked;
        this.type = type;
        this.category = category;
        this.enabledUi = enabledUi;
        this.visibleCondition = visibleCondition;
    }

    @Override
    public int getCategory() {
        return category;
    }

    public String getId() {
        return id;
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

    public boolean isChecked() {
        return checked;
    }

    public boolean isEnabledUi() {
        return enabledUi;
    }

    public void setChecked(final boolean checked) {
        this.checked = checked;
    }

    public void setEnabledUi(boolean enabledUi) {
        this.enabledUi = enabledUi;
    }

    @Override
    public void setTag(@Nullable final Object tag) {
        this.tag = tag;
    }

    public void setTitle(final String title) {
        this.title = title;
    }
}
