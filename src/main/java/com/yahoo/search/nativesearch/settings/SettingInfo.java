/*
 * Plain holder pairing a settings row's icon and title for SettingsAdapter to bind; the fields are
 * public and mutable, so setters and direct writes are interchangeable.
 */
package com.yahoo.search.nativesearch.settings;

import android.graphics.drawable.Drawable;

public class SettingInfo {
    public Drawable icon;
    public String title;

    public SettingInfo(){}

    public SettingInfo(Drawable icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public Drawable getSettingIcon() {
        return icon;
    }

    public String getSettingTitle() {
        return title;
    }

    public void setSettingIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setSettingTitle(String title) {
        this.title = title;
    }
}
