/*
 * Wraps an ImageView and an enabled flag as a one-argument function, so that a
 * SkinConfig.HeaderIconConfig supplied later is applied to that icon through
 * applyHeaderIconConfig.
 */
package com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware;

import android.widget.ImageView;

import com.yahoo.mobile.client.android.abu.common.skin.SkinConfig;

import kotlin.jvm.functions.Function1;

public final class HeaderIconSkin implements Function1 {
    public final boolean enabled;
    public final ImageView icon;

    public HeaderIconSkin(ImageView imageView, boolean enabled) {
        this.enabled = enabled;
        this.icon = imageView;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast without a check, so any non-null object other than a
        // HeaderIconConfig throws ClassCastException.
        return ContentScrolledHostUiHandler.SkinComponent.HeaderIcons.applyHeaderIconConfig(this.enabled, this.icon, (SkinConfig.HeaderIconConfig) obj);
    }
}
