package com.yahoo.onepush.notification.comet;

import android.content.Context;
import android.text.TextUtils;

import com.yahoo.onepush.notification.comet.client.Client;
import com.yahoo.onepush.notification.registration.credential.ICookieEvent;

/**
 * This abstract class defines which operations are supported by the service.
 */
public abstract class CometService {

    /**
     * Shared by every instance; each constructor overwrites it, so the last service built decides
     * which context getAppContext returns.
     */
    public static Context appContext;

    protected Client mClient;

    /**
     * Listener interface that notifies subscription operation results.
     */
    public interface OperationListener {
        /**
         * @param cometException A comet exception describing why the operation failed
         */
        void onFailure(CometException cometException);

        /**
         * No addition information about the successful operation is provided
         */
        void onSuccess();
    }

    /**
     * Listener interface that provides message data
     */
    public interface MessageListener {
        /**
         * @param data the received message data
         */
        void onReceive(String data);
    }

    public CometService(String url, Context context, Client.ClientIdStorage clientIdStorage, ICookieEvent cookieEvent) {
        // Set before the client is created so that anything reading getAppContext while the client
        // starts already sees this context.
        CometService.appContext = context;

        mClient = new Client(url, clientIdStorage, cookieEvent);
    }

    /**
     * Convenience method to get the app context.
     *
     * @return App context
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Will finalize the current session by disconnecting the client.
     */
    public void close() {
        // The service stays usable as an object afterwards; no method here stops further calls to
        // the disconnected client.
        mClient.disconnect();
    }

    /**
     * This method must be called when the application is becoming not active.
     */
    public void pause() {
        mClient.pause();
    }

    /**
     * This method must be called when the application has become active.
     */
    public void resume() {
        mClient.resume();
    }

    /**
     * Subscribe to a channel and receive messages.
     *
     * @param channelId         id of the channel to subscribe to
     * @param operationListener subscription operation listener
     * @param messageListener   MessageHandler to receive messages from the channel.
     */
    public void subscribe(String channelId, OperationListener operationListener, MessageListener messageListener) {
        // The checks run before any client call, so a rejected argument never reaches the client.
        // The message says mailbox, but the value checked is channelId.
        if (TextUtils.isEmpty(channelId)) {
            throw new IllegalArgumentException("mailbox is empty");
        }
        if (operationListener == null) {
            throw new IllegalArgumentException("operationListener is null");
        }
        if (messageListener == null) {
            throw new IllegalArgumentException("messageListener is null");
        }
        // The outcome is reported through operationListener; this method returns before the server
        // answers.
        mClient.subscribe(channelId, operationListener, messageListener);
    }

    /**
     * Unsubscribe from a channel.
     *
     * @param channelId id of the channel to unsubscribe from
     * @param operationListener OperationListener to receive callback for operation status
     */
    public void unsubscribe(String channelId, OperationListener operationListener) {
        // Same argument rules as subscribe, minus the message listener, which unsubscribe has no
        // use for.
        if (TextUtils.isEmpty(channelId)) {
            throw new IllegalArgumentException("mailbox is empty");
        }
        if (operationListener == null) {
            throw new IllegalArgumentException("operationListener is null");
        }
        mClient.unsubscribe(channelId, operationListener);
    }
}
