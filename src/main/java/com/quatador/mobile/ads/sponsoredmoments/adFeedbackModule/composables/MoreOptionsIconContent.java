/*
 * Composable content lambda that draws the Material vertical "more" icon with the stored size and
 * tint. Compose calls invoke with a Composer and a changed bitmask. When nothing changed and the
 * composer may skip, the previous output is kept. Otherwise the icon is drawn with a test tag and
 * wrapped in trace events while tracing is active.
 */
package com.quatador.mobile.ads.sponsoredmoments.adFeedbackModule.composables;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.MoreVertKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.platform.TestTagKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MoreOptionsIconContent implements Function2 {
    public final float size;
    public final long tint;

    public MoreOptionsIconContent(float size, long tint) {
        this.size = size;
        this.tint = tint;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // A value of 2 in the low two bits means the inputs are unchanged. For example, flags 2
        // with skipping allowed keep the old output, while flags 3 redraw.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Trace start and end are paired under the same check, so tracing costs nothing when
            // it is off.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-123232202, intValue, -1, "com.quatador.mobile.ads.sponsoredmoments.adFeedbackModule.composables.AdOverlayButton.<anonymous>.<anonymous>.<anonymous> (AdOverlayButton.kt:67)");
            }
            // The feedback_icon test tag lets UI tests find the icon, and size gives both its
            // width and height.
            Modifier moreOptionsIconModifier = TestTagKt.testTag(SizeKt.size_3ABfNKs(Modifier.Companion, this.size), "feedback_icon");
            ImageVector moreVertIcon = MoreVertKt.getMoreVert(Icons.INSTANCE.getDefault());

            long tint = this.tint;

            // "More options" is the content description that screen readers announce for the icon.
            IconKt.Icon_ww6aTOc(moreVertIcon, "More options", moreOptionsIconModifier, tint, composer, 48, 0);

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }

        }

        return Unit.INSTANCE;
    }
}
