/*
 * Zero-argument callback whose behavior is picked by the mode given at construction; invoke reads
 * the stored target and argument, then dispatches on that mode.
 */
package androidx.compose.animation.core;

import androidx.compose.runtime.MutableState;

import com.yahoo.mobile.client.android.traffic.railway.TrainScheduleHomeViewModel;
import com.yahoo.mobile.client.android.traffic.railway.ui.TrainScheduleHomeScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.channels.Channel;

public final class b implements Function0 {
    /**
     * Mode 0 selects the channel send, and every other value takes the default branch.
     */
    public final int a;
    
    public final Object b;
    
    public final Object c;

    public b(int mode, Object target, Object argument) {
        this.a = mode;
        this.b = target;
        this.c = argument;
    }

    @Override
    public final Object invoke() {
        int mode = this.a;
        Object argument = this.c;
        Object target = this.b;
        switch (mode) {
            case 0:
                Channel channel = (Channel) target;
                SpringSpec<Float> springSpec = AnimateAsStateKt.a;
                // trySend does not suspend, so a full or closed channel gives a failed result,
                // which is dropped here.
                channel.trySend_JP2dKIU(argument);
                return Unit.INSTANCE;
            default:
                // Any other mode casts the target and argument and passes them to a helper,
                // returning that helper's result.
                return TrainScheduleHomeScreenKt.k((TrainScheduleHomeViewModel) target, (MutableState) argument);
        }
    }
}
