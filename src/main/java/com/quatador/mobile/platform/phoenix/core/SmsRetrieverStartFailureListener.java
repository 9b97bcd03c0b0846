package com.quatador.mobile.platform.phoenix.core;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * The SMS retriever could not start: the session says so and the waiting page request is
 * released at once instead of after its timeout.
 */
public final class SmsRetrieverStartFailureListener implements OnFailureListener {
    public final SmsRetrieverHelper owner;

    public SmsRetrieverStartFailureListener(SmsRetrieverHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(@NonNull Exception e) {
        owner.status = new SmsRetrieverHelper.SmsStatus("status", "failed to start listening");
        AnalyticsTracker.getInstance().logMessageEvent("phnx_sms_retriever_start_failure", e.getMessage());
        if (owner.listeningLatch != null) {
            owner.listeningLatch.open();
        }
    }
}
