package com.yahoo.onepush.notification.subscription;

import com.yahoo.onepush.notification.NotificationType;
import com.yahoo.onepush.notification.NotificationTypeContext;
import com.yahoo.onepush.notification.OperationContext;
import com.yahoo.onepush.notification.OperationError;

/**
 * This class contains context data for a subscribe operation
 */
public class SubscribeOperationContext extends OperationContext implements NotificationTypeContext{
	/**
	 * Both fields are final and not validated; toString calls notificationType.toString, so a null
	 * type makes toString throw.
	 */
	public final NotificationType notificationType;

	public final String topic;

	/**
	 * Creates a SubscribeOperationContext object
	 *
	 * @param error the OperationError object for the operation
	 * @param notificationType the NotificationType object for the operation
	 * @param topic the topic the client attempted to subscribe for
	 */
	public SubscribeOperationContext(final OperationError error, final NotificationType notificationType, final String topic) {
		// The error may be set when subscribing fails; topic and notificationType still record
		// what was requested.
		super(error);
		this.notificationType = notificationType;
		this.topic = topic;
	}

	/**
	 * @return The NotificationType object
	 */
	@Override
	public NotificationType getNotificationType() {
		return this.notificationType;
	}

	/**
	 * @return The topic for the operation
	 */
	public String getTopic() {
		return this.topic;
	}

	@Override
	public String toString() {
		// Unlike notificationType, a null topic prints as "null" and does not throw.
		return super.toString() + " topic: " + this.topic + " notification type: " + this.notificationType.toString();
	}
}
