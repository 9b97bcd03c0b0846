/*
 * Wraps a captured object and an id into a zero-argument function. Invoke switches on the id,
 * casts the captured object to the type that branch expects, and then either returns a query on it
 * or performs an action and returns Unit. Ids 0 to 15 have cases, and every other id runs the
 * default, which asks whether a scroll state can scroll forward. A captured object of the wrong
 * type for its id throws ClassCastException at invoke time, not at construction.
 */
package androidx.compose.foundation.gestures;

import android.widget.ImageView;

import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.pager.PagerState;
import androidx.compose.foundation.text.TextFieldScrollerPosition;
import androidx.compose.material3.DisplayMode;
import androidx.compose.material3.SnackbarData;
import androidx.navigation.NavHostController;
import androidx.savedstate.Recreator;
import androidx.savedstate.SavedStateRegistryOwner;

import com.valsatec.android.podcast.ui.search.SearchBarView;
import com.yahoo.mobile.client.android.abuwebbrowser.AbuWebViewFragment;
import com.yahoo.mobile.client.android.oldpilot.SuperApplication;
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation.adapter.RushProduct;
import com.yahoo.mobile.client.android.oldpilot.firstscreen.FirstScreenController;
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.TrainerTimerActivityKt;
import com.yahoo.mobile.client.android.oldpilot.newsland.standpoint.StandpointTabFragment;
import com.yahoo.mobile.client.android.oldpilot.onboarding.segment.tabpreference.TabPreferenceSegmentFragment;
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.QuizCampaignKt;
import com.yahoo.mobile.client.android.traffic.ui.view.BusDialogDefaultsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// Shared supplier over a captured value; the body is selected by the id passed to the constructor.
public final class i1 implements Function0 {

    /**
     * Final branch selector.
     */
    public final int a;

    /**
     * The captured value is held as Object; only the branch chosen by the id decides what type it
     * must be.
     */
    public final Object b;

    /**
     * Arguments come object first, id second.
     */
    public i1(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return Boolean.valueOf(((Scrollable2DNode) this.b).isAttached());
            case 1:
                PagerState pagerState = (PagerState) this.b;
                // Picks a page and passes it to pagerState.b. When no scroll is in progress, the
                // page is the current page. During a scroll, a value of u other than -1 is used
                // directly. Otherwise the absolute offset fraction is compared with the absolute
                // threshold. For example, with u = -1, offset -0.6, threshold 0.5 and last scroll
                // forward, the result is e + 1; with offset 0.3 it falls back to the current page.
                return Integer.valueOf(pagerState.b(pagerState.isScrollInProgress() ? pagerState.u.getIntValue() != -1 ? pagerState.u.getIntValue() : Math.abs(pagerState.getCurrentPageOffsetFraction()) >= Math.abs(pagerState.getPositionThresholdFraction$foundation_release()) ? pagerState.getLastScrolledForward() ? pagerState.e + 1 : pagerState.e : pagerState.getCurrentPage() : pagerState.getCurrentPage()));
            case 2:
                // Creates a new scroller position with the captured orientation, starting at
                // offset 0.
                return new TextFieldScrollerPosition((Orientation) this.b, 0.0f, 2, null);
            case 3:
                // True only once the offset is past zero, so an offset of exactly 0 gives false.
                return Boolean.valueOf(((TextFieldScrollerPosition) this.b).getOffset() > 0.0f);
            case 4:
                ((Function1) this.b).invoke(DisplayMode.box_impl(DisplayMode.Companion.getInput_jFl_4v0()));
                return Unit.INSTANCE;
            case 5:
                ((SnackbarData) this.b).dismiss();
                return Unit.INSTANCE;
            case 6:
                SavedStateRegistryOwner savedStateRegistryOwner = (SavedStateRegistryOwner) this.b;
                // Each invoke builds a new Recreator for the owner and adds it as an observer of
                // the owner's lifecycle.
                savedStateRegistryOwner.getLifecycle().addObserver(new Recreator(savedStateRegistryOwner));
                return Unit.INSTANCE;
            case 7:
                SearchBarView searchBarView = (SearchBarView) this.b;
                int i = SearchBarView.DEFAULT_STATE;
                // findViewById returns null when no view has that id, so this branch can yield
                // null.
                return (ImageView) searchBarView.findViewById(com.valsatec.android.podcast.ui.R.id.pct_ui_searchbar_clear);
            case 8:
                return AbuWebViewFragment.refreshIfAttached((AbuWebViewFragment) this.b);
            case 9:
                return SuperApplication.runInitSearchSdk((SuperApplication) this.b);
            case 10:
                return RushProduct.computeLazyValue((RushProduct) this.b);
            case 11:
                return FirstScreenController.clearSuperSurveyPanel((FirstScreenController) this.b);
            case 12:
                return TrainerTimerActivityKt.popBackFromHistory((NavHostController) this.b);
            case 13:
                return StandpointTabFragment.getViewModelFactory((StandpointTabFragment) this.b);
            case 14:
                return TabPreferenceSegmentFragment.showAbandonMessage((TabPreferenceSegmentFragment) this.b);
            case 15:
                // Here the captured object is itself a zero-argument function, passed on
                // unchanged.
                return QuizCampaignKt.invokeOnShareAction((Function0) this.b);
            default:
                // Serves every id outside 0 to 15.
                return BusDialogDefaultsKt.canScrollForward((ScrollState) this.b);
        }
    }
}
