package com.yahoo.onepush.notification.registration.tag;

import com.yahoo.onepush.notification.OperationError;
import com.yahoo.onepush.notification.registration.Registration;

import java.util.Set;

/**
 * Holds the tag set from a set or unset request; the reference is stored as given, not copied.
 */
public abstract class TagsOperationContext extends RegistrationOperationContext {
	public final Set<String> tags;

	/**
	 * Create a TagsOperationContext object
	 *
	 * @param error The operation OperationError object
	 * @param registration the Registration object for the operation
	 * @param tags the list of tags add to the client
	 */
	public TagsOperationContext(final OperationError error, final Registration registration, final Set<String> tags) {
		super(error, registration);
		// Callers share this Set, so any change they make after construction shows through
		// getTags.
		this.tags = tags;
	}

	public Set<String> getTags() {
		return this.tags;
	}

	/**
	 * Only delegates, so the tags are never printed in the context's string form.
	 */
	@Override
	public String toString() {
		return super.toString();
	}
}
