/*
 * Function1 with one captured object, covering fifteen callbacks: the integer a selects a branch,
 * and b holds the one object that branch uses together with the invoke argument. Branches 0 to 6
 * do their own work with Compose internals, two fragments and a view model. Branches 7 to 13 and
 * the default pass the capture and the argument to a static helper and return its result. Every
 * branch relies on a being paired with matching capture and argument types, because a mismatch
 * surfaces as ClassCastException.
 */
package androidx.compose.animation.core;

import android.content.Context;
import android.view.View;

import androidx.compose.foundation.internal.InlineClassHelperKt;
import androidx.compose.foundation.layout.FlowLayoutOverflowState;
import androidx.compose.foundation.layout.FlowRowOverflow$Companion$c;
import androidx.compose.foundation.lazy.layout.LazyLayoutPinnableItemKt$LazyLayoutPinnableItem$lambda$3$lambda$2$$inlined$onDispose$1;
import androidx.compose.foundation.lazy.layout.r;
import androidx.compose.foundation.text.contextmenu.modifier.TextContextMenuToolbarHandlerModifierKt;
import androidx.compose.foundation.text.input.internal.TextFieldCoreModifierNode;
import androidx.compose.material3.DateRangePickerState;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.layout.LayoutCoordinates;

import com.valsatec.android.podcast.core.model.PCTError;
import com.valsatec.android.podcast.follow.utils.ToastUtilsKt;
import com.valsatec.android.podcast.ui.audio.fragment.AudioFragment;
import com.valsatec.android.podcast.ui.discover.viewmodel.DiscoverPageFragmentViewModel;
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterEventHub;
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEventHub;
import com.yahoo.mobile.client.android.mcs.fragment.storefront.reward.MCSStoreFrontRewardFragment;
import com.yahoo.mobile.client.android.mcs.holder.reward.StoreFrontRewardCategoryItemViewHolder;
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens.BookCoverScreenKt;
import com.yahoo.mobile.client.android.oldpilot.onboarding.segment.tabpreference.TabEditorItem;
import com.yahoo.mobile.client.android.oldpilot.onboarding.segment.tabpreference.TabPreferenceSegmentFragment;
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.QuizCampaignActivity;
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.QuizCampaignResultFragment;
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.QuizCampaignViewModel;
import com.yahoo.mobile.client.android.oldpilot.tv.stream.VideoStreamAdapter;
import com.yahoo.mobile.client.android.traffic.railway.StationTimetableActivity;

import java.util.List;

