/*
 * Packs three two-argument actions into one Function2 object, chosen by an integer kind together
 * with a stored target. Kind 0 passes the unboxed Offset in the second argument to the target drag
 * observer and returns Unit. Kind 1 and every other kind treat the arguments as a Composer and an
 * Integer and return whatever the target's composable method returns. If an argument has the wrong
 * type, the cast throws ClassCastException.
 */
package androidx.compose.foundation.text;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.pointer.PointerInputChange;

import com.yahoo.mobile.client.android.oldpilot.quizcampaign.QuizCampaignResultFragment;
import com.yahoo.mobile.client.android.oldpilot.woodfish.WoodfishActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ArgsInvoker implements Function2 {
    public final int kind;
    public final Object target;

    public ArgsInvoker(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 0:
                TextDragObserver textDragObserver = (TextDragObserver) this.target;
                PointerInputChange pointerInputChange = (PointerInputChange) first;
                // Only the offset reaches the observer; the pointer change in the first argument
                // is cast but not passed on.
                textDragObserver.onDrag_k_4lQ0M(((Offset) second).unbox_impl());
                return Unit.INSTANCE;
            case 1:
                return QuizCampaignResultFragment.composeBackButton((QuizCampaignResultFragment) this.target, (Composer) first, ((Integer) second).intValue());
            default:
                // Any kind other than 0 or 1 ends up here.
                return WoodfishActivity.showWoodfishApp((WoodfishActivity) this.target, (Composer) first, ((Integer) second).intValue());
        }
    }
}
