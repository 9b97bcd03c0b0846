/*
 * Single-argument callback whose branch is chosen by the index given at construction. Each case
 * casts the argument to the type it expects, so a mismatched index and argument fails with a
 * ClassCastException. The cases cover vector-to-offset conversion, a drag filter, a
 * bring-into-view spec choice, button semantics and several app helpers.
 */
package androidx.compose.animation.core;

import androidx.compose.foundation.gestures.BringIntoViewSpec;
import androidx.compose.foundation.gestures.BringIntoViewSpec_androidKt;
import androidx.compose.material3.internal.AccessibilityUtilKt;
import androidx.compose.runtime.CompositionLocalAccessorScope;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.ui.draganddrop.DragAndDropEvent;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.semantics.Role;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.fragment.app.FragmentActivity;

import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.MyTabFragment;
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.DiscountDataSource;
import com.yahoo.mobile.client.android.oldpilot.tv.watchedhistory.WatchedHistoryListItem;
import com.yahoo.mobile.client.android.oldpilot.tv.watchedhistory.WatchedHistoryScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class g1 implements Function1 {
    /**
     * Values 0 through 6 select a case, and any other value falls to the default list-key branch.
     */
    public final int a;

    public g1(int caseIndex) {
        this.a = caseIndex;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (a) {
            case 0:
                // The mask 4294967295L keeps only the low 32 bits, so a negative v2's sign
                // extension cannot overwrite the v1 bits in the high half.
                AnimationVector2D animationVector2D = (AnimationVector2D) obj;
                TwoWayConverter twoWayConverter = VectorConvertersKt.a;
                // Packs the raw bits of v1 (high half) and v2 (low half) into an Offset.
                return Offset.box_impl(
                        Offset.constructor_impl(
                                ((long) Float.floatToRawIntBits(animationVector2D.getV1()) << 32)
                                        | (Float.floatToRawIntBits(animationVector2D.getV2()) & 4294967295L)));
            case 1:
                // Accepts every drag-and-drop event without inspecting it.
                DragAndDropEvent dragAndDropEvent = (DragAndDropEvent) obj;
                return Boolean.TRUE;
            case 2:
                // Reads the package manager of the local context: on a device that reports the
                // leanback system feature it returns BringIntoViewSpec_androidKt.b, and otherwise
                // it returns the default spec.
                CompositionLocalAccessorScope compositionLocalAccessorScope =
                        (CompositionLocalAccessorScope) obj;
                ProvidableCompositionLocal providableCompositionLocal =
                        BringIntoViewSpec_androidKt.a;
                return !compositionLocalAccessorScope.getCurrentValue(androidx.compose.ui.platform.AndroidCompositionLocals_androidKt.getLocalContext()).getPackageManager().hasSystemFeature("android.software.leanback") ? BringIntoViewSpec.Companion_2.getDefaultBringIntoViewSpec$foundation_release() : BringIntoViewSpec_androidKt.b;
            case 3:
                SemanticsPropertyReceiver semanticsPropertyReceiver =
                        (SemanticsPropertyReceiver) obj;
                SemanticsPropertiesKt.setRole_kuIjeqM(
                        semanticsPropertyReceiver, Role.Companion.getButton_o7Vup1c());
                return Unit.INSTANCE;
            case 4:
                {
                    SemanticsPropertyReceiver receiver =
                            (SemanticsPropertyReceiver) obj;
                    float accessibilityValue = AccessibilityUtilKt.a;
                    return Unit.INSTANCE;
                }
            case 5:
                // Passes the activity to the fragment's static launcher and returns that
                // launcher's result.
                FragmentActivity fragmentActivity = (FragmentActivity) obj;
                return MyTabFragment.launchVoucherList(fragmentActivity);
            case 6:
                DiscountDataSource.RawData.TopicRawData.Topic topic =
                        (DiscountDataSource.RawData.TopicRawData.Topic) obj;
                // Maps the raw topic through the static mapper and returns the mapped value.
                return DiscountDataSource.RawData.TopicRawData.mapTopic(topic);
            default:
                // Returns the key that the screen's helper computes for the item.
                WatchedHistoryListItem watchedHistoryListItem = (WatchedHistoryListItem) obj;
                return WatchedHistoryScreenKt.getItemKey(watchedHistoryListItem);
        }
    }
}