import kotlin.KotlinNothingValueException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class t0 implements Function1 {
    public final int a;
    public final Object b;

    /**
     * The captured object comes first and the selector second, the reverse of the parameter order
     * in o0 and s0.
     */
    public t0(Object captured, int i) {
        this.a = i;
        this.b = captured;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        int i = this.a;
        Object captured = this.b;
        switch (i) {
            case 0:
                Transition transition = (Transition) captured;
                DisposableEffectScope disposableEffectScope = (DisposableEffectScope) arg;
                int debugDurationScale = TransitionKt.AnimationDebugDurationScale;
                // Only wraps the captured transition in its onDispose result; nothing is
                // registered when this effect starts.
                return new TransitionKt$updateTransition$lambda$3$lambda$2$$inlined$onDispose$1(transition);
            case 1:
                Function3 function3 = (Function3) captured;
                FlowLayoutOverflowState flowLayoutOverflowState = (FlowLayoutOverflowState) arg;
                // Creates a tracked composable lambda instance whose body is built from the
                // overflow state and the captured three-argument content. The fixed integer serves
                // as the composition key.
                return ComposableLambdaKt.composableLambdaInstance(1742323353, true, new FlowRowOverflow$Companion$c(flowLayoutOverflowState, function3));
            case 2:
                r pinnableItem = (r) captured;
                DisposableEffectScope disposableEffectScope2 = (DisposableEffectScope) arg;
                // Returns the onDispose result built from the captured pinnable item; building it
                // is the only work done here.
                return new LazyLayoutPinnableItemKt$LazyLayoutPinnableItem$lambda$3$lambda$2$$inlined$onDispose$1(pinnableItem);
            case 3:
                TextFieldCoreModifierNode textFieldCoreModifierNode = (TextFieldCoreModifierNode) captured;
                LayoutCoordinates it = (LayoutCoordinates) arg;
                // Missing visible content bounds fall back to Rect.Zero, so a zero-size rectangle
                // at the origin is translated instead of a null.
                Rect derivedVisibleContentBounds$foundation_release = textFieldCoreModifierNode.v.getDerivedVisibleContentBounds$foundation_release();
                if (derivedVisibleContentBounds$foundation_release == null) {
                    derivedVisibleContentBounds$foundation_release = Rect.Companion.getZero();
                }
                LayoutCoordinates textLayoutNodeCoordinates = textFieldCoreModifierNode.s.getTextLayoutNodeCoordinates();
                // The text layout coordinates are required. When present, the bounds are mapped
                // from root space into the argument's coordinates. When absent, the branch throws
                // IllegalStateException with "Required value was null." and never returns.
                if (textLayoutNodeCoordinates != null) {
                    return TextContextMenuToolbarHandlerModifierKt.translateRootToDestination(derivedVisibleContentBounds$foundation_release, textLayoutNodeCoordinates, it);
                }
                InlineClassHelperKt.throwIllegalStateExceptionForNullCheck("Required value was null.");
                throw new KotlinNothingValueException();
            case 4:
                ((DateRangePickerState) captured).setDisplayedMonthMillis((Long) arg);
                return Unit.INSTANCE;
            case 5:
                AudioFragment audioFragment = (AudioFragment) captured;
                PCTError pctError = (PCTError) arg;
                AudioFragment.Companion companion = AudioFragment.Companion;
                // The loading-error message is shown only when an error is present and the
                // fragment still has both a context and a view. If any of these is null, the
                // branch returns Unit without showing anything.
                if (pctError != null) {
                    Context context = audioFragment.getContext();
                    if (context != null) {
                        View view = audioFragment.getView();
                        if (view != null) {
                            ToastUtilsKt.showLoadingErrorMessage(context, view);
                        }
                    }
                }
                return Unit.INSTANCE;
            case 6:
                DiscoverPageFragmentViewModel discoverPageFragmentViewModel = (DiscoverPageFragmentViewModel) captured;
                List list = (List) arg;
                DiscoverPageFragmentViewModel.Companion companion2 = DiscoverPageFragmentViewModel.Companion;
                // Every emission triggers pourData on the view model, whatever the list holds.
                discoverPageFragmentViewModel.pourData();
                return Unit.INSTANCE;
            case 7:
                // Cases 7 to 13 and the default pass the capture and the cast argument to a static
                // helper and return its result unchanged.
                return MCSStoreFrontRewardFragment.registerMcsTargetingClickListener((MCSStoreFrontRewardFragment) captured, (AdapterEventHub) arg);
            case 8:
                return StoreFrontRewardCategoryItemViewHolder.subscribeEventHub((StoreFrontRewardCategoryItemViewHolder) captured, (ViewHolderEventHub) arg);
            case 9:
                return BookCoverScreenKt.drawFlameOrangeLayer((State) captured, (DrawScope) arg);
            case 10:
                return TabPreferenceSegmentFragment.onDeleteConfirmed((TabPreferenceSegmentFragment) captured, (TabEditorItem.Tab) arg);
            case 11:
                return QuizCampaignActivity.onStateChanged((QuizCampaignActivity) captured, (QuizCampaignViewModel.UiState) arg);
            case 12:
                return QuizCampaignResultFragment.submitResultList((QuizCampaignResultFragment) captured, (List) arg);
            case 13:
                return VideoStreamAdapter.onItemClicked((VideoStreamAdapter) captured, (Integer) arg);
            default:
                return StationTimetableActivity.onStationsLoaded((StationTimetableActivity) captured, (List) arg);
        }
    }
}
