/*
 * Wraps one of thirteen zero-argument actions in a single function object; the integer kind, fixed
 * at construction, picks the action, and target is the object that action works on. invoke casts
 * target to the type its kind expects, then either performs a side effect and returns Unit, or
 * returns the value that the target's method computes. Kinds 0 through 11 are matched exactly, and
 * any other value, including a negative one, falls to the default branch, which treats target as a
 * TrainSearchResult. If target does not have the type its kind expects, the cast throws
 * ClassCastException.
 */
package androidx.compose.foundation.text;

import android.view.View;

import androidx.compose.foundation.contextmenu.ContextMenuState;
import androidx.compose.foundation.contextmenu.ContextMenuState_androidKt;
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState;
import androidx.compose.material.pullrefresh.PullRefreshIndicatorKt;
import androidx.compose.material.pullrefresh.PullRefreshState;
import androidx.compose.material3.OutlinedTextFieldKt;
import androidx.compose.material3.SliderState;
import androidx.compose.material3.internal.FloatProducer;
import androidx.compose.material3.internal.TextFieldImplKt;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.DpKt;

import com.yahoo.mobile.client.android.abu.common.utils.EdgeToEdgeUtils;
import com.yahoo.mobile.client.android.abuwebbrowser.view.navigationbar.NavigationShareButton;
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation.RushBuyActivityProductFragment;
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.home.HomeScreenKt;
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.home.HomeViewModel;
import com.yahoo.mobile.client.android.oldpilot.settings.my.MySettingFragment;
import com.yahoo.mobile.client.android.traffic.railway.StationTimetableActivity;
import com.yahoo.mobile.client.android.traffic.railway.model.result.TrainSearchResult;
import com.yahoo.mobile.client.android.traffic.railway.ui.result.TrainCapabilitiesKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionInvoker implements Function0 {
    /**
     * Selects the branch in invoke; it never changes after construction.
     */
    public final int kind;
    public final Object target;

    /**
     * The target comes first and the kind second, which is the reverse of the field order.
     */
    public ActionInvoker(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ContextMenuState contextMenuState = (ContextMenuState) this.target;
                // Closing the menu has no result, so the branch returns Unit to fit the Function0
                // contract.
                ContextMenuState_androidKt.close(contextMenuState);
                return Unit.INSTANCE;
            case 1:
                return ((TextFieldSelectionState) this.target).getDerivedVisibleContentBounds$foundation_release();
            case 2:
                PullRefreshState pullRefreshState = (PullRefreshState) this.target;
                float indicatorConstant = PullRefreshIndicatorKt.a;
                // The result jumps between two levels instead of scaling with progress: 0.99 gives
                // 0.3, while 1.0 or 1.2 gives 1.0.
                return Float.valueOf(!(pullRefreshState.getProgress() >= 1.0f) ? 0.3f : 1.0f);
            case 3:
                FloatProducer floatProducer = (FloatProducer) this.target;
                float outlinedConstant = OutlinedTextFieldKt.a;
                // The producer's fraction interpolates from the minimum text line height to the
                // minimum focused label line height: 0 gives the first, 1 gives the second, and
                // 0.5 gives the midpoint. The result is boxed as a Dp.
                return Dp.box_impl(DpKt.lerp_Md_fbLM(TextFieldImplKt.getMinTextLineHeight(), TextFieldImplKt.getMinFocusedLabelLineHeight(), floatProducer.invoke()));
            case 4:
                SliderState sliderState = (SliderState) this.target;
                SliderState.Companion companion = SliderState.Companion;
                Function0<Unit> callback;
                // The callback stored in b runs only while the slider is not being dragged, and a
                // null b is skipped. In either case the branch returns Unit.
                if (!sliderState.isDragging() && (callback = sliderState.b) != null) {
                    callback.invoke();
                }
                return Unit.INSTANCE;
            case 5:
                return ((ComposerImpl) this.target).f();
            case 6:
                return EdgeToEdgeUtils.applyEdgeToEdge((View) this.target);
            case 7:
                return NavigationShareButton.findLifecycleScope((NavigationShareButton) this.target);
            case 8:
                return RushBuyActivityProductFragment.initRushProductWrapper((RushBuyActivityProductFragment) this.target);
            case 9:
                return HomeScreenKt.openNewPreset((HomeViewModel) this.target);
            case 10:
                return MySettingFragment.confirmClearCookies((MySettingFragment) this.target);
            case 11:
                return StationTimetableActivity.getTargetStationLocationFromIntent((StationTimetableActivity) this.target);
            // Reached by kind 12 and by every other kind not listed above.
            default:
                return TrainCapabilitiesKt.hasParentChild((TrainSearchResult) this.target);
        }
    }
}
