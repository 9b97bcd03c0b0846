package com.yahoo.onepush.notification.registration;

import com.yahoo.onepush.notification.registration.credential.ICookieEvent;

/**
 * Forwards the comet server's invalid-cookie signal to the registration's cookie-expired listener,
 * passing the user id and the refresh callback. A refreshed credential can then reach the comet
 * service.
 */
public final class CookieInvalidListener implements ICookieEvent {
    public final Registration registration;
    public final String userId;

    public CookieInvalidListener(Registration registration, String userId) {
        this.registration = registration;
        this.userId = userId;
    }

    @Override
    public final void onCookieInvalid() {

        // With no cookie-expired listener set, the signal is ignored.
        if (registration.cookiesExpiredListener != null) {
            registration.cookiesExpiredListener.onCookieExpired(userId, registration
                    .cookieRefreshListener);
        }
    }
}
