/*
 * A Function1 that holds one object and runs one of sixteen bodies, chosen by the kind set at
 * construction, with the invoke argument as the second input. The bodies cover a callback with
 * long-press haptic feedback, pointer offsets forwarded to callbacks, selection layout, pane
 * titles, search bar scroll offsets, animation tracking, view model refreshes, several static
 * helpers and finishing a CompletableFuture. Each body casts the stored object and the argument to
 * its own types, so these must match the kind.
 */
package androidx.compose.foundation;

import android.view.View;
import android.view.ViewGroup;

import androidx.compose.animation.core.Transition;
import androidx.compose.foundation.layout.ContextualFlowColumnOverflow$Companion$b;
import androidx.compose.foundation.layout.FlowLayoutOverflowState;
import androidx.compose.foundation.text.selection.SelectionManager;
import androidx.compose.material3.EnterAlwaysSearchBarScrollBehavior;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.hapticfeedback.HapticFeedbackType;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.node.CompositionLocalConsumerModifierNodeKt;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.tooling.animation.AnimationSearch;
import androidx.lifecycle.MediatorLiveData;

import com.valsatec.android.podcast.service.rawdata.model.Episode;
import com.valsatec.android.podcast.service.rawdata.model.Podcast;
import com.valsatec.android.podcast.ui.audio.viewmodel.AudioViewModel;
import com.valsatec.android.podcast.ui.podcast.viewmodel.PodcastViewModel;
import com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware.ContentScrolledHostUiHandler;
import com.yahoo.mobile.client.android.abu.common.skin.SkinConfig;
import com.yahoo.mobile.client.android.abu.common.view.CapsuleTabs;
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEventHub;
import com.yahoo.mobile.client.android.mcs.holder.reward.StoreFrontRewardMcsTargetingViewHolder;
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation.RushBuyViewModel;
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder.DayCounterViewHolder;
import com.yahoo.mobile.client.android.oldpilot.newsland.standpoint.StandpointTabFragment;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

// Runs one of several lambda bodies, chosen by a.
public final class s0 implements Function1 {
    public final int a;
    public final Object b;

    public s0(Object obj, int kind) {
        this.a = kind;
        this.b = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.a) {
            case 0: {
                CombinedClickableNode combinedClickableNode = (CombinedClickableNode) this.b;
                Offset offset = (Offset) obj;
                // The optional callback in M runs first when set. Haptic feedback follows only
                // when O is true, and it is the long-press type taken from the node's current
                // LocalHapticFeedback.
                Function0<Unit> function0 = combinedClickableNode.M;
                if (function0 != null) {
                    function0.invoke();
                }
                if (combinedClickableNode.O) {
                    CompositionLocalConsumerModifierNodeKt.currentValueOf(combinedClickableNode, CompositionLocalsKt.getLocalHapticFeedback())
                            .performHapticFeedback_CdsT49E(HapticFeedbackType.Companion.getLongPress_5zf0vsI());
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Function3 function3 = (Function3) this.b;
                FlowLayoutOverflowState flowLayoutOverflowState = (FlowLayoutOverflowState) obj;
                // Wraps the stored three-argument content and the received overflow state in a
                // tracked composable lambda, so each invoke yields a new composable bound to that
                // state.
                return ComposableLambdaKt.composableLambdaInstance(1829455235, true, new ContextualFlowColumnOverflow$Companion$b(flowLayoutOverflowState, function3));
            }
            case 2: {
                State state = (State) this.b;
                Offset offset = (Offset) obj;
                ((Function1) state.getValue()).invoke(offset);
                return Unit.INSTANCE;
            }
            case 3:
                ((SelectionManager) this.b).setContainerLayoutCoordinates((LayoutCoordinates) obj);
                return Unit.INSTANCE;
            case 4: {
                Function0 function0 = (Function0) this.b;
                Offset offset = (Offset) obj;
                // The offset is dropped, because the stored callback takes no arguments.
                function0.invoke();
                return Unit.INSTANCE;
            }
            case 5: {
                String title = (String) this.b;
                // Sets the pane title semantics property on the receiver to the stored string.
                SemanticsPropertiesKt.setPaneTitle((SemanticsPropertyReceiver) obj, title);
                return Unit.INSTANCE;
            }
            case 6: {
                EnterAlwaysSearchBarScrollBehavior enterAlwaysSearchBarScrollBehavior = (EnterAlwaysSearchBarScrollBehavior) this.b;
                float fFloatValue = (Float) obj;
                // The argument is a delta added to the current offset read from e, so a current 12
                // and a delta of -5 set 7.
                enterAlwaysSearchBarScrollBehavior.setScrollOffset(enterAlwaysSearchBarScrollBehavior.e.getFloatValue() + fFloatValue);
                return Unit.INSTANCE;
            }
            case 7: {
                AnimationSearch animationSearch = (AnimationSearch) this.b;
                Transition transition = (Transition) obj;
                // The received Transition is passed to trackAnimatedContent on the object returned
                // by a.
                animationSearch.a.invoke().trackAnimatedContent(transition);
                return Unit.INSTANCE;
            }
            case 8: {
                AudioViewModel audioViewModel = (AudioViewModel) this.b;
                Episode episode = (Episode) obj;
                int stability = AudioViewModel.stability;
                // Kinds 8 and 9 both ignore the episode or podcast passed in and only call
                // pourData on their view model.
                audioViewModel.pourData();
                return Unit.INSTANCE;
            }
            case 9: {
                PodcastViewModel podcastViewModel = (PodcastViewModel) this.b;
                Podcast podcast = (Podcast) obj;
                int stability = PodcastViewModel.stability;
                podcastViewModel.pourData();
                return Unit.INSTANCE;
            }
            case 10:
                // Kinds 10, 11, 12 and 14 pass the stored object and the argument to one static
                // helper and return whatever it returns.
                return ContentScrolledHostUiHandler.SkinComponent.CapsuleTab.applyTabConfig((CapsuleTabs) this.b, (SkinConfig.TabConfig) obj);
            case 11:
                return StoreFrontRewardMcsTargetingViewHolder.configureClickableViews((StoreFrontRewardMcsTargetingViewHolder) this.b, (ViewHolderEventHub) obj);
            case 12:
                return RushBuyViewModel.updateRemainingTime((MediatorLiveData) this.b, (Long) obj);
            case 13:
                return ((DayCounterViewHolder.Companion) null).addViewToGroup((ViewGroup) this.b, (View) obj);
            case 14:
                return StandpointTabFragment.refreshWidgets((StandpointTabFragment) this.b, (List) obj);
            default: {
                CompletableFuture completableFuture = (CompletableFuture) this.b;
                Throwable th = (Throwable) obj;
                // A null Throwable means success, and the future completes with Unit; otherwise it
                // completes exceptionally with that Throwable. Kind 15 and any unlisted kind end
                // here.
                if (th == null) {
                    completableFuture.complete(Unit.INSTANCE);
                } else {
                    completableFuture.completeExceptionally(th);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
