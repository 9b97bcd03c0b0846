/*
 * Sits between the comet client and a Transport: it adds HTTP headers to outgoing messages, holds
 * back messages that lack a client id, and passes transport callbacks on to the registered
 * MessageHandlers. Ids of received non-meta messages are kept per channel in channelMessageIds,
 * and send attaches them as a catchup array to each /meta/connect. A successful handshake clears
 * those ids, then sends the held-back pendingMessages stamped with the new client id. Headers come
 * from buildHeaders, which merges customHeaders, the auth token and the cookie. They are pushed to
 * the transport only when it is an HttpTransport and the message is not a handshake.
 */
package com.yahoo.onepush.notification.comet.transport;

import android.text.TextUtils;


import com.yahoo.onepush.notification.Log;
import com.yahoo.onepush.notification.comet.CometException;
import com.yahoo.onepush.notification.comet.connection.ConnectionListener;
import com.yahoo.onepush.notification.comet.message.Message;
import com.yahoo.onepush.notification.comet.message.MessageHandler;
import com.yahoo.onepush.notification.registration.credential.ICookieEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransportProxy implements Transport.TransportListener, ConnectionListener {
    public static final String HTTP_HEADER_AUTHORIZATION = "Authorization";
    public static final String AUTHORIZATION_STRING_PREFIX = "Basic token=";
    public static final String HTTP_HEADER_COOKIE = "cookie";

    public Transport transport;
    public final ICookieEvent cookieEvent;

    public String authToken = null;
    public String cookie = null;

    /**
     * Per channel, the ids from the latest received batch that touched that channel. onReceive
     * replaces these lists, onSuccessfulHandshake clears them, and send reads them to build the
     * /meta/connect catchup.
     */
    public final ConcurrentHashMap<String, List<String>> channelMessageIds = new ConcurrentHashMap<>();
    public final List<MessageHandler> messageHandlers = new ArrayList<>();
    public final ConcurrentHashMap<String, String> customHeaders = new ConcurrentHashMap<>();
    /**
     * Messages queued by queueSend before a client id exists. They are guarded by their own lock
     * and sent in one batch after the next successful handshake.
     */
    public final List<Message> pendingMessages = new ArrayList<>();

    /**
     * ConcurrentHashMap rejects a null key or value with a NullPointerException, so callers must
     * pass both.
     */
    public void setCustomerHeader(String key, String value) {
        customHeaders.put(key, value);
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public TransportProxy(String serverUrl, ICookieEvent cookieEvent) {

        transport = new HttpTransport(serverUrl);
        // Registers this proxy as the transport's listener, so onReceive, onFailureToSend and
        // onSuccessfulHandshake arrive here.
        transport.addListener(this);

        this.cookieEvent = cookieEvent;
    }

    public void setTransport(Transport transport) {
        this.transport = transport;
    }

    /**
     * @param cookie Y T cookie of log-in user for current app
     */
    public void setYTCookie(String cookie) {
        this.cookie = cookie;
    }

    public void addListener(MessageHandler messageHandler) {
        synchronized (messageHandlers) {
            messageHandlers.add(messageHandler);
        }
    }

    public final void sendWithHeaders(List<Message> messages) {

        // Only the first message's channel decides whether headers are rebuilt, so the list must
        // be non-empty. An empty list throws IndexOutOfBoundsException.
        if (!"/meta/handshake".equals(messages.get(0).getChannel())) {
            if (transport instanceof HttpTransport) {
                ((HttpTransport) transport).setHeaders(buildHeaders());
            }
        }

        transport.send(messages);
    }

    @Override
    public void onActivate() {}

    @Override
    public void onDeactivate() {}

    @Override
    public void onDisconnect() {}

    @Override
    public void onFailureToSend(List<Message> messages, CometException e) {
        for (Message message : messages) {
            // Locking this makes failure reports, received messages and the handshake flush run
            // one at a time.
            synchronized (this) {
                ArrayList<MessageHandler> handlers;
                synchronized (messageHandlers) {
                    // Handlers are copied under their lock so that addListener during dispatch
                    // cannot change the list being iterated.
                    handlers = new ArrayList<>(messageHandlers);
                }
                for (MessageHandler handler : handlers) {
                    handler.onFailureToSend(message, e);
                }
            }
        }
    }

    @Override
    public void onReceive(List<Message> messages) {

        // Groups ids of non-meta messages by channel. For example, a batch of two messages on /a
        // with ids 1 and 2 plus a /meta/connect reply gives {/a: [1, 2]}.
        HashMap<String, List<String>> messageIds = new HashMap<>();

        for (Message message : messages) {
            if (message.isMetaMessage()) {
                continue;
            }
            final String channel = message.getChannel();
            if (!messageIds.containsKey(channel)) {
                messageIds.put(channel, new ArrayList<String>());
            }
            messageIds.get(channel).add(message.getId());
        }

        // Only channels present in this batch are overwritten. Lists for other channels stay from
        // earlier batches.
        for (String key : messageIds.keySet()) {
            channelMessageIds.put(key, messageIds.get(key));
        }

        for (Message message : messages) {

            // an invalid cookie is reported by the comet server as an error on a message
            synchronized (this) {
                String errorString = message.getError();
                // The cookie event fires before the handlers run, and the handlers still receive
                // the failing message afterwards.
                if (errorString != null && (
                        errorString.startsWith("403:denied_by_security_policy:invalid_credential")
                                || errorString.startsWith("403::could not validate uid")
                                || errorString.startsWith("403::could not validate user id"))) {
                    if (cookieEvent != null) {
                        cookieEvent.onCookieInvalid();
                    }
                }

                final ArrayList<MessageHandler> handlers;
                synchronized (messageHandlers) {
                    handlers = new ArrayList<>(messageHandlers);
                }
                for (MessageHandler handler : handlers) {
                    handler.onReceive(message);
                }
            }
        }
    }

    @Override
    public void onSuccessfulHandshake(String clientId) {
        // Catchup ids belong to the previous client id, so they are dropped once a new session
        // starts.
        channelMessageIds.clear();

        // send the messages queued before a client id was known
        synchronized (this) {
            if (!pendingMessages.isEmpty()) {
                // The queue is copied and cleared under its lock and ids are stamped on the copy,
                // so every queued message is sent with the client id.
                final ArrayList<Message> messages;
                synchronized (pendingMessages) {
                    // Copying and clearing in one locked step means a message queued meanwhile
                    // either joins this batch or waits for the next handshake. It is never lost
                    // from a half-cleared list.
                    messages = new ArrayList<>(pendingMessages);
                    pendingMessages.clear();
                }
                for (Message message : messages) {
                    message.setClientId(clientId);
                }
                sendWithHeaders(messages);
            }
        }
    }

    public void queueSend(Message message) {
        // TextUtils.isEmpty treats both null and "" as having no client id yet, so such messages
        // wait for onSuccessfulHandshake.
        if (!TextUtils.isEmpty(message.getClientId())) {
            sendWithHeaders(Collections.singletonList(message));
        } else {
            synchronized (pendingMessages) {
                pendingMessages.add(message);
            }
        }
    }

    public void send(Message message) {

        //for /meta/connect, server needs Catchup field to catch up missed
        //message
        if ("/meta/connect".equals(message.getChannel()) && !channelMessageIds
                .isEmpty()) {

            // Builds one object per stored id. For example, {/a: [1, 2]} becomes
            // [{"msgId":"1","msgChannel":"/a"}, {"msgId":"2","msgChannel":"/a"}].
            final JSONArray catchupArray = new JSONArray();
            for (String channel : channelMessageIds.keySet()) {
                List<String> msgIdsList = channelMessageIds.get(channel);
                for (String msgId : msgIdsList) {
                    JSONObject msgObj = new JSONObject();
                    try {
                        msgObj.put("msgId", msgId);
                        msgObj.put("msgChannel", channel);
                    } catch (JSONException e) {
                        Log.e(TransportProxy.class.getName(), "JSON error: " + e.getMessage());
                    }
                    catchupArray.put(msgObj);
                }
            }
            message.setCatchup(catchupArray);
        }

        // No headers are built for a handshake. Every other channel gets the current merged
        // headers first.
        if (!"/meta/handshake".equals(message.getChannel())) {
            if (transport instanceof HttpTransport) {
                ((HttpTransport) transport).setHeaders(buildHeaders());
            }
        }

        transport.send(message);

    }

    /**
     * Custom headers, overridden by the auth token and the cookie when they are set.
     */
    public final ConcurrentHashMap<String, String> buildHeaders() {
        // Works on a copy so customHeaders is left unchanged. A custom "Authorization" or "cookie"
        // entry is replaced whenever the token or cookie is set.
        final ConcurrentHashMap<String, String> headers =
                new ConcurrentHashMap<>(customHeaders);
        if (authToken != null) {
            headers.put(HTTP_HEADER_AUTHORIZATION, AUTHORIZATION_STRING_PREFIX + authToken);
        }
        if (cookie != null) {
            headers.put(HTTP_HEADER_COOKIE, cookie);
        }
        return headers;
    }

}
