package com.yahoo.onepush.notification.subscription;

import com.yahoo.onepush.notification.OperationContext;
import com.yahoo.onepush.notification.OperationError;

/**
 * This class contains context data for a get subscriptions operation
 */
public class GetSubscriptionOperationContext extends OperationContext {
	/**
	 * Creates a GetSubscriptionOperationContext object
	 *
	 * @param error the OperationError object for the operation
	 */
	public GetSubscriptionOperationContext(final OperationError error) {
		// Carries only the error; the subscriptions list is passed separately to
		// IGetSubscriptionsOperationListener.onComplete.
		super(error);
	}
}
