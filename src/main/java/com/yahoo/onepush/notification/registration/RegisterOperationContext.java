package com.yahoo.onepush.notification.registration;

import com.yahoo.onepush.notification.NotificationType;
import com.yahoo.onepush.notification.NotificationTypeContext;
import com.yahoo.onepush.notification.OperationError;
import com.yahoo.onepush.notification.registration.credential.UserCredential;

/**
 * Result context for a register call, which adds the notification type to the error and
 * credential.
 */
public class RegisterOperationContext extends RegistrationOperationContext
        implements NotificationTypeContext {
    public final NotificationType notificationType;

    public RegisterOperationContext(OperationError error, UserCredential credential,
                                    NotificationType type) {
        super(error, credential);
        notificationType = type;
    }

    @Override
    public NotificationType getNotificationType() {
        return notificationType;
    }

    @Override
    public String toString() {
        // A null notification type makes this throw NullPointerException.
        return super.toString() + " notification type: " + notificationType.toString();
    }
}
