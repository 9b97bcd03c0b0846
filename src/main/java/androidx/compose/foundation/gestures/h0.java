/*
 * Chooses among nine zero-argument bodies by the id given at construction: ids 0 to 7 have their
 * own case, and every other id runs the default. Results include constant booleans, Unit, a newly
 * generated random UUID and values fetched from other modules. Each result is returned as Object.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.material3.BottomAppBarDefaults;
import androidx.room.TriggerBasedInvalidationTracker;

import com.yahoo.mobile.client.android.abu.video.playerview.AbuVideoStreamPlayerBehavior;
import com.yahoo.mobile.client.android.mbox.compose.theme.MboxCustomThemeKt;
import com.yahoo.mobile.client.android.mcs.network.MCSWebConstants;
import com.yahoo.mobile.client.android.oldpilot.notification.request.DefaultNotiRequestCreator;
import com.yahoo.mobile.client.android.oldpilot.settings.lifetools.LifeToolsSettingFragment;

import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Shared supplier whose body is selected by the id passed to the constructor.
public final class h0 implements Function0 {

    /**
     * Final id deciding the branch of every invoke.
     */
    public final int a;

    public h0(int i) {
        this.a = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.a) {
            case 0:
                float f = DragGestureDetectorKt.a;
                // Ids 0 and 1 both yield Boolean.TRUE.
                return Boolean.TRUE;
            case 1:
                BottomAppBarDefaults bottomAppBarDefaults = BottomAppBarDefaults.INSTANCE;
                return Boolean.TRUE;
            case 2:
                // Produces a new random UUID on each invoke. A caller that needs a stable id must
                // keep the first result.
                return UUID.randomUUID();
            case 3:
                TriggerBasedInvalidationTracker.Companion companion = TriggerBasedInvalidationTracker.Companion;
                return Unit.INSTANCE;
            case 4:
                return AbuVideoStreamPlayerBehavior.AbuVideoStreamRule.canPlayTrueMessage();
            case 5:
                return MboxCustomThemeKt.defaultDrawables();
            case 6:
                return MCSWebConstants.getOrderInquiryUrl();
            case 7:
                return DefaultNotiRequestCreator.getCurrentPrivateId();
            default:
                // Any id outside 0 to 7 reaches this body.
                return LifeToolsSettingFragment.loadSettingTitle();
        }
    }
}
