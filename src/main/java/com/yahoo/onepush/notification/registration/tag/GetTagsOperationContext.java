package com.yahoo.onepush.notification.registration.tag;

import com.yahoo.onepush.notification.OperationError;
import com.yahoo.onepush.notification.registration.Registration;

/**
 * Carries only the error and the registration; the fetched tags are passed separately to
 * IGetTagsOperationListener.onComplete.
 */
public class GetTagsOperationContext extends RegistrationOperationContext {
	/**
	 * Create a GetTagsOperationContext object
	 *
	 * @param error The operation OperationError object
	 * @param registration the Registration object for the operation
	 */
	public GetTagsOperationContext(final OperationError error, final Registration registration) {
		// The error may be set on failure, so listeners should check it before trusting the tags
		// argument.
		super(error, registration);
	}
}
