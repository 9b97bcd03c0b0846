package com.yahoo.onepush.notification.comet;

import android.content.Context;
import android.text.TextUtils;

import com.yahoo.onepush.notification.comet.client.Client;
import com.yahoo.onepush.notification.registration.credential.ICookieEvent;

/**
 * PrivateCometService acts as a bridge between the comet client and the caller
 */
public class PrivateCometService extends CometService {

    public enum AuthenticationLevel {
        SUBSCRIBE_ONLY, ALL
    }

    /**
     * @param ytCookie         the YTCookie value
     * @param storage          clientId should be stored in this storage object
     * @param context          context
     * @param cookieEvent      cookie event listener
     * @param staging          selects which comet endpoint is used
     * @throws IllegalArgumentException if ytCookie is empty or authenticationLevel is null
     * @param authenticationLevel the level of authentication required for this comet session.
     */
    public PrivateCometService(String ytCookie, AuthenticationLevel authenticationLevel, Client.ClientIdStorage storage, Context context, ICookieEvent cookieEvent, boolean staging) {
        // The endpoint must be fixed before super runs, because the base constructor builds the
        // client from it. So it is chosen inline, ahead of the argument checks.
        super(staging ? "https://server.comet.example/cometd" : "https://pr.comet.example/comet", context, storage, cookieEvent);
        // This check runs only after super, so a client and the shared app context already exist
        // when it throws.
        if (TextUtils.isEmpty(ytCookie)) {
            throw new IllegalArgumentException("YTCookie is null or empty");
        }
        // The level is only checked for null here; nothing in this class passes it on to the
        // client.
        if (authenticationLevel == null) {
            throw new IllegalArgumentException("authenticationLevel is null");
        }

        // Goes through the public setter so the construction path and later updates apply the same
        // emptiness rule.
        updateYTCookie(ytCookie);

        // The Origin header follows the same staging switch as the URL, so the two always name the
        // same host.
        mClient.setCustomHeader("Origin", staging ? "https://server.comet.example" : "https://pr.comet.example");
    }

    @SuppressWarnings("unused")
    public PrivateCometService(String ytCookie, Client.ClientIdStorage storage, Context context, ICookieEvent cookieEvent, boolean staging) {
        // Defaults to SUBSCRIBE_ONLY when the caller gives no level.
        this(ytCookie, AuthenticationLevel.SUBSCRIBE_ONLY, storage, context, cookieEvent, staging);
    }

    /**
     * Update the YTCookie used by the client.
     *
     * @param ytCookie the latest YTCookie value.
     */
    public void updateYTCookie(String ytCookie) {
        if (TextUtils.isEmpty(ytCookie)) {
            throw new IllegalArgumentException("YTCookie is null or empty");
        }
        mClient.updateYTCookie(ytCookie);
    }
}
