/*
 * Function1 with two captured values: the integer a picks one of eight branches, and each branch
 * combines the captured objects b and c with the invoke argument. Branch 0 is a disposable-effect
 * body that links a child transition to its parent and returns the onDispose result built from the
 * same pair. Branch 1 rewrites window insets, and branch 2 reacts to a playback flag. The
 * remaining branches hand all three values to one static app helper each. In every branch the
 * captured objects and the argument must have the types that branch casts them to.
 */
package androidx.compose.animation.core;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.foundation.layout.WindowInsetsKt;
import androidx.compose.material.MutableWindowInsets;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.lifecycle.LifecycleOwner;
import androidx.paging.PagingData;
import androidx.sqlite.SQLiteConnection;

import com.valsatec.android.podcast.ui.audio.fragment.AudioFragment;
import com.valsatec.android.podcast.ui.common.uimodel.EpisodeUIModel;
import com.yahoo.mobile.client.android.abu.common.ad.TaboolaHelper;
import com.yahoo.mobile.client.android.mcs.adapter.StoreFrontRewardYouMayLikeAdapter;
import com.yahoo.mobile.client.android.mcs.fragment.storefront.reward.MCSStoreFrontRewardFragment;
import com.yahoo.mobile.client.android.oldpilot.newsland.follow.FollowStreamMapper;
import com.yahoo.mobile.client.android.oldpilot.newsland.follow.FollowTabViewModel;
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard;
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.model.DayCounterEvent;
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.local.WorkoutPresetDao_Impl;
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.model.WorkoutPreset;
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.viewholder.DayCounterViewHolder;
import com.yahoo.mobile.client.android.oldpilot.woodfish.WoodfishActivityKt;
import com.yahoo.mobile.client.android.oldpilot.woodfish.viewmodel.WoodfishViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class o0 implements Function1 {
    public final int a;
    public final Object b;
    public final Object c;

    /**
     * first and second are stored untyped, and the selector alone decides what types they must
     * hold.
     */
    public o0(int i, Object first, Object second) {
        this.a = i;
        this.b = first;
        this.c = second;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        int i = this.a;
        Object second = this.c;
        Object first = this.b;
        switch (i) {
            case 0:
                Transition transition = (Transition) first;
                Transition transition2 = (Transition) second;
                DisposableEffectScope disposableEffectScope = (DisposableEffectScope) arg;
                int debugDurationScale = TransitionKt.AnimationDebugDurationScale;
                // The child transition is attached to the parent as soon as the effect enters
                // composition. The returned onDispose object keeps both transitions, so it can act
                // on exactly this pair when the effect leaves.
                transition.addTransition$animation_core_release(transition2);
                return new TransitionKt$createChildTransitionInternal$lambda$22$lambda$21$$inlined$onDispose$1(transition, transition2);
            case 1:
                ((MutableWindowInsets) first).setInsets(WindowInsetsKt.exclude((WindowInsets) second, (WindowInsets) arg));
                return Unit.INSTANCE;
            case 2:
                AudioFragment audioFragment = (AudioFragment) first;
                EpisodeUIModel episodeUIModel = (EpisodeUIModel) second;
                Boolean it = (Boolean) arg;
                // Only a true flag reports the change to the page tracker, using the episode's
                // title, now-playing and playing states, and then runs the view model's
                // play-button handling. On false nothing else happens.
                if (it.booleanValue()) {
                    audioFragment.pageTracker.onPlayBackStackChange(episodeUIModel.getTitle(), episodeUIModel.isNowPlaying(), episodeUIModel.isPlaying());
                    audioFragment.getViewModel().handlePlayButtonClicked();
                } else {
                    AudioFragment.Companion companion = AudioFragment.Companion;
                }
                return Unit.INSTANCE;
            case 3:
                // Cases 3 to 6 pass both captured objects and the argument straight to a static
                // helper and return whatever it returns.
                return MCSStoreFrontRewardFragment.submitYouMayLikePagingData((StoreFrontRewardYouMayLikeAdapter) first, (MCSStoreFrontRewardFragment) second, (PagingData) arg);
            case 4:
                return FollowTabViewModel.createTaboolaAd((TaboolaHelper.StreamAdManagerRequest) first, (FollowStreamMapper) second, (Integer) arg);
            case 5:
                return WorkoutPresetDao_Impl.writePreset((WorkoutPresetDao_Impl) first, (WorkoutPreset) second, (SQLiteConnection) arg);
            case 6:
                return DayCounterViewHolder.onEventClicked((DayCounterViewHolder) first, (BeltCard.DayCounter) second, (DayCounterEvent) arg);
            default:
                // The default case casts the captures to a lifecycle owner and a Woodfish view
                // model. It lets WoodfishActivityKt build the result from them and the disposable
                // effect scope.
                LifecycleOwner lifecycleOwner = (LifecycleOwner) first;
                WoodfishViewModel woodfishViewModel = (WoodfishViewModel) second;
                return WoodfishActivityKt.observeLifecycleEffect(lifecycleOwner, woodfishViewModel, (DisposableEffectScope) arg);
        }
    }
}
