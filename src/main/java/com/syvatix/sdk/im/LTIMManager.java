/*
 * Manages one user's XMPP chat connection and the request traffic sent over it. connect fetches a
 * password (an access token, or the user's uuid when the account source is "33") on an RxJava io
 * thread and hands it to a ConnectionManager. Once the connection authenticates, the inner
 * listener turns on automatic reconnection and registers the packet receiver. IQ queries and
 * Message stanzas to the "service@" account of the user's domain pass through sendPacket, which
 * tracks each stanza ID in the receiver filter's block list and in resender jobs until a reply or
 * a final failure. The connectionManager field is set to null by every disconnect that finds one,
 * and connect, executeConnect, checkConnection and resetConnection rebuild it when it is null.
 */
package com.syvatix.sdk.im;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.NetworkInfo;
import android.util.Log;

import com.syvatix.sdk.LTSDK;
import com.syvatix.sdk.dns.DomainSrvRecordManager;
import com.syvatix.sdk.http.IMHttpClientHelper;
import com.syvatix.sdk.http.manager.AccessTokenManager;
import com.syvatix.sdk.http.response.LTBaseMessageResponse;
import com.syvatix.sdk.im.channels.LTChannelHelper;
import com.syvatix.sdk.im.connection.ConnectionManager;
import com.syvatix.sdk.im.connection.ConnectionStatusType;
import com.syvatix.sdk.im.connection.LTConnectionListener;
import com.syvatix.sdk.im.message.ExtInfoParser;
import com.syvatix.sdk.im.message.LTMessageHelper;
import com.syvatix.sdk.im.message.LTMessageType;
import com.syvatix.sdk.im.message.LTScheduledVoteResponse;
import com.syvatix.sdk.im.message.MessageRequestAbstract;
import com.syvatix.sdk.im.packet.LTPacketResender;
import com.syvatix.sdk.im.packet.PacketReceiver;
import com.syvatix.sdk.im.packet.PacketReceiverFilter;
import com.syvatix.sdk.im.packet.QueryPacketRequest;
import com.syvatix.sdk.im.packet.QueryPacketResponse;
import com.syvatix.sdk.im.packet.StreamingResponsePacket;
import com.syvatix.sdk.im.queries.LTIQResponse;
import com.syvatix.sdk.im.special.IDPrefixConverterKt;
import com.syvatix.sdk.im.users.LTIMUser;
import com.syvatix.sdk.im.users.LTUserHelper;
import com.syvatix.sdk.im.video.LTMeetHelper;
import com.syvatix.sdk.init.LTCredentialManager;
import com.syvatix.sdk.listener.LTCallbackObserverListener;
import com.syvatix.sdk.listener.LTCallbackResultListener;
import com.syvatix.sdk.listener.LTErrorInfo;
import com.syvatix.sdk.manager.AbstractManager;
import com.syvatix.sdk.manager.ManagerListener;
import com.syvatix.sdk.user.UserEntity;
import com.syvatix.sdk.utils.DataObjectMapper;
import com.syvatix.sdk.utils.LTLog;
import com.syvatix.sdk.utils.NetWorkUtil;
import com.syvatix.sdk.utils.Utils;
import com.syvatix.sdk.utils.extensions.StringsKt;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import lombok.NonNull;
import lombok.SneakyThrows;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.EntityFullJid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

public class LTIMManager extends AbstractManager {
    public static final String ERROR_IM_MANAGER = "LTIMManager is null";

    /**
     * Built with the private no-argument constructor, so imUser, connectionManager and the packet
     * helpers are all null; connect and disconnect on it report NOT_INITIALIZED to a non-null
     * listener.
     */
    @SuppressLint("StaticFieldLeak")
    public static final LTIMManager NULL = new LTIMManager();
    private static final String TAG = LTIMManager.class.getSimpleName();
    /**
     * 1000 * 10 = 10,000 ms, i.e. ten seconds.
     */
    private static final int SEND_MESSAGE_TIMEOUT_MILLI_SECONDS = 1000 * 10;
    /**
     * Read by nearly every method; replaced wholesale by updateUser and setImUser rather than
     * mutated, apart from the access token set in getUserToken.
     */
    private LTIMUser imUser;

    /**
     * Receives connection state callbacks from the ConnectionManager; as an inner class it reads
     * and rebuilds the outer manager's fields directly.
     */
    public class IMConnectionListener implements LTConnectionListener {
        @Override
        public void authenticated(XMPPConnection xmppConnection, boolean b) {
            // Bails out unless both the Smack connection and the ConnectionManager know the user,
            // so the listener wiring below only happens for a fully logged-in session.
            try {
                if (xmppConnection.getUser() == null || connectionManager == null
                        || connectionManager.getUserID() == null) {
                    LTLog.e(TAG, "authenticated but xmppConnection's user is null");
                    return;
                }
                // Smack keeps one ReconnectionManager per connection; a fixed 10-second delay is
                // used between automatic reconnect attempts, and the ConnectionManager itself is
                // registered to hear reconnection events.
                final ReconnectionManager reconnectionManager = ReconnectionManager.getInstanceFor(connectionManager.getConnection());
                reconnectionManager.enableAutomaticReconnection();
                reconnectionManager.setFixedDelay(10);
                reconnectionManager.addReconnectionListener(connectionManager);
                LTLog.i(TAG, "userID: " + imUser.getUserID() + ", connection state(notified): authenticated");

                // The receiver is registered both here and in connected, so incoming stanzas are
                // routed whether or not the earlier registration happened.
                connectionManager.getConnection().addAsyncStanzaListener(packetReceiver, packetReceiverFilter);
                if (imManagerListener != null && imUser != null) {
                    imManagerListener.onConnected(imUser.getUserID());
                }
            } catch (Exception e) {
                LTLog.e(TAG, e.toString());
            }

        }

