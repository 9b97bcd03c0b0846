package androidx.compose.foundation;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.saveable.SaverScope;

import com.google.maps.android.compose.MarkerKt;
import com.google.maps.android.compose.MarkerNode;
import com.google.maps.android.compose.PolylineKt;
import com.google.maps.android.compose.PolylineNode;
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.stolensalary.ComposableSingletons$StolenSalaryActivityKt;
import com.yahoo.mobile.client.android.traffic.railway.TrainScheduleColumn;
import com.yahoo.mobile.client.android.traffic.railway.model.TrainSchedule;

import java.util.List;

import kotlin.jvm.functions.Function2;

/**
 * A two-argument function object with no captured state, where the kind code picks the pair of
 * types expected and the call made with them. Kind 0 saves a scroll state by returning its
 * position and ignores the saver scope. Kinds 1 to 4 pass the pair to map, UI and timetable
 * helpers.
 */
public final class i2 implements Function2 {
    public final int a;

    public i2(int kind) {
        a = kind;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (a) {
            case 0:
                {
                    SaverScope scope = (SaverScope) first;
                    ScrollState state = (ScrollState) second;
                    ScrollState.Companion companion = ScrollState.Companion;
                    // Only the integer scroll position is returned as the saved value, so no other
                    // part of the scroll state is included.
                    return state.getValue();
                }
            case 1:
                return MarkerKt.A0((MarkerNode) first, (Float) second);
            case 2:
                return PolylineKt.a((PolylineNode) first, (List) second);
            case 3:
                return ComposableSingletons$StolenSalaryActivityKt.composableContent((Composer) first, (Integer) second);
            default:
                return TrainScheduleColumn.formatArrivalTime((Context) first, (TrainSchedule) second);
        }
    }
}
