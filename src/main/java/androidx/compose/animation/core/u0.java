/*
 * Function1 that takes only its argument, with sixteen branches chosen by a. The branches cover
 * small callbacks: running a scheduled block, giving a grid item the full line span, supplying a
 * fixed swipe-dismiss threshold, and parsing or forwarding values to app helpers. Several branches
 * only cast their argument and return Unit. invoke relies on the argument having the type the
 * chosen branch casts it to.
 */
package androidx.compose.animation.core;

import android.content.Context;

import androidx.compose.foundation.lazy.grid.GridItemSpan;
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope;
import androidx.compose.foundation.lazy.grid.LazyGridSpanKt;
import androidx.compose.material.DismissDirection;
import androidx.compose.material.FixedThreshold;
import androidx.compose.material.OutlinedTextFieldKt;
import androidx.compose.material.SwipeToDismissKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.navigation.NavOptionsBuilder;
import androidx.sqlite.SQLiteConnection;

import com.yahoo.mobile.client.android.abu.common.cg.model.carmot.CGCarmotImageKt;
import com.yahoo.mobile.client.android.newsearch.SearchScreenKt;
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.data.MembershipEntryProviderKt;
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard;
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.model.StockKt;
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.TrainerTimerActivityKt;
import com.yahoo.mobile.client.android.oldpilot.tv.db.dao.VideoDao_Impl;
import com.yahoo.mobile.client.android.oldpilot.tv.stream.adapterdata.VideoStreamCategoryEntryDataKt;
import com.yahoo.mobile.client.android.oldpilot.woodfish.WoodfishActivityKt;
import com.yahoo.mobile.client.android.traffic.ui.view.ComposableSingletons$BusCompoundButtonsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class u0 implements Function1 {
    public final int a;

    public u0(int i) {
        this.a = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        switch (this.a) {
            case 0:
                Function0 function = (Function0) arg;
                int debugDurationScale = TransitionKt.AnimationDebugDurationScale;
                // Runs the supplied block at once in the calling thread and returns Unit. r0 case
                // 0 hands this to its snapshot observer as the way to run notification blocks, so
                // those blocks run synchronously.
                function.invoke();
                return Unit.INSTANCE;
            case 1:
                // Gives the item the scope's maximum line span, so in a grid with 3 cells per line
                // the item takes all 3 and sits on a line by itself.
                return GridItemSpan.box_impl(LazyGridSpanKt.GridItemSpan(((LazyGridItemSpanScope) arg).getMaxLineSpan()));
            case 2:
                // Cases 2, 3 and 5 only cast their argument and return Unit.
                TextFieldValue textFieldValue = (TextFieldValue) arg;
                return Unit.INSTANCE;
            case 3:
                SemanticsPropertyReceiver semantics = (SemanticsPropertyReceiver) arg;
                float f = OutlinedTextFieldKt.a;
                return Unit.INSTANCE;
            case 4:
                DismissDirection direction = (DismissDirection) arg;
                // Every dismiss direction gets the same fixed threshold built from
                // SwipeToDismissKt.a, so the direction never changes the result.
                return new FixedThreshold(SwipeToDismissKt.a, null);
            case 5:
                SemanticsPropertyReceiver semantics2 = (SemanticsPropertyReceiver) arg;
                return Unit.INSTANCE;
            case 6:
                // Cases 6 to 14 and the default each hand the cast argument to one app helper and
                // return its result. The helpers cover JSON parsing, navigation options, a
                // database query and index conversions.
                return CGCarmotImageKt.mapTransformedImage((JSONObject) arg);
            case 7:
                return SearchScreenKt.onFocusChanged(((Boolean) arg).booleanValue());
            case 8:
                return MembershipEntryProviderKt.openRewardCenter((Context) arg);
            case 9:
                return BeltCard.Companion.fromJson((JSONObject) arg);
            case 10:
                return StockKt.parseStock((JSONObject) arg);
            case 11:
                return TrainerTimerActivityKt.configureNavOptions((NavOptionsBuilder) arg);
            case 12:
                return VideoDao_Impl.queryAllVideos((SQLiteConnection) arg);
            case 13:
                return VideoStreamCategoryEntryDataKt.parseVideoStreamCategory((JSONObject) arg);
            case 14:
                return WoodfishActivityKt.indexToOffset((Integer) arg);
            default:
                return ComposableSingletons$BusCompoundButtonsKt.onIndexChanged((Integer) arg);
        }
    }
}
