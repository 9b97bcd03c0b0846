package androidx.compose.foundation;

import android.view.View;

import androidx.compose.foundation.internal.InlineClassHelperKt;
import androidx.compose.foundation.layout.FlowRowOverflowScopeImpl;
import androidx.compose.foundation.text.BasicTextFieldKt;
import androidx.compose.foundation.text.handwriting.HandwritingHandlerNode;
import androidx.compose.foundation.text.input.internal.ComposeInputMethodManager_androidKt;
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState;
import androidx.compose.foundation.text.selection.OffsetProvider;
import androidx.compose.material.pullrefresh.PullRefreshState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.node.CompositionLocalConsumerModifierNodeKt;
import androidx.compose.ui.node.DelegatableNode_androidKt;

import coil.ImageLoader;
import coil.util.SingletonDiskCache;

import com.yahoo.mobile.client.android.abu.common.utils.ResettableLazy;
import com.yahoo.mobile.client.android.mcs.holder.reward.StoreFrontRewardFlashSaleItemViewHolder;
import com.yahoo.mobile.client.android.oldpilot.SuperApplication;
import com.yahoo.mobile.client.android.oldpilot.exploreland.ExplorelandFragment;
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.QuizCampaignCoverFragment;
import com.yahoo.mobile.client.android.traffic.railway.TrainScheduleHomeActivity;

import kotlin.KotlinNothingValueException;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.serialization.descriptors.SerialDescriptorImpl;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptorKt;

/**
 * A no-argument function object that holds one captured object. Invoke switches on the kind code,
 * casts the object to the type that kind needs and returns the branch's result. The branches cover
 * overscroll setup, reads of flow-row and text field state, a required layout coordinate, an input
 * method lookup, offset and pull-refresh values, and an image loader disk cache. They also cover
 * list wrapping, lazy initialisation, app-level helpers and, by default, a serial descriptor hash.
 * Kind 0 is the only branch that writes state, storing two fields on the captured node. Each call
 * computes its result again.
 */
public final class j2 implements Function0 {
    public final int a;
    public final Object b;

    public j2(Object captured, int kind) {
        a = kind;
        b = captured;
    }

    @Override
    public final Object invoke() {
        int kind = this.a;
        boolean defaultResult = false;
        Object captured = this.b;
        switch (kind) {
            case 0:
                {
                    k2 node = (k2) captured;
                    // Looks up the overscroll factory from the composition local at the node's
                    // position, and both field writes below depend on this result.
                    OverscrollFactory factory = CompositionLocalConsumerModifierNodeKt.currentValueOf(node,
                            OverscrollKt.getLocalOverscrollFactory());
                    node.C = factory;
                    // Without a factory the effect is set to null, so an effect from an earlier
                    // factory is not kept.
                    node.D = factory != null ? factory.createOverscrollEffect() : null;
                    return Unit.INSTANCE;
                }
            case 1:
                return ((FlowRowOverflowScopeImpl) captured).b.getItemShown$foundation_layout();
            case 2:
                {
                    TextFieldSelectionState state = (TextFieldSelectionState) captured;
                    int textFieldValue = BasicTextFieldKt.b_3;
                    // Requests the cursor handle state with the argument false.
                    return state.getCursorHandleState$foundation_release(false);
                }
            case 3:
                {
                    LayoutCoordinates value = (LayoutCoordinates) ((MutableState) captured).getValue();
                    // A missing coordinate makes the helper throw an IllegalStateException with
                    // this message. The throw after it is reached only if the helper returns.
                    if (value == null) {
                        InlineClassHelperKt.throwIllegalStateExceptionForNullCheck("Required value was null.");
                        throw new KotlinNothingValueException();
                    }
                    return value;
                }
            case 4:
                // Builds the input method manager for the view that hosts the handwriting node.
                return ComposeInputMethodManager_androidKt.ComposeInputMethodManager(DelegatableNode_androidKt.requireView((HandwritingHandlerNode) captured));
            case 5:
                // True unless the packed offset is the unspecified (NaN, NaN) value
                return (((OffsetProvider) captured).provide_F1C5BW0() & 0x7fffffff7fffffffL) != 9205357640488583168L ? true : defaultResult;
            case 6:
                return Offset.box_impl(((Offset) ((State) captured).getValue()).unbox_impl());
            case 7:
                // Half of the stored float value; for example, 80 gives 40.
                return ((PullRefreshState) captured).f.getFloatValue() * 0.5F;
            case 8:
                {
                    ImageLoader.Builder builder = (ImageLoader.Builder) captured;
                    return SingletonDiskCache.INSTANCE.get(builder.a);
                }
            case 9:
                // Wraps the single captured pair in a list with one element.
                return kotlin.collections.CollectionsKt.listOf((Pair) captured);
            case 10:
                return ResettableLazy.computeInitValue((ResettableLazy) captured);
            case 11:
                return StoreFrontRewardFlashSaleItemViewHolder.createTagSpecBuilder((StoreFrontRewardFlashSaleItemViewHolder) captured);
            case 12:
                return SuperApplication.lazyTask((SuperApplication) captured);
            case 13:
                return ExplorelandFragment.createTopTabRefresher$lambda$13((ExplorelandFragment) captured);
            case 14:
                return QuizCampaignCoverFragment.mask$lambda$1((View) captured);
            case 15:
                return TrainScheduleHomeActivity.view$lambda$0((TrainScheduleHomeActivity) captured);
            default:
                {
                    SerialDescriptorImpl impl = (SerialDescriptorImpl) captured;
                    return PluginGeneratedSerialDescriptorKt.hashCodeImpl(impl, impl.k);
                }
        }
    }
}
