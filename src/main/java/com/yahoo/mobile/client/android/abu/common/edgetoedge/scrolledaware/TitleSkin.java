/*
 * Binds a TextView and an enabled flag into a one-argument function, so that a
 * SkinConfig.TitleConfig passed in later is applied to that title by applyTitleConfig.
 */
package com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware;

import android.widget.TextView;

import com.yahoo.mobile.client.android.abu.common.skin.SkinConfig;

import kotlin.jvm.functions.Function1;

public final class TitleSkin implements Function1 {
    public final boolean enabled;
    public final TextView titleView;

    public TitleSkin(TextView titleView, boolean enabled) {
        this.enabled = enabled;
        this.titleView = titleView;
    }

    @Override
    public final Object invoke(Object obj) {
        // Any non-null argument that is not a TitleConfig makes this cast throw
        // ClassCastException.
        return ContentScrolledHostUiHandler.SkinComponent.Title.applyTitleConfig(this.enabled, this.titleView, (SkinConfig.TitleConfig) obj);
    }
}
