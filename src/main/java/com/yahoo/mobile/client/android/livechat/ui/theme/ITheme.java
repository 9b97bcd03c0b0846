/*
 * Base for themes, holding the Context that subclasses use to load resources.
 */
package com.yahoo.mobile.client.android.livechat.ui.theme;

import android.content.Context;

import androidx.annotation.NonNull;

public abstract class ITheme {

    protected final Context context;

    public ITheme(@NonNull final Context context) {
        this.context = context;
    }

}
