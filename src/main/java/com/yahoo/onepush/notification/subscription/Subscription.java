/*
 * Each of the three getters returns null as written.
 */
package com.yahoo.onepush.notification.subscription;

import com.yahoo.onepush.notification.NotificationType;

public class Subscription {
	public String getTopic() {
		return null;
	}

	public String getProducerId() {
		return null;
	}

	public NotificationType getNotificationType() {
		return null;
	}
}
