/*
 * Function2 holding a kind and a captured target. Kind 0 computes a horizontal alignment offset,
 * kind 1 composes preset content with a captured callback, and other kinds log a notification
 * payload error.
 */
package androidx.compose.foundation.layout;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.unit.LayoutDirection;

import com.google.firebase.messaging.RemoteMessage;
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.presets.PresetsScreenKt;
import com.yahoo.mobile.client.android.oldpilot.notification.NotificationPayloadKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class g implements Function2 {
    public final int a;
    public final Object b;

    /**
     * Target first, kind second. Its type must match the cast made by the chosen kind.
     */
    public g(Object target, int kind) {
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
                // Same computation as the horizontal case in e: a zero-size item placed within
                // totalSize under the given direction. End in left-to-right with 120 gives 120.
                return horizontal.align(0, totalSize, layoutDirection);

            case 1:
                // The captured Function0 is passed on untouched, together with the Composer and
                // changed flags.
                return PresetsScreenKt.presetsContent((Function0) this.b, (Composer) data, (Integer) context);

            default:
                // Receives the message string and the exception as the two arguments and pairs
                // them with the captured RemoteMessage.
                return NotificationPayloadKt.logPayloadError((RemoteMessage) this.b, (String) data, (Exception) context);
        }
    }
}
