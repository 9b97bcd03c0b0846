// Stand-in for push delivery (FCM through Play services): hands a message to the app's own FCM entry point, the
// FirebaseMessagingService of the manifest (ManualModelFCMService), by the route that the FCM library's receiver takes.
// The start sends it as a broadcast:  broadcast:standin.push.FCM extra:KEY=VALUE ...   every extra becomes a data
// field of the message (extra google.message_id / from set those headers; a message id is made when none is given).
// The library queues the message and starts the messaging service, which calls onMessageReceived(RemoteMessage).
package standin.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import java.util.concurrent.atomic.AtomicInteger;

public class PushDeliveryReceiver extends BroadcastReceiver {
    public static final String ACTION_FCM = "standin.push.FCM";
    private static final AtomicInteger messageIds = new AtomicInteger();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_FCM.equals(intent.getAction())) return;
        Bundle extras = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .setPackage(context.getPackageName())
                // A high-priority message: the library starts the messaging service instead of binding to it.
                .addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
        message.putExtras(extras);
        if (!extras.containsKey("google.message_id")) message.putExtra("google.message_id", "standin-" + messageIds.incrementAndGet());
        if (!extras.containsKey("from")) message.putExtra("from", "standin");
        message.putExtra("google.sent_time", System.currentTimeMillis());
        new FcmBroadcastProcessor(context).process(message);
    }
}
