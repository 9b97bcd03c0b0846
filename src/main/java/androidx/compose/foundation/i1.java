package androidx.compose.foundation;

import androidx.compose.foundation.text.input.internal.CoreTextFieldSemanticsModifierNode;
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState;
import androidx.compose.foundation.text.selection.SelectionManager;
import androidx.compose.material.AnchoredDraggableState;

import com.yahoo.mobile.client.android.oldpilot.SuperApplication;
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.DiscountFragment;
import com.yahoo.mobile.client.android.oldpilot.notification.MessageSubscribeManager;
import com.yahoo.mobile.client.android.traffic.location.PermissionActivity;
import com.yahoo.mobile.client.android.traffic.railway.StationTimetableActivityKt;
import com.yahoo.mobile.client.android.traffic.utils.SettingsHelper;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.collections.immutable.PersistentList;

/**
 * A no-argument function object that holds one captured object, with a kind code that selects
 * which cast and call invoke makes on it. Kinds 0 to 3 call methods on magnifier, text field and
 * selection objects. Kinds 4 and 5 read anchored-drag state, kind 6 returns the captured object
 * itself as a File, and kinds 7 onward pass it to app-level helpers. Pure actions return Unit,
 * kinds 1 and 4 return a Boolean, and the other kinds return their helper's value.
 */
public final class i1 implements Function0 {
    public final int a;
    public final Object b;

    public i1(Object captured, int kind) {
        a = kind;
        b = captured;
    }

    @Override
    public final Object invoke() {
        switch (a) {
            case 0:
                ((MagnifierNode) b).d();
                return Unit.INSTANCE;
            case 1:
                {
                    ((CoreTextFieldSemanticsModifierNode) b).y.paste$foundation_release();
                    // Returns true once the paste call returns, whatever that call did.
                    return Boolean.TRUE;
                }
            case 2:
                ((TextFieldSelectionState) b).clearHandleDragging();
                return Unit.INSTANCE;
            case 3:
                ((SelectionManager) b).selectAll$foundation_release();
                return Unit.INSTANCE;
            case 4:
                {
                    Boolean currentValue = (Boolean) ((AnchoredDraggableState) b).getCurrentValue();
                    // The unboxing throws a NullPointerException when the current value is null,
                    // so a null never leaves this branch.
                    currentValue.booleanValue();
                    return currentValue;
                }
            case 5:
                return ((androidx.compose.material3.internal.AnchoredDraggableState) b).getAnchors();
            case 6:
                // Does no work and hands back the captured object; a value that is not a File
                // fails the cast.
                return (File) b;
            case 7:
                return SuperApplication.sendGAEvent((SuperApplication) b);
            case 8:
                return DiscountFragment.invalidateDecorations$lambda$11((DiscountFragment) b);
            case 9:
                return MessageSubscribeManager.getPayloadAccountGuid$lambda$2((MessageSubscribeManager) b);
            case 10:
                return PermissionActivity.provideFromActivity((PermissionActivity) b);
            case 11:
                return StationTimetableActivityKt.pagerCount((PersistentList) b);
            default:
                return SettingsHelper.provideFromHelper((SettingsHelper) b);
        }
    }
}
