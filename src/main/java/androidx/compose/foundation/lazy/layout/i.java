/*
 * Packs many small no-argument callbacks into one class: the constructor stores a selector and one
 * captured object, and invoke switches on the selector to decide how to cast and use that object.
 * Selectors 0 to 17 each pick a fixed action, from drawing and ripple setup to forwarding into
 * view, fragment and view-model helpers. Every other value treats the object as a Function0. Both
 * fields are final, so an instance runs the same branch on every call.
 */
package androidx.compose.foundation.lazy.layout;

import android.view.View;

import androidx.compose.foundation.text.b2;
import androidx.compose.material.BottomDrawerState;
import androidx.compose.material.DrawerKt;
import androidx.compose.material3.RippleConfiguration;
import androidx.compose.material3.RippleKt;
import androidx.compose.material3.c7;
import androidx.compose.material3.carousel.CarouselPageSize;
import androidx.compose.material3.d7;
import androidx.compose.ui.node.CompositionLocalConsumerModifierNodeKt;
import androidx.compose.ui.node.DelegatableNode;
import androidx.compose.ui.node.DrawModifierNode;
import androidx.compose.ui.node.DrawModifierNodeKt;
import androidx.compose.ui.text.style.TextForegroundStyle;
import androidx.compose.ui.unit.Density;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.CoroutineLiveData;

import coil3.ImageLoader;

import com.yahoo.mobile.client.android.abu.common.blocker.TrapAndRegionBlockHandler;
import com.yahoo.mobile.client.android.abu.common.utils.EdgeToEdgeUtils;
import com.yahoo.mobile.client.android.abuwebbrowser.view.navigationbar.NavigationBookmarkButton;
import com.yahoo.mobile.client.android.mcs.network.service.MCSShoppingMAPIServiceProvider;
import com.yahoo.mobile.client.android.oldpilot.activity.MainActivity$setupScrollAwareEventListener$1;
import com.yahoo.mobile.client.android.oldpilot.clipland.stream.ClipStreamFragment;
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.LifeToolsFragment;
import com.yahoo.mobile.client.android.oldpilot.onboarding.segment.LoadingSegmentFragment;
import com.yahoo.mobile.client.android.oldpilot.onboarding.segment.tabpreferencesearch.TabPreferenceSearchPreviewDrawer;
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.QuizCampaignResultFragment;
import com.yahoo.mobile.client.android.oldpilot.tv.category.TvCategoryStreamViewModel;
import com.yahoo.mobile.client.android.traffic.railway.ui.home.TrainScheduleHomeTimeInputKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class i implements Function0 {
    /**
     * The selector decides both the branch in invoke and the type the captured object must have. A
     * mismatched pair fails with ClassCastException when invoked.
     */
    public final int a;
    public final Object b;

    public i(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.a;
        Object obj = this.b;
        switch (i) {
            case 0:
                // Selector 0 asks the animator's draw node to redraw. When that node has not been
                // set, the call is skipped instead of failing.
                DrawModifierNode drawModifierNode = ((LazyLayoutItemAnimator) obj).j_2;
                if (drawModifierNode != null) {
                    DrawModifierNodeKt.invalidateDraw(drawModifierNode);
                }
                return Unit.INSTANCE;
            case 1:
                BottomDrawerState.Companion drawerCompanion = BottomDrawerState.Companion;
                // Selector 1 converts DrawerKt.c to pixels through the captured Density, so the
                // result follows that density object.
                return ((Density) obj).toPx_0680j_4(DrawerKt.c);
            case 2:
                d7 rippleModifierNode = (d7) obj;
                // Selector 2 keeps the delegated ripple in step with the ripple configuration
                // composition local. A null configuration removes any delegate and clears v. A
                // non-null one creates a delegate only when v is empty, so repeated calls never
                // stack two ripples.
                if (((RippleConfiguration) CompositionLocalConsumerModifierNodeKt.currentValueOf(rippleModifierNode, RippleKt.getLocalRippleConfiguration())) == null) {
                    DelegatableNode delegatableNode = rippleModifierNode.v;
                    if (delegatableNode != null) {
                        rippleModifierNode.undelegate(delegatableNode);
                    }
                    rippleModifierNode.v = null;
                } else if (rippleModifierNode.v == null) {
                    c7 colorProducer = new c7(rippleModifierNode);
                    b2 rippleAlpha = new b2(rippleModifierNode, 4);
                    // The new ripple node is built from the node's fields q, r and s plus the two
                    // callbacks above. The result of delegate is stored in v so the removal branch
                    // can later undelegate it.
                    rippleModifierNode.v = rippleModifierNode.delegate(androidx.compose.material.ripple.RippleKt.createRippleModifierNode_TDGSqEk(rippleModifierNode.q, rippleModifierNode.r, rippleModifierNode.s, colorProducer, rippleAlpha));
                }
                return Unit.INSTANCE;
            case 3:
                return ((CarouselPageSize) obj).getStrategy();
            case 4:
                TextForegroundStyle.Companion companion = TextForegroundStyle.Companion_2;
                // Selector 4 returns the captured object unchanged, cast to TextForegroundStyle.
                return (TextForegroundStyle) obj;
            // Selector 5 clears field m of the captured CoroutineLiveData and returns Unit.
            case 5:
                ((CoroutineLiveData) obj).m = null;
                return Unit.INSTANCE;
            case 6:
                return ((ImageLoader) obj).getDiskCache();
            case 7:
                return TrapAndRegionBlockHandler.readRegionBlockerEnabled((TrapAndRegionBlockHandler) obj);
            case 8:
                return EdgeToEdgeUtils.applyToView((View) obj);
            case 9:
                return NavigationBookmarkButton.createViewModel((NavigationBookmarkButton) obj);
            case 10:
                return MCSShoppingMAPIServiceProvider.lazyShoppingMAPIService((MCSShoppingMAPIServiceProvider) obj);
            case 11:
                return MainActivity$setupScrollAwareEventListener$1.isAvatarVisible((Fragment) obj);
            case 12:
                return ClipStreamFragment.createViewModelFactory((ClipStreamFragment) obj);
            case 13:
                return LifeToolsFragment.onEditingCompleted((LifeToolsFragment) obj);
            case 14:
                return LoadingSegmentFragment.navigateToNextPage((LoadingSegmentFragment) obj);
            case 15:
                return TabPreferenceSearchPreviewDrawer.createSearchViewModel((TabPreferenceSearchPreviewDrawer) obj);
            case 16:
                return QuizCampaignResultFragment.onCloseClicked((QuizCampaignResultFragment) obj);
            case 17:
                return TvCategoryStreamViewModel.initLazyValue((TvCategoryStreamViewModel) obj);
            default:
                // Any selector above 17, and any negative one, lands here, so the captured object
                // must then be a Function0.
                return TrainScheduleHomeTimeInputKt.invokeCallback((Function0) obj);
        }
    }
}