        @Override
        public void authorizedFail() {
            // Only refreshes the token: getUserToken stores it in the ConnectionManager and
            // imUser. No reconnect is started here, and both outcomes are just logged.
            getUserToken(new LTCallbackResultListener<String>() {
                @Override
                public void onResult(String token) {
                    LTLog.e(TAG, "authorizedFail getUserToken onComplete");
                }

                @Override
                public void onError(LTErrorInfo ltErrorInfo) {
                    LTLog.e(TAG, ltErrorInfo.toString());
                }
            });
        }

        @Override
        public void connected(XMPPConnection xmppConnection) {
            try {
                LTLog.i(TAG, "userID: " + imUser.getUserID() + ", connection state(notified): connected");
                // Registration is skipped unless receiver, filter and manager all exist, which is
                // not the case on the NULL instance.
                if (packetReceiver != null
                        && packetReceiverFilter != null
                        && connectionManager != null)
                    connectionManager.getConnection().addAsyncStanzaListener(packetReceiver, packetReceiverFilter);
            } catch (Exception e) {
                LTLog.e(TAG, e.toString());
            }

        }

        @Override
        public void connectionClosed() {
            try {
                LTLog.i(TAG, "userID: " + imUser.getUserID() + ", connection state(notified): connectionClosed");
                // Only notifies the listener; unlike connectionClosedOnError, a clean close starts
                // no reconnect from this class.
                if (imManagerListener != null && imUser != null) {
                    imManagerListener.onDisconnected(imUser.getUserID());
                }

                if (connectionManager == null) {
                    LTLog.i(TAG, "connectionManager is null");
                }
            } catch (Exception e) {
                LTLog.e(TAG, e.toString());
            }
        }

        @Override
        public void connectionClosedOnError(final Exception e) {
            try {
                LTLog.e(TAG, "userID: " + imUser.getUserID() + ", connection state(notified): connectionClosedOnError - " + e.toString());
                // Tears the connection down first; disconnectInternal sets connectionManager to
                // null before calling back, so by onResult the null check below normally holds and
                // a fresh manager is built. If connectionManager was already null,
                // disconnectInternal calls no listener and no reconnect follows from here.
                disconnect(new LTCallbackResultListener<Boolean>() {
                    @Override
                    public void onResult(Boolean isComplete) {
                        // Reconnect only when the device reports internet. A stream error
                        // additionally gets a freshly initialised manager via init(true); any
                        // other error goes straight to connect, which itself rebuilds a missing
                        // manager.
                        if (NetWorkUtil.haveInternet()) {
                            if (e instanceof XMPPException.StreamErrorException) {
                                if (connectionManager == null) {
                                    LTLog.i(LTIMManager.TAG, "userID: " + imUser.getUserID() + ", connection state(connect): new connectionManager");
                                    connectionManager = new ConnectionManager(context, imUser, IMConnectionListener.this);
                                }
                                connectionManager.init(true);
                            }
                            connect(null);
                        }
                    }

                    @Override
                    public void onError(LTErrorInfo ltErrorInfo) {
                        LTLog.e(TAG, "userID: " + imUser.getUserID() + ", connection state(notified): connectionClosed error : " + ltErrorInfo.getErrorMessage());
                    }
                });
            } catch (Exception exception) {
                LTLog.e(TAG, exception.toString());
            }
        }
    }

    private Context context;
    /**
     * Created with packetResender so incoming replies can be matched to pending resend jobs.
     */
    private PacketReceiver packetReceiver;
    /**
     * Holds the stanza IDs added by sendPacketSetup; they are removed on success or when the
     * resender gives up on a packet.
     */
    private PacketReceiverFilter packetReceiverFilter;
    IMConnectionListener connectionListener;
    private LTIMManagerListener imManagerListener;
    private ConnectionManager connectionManager;
    /**
     * Tracks outgoing packets that are resent for a time window, plus the streaming response
     * packets.
     */
    LTPacketResender packetResender;
    /**
     * Wall-clock milliseconds of the last connect that reported true; stays 0 until then.
     */
    long lastLoginTimestamp;
    /**
     * Cleared by the constructor and by connect; otherwise only read and written through its
     * getter and setter.
     */
    private boolean waitToDisconnect = false;
    /**
     * Consulted on every send in sendPacketSetup, but handed to the packet receiver only when
     * setManagerListener runs.
     */
    private Boolean ignoreSelfIncoming = true;

    private LTIMManager() {
        super();
    }

    /**
     * Order matters: the resender must exist before the receiver that wraps it, and the connection
     * listener before the ConnectionManager that reports to it. The brand ID comes from the
     * credentials held by LTCredentialManager at construction time.
     */
    public LTIMManager(@NonNull Context context, @NonNull UserEntity user) {
        DomainSrvRecordManager.getInstance().init(context);
        this.context = context;
        this.imUser = new LTIMUser(LTCredentialManager.INSTANCE.getCredentials().getBrandID(), user);
        LTLog.d(TAG, "construct:" + this.imUser.getUserID());
        this.waitToDisconnect = false;
        packetResender = new LTPacketResender(this);
        packetReceiver = new PacketReceiver(packetResender);
        packetReceiverFilter = new PacketReceiverFilter();
        connectionListener = new IMConnectionListener();
        connectionManager = new ConnectionManager(context, this.imUser, connectionListener);
    }

