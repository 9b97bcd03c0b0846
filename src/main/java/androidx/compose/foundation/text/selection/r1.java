/*
 * Zero-argument supplier whose branch is chosen by the index a given at construction, with c and b
 * as its inputs. Index 0 returns, boxed as an Offset, the magnifier center computed from
 * TextFieldSelectionManager c and the IntSize in state b; it reads the state on each call, so it
 * always uses the current size. Any other index returns stationMapValue for view model c and the
 * state object b itself, not its value.
 */
package androidx.compose.foundation.text.selection;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.unit.IntSize;

import com.yahoo.mobile.client.android.traffic.railway.TrainScheduleHomeViewModel;
import com.yahoo.mobile.client.android.traffic.railway.ui.TrainScheduleHomeScreenKt;

import kotlin.jvm.functions.Function0;

public final class r1 implements Function0 {
    public final int a;
    public final Object c;
    public final MutableState b;

    public r1(Object obj, MutableState mutableState, int i) {
        this.a = i;
        this.c = obj;
        this.b = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return Offset.box_impl(TextFieldSelectionManagerKt.calculateSelectionMagnifierCenterAndroid_O0kMr_c((TextFieldSelectionManager) this.c, ((IntSize) this.b.getValue()).unbox_impl()));
            default:
                return TrainScheduleHomeScreenKt.stationMapValue((TrainScheduleHomeViewModel) this.c, this.b);
        }
    }
}
