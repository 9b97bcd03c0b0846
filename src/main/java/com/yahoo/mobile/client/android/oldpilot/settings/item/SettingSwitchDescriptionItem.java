/*
 * A switch setting item that also carries a description string. The constructor stores the
 * description through the same setter that callers use later. Everything else is inherited from
 * SettingSwitchItem.
 */
package com.yahoo.mobile.client.android.oldpilot.settings.item;

import androidx.annotation.NonNull;

public class SettingSwitchDescriptionItem extends SettingSwitchItem {
    /**
     * Package-visible, so code in this package can read or replace it without going through the
     * setter.
     */
    String description;

    public SettingSwitchDescriptionItem(@NonNull final String id,
                                        @NonNull final String title,
                                        final boolean checked,
                                        final int type,
                                        final int category,
                                        boolean isEnabled,
                                        final String description) {
        super(id, title, checked, type, category, isEnabled);
        this.setDescription(description);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }
}
