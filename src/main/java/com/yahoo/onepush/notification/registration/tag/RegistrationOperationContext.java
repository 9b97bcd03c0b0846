package com.yahoo.onepush.notification.registration.tag;

import com.yahoo.onepush.notification.OperationContext;
import com.yahoo.onepush.notification.OperationError;
import com.yahoo.onepush.notification.registration.Registration;

/**
 * Base for any operation tied to one registration, adding that registration to the shared error
 * holder.
 */
public abstract class RegistrationOperationContext extends OperationContext {
	public final Registration registration;

	/**
	 * Create a RegistrationOperationContext object
	 *
	 * @param error The operation OperationError object
	 * @param registration the Registration object for the operation
	 */
	public RegistrationOperationContext(final OperationError error, final Registration registration) {
		super(error);
		// Stored without a null check; toString dereferences it, so a null registration makes
		// toString throw.
		this.registration = registration;
	}

	/**
	 * @return the Registration object
	 */
	public Registration getRegistration() {
		return this.registration;
	}

	@Override
	public String toString() {
		// Dereferences registration, its credential and its user id, so toString throws
		// NullPointerException if any of them is null.
		return super.toString() + " userId: " + this.registration.getUserCredential().getUserId();
	}
}