    private LTChannelHelper channelHelper = null;
    private LTMessageHelper messageHelper = null;
    private LTUserHelper userHelper = null;
    private LTMeetHelper meetHelperAPI = null;

    /**
     * Returns the stored helper if one is set, otherwise builds one bound to this manager without
     * storing it, so each call then yields a new instance; the three getters below follow the same
     * pattern.
     */
    public LTChannelHelper getChannelHelper() {
        if (channelHelper == null) {
            return new LTChannelHelper(this);
        }
        return channelHelper;
    }

    public LTMessageHelper getMessageHelper() {
        if (messageHelper == null) {
            return new LTMessageHelper(this);
        }
        return messageHelper;
    }

    public LTUserHelper getUserHelper() {
        if (userHelper == null) {
            return new LTUserHelper(this);
        }
        return userHelper;
    }

    public LTMeetHelper getMeetHelper() {
        if (meetHelperAPI == null) {
            return new LTMeetHelper(this);
        }
        return meetHelperAPI;
    }

    public PacketReceiver getPacketReceiver() {
        return packetReceiver;
    }

    public ConnectionManager getConnectionManager() {
        return connectionManager;
    }

    /**
     * Validates the user and ensures a ConnectionManager exists on the caller's thread, then does
     * the token fetch and the connect on an io thread. Apart from the null-user error, the
     * listener is therefore called off the caller's thread. A null listener is allowed.
     */
    public void connect(final LTCallbackResultListener<Boolean> resultListener) {
        if (imUser == null) {
            if (resultListener != null) {
                LTLog.e(TAG, "userID: null, connection state(connect): error, connectionUser is null");
                resultListener.onError(new LTErrorInfo(LTErrorInfo.ErrorCode.NOT_INITIALIZED, "connectionUser is null"));
            }
        } else {
            LTLog.i(TAG, "userID: " + imUser.getUserID() + ", connection state(connect): prepare password");
            if (connectionManager == null) {
                LTLog.i(TAG, "userID: " + imUser.getUserID() + ", connection state(connect): new connectionManager");
                connectionManager = new ConnectionManager(context, imUser, connectionListener);
            }
            waitToDisconnect = false;
            Schedulers.io()
                    .scheduleDirect(() -> connectInternal(resultListener));
        }
    }

    /**
     * Account source "33" connects with the user's uuid as password and skips the token service;
     * every other source first fetches a token through getUserToken. A token failure is logged and
     * passed on without attempting to connect.
     */
    private void connectInternal(LTCallbackResultListener<Boolean> resultListener) {
        if (!imUser.getAccountSrc().equals("33")) {
            getUserToken(new LTCallbackResultListener<String>() {
                @Override
                public void onResult(String password) {
                    executeConnect(password, resultListener);
                }

                @Override
                public void onError(LTErrorInfo errorInfo) {
                    LTLog.e(TAG, "userID : " + imUser.getUserID() + ", connection state(connect): errorCode : " + errorInfo.getReturnCode() + ", " + errorInfo);
                    if (resultListener != null)
                        resultListener.onError(errorInfo);
                }
            });
        } else {
            executeConnect(imUser.getUuid(), resultListener);
        }
    }

    /**
     * The manager is checked again because a disconnect running on another io task may have set it
     * to null since connect ran.
     */
    private void executeConnect(String password, LTCallbackResultListener<Boolean> resultListener) {
        LTLog.i(TAG, "userID: " + imUser.getUserID() + ", connection state(connect): password ready");
        if (connectionManager == null) {
            LTLog.i(LTIMManager.TAG, "userID: " + imUser.getUserID() + ", connection state(connect): new connectionManager");
            connectionManager = new ConnectionManager(context, imUser, connectionListener);
        }
        connectionManager.connect(password, new LTCallbackResultListener<Boolean>() {
            @Override
            public void onResult(Boolean aBoolean) {
                // On a successful login, the push token is uploaded only when one is present and
                // its recorded time is null or 0. With a token "abc" and time 0 it is sent under a
                // fresh transaction ID; with a nonzero time nothing is sent. A false result is
                // still forwarded unchanged.
                if (aBoolean) {
                    lastLoginTimestamp = System.currentTimeMillis();
                    if (!StringsKt.isNullOrEmpty(imUser.getNotifyToken()) && (imUser.getNotifyTokenTime() == null || imUser.getNotifyTokenTime() == 0)) {
                        getUserHelper().setUserPushToken(Utils.createTransId(), imUser.getNotifyToken(), null);
                    }
                }
                if (resultListener != null)
                    resultListener.onResult(aBoolean);
            }

            @Override
            public void onError(LTErrorInfo ltErrorInfo) {
                if (resultListener != null)
                    resultListener.onError(ltErrorInfo);
            }
        });
    }

