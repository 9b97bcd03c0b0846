package com.yahoo.onepush.notification.registration.tag;

import com.yahoo.onepush.notification.OperationError;
import com.yahoo.onepush.notification.registration.Registration;

import java.util.Set;

/**
 * Same shape as SetTagsOperationContext; kept as a separate type so an unset result cannot be
 * passed to a set listener.
 */
public class UnsetTagsOperationContext extends TagsOperationContext {
	/**
	 * Create a UnsetTagsOperationContext object
	 *
	 * @param error The operation OperationError object
	 * @param registration the Registration object for the operation
	 * @param tags the list of tags
	 */
	public UnsetTagsOperationContext(final OperationError error, final Registration registration, final Set<String> tags) {
		super(error, registration, tags);
	}
}
