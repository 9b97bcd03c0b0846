package com.yahoo.onepush.notification.subscription;

import java.util.List;

/**
 * Operation listener for getSubscriptions operation. Callback will be fired when operation is completed.
 * @hide
 */
public interface IGetSubscriptionsOperationListener {
	/**
	 * Called when the get subscription(s) operation finishes.
	 *
	 * @param operationContext The operation context information
	 * @param subscriptions The subscriptions returned from the backend
	 *
	 * @see Subscription#getTopic()
	 * @see Subscription#getProducerId()
	 * @see Subscription#getNotificationType()
	 * @see GetSubscriptionOperationContext
	 *
	 */
	void onComplete(final GetSubscriptionOperationContext operationContext, final List<Subscription> subscriptions);
}
