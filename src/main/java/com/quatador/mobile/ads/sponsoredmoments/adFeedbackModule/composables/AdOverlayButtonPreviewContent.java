/*
 * Restart lambda for the AdOverlayButtonPreview composable. When Compose recomposes the scope,
 * invoke calls the preview again with the received Composer and the stored changed flags, with bit
 * 0 set to force the run.
 */
package com.quatador.mobile.ads.sponsoredmoments.adFeedbackModule.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AdOverlayButtonPreviewContent implements Function2 {

    public final int changed;

    public AdOverlayButtonPreviewContent(int changed) {
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {

        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();

        int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        AdOverlayButtonKt.AdOverlayButtonPreview(composer, updatedChanged);

        return Unit.INSTANCE;
    }
}
