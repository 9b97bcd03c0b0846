package com.yahoo.onepush.notification.subscription;

import com.yahoo.onepush.notification.OperationContext;
import com.yahoo.onepush.notification.OperationError;

/**
 * This class contains context data for an unsubscribe operation
 */
public class UnsubscribeOperationContext extends OperationContext {
	/**
	 * May hold a Subscription whose getters all return null, so its fields cannot identify what
	 * was removed.
	 */
	public final Subscription subscription;

	/**
	 * Error and subscription are stored unchecked, so either may be null.
	 */
	public UnsubscribeOperationContext(final OperationError error, final Subscription subscription) {
		super(error);
		this.subscription = subscription;
	}

	/**
	 *
	 * @return The associated subscription
	 */
	public Subscription getSubscription() {
		return this.subscription;
	}
}
