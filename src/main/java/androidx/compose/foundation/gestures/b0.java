/*
 * Packs several unrelated zero-argument bodies into one class. A caller constructs it with an id,
 * and each later invoke call switches on that id, runs one body and returns its result as a plain
 * Object that the caller must cast. Ids 0 to 9 have their own case. Every other id, including a
 * negative one, falls to the default body, which returns the descriptor of the JSON object
 * serializer.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.ui.text.SpanStyleKt;

import com.yahoo.mobile.client.android.abu.common.CommonModule;
import com.yahoo.mobile.client.android.abu.video.VideoSdkHelper;
import com.yahoo.mobile.client.android.abuwebbrowser.AllowListConfigs;
import com.yahoo.mobile.client.android.mbox.compose.theme.MboxCustomThemeKt;
import com.yahoo.mobile.client.android.mcs.MCSStoreFrontProvider;
import com.yahoo.mobile.client.android.mcs.network.MCSWebConstants;
import com.yahoo.mobile.client.android.oldpilot.notification.NotificationItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.serialization.json.JsonElementSerializer;
import kotlinx.serialization.json.JsonObjectSerializer;

// Shared supplier whose body is selected by the id passed to the constructor.
public final class b0 implements Function0 {

    /**
     * The id is set once in the constructor and is final, so one instance runs the same branch on
     * every invoke.
     */
    public final int a;

    public b0(int i) {
        this.a = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Nothing is cached in this class, so each invoke evaluates the chosen expression again,
        // including the factory calls such as the config and pattern builders.
        switch (this.a) {
            case 0:
                float f = DragGestureDetectorKt.a;
                return Unit.INSTANCE;
            case 1:
                return SpanStyleKt.d;
            case 2:
                // Id 2 returns a boxed long zero, not an int, so callers must cast to Long.
                return 0L;
            case 3:
                return CommonModule.getCookies2();
            case 4:
                return VideoSdkHelper.createDefaultContentGatewayConfig();
            case 5:
                return AllowListConfigs.createShortUrlPatterns();
            case 6:
                return MboxCustomThemeKt.defaultMessageColors();
            case 7:
                return MCSStoreFrontProvider.getSharedStoreFrontTabsRepository();
            case 8:
                return MCSWebConstants.getMcsBaseUrl();
            case 9:
                return NotificationItem.isWeatherHkSubscribed();
            default:
                JsonElementSerializer serializer = JsonElementSerializer.INSTANCE;
                return JsonObjectSerializer.INSTANCE.getDescriptor();
        }
    }
}
