/*
 * Function2 that, by kind, either computes a horizontal alignment offset or forwards to a toolbar
 * composable on a captured fragment.
 */
package androidx.compose.foundation.layout;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.unit.LayoutDirection;

import com.yahoo.mobile.client.android.oldpilot.quizcampaign.QuizCampaignResultFragment;

import kotlin.jvm.functions.Function2;

public final class e implements Function2 {
    public final int a;
    public final Object b;

    /**
     * Target first, kind second. The target must be an Alignment.Horizontal for kind 0 and the
     * fragment otherwise.
     */
    public e(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final Object invoke(Object data, Object context) {
        switch (this.a) {
            case 0:
                Alignment.Horizontal horizontal = (Alignment.Horizontal) this.b;
                int totalSize = ((Integer) data).intValue();
                LayoutDirection layoutDirection = (LayoutDirection) context;
                Arrangement arrangement = Arrangement.INSTANCE;
                // Aligns an item of size 0 within totalSize, so the result is the raw start
                // position. CenterHorizontally with 100 gives 50, and Start in right-to-left gives
                // 100.
                return horizontal.align(0, totalSize, layoutDirection);

            default:
                // Every kind other than 0 lands here.
                return QuizCampaignResultFragment.composeToolbar((QuizCampaignResultFragment) this.b, (Composer) data, (Integer) context);
        }
    }
}
