package com.yahoo.onepush.notification.registration;

import com.yahoo.onepush.notification.OperationError;
import com.yahoo.onepush.notification.registration.credential.UserCredential;

/**
 * Result context for a get-registrations operation, holding only the error and credential.
 */
public class GetRegistrationsOperationContext extends RegistrationOperationContext {
    public GetRegistrationsOperationContext(OperationError error, UserCredential credential) {
        super(error, credential);
    }
}
