/*
 * Runs when the SMS Retriever has started. It marks the owner as listening, registers the owner's
 * new receiver for retrieved-SMS broadcasts and then releases threads waiting on the owner's
 * latch.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnSuccessListener;

public final class SmsRetrieverStartListener implements OnSuccessListener<Void> {
    public final SmsRetrieverHelper owner;
    public final Context context;

    public SmsRetrieverStartListener(SmsRetrieverHelper owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onSuccess(Void result) {
        SmsRetrieverHelper.SmsStatus status = new SmsRetrieverHelper.SmsStatus("status", "listening");
        owner.status = status;

        AnalyticsTracker.getInstance().logEventWithParams("phnx_sms_retriever_start_success", null);

        // now listen for filtered broadcasts
        IntentFilter filter = new IntentFilter();
        filter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
        // Created as an inner instance of owner, so the receiver updates that helper's status.
        owner.receiver = owner.new SmsReceiver();

        // for Android 13 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // SEND_PERMISSION restricts the broadcast to senders holding that permission. From
            // Android 13 an export flag must be given, and the broadcast comes from outside the
            // app.
            context.registerReceiver(owner.receiver, filter, SmsRetriever.SEND_PERMISSION, null,
                    Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(owner.receiver, filter, SmsRetriever.SEND_PERMISSION, null);
        }
        // Opened last, so a waiting thread resumes only after the receiver is registered.
        owner.listeningLatch.open();
    }
}
