package com.yahoo.onepush.notification.subscription;

/**
 * Operation listener for subscribe operation. Callback will be fired when operation is completed.
 * @hide
 */
public interface ISubscribeOperationListener {
	/**
	 * Called when the subscribe operation finishes.
	 *
	 * @param operationContext The operation context information
	 * @param subscription An object representing the subscription
	 */
	void onComplete(final SubscribeOperationContext operationContext, final Subscription subscription);
}
