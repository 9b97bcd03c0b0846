/*
 * Deferred action whose branch is picked by index a, acting on the captured b, and any index above
 * 13 falls to the last branch. Branch 0 focuses a core text field on tap and reports true. Branch
 * 2 works out the anchor a draggable state is heading to. Branch 4 maps a progress value to one of
 * two levels. Most other branches cast b and return the result of one helper or getter.
 */
package androidx.compose.foundation.text.input.internal;

import android.content.Context;

import androidx.compose.foundation.text.CoreTextFieldKt;
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState;
import androidx.compose.material.AnchoredDraggableState;
import androidx.compose.material.DraggableAnchors;
import androidx.compose.material3.SheetState;
import androidx.compose.material3.internal.FloatProducer;
import androidx.compose.material3.pulltorefresh.PullToRefreshKt;
import androidx.navigation.NavHostController;

import behaviorgraph.Graph;

import coil.network.CacheResponse;

import com.quatador.mobile.ads.yahooaxidmanager.Global;
import com.yahoo.mobile.client.android.abu.common.activity.BaseActivity;
import com.yahoo.mobile.client.android.abu.common.view.SearchBarView;
import com.yahoo.mobile.client.android.oldpilot.newsland.NewslandFragment;
import com.yahoo.mobile.client.android.oldpilot.newsland.category.CategoryTabFragment;
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.viewholder.CategoryModuleViewHolder;
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.TrainerTimerActivityKt;
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.timer.TimerScreenKt;
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.timer.TimerViewModel;
import com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult.SearchVideoResultFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import okhttp3.CacheControl;

public final class m implements Function0 {
    public final int a;
    public final Object b;

    public m(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                CoreTextFieldSemanticsModifierNode coreTextFieldSemanticsModifierNode = (CoreTextFieldSemanticsModifierNode) this.b;
                // The result is always true regardless of what tapToFocus does.
                CoreTextFieldKt.tapToFocus(coreTextFieldSemanticsModifierNode.s, coreTextFieldSemanticsModifierNode.A, !coreTextFieldSemanticsModifierNode.t);
                return Boolean.TRUE;
            case 1:
                ((TextFieldSelectionState) this.b).autofill();
                return Unit.INSTANCE;
            case 2:
                AnchoredDraggableState anchoredDraggableState = (AnchoredDraggableState) this.b;
                // A non-null value in m wins outright; otherwise the target comes from the live
                // offset.
                Object value = anchoredDraggableState.m.getValue();
                if (value == null) {
                    float offset = anchoredDraggableState.getOffset();
                    // With a NaN offset the current value is returned unchanged.
                    if (Float.isNaN(offset)) {
                        value = anchoredDraggableState.getCurrentValue();
                    } else {
                        Object currentValue = anchoredDraggableState.getCurrentValue();
                        DraggableAnchors anchors = anchoredDraggableState.getAnchors();
                        float positionOf = anchors.positionOf(currentValue);
                        // When the offset has moved off the current anchor's position, the nearest
                        // anchor in the direction of travel is chosen: with the current anchor at
                        // 0 and the offset at 120, the search runs upward from 120, and a null
                        // result falls back to the current value.
                        if ((positionOf == offset || Float.isNaN(positionOf)) ? false : true) {
                            if (positionOf < offset) {
                                value = anchors.closestAnchor(offset, true);
                                if (value != null) {
                                    return value;
                                }
                            } else {
                                value = anchors.closestAnchor(offset, false);
                                if (value != null) {
                                    return value;
                                }
                            }
                        }
                        // Also reached when the offset sits exactly on the current anchor or that
                        // anchor has no position (NaN).
                        value = currentValue;
                    }
                }
                return value;
            case 3:
                return ((SheetState) this.b).d;
            case 4:
                float pullThreshold = PullToRefreshKt.a;
                // Values of 1 and above map to 1.0, and everything below, including negatives,
                // maps to 0.3.
                return Float.valueOf(((FloatProducer) this.b).invoke() >= 1.0f ? 1.0f : 0.3f);
            case 5:
                // Parses field f of the cached response into an OkHttp CacheControl.
                return CacheControl.Companion.parse(((CacheResponse) this.b).f);
            case 6:
                Global global = (Global) this.b;
                Global.Companion companion = Global.Companion;
                // A new Graph is built around global on every call rather than cached.
                return new Graph(global);
            case 7:
                return BaseActivity.createFeatureHintHelper((BaseActivity) this.b);
            case 8:
                return SearchBarView.findVoiceSearchButton((SearchBarView) this.b);
            case 9:
                return NewslandFragment.adjustOffsetsOnPreDraw((NewslandFragment) this.b);
            case 10:
                return CategoryTabFragment.createViewModelFactory((CategoryTabFragment) this.b);
            case 11:
                return CategoryModuleViewHolder.CategoryDecoration.loadDividerDrawable((Context) this.b);
            case 12:
                return TrainerTimerActivityKt.popBackFromTimer((NavHostController) this.b);
            case 13:
                return TimerScreenKt.togglePlayPause((TimerViewModel) this.b);
            default:
                // Branches 7 to 13 and this default each cast b to the helper's parameter type, so
                // b must match the index or the cast throws ClassCastException.
                return SearchVideoResultFragment.onResultScreenEvent((SearchVideoResultFragment) this.b);
        }
    }
}
