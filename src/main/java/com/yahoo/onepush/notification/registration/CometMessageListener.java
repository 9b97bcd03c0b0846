/*
 * Turns each raw comet payload into a JSON object and posts one onMessage call per registered
 * listener to the main looper.
 */
package com.yahoo.onepush.notification.registration;

import android.os.Handler;

import com.yahoo.onepush.notification.Log;
import com.yahoo.onepush.notification.NotificationType;
import com.yahoo.onepush.notification.comet.CometService;

import org.json.JSONException;
import org.json.JSONObject;

public class CometMessageListener implements CometService.MessageListener {
    public final Registration registration;

    public CometMessageListener(Registration r) {
        registration = r;
    }

    @Override
    public void onReceive(String msg) {

        final JSONObject message;

        try {
            // A payload that is not valid JSON is logged and dropped, and no listener is told.
            message = new JSONObject(msg);
        } catch (JSONException e) {
            Log.e(CometMessageListener.class.getName(), "Invalid JSON: " + msg);
            return;
        }

        synchronized (registration) {
            for (final IRegistrationMessageListener msgListener : registration.messageListeners) {
                new Handler(registration.context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The user id is read when the runnable runs, so a credential updated in
                        // between is the one reported. optJSONObject gives null when "data" is
                        // missing or is not an object.
                        msgListener.onMessage(registration.getUserCredential().getUserId(),
                                NotificationType.PUSH, message.optJSONObject("data"));
                    }
                });
            }
        }
    }
}
