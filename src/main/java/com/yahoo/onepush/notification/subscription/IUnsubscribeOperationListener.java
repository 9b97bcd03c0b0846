package com.yahoo.onepush.notification.subscription;

/**
 * Operation listener for unsubscribing. Callback will be fired when operation is completed.
 * @hide
 */
public interface IUnsubscribeOperationListener {
	/**
	 * Called when an unsubscribe operation has finished.
	 *
	 * @param operationContext the context information for the operation
	 */
	void onComplete(final UnsubscribeOperationContext operationContext);
}
