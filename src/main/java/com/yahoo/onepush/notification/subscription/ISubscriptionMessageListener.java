package com.yahoo.onepush.notification.subscription;

import com.yahoo.onepush.notification.NotificationType;

import org.json.JSONObject;

/**
 * Called for each message received on a subscription, with the subscription's producer id, topic
 * and type passed alongside the parsed payload.
 */
public interface ISubscriptionMessageListener {
	/**
	 * Called when a message is received from a subscription
	 *
	 * @param producerId The producer id of the subscription
	 * @param topic The topic of the subscription
	 * @param notificationType The notification type for the subscription
	 * @param payload A JSONObject containing the payload of the message
	 */
	void onMessage(final String producerId, final String topic, final NotificationType notificationType, final JSONObject payload);
}
