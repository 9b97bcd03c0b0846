/*
 * Holds one private push registration: its producer, user credential and notification type, with a
 * PrivateCometService built from the credential's cookie. The most recent comet client id is
 * stored in shared preferences under clientIdKey through the ClientIdStorage methods. An invalid
 * cookie flows through CookieInvalidListener to cookiesExpiredListener, which is handed
 * cookieRefreshListener. That listener pushes a refreshed cookie into privateCometService. The tag
 * operations check their input and then report ERR_NOT_IMPLEMENTED to the listener at once, on the
 * caller's thread.
 */
package com.yahoo.onepush.notification.registration;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import com.yahoo.onepush.notification.NotificationType;
import com.yahoo.onepush.notification.OperationError;
import com.yahoo.onepush.notification.comet.CometService;
import com.yahoo.onepush.notification.comet.PrivateCometService;
import com.yahoo.onepush.notification.comet.client.Client;
import com.yahoo.onepush.notification.registration.credential.ICookieEvent;
import com.yahoo.onepush.notification.registration.credential.ICookiesExpired;
import com.yahoo.onepush.notification.registration.credential.ICookiesRefresh;
import com.yahoo.onepush.notification.registration.credential.UserCredential;
import com.yahoo.onepush.notification.registration.credential.YahooGUIDCredential;
import com.yahoo.onepush.notification.registration.tag.GetTagsOperationContext;
import com.yahoo.onepush.notification.registration.tag.IGetTagsOperationListener;
import com.yahoo.onepush.notification.registration.tag.ISetTagsOperationListener;
import com.yahoo.onepush.notification.registration.tag.IUnsetTagsOperationListener;
import com.yahoo.onepush.notification.registration.tag.SetTagsOperationContext;
import com.yahoo.onepush.notification.registration.tag.UnsetTagsOperationContext;

import java.util.List;
import java.util.Set;

public class Registration implements Client.ClientIdStorage {

    /**
     * Listeners called by CometMessageListener for each received message. They are added under the
     * list's own lock.
     */
    public final List<IRegistrationMessageListener> messageListeners = new ArrayList<>();
    public final String producerId;
    public final NotificationType notificationType;
    public final Context context;

    /**
     * The associated user credential;
     */
    public UserCredential userCredential;

    /**
     * The shared file "notification_service_preference", which holds the client ids of every
     * registration under distinct keys.
     */
    public final SharedPreferences preferences;

    /**
     * Key of pub-sub clientId, structure as following:
     * private_[producerId]_[userId]_[notificationType]
     */
    public final String clientIdKey;

    /**
     * Created once in the constructor with the cookie current at that time. Later cookies arrive
     * only through CookieRefreshListener.
     */
    public final PrivateCometService privateCometService;
    public final CookieRefreshListener cookieRefreshListener = new CookieRefreshListener();
    public final ICookiesExpired cookiesExpiredListener;

    public Registration(String producerId,
                        UserCredential userCredential,
                        Context context,
                        NotificationType notificationType,
                        ICookiesExpired cookiesExpiredNotifier,
                        boolean enablePlayLogger) {
        this.userCredential = userCredential;
        this.cookiesExpiredListener = cookiesExpiredNotifier;
        this.producerId = producerId;
        this.notificationType = notificationType;
        this.context = context;

        // For producer p, user u and a type whose toString is t, the key is "private_p_u_t". It is
        // fixed here and does not follow updateCredential.
        clientIdKey = "private_" + producerId + "_" + userCredential.getUserId() +
                "_" + notificationType.toString();

        preferences = context.getSharedPreferences("notification_service_preference",
                Context.MODE_PRIVATE);

        // The credential must be a YahooGUIDCredential; any other type throws ClassCastException.
        final String yTCookie = ((YahooGUIDCredential) userCredential).getYTCookie();
        final String userId = userCredential.getUserId();
        // The user id is captured now, so cookie-expired reports keep this id even after
        // updateCredential.
        final ICookieEvent cookieEvent = new CookieInvalidListener(this, userId);
        privateCometService = new PrivateCometService(yTCookie, this, context, cookieEvent,
                enablePlayLogger);

    }

    public UserCredential getUserCredential() {
        return userCredential;
    }

    public String getProducerId() {
        return producerId;
    }

    public String getUserId() {
        return userCredential.getUserId();
    }

    public String getCometChannel() {
        return "/nagging/" + producerId + "/" + context.getPackageName() + "/*";
    }

    public NotificationType getNotificationType() {
        return notificationType;
    }

    public CometService getPrivateCometSerivce() {
        return privateCometService;
    }

    @Override
    public void updateRecentClientId(String clientId) {
        // apply() writes to disk in the background, so the value is readable at once in memory but
        // may not be persisted yet.
        preferences.edit().putString(clientIdKey, clientId).apply();
    }

    @Override
    public String getRecentClientId() {
        // Returns an empty string when no client id has been stored for this key.
        return preferences.getString(clientIdKey, "");
    }

    public void addMessageListener(IRegistrationMessageListener listener) {
        synchronized (messageListeners) {
            messageListeners.add(listener);
        }
    }

    public void setTags(Set<String> tags, ISetTagsOperationListener listener) {
        // Input is validated before the not-implemented result, so an empty set throws even though
        // nothing would be sent.
        if (tags == null || tags.isEmpty()) {
            throw new IllegalArgumentException("tags can not be null or empty list");
        }
        if (listener != null) {
            SetTagsOperationContext context =
                    new SetTagsOperationContext(OperationError.ERR_NOT_IMPLEMENTED, this, tags);
            listener.onComplete(context);
        }
    }

    public void unsetTags(Set<String> tags, IUnsetTagsOperationListener listener) {
        if (tags == null || tags.isEmpty()) {
            throw new IllegalArgumentException("tags can not be null or empty list");
        }

        if (listener != null) {
            UnsetTagsOperationContext context =
                    new UnsetTagsOperationContext(OperationError.ERR_NOT_IMPLEMENTED, this, tags);
            listener.onComplete(context);
        }
    }

    /**
     * No tags are fetched; the listener gets ERR_NOT_IMPLEMENTED and a null tag list.
     */
    public void getTags(IGetTagsOperationListener listener) {
        if (listener != null) {
            GetTagsOperationContext context =
                    new GetTagsOperationContext(OperationError.ERR_NOT_IMPLEMENTED, this);
            listener.onComplete(context, null);
        }
    }

    /**
     * Updates credential for this registration.
     */
    public void updateCredential(UserCredential credential) {
        // Replaces the credential read by getUserId and getUserCredential. It does not rebuild
        // clientIdKey or change the comet cookie.
        if (credential == null) {
            throw new IllegalArgumentException("credential can not be null");
        }

        userCredential = credential;
    }

    final class CookieRefreshListener implements ICookiesRefresh {

        @Override
        public final void onCookieUpdate(YahooGUIDCredential credential, Throwable error) {
            // A null credential, for example when the refresh failed, is ignored and the comet
            // service keeps its old cookie. The error is not used.
            if (credential != null) {
                privateCometService.updateYTCookie(credential.getYTCookie());
            }
        }
    }

}
