package com.yahoo.onepush.notification.registration.tag;

import com.yahoo.onepush.notification.OperationError;
import com.yahoo.onepush.notification.registration.Registration;

import java.util.Set;

/**
 * Adds no state of its own; it exists so the set and unset listeners take distinct context types.
 */
public class SetTagsOperationContext extends TagsOperationContext {
	/**
	 * Create a SetTagsOperationContext object
	 *
	 * @param error The operation OperationError object
	 * @param registration the Registration object for the operation
	 * @param tags the list of tags
	 */
	public SetTagsOperationContext(final OperationError error, final Registration registration, final Set<String> tags) {
		super(error, registration, tags);
	}

	/**
	 * Only delegates to the parent, so the output omits the tags and ends with the registration's
	 * user id.
	 */
	@Override
	public String toString() {
		return super.toString();
	}
}
