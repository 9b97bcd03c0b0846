/*
 * Handles the reply to a single subscribe request. Its interest is compared with the reply's
 * subscription in Channel.dispatch, and as a meta-channel listener it is removed once dispatched.
 * A successful reply with the current clientId resets subscribe backoff, stores any auth token and
 * attaches AppChannelListeners before reporting success. A failed reply either forces a handshake,
 * retries for a fixed set of errors, or reports failure.
 */
package com.yahoo.onepush.notification.comet.channel;

import android.text.TextUtils;

import com.yahoo.onepush.notification.Log;
import com.yahoo.onepush.notification.comet.CometException;
import com.yahoo.onepush.notification.comet.CometService;
import com.yahoo.onepush.notification.comet.client.Client;
import com.yahoo.onepush.notification.comet.message.Message;
import com.yahoo.onepush.notification.comet.transport.TransportProxy;

import org.json.JSONObject;

/**
 * Handles responses to subscribe requests.
 */
public class SubscribeListener extends ChannelListener {

    public final String logTag = SubscribeListener.class.getName();

    public final CometService.OperationListener operationListener;
    public final Client client;
    public final CometService.MessageListener messageListener;
    public final ChannelManager channelManager;
    public final TransportProxy transportProxy;

    public SubscribeListener(String operationId, CometService.OperationListener operationListener,
                             CometService.MessageListener messageListener, ChannelManager channelManager,
                             TransportProxy transportProxy, Client client) {
        super(operationId);
        this.operationListener = operationListener;
        this.messageListener = messageListener;
        this.channelManager = channelManager;
        this.transportProxy = transportProxy;
        this.client = client;
    }

    @Override
    public void onFailureToSend(Message message, CometException exception) {
        if (operationListener != null) {
            operationListener.onFailure(exception);
        }
    }

    @Override
    public void onReceive(Message message) {
        if (message.successful()) {
            // verify clientId in subscribe response
            // sometimes subscribe response from previous round arrive late, which it
            // should be discarded. Otherwise we will get lost messages.
            boolean clientIdMatch;
            synchronized (this) {
                String subscribeClientId = message.getClientId();
                // An empty or mismatching clientId marks a stale reply. It triggers a zero-delay
                // resubscribe instead of registering listeners, so the subscription is redone
                // under the latest client id.
                clientIdMatch = !subscribeClientId.isEmpty() && subscribeClientId.equals(client.getLatestClientId());
            }

            if (!clientIdMatch) {
                client.backoffSubscribe(message.getSubscription(), operationListener, messageListener, 0);
                return;
            }
        }

        if (message.successful()) {
            Log.d(logTag, "successfully subscribed to channel: " + message.getSubscription());

            client.resetSubscribeBackOff();

            JSONObject messageExt = message.getExt();

            // optString returns an empty string for a missing key, so the token is stored only
            // when ext has a non-empty value.
            if (messageExt != null) {
                String authToken = messageExt.optString("Comet-auth-token");
                if (!TextUtils.isEmpty(authToken)) {
                    transportProxy.setAuthToken(authToken);
                }
            }

            String subscription = message.getSubscription();
            // getChannel creates the channel when it is absent. The added AppChannelListener has
            // no interest, so it receives every message on that channel.
            Channel appChannel = channelManager.getChannel(subscription);
            if (appChannel != null) {
                appChannel.addListener(new AppChannelListener(messageListener));
            }

            // check if this is a wildcard ("/*") subscription; the parent channel is then registered as well
            int serviceWildcardIdx = subscription.lastIndexOf("/*");
            if (serviceWildcardIdx > 0) {
                appChannel = channelManager.getChannel(subscription.substring(0, serviceWildcardIdx));
                if (appChannel != null) {
                    appChannel.markAsSlaveChannel();
                    appChannel.addListener(new AppChannelListener(messageListener));
                }
            }

            if (operationListener != null) {
                operationListener.onSuccess();
            }
        } else {
            // if there is a failure to subscribe , send false
            Log.e(logTag, "failed to subscribe to channel: " + message.getChannel()
                    + "; message.getSubscription() ==> see jsonObj: " + message.getJsonObject() + ", Error: " + message.getError());

            JSONObject advice = message.getAdvice();
            // Starting from an empty string means a missing advice or reconnect field falls
            // through to the error string checks.
            String advice_value = "";
            if (advice != null) {
                advice_value = advice.optString("reconnect");
            }

            if ("handshake".equals(advice_value)) {
                client.forceHandleShake();
            } else if ("400::Comet session not found.".equals(message.getError()) ||
                    "403:denied_by_security_policy:subscribe_denied".equals(message.getError()) ||
                    "403::could not validate uid".equals(message.getError()) ||
                    "403:denied_by_security_policy:invalid_credential".equals(message.getError()) ||
                    "402::session_unknown".equals(message.getError())) {

                // these errors are treated as recoverable, so the subscribe is retried after 5 seconds

                Log.w(logTag, "schedule a re-subscribing to channel:" + message.getChannel() + ";, " +
                        "message.getSubscription(): " + message.getSubscription() + " because session is being established.");
                // The original operation and message listeners are passed on, so the retried
                // subscribe reports back to the same caller.
                client.backoffSubscribe(message.getSubscription(), operationListener, messageListener, 5000);
            } else {
                // Any other error reaches the caller as a CometException carrying the server's
                // error string. A null operationListener simply gets no callback.
                if (operationListener != null) {
                    operationListener.onFailure(new CometException(message.getError()));
                }
            }
        }
    }
}
