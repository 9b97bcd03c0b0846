/*
 * Holds a mask view, a content view and an enabled flag as a one-argument function. When it is
 * invoked with a SkinConfig.MaskConfig, all three values and the config go to applyMaskConfig,
 * which returns the result.
 */
package com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware;

import android.view.View;

import com.yahoo.mobile.client.android.abu.common.skin.SkinConfig;

import kotlin.jvm.functions.Function1;

public final class MaskSkin implements Function1 {

    public final View maskView;

    public final boolean enabled;

    public final View contentView;

    public MaskSkin(View maskView, View contentView, boolean enabled) {
        this.maskView = maskView;
        this.enabled = enabled;
        this.contentView = contentView;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument order here is mask, flag, content, which differs from the constructor's
        // mask, content, flag order.
        return ContentScrolledHostUiHandler.SkinComponent.Mask.applyMaskConfig(this.maskView, this.enabled, this.contentView, (SkinConfig.MaskConfig) obj);
    }
}
