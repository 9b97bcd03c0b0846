/*
 * A Function0 that holds one object and runs one of thirteen bodies, chosen by the kind set at
 * construction. Kinds 0 to 4 compute inline: a marquee value, a text field action, a sheet
 * threshold in pixels, a cookie list and a DAO. Kinds 5 to 11 and the default hand the object to a
 * single static method and return its result. The stored object must match the type the chosen
 * kind casts to.
 */
package androidx.compose.foundation;

import androidx.compose.foundation.text.input.internal.TextFieldDecoratorModifierNode;
import androidx.compose.material3.BottomSheetDefaults;
import androidx.compose.material3.SheetState;
import androidx.compose.ui.unit.Density;

import com.valsatec.android.podcast.core.PCTConfig;
import com.valsatec.android.podcast.core.PCTSdk;
import com.valsatec.android.podcast.service.database.PodcastDatabase_Impl;
import com.valsatec.android.podcast.service.playrecord.dao.EpisodePlayedRecordsDao_Impl;
import com.yahoo.mobile.client.android.abu.common.view.SearchBarView;
import com.yahoo.mobile.client.android.oldpilot.disneyland.presentation.DisneylandFragment;
import com.yahoo.mobile.client.android.oldpilot.entity.EntityFragment;
import com.yahoo.mobile.client.android.oldpilot.newsland.category.CategoryTabViewModel;
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.timer.TimerScreenKt;
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.timer.TimerViewModel;
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.QuizCampaignQuizItemScreenKt;
import com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult.SearchVideoResultFragment;
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.VodStreamActivity;

import java.net.HttpCookie;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

// Runs one of several lambda bodies, chosen by a.
public final class q1 implements Function0 {
    public final int a;
    public final Object b;

    public q1(Object obj, int kind) {
        this.a = kind;
        this.b = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.a;
        Object obj = this.b;
        switch (i) {
            case 0:
                MarqueeModifierNode marqueeModifierNode = (MarqueeModifierNode) obj;
                // Returns null when s is at most t, or when the animation mode in z is
                // WhileFocused and v is false; otherwise it returns the float of s plus c(). For
                // example, s = 300, t = 200 and c() = 40 in a mode other than WhileFocused give
                // 340.0f.
                return (marqueeModifierNode.s.getIntValue() <= marqueeModifierNode.t.getIntValue() || MarqueeAnimationMode.equals_impl0(((MarqueeAnimationMode) marqueeModifierNode.z.getValue()).unbox_impl(), MarqueeAnimationMode.Companion.getWhileFocused_ZbEOnfQ()) && !((Boolean) marqueeModifierNode.v.getValue())) ? null : Float.valueOf((float) (marqueeModifierNode.s.getIntValue() + marqueeModifierNode.c()));
            case 1:
                TextFieldDecoratorModifierNode textFieldDecoratorModifierNode = (TextFieldDecoratorModifierNode) obj;
                // When N is set, show() is called on what h() returns; otherwise i is called with
                // true.
                if (textFieldDecoratorModifierNode.N != null) {
                    textFieldDecoratorModifierNode.h().show();
                } else {
                    textFieldDecoratorModifierNode.i(true);
                }
                return Unit.INSTANCE;
            case 2:
                Density density = (Density) obj;
                SheetState.Companion companion = SheetState.Companion;
                // Converts the bottom sheet positional threshold from Dp to pixels using the
                // stored density.
                return density.toPx_0680j_4(BottomSheetDefaults.INSTANCE.getPositionalThreshold_D9Ej5fM$material3());
            case 3:
                PCTConfig config = (PCTConfig) obj;
                PCTSdk sdk = PCTSdk.INSTANCE;
                List<HttpCookie> cookies = config.getCookiesProvider().getCookies();
                // A null cookie list from the provider becomes an empty list, so this kind never
                // returns null.
                return cookies == null ? CollectionsKt.emptyList() : cookies;
            case 4:
                PodcastDatabase_Impl database = (PodcastDatabase_Impl) obj;
                int stability = PodcastDatabase_Impl.stability;
                // Each invoke builds a new DAO over the given database; nothing is cached here.
                return new EpisodePlayedRecordsDao_Impl(database);
            case 5:
                return SearchBarView.lazyInit((SearchBarView) obj);
            case 6:
                return DisneylandFragment.lazyInit((DisneylandFragment) obj);
            case 7:
                return EntityFragment.lazyInit((EntityFragment) obj);
            case 8:
                return CategoryTabViewModel.lazyInit((CategoryTabViewModel) obj);
            case 9:
                return TimerScreenKt.onTimerAction((TimerViewModel) obj);
            case 10:
                return QuizCampaignQuizItemScreenKt.invokeCallback((Function0) obj);
            case 11:
                return SearchVideoResultFragment.lazyInit((SearchVideoResultFragment) obj);
            // Kind 12 and any kind outside 0 to 11, including negatives, fall to this branch.
            default:
                return VodStreamActivity.lazyInit((VodStreamActivity) obj);
        }
    }
}
