/*
 * Function2 that, by kind, computes a vertical alignment offset, forwards a bell click to a
 * MyFollowAdapter, or forwards composition to a result-info composable on a captured fragment.
 */
package androidx.compose.foundation.layout;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.unit.LayoutDirection;

import com.yahoo.mobile.client.android.oldpilot.myfollow.adapter.MyFollowAdapter;
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.QuizCampaignResultFragment;

import kotlin.jvm.functions.Function2;

public final class f implements Function2 {
    public final int a;
    public final Object b;

    /**
     * Target first, kind second. Its type must match what the selected kind casts it to.
     */
    public f(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final Object invoke(Object data, Object context) {
        switch (this.a) {
            case 0:
                Alignment.Vertical vertical = (Alignment.Vertical) this.b;
                int totalSize = ((Integer) data).intValue();
                LayoutDirection layoutDirection = (LayoutDirection) context;
                Arrangement arrangement = Arrangement.INSTANCE;
                // Places an item of size 0 within totalSize. Vertical alignment takes no
                // direction, so the LayoutDirection argument does not affect the result. Bottom
                // with 80 gives 80, and CenterVertically gives 40.
                return vertical.align(0, totalSize);

            case 1:
                MyFollowAdapter adapter = (MyFollowAdapter) this.b;
                // The Context and the position arrive as the two arguments and pass straight to
                // the static helper along with the adapter.
                return MyFollowAdapter.invokeBellClick(adapter, (Context) data, (Integer) context);

            default:
                // Every kind other than 0 and 1 lands here.
                return QuizCampaignResultFragment.composeResultInfo((QuizCampaignResultFragment) this.b, (Composer) data, (Integer) context);
        }
    }
}
