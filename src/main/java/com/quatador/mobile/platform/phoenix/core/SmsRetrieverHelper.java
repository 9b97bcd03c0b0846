/*
 * Tracks one SMS Retriever session for an account and reports its state as a one-entry JSON
 * object. startListening asks Play services to start the retriever. SmsRetrieverStartListener then
 * sets status to listening, registers an SmsReceiver and opens listeningLatch, which must be
 * assigned beforehand. The receiver records a message, a timeout or an error in status, starts
 * code verification for an active account, and unregisters itself. status and receiver are public
 * fields that those callbacks write.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.text.TextUtils;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;

public final class SmsRetrieverHelper {
    /**
     * One name/value pair, for example name "status" with a state text, or name "code" with the
     * received message.
     */
    public static final class SmsStatus {
        public final String name;
        public final String value;

        public SmsStatus(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * An inner, non-static class, so it can read accountName and use the status and receiver
     * fields of the helper that created it.
     */
    public final class SmsReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Other actions are ignored, and the receiver stays registered.
            if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                if (extras == null) {
                    // Without extras there is no status to read, so listening stops at once and
                    // status keeps its previous value.
                    context.unregisterReceiver(receiver);
                    return;
                }

                Status smsRetrieverStatus = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
                // A missing status returns before the receiver unregisters, so it keeps waiting
                // for a later broadcast.
                if (smsRetrieverStatus == null) return;

                switch(smsRetrieverStatus.getStatusCode()) {
                    case CommonStatusCodes.TIMEOUT: {
                        status = new SmsStatus("status", "timed out");
                        break;
                    }
                    case CommonStatusCodes.DEVELOPER_ERROR: {
                        status = new SmsStatus("status", "incorrect number of certificates");
                        break;
                    }
                    case CommonStatusCodes.SUCCESS: {
                        // Get SMS message contents
                        String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                        // The full SMS text is stored as the code and passed to verification as it
                        // is.
                        if (!TextUtils.isEmpty(message)) {
                            status = new SmsStatus("code", message);
                            String accountName = SmsRetrieverHelper.this.accountName;

                            IAuthManager authManager = AuthManager.getInstance(context);
                            IAccount account = authManager.getAccount(accountName);
                            // Verification starts only for an account that exists and is active.
                            // The cast expects getAccount to return an Account.
                            if (account != null && account.isActive()) {
                                SmsVerificationService.startActionVerifyCode(context, accountName, message,
                                        ((Account) account).androidAccount.type);
                            }
                            AnalyticsTracker.getInstance().logEvent("phnx_sms_retriever_received_sms", null);
                        } else {
                            // Empty string will be logged.
                            status = new SmsStatus("code", "");
                        }
                        break;
                    }
                    case CommonStatusCodes.ERROR: {
                        status = new SmsStatus("status", "app collision");
                        break;
                    }
                    default: {
                        // An unlisted code is kept as its decimal text; for example, a code of 7
                        // gives the value "7".
                        status = new SmsStatus("status", Integer.toString(smsRetrieverStatus.getStatusCode()));
                    }
                }

                // Everything except a received, non-empty message is logged as an error
                if (smsRetrieverStatus.getStatusCode() != CommonStatusCodes.SUCCESS || TextUtils.isEmpty(status.value)) {
                    // For example, TIMEOUT logs p_e_msg "timed out" with its status code, and
                    // SUCCESS with an empty message logs an empty p_e_msg.
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("p_e_msg", status.value);
                    params.put("error_code", smsRetrieverStatus.getStatusCode());
                    AnalyticsTracker.getInstance().logEventWithParams("phnx_sms_retriever_received_error", params);
                }
                // Unregister receiver and stop listening for messages.
                context.unregisterReceiver(receiver);
            }
        }
    }

    /**
     * Opened by SmsRetrieverStartListener once the receiver is registered, so a thread can wait
     * until listening has begun.
     */
    public ConditionVariable listeningLatch;
    /**
     * Read when a message arrives, to look up the account to verify. It must be set before a
     * message can arrive.
     */
    public String accountName;
    public SmsRetrieverStartListener successListener;
    public SmsRetrieverStartFailureListener failureListener;
    public SmsStatus status;
    /**
     * Created and registered by the start listener, and unregistered by the receiver itself once
     * it has handled a result.
     */
    public SmsReceiver receiver;

    /**
     * The current status as the JSON answer to the page, e.g. {"status":"listening"} or
     * {"code":"123456"}.
     */
    public final String getJSON() {
        // The field is read once, so name and value come from the same status even if a callback
        // replaces it meanwhile.
        SmsStatus current = status;
        try {
            return new org.json.JSONObject().put(current.name, current.value).toString();
        } catch (org.json.JSONException e) {
            // A JSON error yields an empty object instead of an exception.
            return "{}";
        }
    }

    /**
     * The listeners are kept in fields and hold this helper. The call returns before the retriever
     * has actually started.
     */
    public final void startListening(Context context) {
        SmsRetrieverClient client = SmsRetriever.getClient(context);

        successListener = new SmsRetrieverStartListener(this, context);
        failureListener = new SmsRetrieverStartFailureListener(this);
        client.startSmsRetriever()
        .addOnSuccessListener(successListener)
        .addOnFailureListener(failureListener);

        // getJSON reports this status until the start callback replaces it with "listening".
        status = new SmsStatus("status", "not started listening");
    }
}
