/*
 * Zero-argument callback that dispatches on the index given at construction and applies the
 * matching action to one stored target, cast to the type that case expects. The early cases serve
 * animation and text internals: stopping an animation state, cancelling a drag, reading layout
 * coordinates or anchors, and building a shader. The later cases pass the target to app helpers
 * and return their results.
 */
package androidx.compose.animation.core;

import androidx.compose.foundation.text.TextDragObserver;
import androidx.compose.foundation.text.modifiers.SelectionController;
import androidx.compose.material.AnchoredDraggableState;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.text.platform.style.ShaderBrushSpan;
import androidx.fragment.app.Fragment;

import com.yahoo.mobile.client.android.abu.common.compose.ui.ErrorEmptyComponentKt;
import com.yahoo.mobile.client.android.abu.common.compose.ui.ErrorEmptyParams;
import com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity;
import com.yahoo.mobile.client.android.mcs.network.service.MCSGraphQLServiceProvider;
import com.yahoo.mobile.client.android.oldpilot.activity.MainActivity$setupScrollAwareEventListener$1;
import com.yahoo.mobile.client.android.oldpilot.disneyland.presentation.DisneylandFragment;
import com.yahoo.mobile.client.android.oldpilot.newsland.NewslandFragment;
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.QuizCampaignResultFragment;
import com.yahoo.mobile.client.android.oldpilot.woodfish.WoodfishActivity;
import com.yahoo.mobile.client.android.oldpilot.woodfish.ui.screens.SettingsPageKt;
import com.yahoo.mobile.client.android.traffic.railway.ui.home.TrainScheduleHomeTimeInputKt;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class h0 implements Function0 {
    /**
     * Cases 0 to 14 are explicit; any other value, negatives included, runs the default time-row
     * click.
     */
    public final int a;
    public final Object b;

    public h0(Object target, int caseIndex) {
        this.a = caseIndex;
        this.b = target;
    }

    @Override
    public final Object invoke() {
        int caseIndex = this.a;
        Object target = this.b;
        switch (caseIndex) {
            // Only the running flag is changed here.
            case 0:
                ((AnimationState) target).setRunning$animation_core_release(false);
                return Unit.INSTANCE;
            case 1:
                ((TextDragObserver) target).onCancel();
                return Unit.INSTANCE;
            case 2:
                return ((SelectionController) target).d.getLayoutCoordinates();
            case 3:
                return ((AnchoredDraggableState) target).getAnchors();
            case 4:
                // Returns null when the size is unspecified or empty, so no shader is created for
                // a span without area; otherwise createShader is called on field a with that size.
                ShaderBrushSpan shaderBrushSpan = (ShaderBrushSpan) target;
                int stable = ShaderBrushSpan.$stable;
                // 9205357640488583168L is the packed value of Size.Unspecified.
                if (shaderBrushSpan.getSize_NH_jbRc() == 9205357640488583168L || Size.isEmpty_impl(shaderBrushSpan.getSize_NH_jbRc())) {
                    return null;
                }
                return shaderBrushSpan.a.createShader_uvyYCjk(shaderBrushSpan.getSize_NH_jbRc());
            case 5:
                // Wraps the single pair in a read-only list with one element.
                return CollectionsKt.listOf((Pair) target);
            case 6:
                return ErrorEmptyComponentKt.invokeClickAction((ErrorEmptyParams) target);
            case 7:
                return AbuBrowserActivity.dispatchIntentAction((AbuBrowserActivity) target);
            case 8:
                return MCSGraphQLServiceProvider.lazyCreateGraphQLService((MCSGraphQLServiceProvider) target);
            case 9:
                // The target is cast to a plain Fragment before being passed to the listener
                // class's static check.
                return MainActivity$setupScrollAwareEventListener$1.isMaskVisible((Fragment) target);
            case 10:
                return DisneylandFragment.addAppBarPreDrawListener((DisneylandFragment) target);
            case 11:
                return NewslandFragment.collectMaskViews((NewslandFragment) target);
            case 12:
                return QuizCampaignResultFragment.obtainViewModel((QuizCampaignResultFragment) target);
            case 13:
                return WoodfishActivity.closeWithResult((WoodfishActivity) target);
            case 14:
                // In this case the target is itself a callback, a Function1, not a screen object.
                return SettingsPageKt.onTapModeSelected((Function1) target);
            default:
                // The default case expects a Function0 target, so any index not listed must be
                // paired with a Function0.
                return TrainScheduleHomeTimeInputKt.invokeTimeRowClick((Function0) target);
        }
    }
}
