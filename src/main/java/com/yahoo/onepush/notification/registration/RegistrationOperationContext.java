package com.yahoo.onepush.notification.registration;

import com.yahoo.onepush.notification.OperationContext;
import com.yahoo.onepush.notification.OperationError;
import com.yahoo.onepush.notification.registration.credential.UserCredential;

/**
 * Base for registration results, pairing an operation error with the credential involved.
 */
public abstract class RegistrationOperationContext extends OperationContext {
    public final UserCredential credential;

    public RegistrationOperationContext(OperationError error, UserCredential credential) {
        super(error);
        this.credential = credential;
    }

    public UserCredential getUserCredential() {
        return credential;
    }

    @Override
    public String toString() {
        // A null credential makes this throw NullPointerException.
        return super.toString() + " user id: " + credential.getUserId();
    }
}
