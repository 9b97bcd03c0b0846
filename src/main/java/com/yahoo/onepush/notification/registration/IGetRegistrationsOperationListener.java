package com.yahoo.onepush.notification.registration;

import java.util.List;

/**
 * Receives the outcome and registrations of a get-registrations call.
 */
public interface IGetRegistrationsOperationListener {
    void onComplete(GetRegistrationsOperationContext context, List<Registration> rs);
}