    @Override
    public void updateUser(UserEntity imUser) {
        try {
            LTLog.d(TAG, "updateUser:" + imUser);
            LTIMUser oldIMUser = (LTIMUser) this.imUser.clone();
            this.imUser = new LTIMUser(LTCredentialManager.INSTANCE.getCredentials().getBrandID(), imUser);
            if (oldIMUser == null || StringsKt.isNullOrEmpty(oldIMUser.getDomain()) || imUser.getXmppServer().equals(oldIMUser.getDomain())) {

            } else {
                // Both outcomes rebuild the ConnectionManager for the new user and reconnect;
                // neither runs if disconnectInternal finds no manager, since it then calls no
                // listener.
                disconnect(new LTCallbackResultListener<Boolean>() {
                    @Override
                    public void onError(LTErrorInfo ltErrorInfo) {
                        connectionManager = new ConnectionManager(context, LTIMManager.this.imUser, connectionListener);
                        connect(null);
                    }

                    @Override
                    public void onResult(Boolean aboolean) {
                        connectionManager = new ConnectionManager(context, LTIMManager.this.imUser, connectionListener);
                        connect(null);
                    }
                });
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    public void disconnect(LTCallbackResultListener<Boolean> resultListener) {
        try {
            if (imUser == null) {
                LTLog.e(TAG, "userID: null, connection state(disconnect): error, imUser is null");
                if (resultListener != null) {
                    resultListener.onError(new LTErrorInfo(LTErrorInfo.ErrorCode.NOT_INITIALIZED, "connectionUser is null"));
                }
                return;
            }

            // The status is sampled before scheduling so disconnectInternal can decide, from the
            // state at call time, whether the disconnect itself has to succeed.
            final ConnectionStatusType nowStatus = getConnectionStatus();
            LTLog.i(TAG, "userID: " + imUser.getUserID() + ", connection state(disconnect): start, " + nowStatus.toString());

            Schedulers.io()
                    .scheduleDirect(() -> disconnectInternal(nowStatus, resultListener));

        } catch (Exception e) {
            LTLog.e(TAG, "disconnect state: error, " + e.toString());
            if (resultListener != null) {
                resultListener.onError(LTErrorInfo.getIMException(e));
            }
        }
    }

    /**
     * afterStatus is read before the manager is cleared, because getConnectionStatus would
     * otherwise report NEW. If the connection was CONNECTED or ONLINE, the result is true only
     * when it now reads DISCONNECTED. For NEW, INITIALIZED or DISCONNECTED there was nothing to
     * close, so the result is true.
     */
    private void disconnectInternal(ConnectionStatusType nowStatus, LTCallbackResultListener<Boolean> resultListener) {
        if (connectionManager != null){
            connectionManager.disconnect();
            ConnectionStatusType afterStatus = getConnectionStatus();
            connectionManager = null;
            LTLog.i(TAG, "userID: " + imUser.getUserID() + ", connection state(disconnect): complete, " + afterStatus.toString());

            if (nowStatus == ConnectionStatusType.CONNECTED || nowStatus == ConnectionStatusType.ONLINE) {
                if (resultListener == null) {

                } else {
                    resultListener.onResult(afterStatus == ConnectionStatusType.DISCONNECTED);
                }
            } else {
                if (resultListener != null) {
                    resultListener.onResult(true);
                }
            }
        }
    }

    /**
     * Sends one request/response IQ. checkConnection may create or initialise the
     * ConnectionManager as a side effect, and the request takes brand, user, domain and resource
     * from that manager. Passing 0 as durationSeconds to sendPacket means no resend job and an
     * immediate send, and checkResponse true puts the ID on the block list until the reply
     * arrives.
     */
    public <T extends LTIQResponse> void sendQuery(IQ.Type type, String command, String transID, Map<String, Object> mapParam, long timeoutMilliSeconds, int intervalSeconds, LTCallbackResultListener<T> callback) {
        if (connectionManager != null)
            LTLog.d(TAG, "sendQuery LTRequest: userID: " + connectionManager.getUserID() + ", transID: " + transID);

        try {
            LTErrorInfo le = checkConnection();
            if (le != null) {
                if (callback != null) {
                    LTLog.e(TAG, "sendQuery onError : " + le.getReturnCode() + " userID: " + (connectionManager != null ? connectionManager.getUserID() : null) + ", command: " + command + le.toString());
                    callback.onError(le);
                }
                return;
            }
            final QueryPacketRequest qpr = new QueryPacketRequest()
                    .setBrandID(connectionManager.getBrandID())
                    .setUserID(connectionManager.getUserID())
                    .setDomain(connectionManager.getDomain())
                    .setUserResource(connectionManager.getUserResource())
                    .setTransID(transID)
                    .setCommand(command)
                    .setParams(IDPrefixConverterKt.parseRequestWithPrefix(mapParam));
            // A feeling post with no "type" parameter gets the special build; every other command
            // uses the normal build.
            if (command.equals("post_message_feeling") && mapParam.get("type") == null) {
                qpr.buildSpecial();
            } else {
                qpr.build();
            }

            qpr.setType(type);
            sendPacket(qpr, new LTCallbackResultListener<Stanza>() {
                // Lombok rethrows checked exceptions from toQueryResult unchecked;
                // sendPacketSuccess catches and logs anything thrown here, so such failures never
                // reach callback.onError.
                @SneakyThrows
                @Override
                public void onResult(Stanza stanza) {
                    if (connectionManager != null) {
                        LTLog.d(TAG, "sendQuery onNext: userID: " + connectionManager.getUserID() + ", transID: " + transID);
                    }
                    ((QueryPacketResponse) stanza).toQueryResult(callback);
                }

                @Override
                public void onError(LTErrorInfo errorInfo) {
                    LTLog.e(TAG, "sendQuery onError : " + errorInfo.getReturnCode() + " userID: " + (connectionManager != null ? connectionManager.getUserID() : null) + ", command: " + command + errorInfo.toString());
                    if (callback != null) {
                        callback.onError(errorInfo);
                    }
                }
            }, timeoutMilliSeconds, 0, true);
        } catch (XmppStringprepException e) {
            e.printStackTrace();
            if (callback != null) {
                LTLog.e(TAG, "sendQuery onError userID: " + connectionManager.getUserID() + ", command: " + command + e.toString());
                callback.onError(LTErrorInfo.getIMException(e));
            }
        }
    }

    /**
     * Streaming variant: no block-list entry and no sendPacket bookkeeping. The resender creates a
     * StreamingResponsePacket that carries the observer listener and the completion hook, and the
     * manager sends the IQ tied to it.
     */
    public <T extends LTIQResponse> void sendQuery(IQ.Type type, String command, String transID, Map<String, Object> mapParam, StreamingComplete streamingComplete, long timeoutMilliSeconds, int intervalSeconds, LTCallbackObserverListener listener) {
        LTErrorInfo le = checkConnection();
        if (le != null) {
            if (listener != null) {
                LTLog.e(TAG, "sendQuery " + command + " onError : " + le.getReturnCode() + " message : " + le.toString());
                listener.onError(le);
            }
            return;
        }
        try {
            final IQ qpr = new QueryPacketRequest()
                    .setBrandID(connectionManager.getBrandID())
                    .setUserID(connectionManager.getUserID())
                    .setDomain(connectionManager.getDomain())
                    .setUserResource(connectionManager.getUserResource())
                    .setTransID(transID)
                    .setCommand(command)
                    .setParams(IDPrefixConverterKt.parseRequestWithPrefix(mapParam))
                    .build();
            qpr.setType(type);

            StreamingResponsePacket responsePacket = packetResender.startStramingPacket(qpr, timeoutMilliSeconds, intervalSeconds, listener, streamingComplete);
            connectionManager.sendStanzaForObserver(qpr, responsePacket, timeoutMilliSeconds, listener);

        } catch (XmppStringprepException e) {
            e.printStackTrace();
            if (listener != null) {
                LTLog.e(TAG, "sendQuery " + command + " onError : " + e.toString());
                listener.onError(LTErrorInfo.getIMException(e));
            }
        }
    }

    // Sends an IQ or Message; the response or error is delivered to the given listener
    private void sendPacket(Stanza requestStanza, LTCallbackResultListener<Stanza> lr, long timeoutMilliSeconds, long durationSeconds, boolean checkResponse) {
        // Wraps the caller's listener so that success clears the block ID and resend job before
        // the caller hears of it, and failure first asks the resender whether the packet is
        // finished.
        final LTCallbackResultListener<Stanza> resultListener = new LTCallbackResultListener<Stanza>() {

            @Override
            public void onResult(Stanza responseStanza) {
                sendPacketSuccess(requestStanza, responseStanza, lr);
            }

            @Override
            public void onError(LTErrorInfo error) {
                LTLog.e(TAG, "sendPacket onError : " + error.getReturnCode() + " message : " + error.toString());
                sendPacketError(requestStanza, error, lr, timeoutMilliSeconds, durationSeconds);
            }
        };

        if (!sendPacketSetup(requestStanza, resultListener, timeoutMilliSeconds, durationSeconds, checkResponse)) {
            return;
        }

        //if don't resend, check connection and try to send immediately
        if (durationSeconds <= 0 && connectionManager != null) {
            // Zero duration sends once with the given timeout. A positive duration means
            // sendPacketSetup already queued a job, so the resender's pending list is flushed
            // instead. A missing manager also falls back to the resender.
            connectionManager.sendStanza(requestStanza, timeoutMilliSeconds, resultListener);
        } else {
            //try to send the jobs in sending packet list
            packetResender.resendJobs();
        }
    }

    /**
     * A connection error is reported through lr, which routes it through sendPacketError, but
     * setup carries on: the job and block ID are still recorded and true is returned, so the
     * packet is still sent.
     */
    private boolean sendPacketSetup(Stanza requestStanza, LTCallbackResultListener<?> lr, long timeoutMilliSeconds, long durationSeconds, boolean checkResponse) {

        LTErrorInfo error = checkConnection();
        if (error != null) {
            if (lr != null) {
                lr.onError(error);
            }
        }
        //add job in sending packet list when need to resend
        if (durationSeconds > 0) {
            packetResender.addJob(requestStanza, lr, timeoutMilliSeconds, durationSeconds);
        }

        // Outgoing Messages are blocked only while ignoreSelfIncoming is set. IQs are blocked only
        // when a reply is awaited, so untracked IQs never occupy the filter.
        if (requestStanza instanceof Message) {
            if (ignoreSelfIncoming) {
                packetReceiverFilter.addBlockID(requestStanza.getStanzaId());
            }
        } else if (checkResponse){
            //add stanza ID of IQ, which need to wait For response
            //add this id into block list
            packetReceiverFilter.addBlockID(requestStanza.getStanzaId());
        }
        return true;
    }

    /**
     * The caller hears of the error only when packetSendFail returns true. Otherwise the job and
     * block ID stay in place for the resender's next attempt, and the error is swallowed.
     * Exceptions thrown by the listener are logged rather than propagated.
     */
    private void sendPacketError(Stanza requestStanza, LTErrorInfo error, LTCallbackResultListener<?> requestListener, long timeoutMilliSeconds, long durationSeconds) {
        String transID = requestStanza.getStanzaId();
        if (packetResender.packetSendFail(requestStanza)) {
            //if there is no need to resend this packet, remove it from blockList in PacketReceiverFilter
            packetReceiverFilter.removeBlockID(transID);
            if (requestListener != null) {
                try {
                    requestListener.onError(error);
                } catch (Exception e) {
                    LTLog.e(e.toString());
                }
            }
        }
    }

    /**
     * Clearing state before notifying means the ID is already free even if the listener throws;
     * such exceptions are only logged.
     */
    private void sendPacketSuccess(Stanza requestStanza, Stanza responseStanza, LTCallbackResultListener<Stanza> requestListener) {
        //remove packet result from block list and sending list in resender
        String transID = requestStanza.getStanzaId();
        packetReceiverFilter.removeBlockID(transID);
        packetResender.removeJob(transID);
        if (requestListener != null) {
            try {
                requestListener.onResult(responseStanza);
            } catch (Exception e) {
                LTLog.e(e.toString());
            }
        }
    }

    /**
     * Drops only the resend job; any block-list entry for the same ID stays in the filter.
     */
    public void cancelSendingMessage(String transID) {
        packetResender.removeJob(transID);
    }

    public void setImUser(LTIMUser imUser) {
        this.imUser = imUser;
    }

    /**
     * When the IM user is an AT account other than the SDK's current user, the SDK user is
     * recorded as the real sender. The request's own timeout, maximum wait and block flag become
     * the timeout, resend duration and checkResponse of the send.
     */
    public <T extends LTIMResponse> void sendMessagePacket(Message.Type type, MessageRequestAbstract mra, LTCallbackResultListener<T> callback) {
        if (getImUser().isATAccount() && !getImUser().getUserID().equals(LTSDK.INSTANCE.getLTUserID())) {
            mra.setRealSenderID(LTSDK.INSTANCE.getLTUserID());
        }
        sendMessagePacket(type, mra.getTransID(), mra.toJsonString(), mra.getTimeoutSeconds(), mra.getMaxWaitSeconds(), mra.isBlock(), callback);
    }

    // Sends a Message to the service account and converts the reply into the callback's response type
    @SuppressLint("CheckResult")
    private <T extends LTIMResponse> void sendMessagePacket(Message.Type type, String transID, String body, long timeoutMilliSeconds, long durationSeconds, boolean checkResponse, LTCallbackResultListener<T> callback) {
        if (connectionManager != null)
            LTLog.d(TAG, "sendMessagePacket LTRequest: userID: " + connectionManager.getUserID() + ", transID: " + transID);

        try {
            LTErrorInfo le = checkConnection();
            if (le != null) {
                if (callback != null) {
                    callback.onError(le);
                }
                return;
            }

            // All three JID parts must be non-empty before a Message is built; any empty part ends
            // in the NOT_INITIALIZED error further down.
            final String _userID = imUser.getUserID();
            final String _domain = imUser.getDomain();
            final String _resource = connectionManager.getUserResource();

            String _developerID = imUser.getBrandID();

            if (!StringsKt.isNullOrEmpty(_userID) &&
                    !StringsKt.isNullOrEmpty(_domain) &&
                    !StringsKt.isNullOrEmpty(_resource)
            ) {
                Message message = new Message();
                message.setType(type);
                message.setDeveloperID(_developerID);

                // from is this user's full JID, to is the service account
                EntityFullJid from = JidCreate.entityFullFrom(_userID, _domain, _resource);
                EntityBareJid to = JidCreate.entityBareFrom("service@" + _domain);

                message.setFrom(from);
                message.setTo(to);
                // An empty or null transID is replaced with a lowercase random UUID, which then
                // keys both the block list and the resend job. The response's transID is still set
                // from the original argument.
                message.setStanzaId(transID == null || transID.length() == 0 ?
                        UUID.randomUUID().toString().toLowerCase(Locale.US) : transID);
                message.setBody(IDPrefixConverterKt.parseRequestWithPrefix(body));

                sendPacket(message, new LTCallbackResultListener<Stanza>() {
                    @Override
                    public void onResult(Stanza stanza) {
                        Message msg = (Message) stanza;
                        if (connectionManager != null) {
                            LTLog.d(TAG, "sendMessagePacket onNext: userID: " + connectionManager.getUserID() + ", transID: " + transID);
                        }
                        if (callback != null) {
                            try {
                                // The response class is read reflectively from the first generic
                                // interface of the callback's runtime class, so the callback's
                                // class must itself declare that interface with a concrete type
                                // argument. A failed cast throws outside the IOException handler
                                // and is only logged by sendPacketSuccess.
                                Type type = ((ParameterizedType) callback.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
                                // Every reply is parsed as an error shape first. A non-empty
                                // description becomes a RESPONSE_ERROR carrying the server's
                                // return code, and otherwise the message type decides the target
                                // class, with schedule votes always mapped to
                                // LTScheduledVoteResponse.
                                LTIMErrorResponse ltErrorResponse = DataObjectMapper.getInstance().readValue(IDPrefixConverterKt.clearBrandPrefix(msg.getBody()), LTIMErrorResponse.class);
                                if (!StringsKt.isNullOrEmpty(ltErrorResponse.getErrorDescript())) {
                                    callback.onError(new LTErrorInfo(LTErrorInfo.ErrorCode.RESPONSE_ERROR, ltErrorResponse.getReturnCode(), ltErrorResponse.getErrorDescript()));
                                    return;
                                }
                                LTIMResponse resp;
                                if (ltErrorResponse.getMsgType() != LTMessageType.TYPE_SCHEDULE_VOTE) {
                                    resp = LTIMResponse.convertToMessageResponse(msg, (Class) type);
                                } else {
                                    resp = LTIMResponse.convertToMessageResponse(msg, LTScheduledVoteResponse.class);
                                }
                                // Extra info in the response is reformatted before the transID is
                                // stamped on it; an exception from the callback itself is logged
                                // and not turned into onError.
                                LTBaseMessageResponse formatted = ExtInfoParser.getInstance().formatExtInfoData(resp);
                                formatted.setTransID(transID);
                                try {
                                    callback.onResult((T) formatted);
                                } catch (Exception e) {
                                    LTLog.e(e.toString());
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                callback.onError(LTErrorInfo.getIMException(e));
                            }
                        }
                    }

                    @Override
                    public void onError(LTErrorInfo errorInfo) {
                        if (callback != null) {
                            callback.onError(errorInfo);
                        }
                    }
                }, timeoutMilliSeconds, durationSeconds, checkResponse);

            } else {
                // le is always null at this point, since a non-null value returned earlier.
                // Missing user ID, domain or resource therefore ends with a not-initialized error.
                if (callback != null) {
                    callback.onError(new LTErrorInfo(LTErrorInfo.ErrorCode.NOT_INITIALIZED, "imUser's userID/domain or user resource is null or empty"));
                }
            }
        } catch (XmppStringprepException e) {
            if (connectionManager != null) {
                LTLog.e(TAG, "sendMessagePacket onError: userID: " + connectionManager.getUserID() + ", transID: " + transID + ", " + e.toString());
            }
            if (callback != null) {
                callback.onError(LTErrorInfo.getIMException(e));
            }
        }
    }

    /**
     * Streaming counterpart of the Message send. The stanza ID is used exactly as given, with no
     * UUID fallback and no block-list entry. JID stringprep failures go to the listener, guarded
     * so a throwing listener is only logged.
     */
    public void sendMessagePacket(final Message.Type type, final String stanzaID, final String body, StreamingComplete streamingComplete, long timeoutMilliSeconds, int intervalSeconds, LTCallbackObserverListener<?> listener) {
        try {
            LTErrorInfo le = checkConnection();
            if (le != null) {
                if (listener != null) {
                    listener.onError(le);
                }
                return;
            }
            final String _userID = imUser.getUserID();
            Message message = new Message();
            message.setType(type);
            message.setDeveloperID(imUser.getBrandID());

            // from is this user's full JID, to is the service account
            EntityFullJid from = JidCreate.entityFullFrom(_userID, imUser.getDomain(), connectionManager.getUserResource());
            EntityBareJid to = JidCreate.entityBareFrom("service@" + imUser.getDomain());

            message.setFrom(from);
            message.setTo(to);
            message.setStanzaId(stanzaID);
            message.setBody(IDPrefixConverterKt.parseRequestWithPrefix(body));

            StreamingResponsePacket responsePacket = packetResender.startStramingPacket(message, timeoutMilliSeconds, intervalSeconds, listener, streamingComplete);
            connectionManager.sendMessagePacketForObserver(message, responsePacket, timeoutMilliSeconds, listener);
        } catch (XmppStringprepException e) {
            if (listener != null) {
                try {
                    listener.onError(LTErrorInfo.getIMException(e));
                } catch (Exception exception) {
                    LTLog.e(exception.toString());
                }
            }
        }
    }

    public LTIMManagerListener getImManagerListener() {
        return imManagerListener;
    }

    /**
     * Only an authenticated stream counts; a socket that is connected but not yet logged in
     * reports CONNECTED and so returns false here.
     */
    public boolean isConnected() {
        return getConnectionStatus() == ConnectionStatusType.ONLINE;
    }

    /**
     * Returns null when a connection object exists, which does not mean it is online. A missing
     * manager is rebuilt and a missing connection triggers init(false), so calling this can change
     * state. After a disconnect, for example, a new manager is built and initialised, and the
     * error is returned only if init still leaves no connection.
     */
    private LTErrorInfo checkConnection() {
        if (imUser == null ||
                StringsKt.isNullOrEmpty(imUser.getUserID()) ||
                StringsKt.isNullOrEmpty(imUser.getUuid()) ||
                StringsKt.isNullOrEmpty(imUser.getDomain())) {
            LTLog.w(TAG, "checConnection Error-1: ");
            return new LTErrorInfo(LTErrorInfo.ErrorCode.NOT_INITIALIZED, "imUser object is null, or imUser's userID/pwd/doamin is null or empty");
        }

        if (connectionManager == null) {
            LTLog.w(TAG, "checConnection Error-2");
            connectionManager = new ConnectionManager(context, imUser, connectionListener);
        }

        if (connectionManager.getConnection() == null) {
            LTLog.w(TAG, "checConnection Error-3");
            connectionManager.init(false);
            if (connectionManager.getConnection() == null) {
                LTLog.w(TAG, "checConnection Error-4");
                return new LTErrorInfo(LTErrorInfo.ErrorCode.NOT_INITIALIZED, "no connection");
            }
        }

        return null;
    }

    /**
     * States are checked from the least to the most complete, so ONLINE wins over CONNECTED when
     * the stream is both connected and authenticated.
     */
    private ConnectionStatusType getConnectionStatus() {
        if (connectionManager == null) {
            return ConnectionStatusType.NEW;
        }
        AbstractXMPPConnection xmppConnection = (AbstractXMPPConnection) connectionManager.getConnection();
        if (xmppConnection == null) {
            return ConnectionStatusType.INITIALIZED;
        }
        if (xmppConnection.isAuthenticated()) {
            return ConnectionStatusType.ONLINE;
        }
        if (xmppConnection.isConnected()) {
            return ConnectionStatusType.CONNECTED;
        }
        return ConnectionStatusType.DISCONNECTED;
    }

    public boolean isWaitToDisconnect() {
        return waitToDisconnect;
    }

    public void setWaitToDisconnect(boolean waitToDisconnect) {
        this.waitToDisconnect = waitToDisconnect;
    }

    @Override
    public boolean isSupportType(int type) {
        // Reports no notification types as supported, and parseNotifyMessage below ignores its
        // input.
        return false;
    }

    @Override
    public void parseNotifyMessage(String s, String s1) {
    }

    @Override
    public void setManagerListener(ManagerListener managerListener) {
        // The listener must be an LTIMManagerListener or the cast throws. The receiver takes a
        // copy of ignoreSelfIncoming now, so a later setIgnoreSelfIncoming does not reach it until
        // this is called again. If no connection exists yet, registration is left to the connected
        // and authenticated callbacks.
        if (packetReceiver == null) {
            packetReceiver = new PacketReceiver(packetResender);
        }
        imManagerListener = (LTIMManagerListener) managerListener;
        packetReceiver.setImManagerListener(imManagerListener, ignoreSelfIncoming);

        if (connectionManager != null && connectionManager.getConnection() != null) {
            connectionManager.getConnection().addAsyncStanzaListener(packetReceiver, packetReceiverFilter);
        }
        LTLog.i(TAG, "setManagerListener packetReceiver:" + packetReceiver);
    }

    @Override
    public void networkChange(NetworkInfo.State state) {
        // Reconnects when the network comes back and the session is not authenticated; other
        // network states are ignored.
        if (state == NetworkInfo.State.CONNECTED && !isConnected()) {
            connect(null);
        }
    }

    @Override
    public void login() {
        // Only writes to the Android log; logging in happens through connect.
        Log.d(TAG, " login");
    }

    @Override
    public void terminate() {
        // Both outcomes are only logged, so callers cannot tell whether the disconnect succeeded.
        disconnect(new LTCallbackResultListener<Boolean>() {
            @Override
            public void onResult(Boolean isComplete) {
                LTLog.d(TAG, "terminate and go disconnect : " + imUser.getUserID());
            }

            @Override
            public void onError(LTErrorInfo ltErrorInfo) {
                LTLog.d(TAG, "terminate onError : " + ltErrorInfo);
            }
        });
    }

    private void getUserToken(LTCallbackResultListener<String> resultListener) {
        // On success the token becomes the connection password, is stored on imUser and is pushed
        // to the HTTP helper before the caller is told. Failures pass straight through.
        AccessTokenManager.INSTANCE.getToken(imUser.getUserID(), new LTCallbackResultListener<String>() {
            @Override
            public void onResult(String token) {
                if (connectionManager != null) {
                    connectionManager.updateUserPassword(token);
                }
                imUser.setAccessToken(token);
                if (getIMHttpClientHelper() == null) {
                    LTLog.e(TAG, "imHttpClientHelper : null");
                } else {
                    getIMHttpClientHelper().updateUser(imUser.getUserID());
                }
                resultListener.onResult(token);
            }

            @Override
            public void onError(LTErrorInfo errorInfo) {
                resultListener.onError(errorInfo);
            }
        });
    }

    public long getLastLoginTimestamp() {
        return lastLoginTimestamp;
    }

    public LTIMUser getImUser() {
        return imUser;
    }

    // http client for IM API
    private IMHttpClientHelper imHttpClientHelper = null;

    /**
     * Built lazily with the user ID at first use; getUserToken later updates it with the current
     * user ID.
     */
    private IMHttpClientHelper getIMHttpClientHelper() {
        if (imHttpClientHelper == null) {
            imHttpClientHelper = new IMHttpClientHelper(imUser.getUserID());
        }
        return imHttpClientHelper;
    }

    public Observable<Map<String, Object>> sendIMHttpClientRequest(String requestPath, Map<String, Object> body) {
        return getIMHttpClientHelper().getIMService().request(requestPath, body);
    }

    /**
     * Read by sendPacketSetup on each later send.
     */
    public void setIgnoreSelfIncoming(boolean ignoreSelfIncoming) {
        this.ignoreSelfIncoming = ignoreSelfIncoming;
    }

    public void checkToRemoveSendindPacketJob(String transID) {
        packetResender.checkToRemoveSendindPacketJob(transID);
    }

    /**
     * This re-inits the existing manager with true before reconnecting. A null
     * connectionManager, for example after a disconnect, is created again first.
     */
    public void resetConnection(LTCallbackResultListener<Boolean> callback) {
        if (connectionManager == null) {
            connectionManager = new ConnectionManager(context, imUser, connectionListener);
        }
        this.getConnectionManager().init(true);
        // The connect step runs asynchronously, so callback fires from a background thread once
        // the new login finishes or fails.
        this.connect(callback);
    }

}
