package com.yahoo.onepush.notification.registration;

import com.yahoo.onepush.notification.NotificationType;

import org.json.JSONObject;

/**
 * Callbacks for messages delivered to a registration; CometMessageListener calls onMessage on the
 * main thread.
 */
public interface IRegistrationMessageListener {
    /**
     * Called when a message is received.
     *
     * @param userId           The associated user.
     * @param notificationType The notification type of this registration we register before.
     * @param data             The message data. This is a convenience and is the same as
     *                         message. message("data").
     */
    void onMessage(String userId, NotificationType notificationType, JSONObject data);

    void onInvalidCredential(Registration registration);
}
