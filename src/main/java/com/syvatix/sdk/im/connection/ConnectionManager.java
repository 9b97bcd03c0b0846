/*
 * Manages one user's XMPP session over Smack. It builds a TCP configuration that requires TLS and
 * uses PLAIN SASL, creates the connection, and logs in through an RxJava Observable that connect
 * retries a bounded number of times. On authentication it attaches a PingManager and a
 * ReconnectionManager, whose fixed delay grows while the app is in the background, and it forwards
 * Smack connection events to an optional LTConnectionListener. Shared fields tie the steps
 * together: isPingFailed, set by ping failures or failed logins, makes the next attempt drop the
 * old session and build its configuration toward the stored host address, and a null
 * connectionConfiguration forces a rebuild. Senders first check authentication and reconnect
 * through startConnection when needed, then block by polling a SmackFuture until a reply with the
 * stanza's ID arrives or the timeout passes, pinging the server after a timeout.
 */
package com.syvatix.sdk.im.connection;

import android.content.Context;
import android.os.Build;

import com.syvatix.sdk.LTSDK;
import com.syvatix.sdk.dns.DomainSrvRecordManager;
import com.syvatix.sdk.dns.ServerHostData;
import com.syvatix.sdk.im.packet.PacketTransIDReceiverFilter;
import com.syvatix.sdk.im.packet.QueryPacketResponseProvider;
import com.syvatix.sdk.im.packet.StreamingResponsePacket;
import com.syvatix.sdk.im.special.LTHostAddress;
import com.syvatix.sdk.im.special.LTHostAddressUtil;
import com.syvatix.sdk.im.users.LTIMUser;
import com.syvatix.sdk.listener.LTCallbackListener;
import com.syvatix.sdk.listener.LTCallbackResultListener;
import com.syvatix.sdk.listener.LTErrorInfo;
import com.syvatix.sdk.setting.LTSocketFactory;
import com.syvatix.sdk.special.IDPrefixConverter;
import com.syvatix.sdk.utils.AppInfo;
import com.syvatix.sdk.utils.LTLog;
import com.syvatix.sdk.utils.NetWorkUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;

import lombok.NonNull;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ReconnectionListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.SmackFuture;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.sasl.SASLErrorException;
import org.jivesoftware.smack.sasl.provided.SASLPlainMechanism;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.ping.PingFailedListener;
import org.jivesoftware.smackx.ping.PingManager;
import org.jivesoftware.smackx.ping.android.ServerPingWithAlarmManager;
import org.jxmpp.stringprep.XmppStringprepException;

/**
 * Registers itself on the connection, the PingManager and the ReconnectionManager, so Smack's
 * events for these come back here and drive the flag, delay and rebuild logic below.
 */
public class ConnectionManager implements PingFailedListener, ReconnectionListener, ConnectionListener {

    private final static String TAG = "ConnectionManager";

    /**
     * Interval in seconds handed to PingManager.setPingInterval once the connection is
     * authenticated.
     */
    private final static int PING_INTERVAL = 60;
    /**
     * Fixed reconnection delay in seconds used whenever delayTime finds the app in the foreground;
     * choosing it also resets the background sequence.
     */
    private final static int FOREGROUND_RECONNECTION_ATTEMPT_SECONDS = 3;
    /**
     * First background delay, and the starting value of nowDelay after every reset.
     */
    private final static int BACKGROUND_RECONNECTION_ATTEMPT_SECONDS = 8;
    /**
     * Seed stored in oldDelay on the first background call, so the second background delay is 5 +
     * 8 = 13.
     */
    private final static int BACKGROUND_RECONNECTION_ATTEMPT_SECONDS_BASE = 5;
    /**
     * Ceiling for the background delay: once delayTime reaches 600 or more, automatic reconnection
     * is switched off instead of scheduled.
     */
    private final static int BACKGROUND_RECONNECTION_ATTEMPT_SECONDS_MAX = 600;

    /**
     * The last two background delays; each new delay is their sum, giving 8, 13, 21, 34 and so on,
     * until resetDelayTime restores 0 and 8.
     */
    private int nowDelay = BACKGROUND_RECONNECTION_ATTEMPT_SECONDS;
    private int oldDelay = 0;

    /**
     * Default reply wait in seconds, applied to the connection when it is created and to any send
     * call given a negative timeout.
     */
    private final static int PACKET_REPLY_TIMEOUT_IN_SECONDS = 10;



    /**
     * Replaced by initConnection and by the authenticated callback and read from Rx worker
     * threads, so it is volatile; callers re-read it rather than caching it.
     */
    private volatile XMPPTCPConnection connection;
    /**
     * Cached between attempts; setting it to null makes the next startConnection build a new
     * configuration and a new connection.
     */
    private volatile XMPPTCPConnectionConfiguration connectionConfiguration;

    private String userID;
    /**
     * Starts as the user's uuid value and is replaced by updateUserPassword or connect; it is read
     * only when a configuration is built.
     */
    private String userPassword;
    /**
     * Written each time a configuration is built, so it reflects the most recently generated
     * resource string.
     */
    private String userResource;
    private String domain;
    private String src;
    private String brandID;

    /**
     * Holds the ReconnectionManager of the connection in use at the last setReconnectManager call.
     */
    private ReconnectionManager reconnectionManager = null;

    /**
     * Set only after an authentication, through setPingAndReconnectManager; pingMyServer depends
     * on it.
     */
    private PingManager pingManager;

    private LTConnectionListener connectionListener;

    /**
     * Set by pingFailed, failed pings, timed-out sends and failed connection attempts; cleared
     * after a successful connect and login. While set, startConnection tears down an authenticated
     * session and configuration building uses the stored host address.
     */
    private volatile boolean isPingFailed = false;

    public String getUserResource() {
        return userResource;
    }

    public XMPPTCPConnection getConnection() {
        return connection;
    }

    private Context context;

    private final static int DEFAULT_RETRY_CONNECT_COUNT = 3;
    /**
     * Total attempts connect allows: the first try plus retries. A value of 0 ends retrying after
     * the current failure, and connect restores it from the stored retry count before the next
     * call.
     */
    private int retryConnectCount;
    private ServerHostData currentHostData;

    /**
     * Copies the user's identity and credentials; no network work happens until init or
     * startConnection runs.
     */
    public ConnectionManager(@NonNull Context context, @NonNull LTIMUser imUser, LTConnectionListener connectionListener) {
        this.context = context;
        this.brandID = imUser.getBrandID();
        this.userID = imUser.getUserID();
        this.src = imUser.getAccountSrc();
        this.domain = imUser.getDomain();
        this.userPassword = imUser.getUuid();
        this.connectionListener = connectionListener;

        // Adds one so the count covers the first attempt as well as the retries, e.g. a stored
        // retry count of 2 gives 3 attempts.
        this.retryConnectCount = LTHostAddressUtil.INSTANCE.getRetryCount(brandID, domain) + 1;
    }

    public String getUserID() {
        return userID;
    }

    public String getDomain() {
        return domain;
    }

    public String getSrc() {
        return src;
    }

    public String getBrandID() {
        return brandID;
    }

    /**
     * The new password is sent only after the configuration is rebuilt, since it is read only
     * while building.
     */
    public void updateUserPassword(String finalPassword) {
        this.userPassword = finalPassword;
    }

    /**
     * Builds the configuration and a fresh connection, returning false when credentials are
     * missing or building fails; with renew false an existing usable session is kept.
     */
    public boolean init(boolean renew) {
        LTLog.d(TAG, "init ConnectionManager for userID: " + userID + " renew:" + renew + " ConnectionManager:" + this);
        // Without a user ID or password no configuration is built and callers see false.
        if (this.userID == null || this.userID.length() == 0 || this.userPassword == null) {
            return false;
        }

        // Skips all rebuilding when not renewing and the existing connection has a resource and
        // username and is connected or authenticated.
        if (!renew && checkConnnectionReady() && null != connection && (connection.isConnected() || connection.isAuthenticated())) {
            return true;
        }

        try {
            // With renew false a cached configuration is returned as is, so a new connection may
            // be made from an old configuration.
            connectionConfiguration = initXmppTcpConnectionConfiguration(renew);
            LTLog.i(TAG, "init connectionConfiguration:" + connectionConfiguration);
            if (connectionConfiguration != null) {
                // Creates a new connection object each time; the previous connection is not
                // disconnected here.
                initConnection();
            } else {
                return false;
            }
        } catch (XmppStringprepException e) {
            e.printStackTrace();
            LTLog.e(TAG, "XmppStringprepException : " + e.toString());
            return false;
        } catch (NullPointerException e) {
            LTLog.e(TAG, "NullPointerException : " + e.toString());
            return false;
        }

        return true;
    }

    /**
     * Reports whether the current connection's configuration carries a non-empty resource and
     * username; null at any level counts as not ready.
     */
    private boolean checkConnnectionReady(){
        if(null == this.connection){
            return false;
        }

        ConnectionConfiguration configuration = this.connection.getConfiguration();
        if(null == configuration){
            return false;
        }

        if(null == configuration.getResource() || 0 == configuration.getResource().length()){
            return false;
        }

        if(null == configuration.getUsername() || 0 == configuration.getUsername().length()){
            return false;
        }

        return true;
    }

    /**
     * Creates the connection from connectionConfiguration, so that field must already be set. It
     * also attaches this object as the connection listener and sets the keep-alive and roster
     * behaviour.
     */
    private void initConnection() {
        connection = new XMPPTCPConnection(connectionConfiguration);
        // Smack takes milliseconds: 10 seconds become 10000 ms.
        connection.setReplyTimeout(PACKET_REPLY_TIMEOUT_IN_SECONDS * 1000);

        connection.addConnectionListener (this);
        // Stream management and resumption are turned off on this connection, and the static call
        // turns them off by default for connections created later in the process.
        connection.setUseStreamManagement(false);
        connection.setUseStreamManagementResumption(false);
        XMPPTCPConnection.setUseStreamManagementDefault(false);
        connection.setPreferredResumptionTime(3);

        // Sets up the alarm-based server ping with the app context, then enables it for this
        // connection.
        ServerPingWithAlarmManager.onCreate(context);
        ServerPingWithAlarmManager.getInstanceFor(connection).setEnabled(true);

        // Rejects every incoming subscription request and skips loading the roster at login.
        Roster roster = Roster.getInstanceFor(connection);
        roster.setSubscriptionMode(Roster.SubscriptionMode.reject_all);
        roster.setRosterLoadedAtLogin(false);
    }

    /**
     * Returns the cached configuration unless renew is set or none exists; otherwise it builds
     * one, returning null when an IOException occurs while building.
     */
    private XMPPTCPConnectionConfiguration initXmppTcpConnectionConfiguration(boolean renew) throws XmppStringprepException {
        LTLog.i(TAG, "connectionConfiguration =" + connectionConfiguration +" renew:" + renew);
        if (null != connectionConfiguration && !renew) {
            return connectionConfiguration;
        }
        try {
            // These SASL calls change Smack's process-wide mechanism lists, so they affect every
            // connection in the app: PLAIN is allowed and the two blacklisted mechanisms are not
            // offered.
            SASLAuthentication.registerSASLMechanism(new SASLPlainMechanism());
            SASLAuthentication.blacklistSASLMechanism("SCRAM-SHA-1");
            SASLAuthentication.blacklistSASLMechanism("DIGEST-MD5");
            SASLAuthentication.unBlacklistSASLMechanism("PLAIN");

            XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration.builder();
            builder.setXmppDomain(domain);

            // Produces an eight-digit, zero-padded suffix; for example 42 becomes "00000042",
            // making each built resource string distinct with high likelihood.
            Random random = new Random();
            int randNum = random.nextInt(10000000);
            String deviceUid = String.format(Locale.getDefault(), "%08d", randNum);
            // after a ping failure, use the stored host address for this brand
            if (isPingFailed){
                LTHostAddress hostAddress = LTHostAddressUtil.INSTANCE.getAddressDataByBrandID(brandID, domain);
                LTLog.i(TAG, "setHostAddress =" + hostAddress);
                // When no stored address exists, the builder is left to resolve the XMPP domain
                // itself.
                if (null != hostAddress) {
                    builder.setHostAddress(hostAddress.getInetAddress());
                    builder.setPort(hostAddress.getPort());
                }
            }

            // Joins the brand, app version, Android release, the fixed literal and the suffix with
            // underscores, e.g. "B_1.0_Android11_5.2.132_00000042".
            userResource = brandID + "_" + AppInfo.getAppVersion(context) + "_Android" + Build.VERSION.RELEASE + "_5.2.132_" + deviceUid;
            LTLog.i(TAG, "userResource =" + userResource);
            builder.setResourceString(userResource);

            // Required security mode means the connection fails instead of continuing without TLS.
            builder.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
            builder.setCompressionEnabled(true);
            // No initial presence is sent at login, so the account does not announce itself as
            // available.
            builder.setSendPresence(false);
            // The server login name is the prefixed form of the user ID, not the raw userID field.
            String userIDWithPrefix = IDPrefixConverter.INSTANCE.getUserIDWithPrefix(userID);
            LTLog.i(TAG, "userID: " + userIDWithPrefix + ", initXmppTcpConnectionConfiguration");
            builder.setUsernameAndPassword(userIDWithPrefix, userPassword);

            // The SSLContext comes from a socket factory built for this domain and is later handed
            // to Smack as the custom context.
            LTSocketFactory socketFactory = new LTSocketFactory(domain);
            SSLContext sslContext = socketFactory.getSSLContext();
            try {
                // Limits the enabled protocols to TLSv1.2; if reading the context's default
                // parameters throws IllegalStateException, it is logged and building continues.
                builder.setEnabledSSLProtocols(new String[]{"TLSv1.2"});
                SSLParameters sslParams = sslContext.getDefaultSSLParameters();
                sslParams.setProtocols(new String[]{"TLSv1.2"});
            } catch (IllegalStateException e) {
                LTLog.e(TAG, "initConfiguration e : " + e.toString());
            }

            builder.setCustomSSLContext(sslContext);
            // Restricts the cipher suites to the list defined in XMPPCertPins.
            builder.setEnabledSSLCiphers(XMPPCertPins.SSL_IDEAL_CIPHER_SUITES);

            // The Smack debugger is attached only when LTLog's debug flag is on.
            if (LTLog.bDebug) {
                builder.enableDefaultDebugger();
            }

            XMPPTCPConnectionConfiguration config = builder.build();
            // Registers the IQ provider each time a configuration is built, so replies with the
            // "result" element in this namespace are parsed by QueryPacketResponseProvider.
            ProviderManager.addIQProvider("result", "juiker:im", new QueryPacketResponseProvider());
            return config;
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        return null;
    }

    /**
     * Returns an Observable that emits a single OK on success or an LTErrorInfo error on failure.
     * Only the pre-check below runs at call time; the connect and login work runs on each
     * subscription.
     */
    public Observable<LTErrorInfo> startConnection(Object errorListener) {

        LTLog.i(TAG,"startConnection connection="+ connection + " isPingFailed=" +isPingFailed);

        // An authenticated session with no recorded ping failure counts as already connected.
        // After a ping failure, it is disconnected right away, before anyone subscribes.
        if(connection != null && connection.isAuthenticated()){
            if(!isPingFailed){
                return Observable.just(new LTErrorInfo(LTErrorInfo.ErrorCode.OK, ""));
            }else{
                connection.disconnect();
            }
        }

        // The body runs again on every subscription, so each retry in connect repeats init,
        // connect and login with the state left by the previous attempt.
        return Observable.create(emitter -> {

            LTErrorInfo ltErrorInfo = null;

            String userID = ConnectionManager.this.userID;
            // Setting retryConnectCount to 0 makes the retryUntil in connect stop after this
            // attempt, because its counter reaches the limit on the first failure.
            if (userID == null || userID.length() == 0 || userPassword == null) {
                retryConnectCount = 0;
                ltErrorInfo = new LTErrorInfo(LTErrorInfo.ErrorCode.NOT_INITIALIZED, "userID/userPassword is null or empty");
            }

            try {
                //init connectionConfiguration
                if (connectionConfiguration == null) {
                    if (connection != null && connection.isConnected())
                        connection.disconnect();
                    if (true != init(false)) {
                        ltErrorInfo = new LTErrorInfo(LTErrorInfo.ErrorCode.NOT_INITIALIZED, "ConnectionManager init error");
                    }
                }

                // A second chance with renew true, for the case where init left no connection
                // object.
                if (connection == null) {
                    LTLog.i(TAG, "userID: " + ConnectionManager.this.userID + ", initConnection");
                    init(true);
                }

                if (connection == null) {
                    ltErrorInfo = new LTErrorInfo(LTErrorInfo.ErrorCode.NOT_INITIALIZED, "connection is null");
                } else if (!connection.isAuthenticated()) {
                    LTLog.i(TAG, "userID: " + ConnectionManager.this.userID + ", login and connect");
                    //connect
                    connection.connect();
                    //login
                    connection.login();
                }
                // Reached only when connect and login did not throw, so a failed attempt keeps
                // isPingFailed set.
                isPingFailed = false;
            } catch (SmackException.AlreadyLoggedInException alie) {
                LTLog.e(TAG, "userID: " + ConnectionManager.this.userID + ", connection state(login): " + alie.toString());
            }catch (IOException | SmackException | XMPPException e) {
                // Maps the Smack or IO failure to an LTErrorInfo first; the checks below may
                // replace it.
                ltErrorInfo = LTErrorInfo.getIMException(e);
                // A SASL rejection, or an AlreadyConnectedException on a session that is not
                // authenticated, is treated as bad credentials: it becomes SECURITY_ERROR with
                // sub-code 1 and retries stop.
                if(e instanceof  SASLErrorException |
                        (e instanceof  SmackException.AlreadyConnectedException && connection != null && !connection.isAuthenticated())){
                    String message = ltErrorInfo.getErrorMessage();
                    if(e instanceof  SmackException.AlreadyConnectedException){
                        message = "SASLError using PLAIN: not-authorized";
                    }
                    retryConnectCount = 0;
                    ltErrorInfo = new LTErrorInfo(LTErrorInfo.ErrorCode.SECURITY_ERROR, 1,
                            message);
                }

                // A missing response or connection failure while not authenticated, or any failure
                // whose message mentions UnknownHostException, leads to a check of whether every
                // stored address for this brand and domain is marked invalid.
                if((e instanceof SmackException.NoResponseException | e instanceof  SmackException.ConnectionException) &&
                        (
                                (connection != null && !connection.isAuthenticated()) ||
                                e.getMessage().contains("UnknownHostException")
                        )){
                    //check the condition if all the addressed failed.

                    LTHostAddressUtil instance = LTHostAddressUtil.INSTANCE;
                    boolean isAddressUnvalid = instance.isAllAddressUnvalid(brandID, domain);

                    LTLog.d(TAG, "userID: " + ConnectionManager.this.userID + " exception and isAddressUnvalid : " + isAddressUnvalid);

                    // When every address has failed, the error becomes a timeout that records
                    // whether the device has internet, and the stored address data is reset.
                    if(isAddressUnvalid){
                        ltErrorInfo = LTErrorInfo.getIMException(
                                new TimeoutException("userID: " + ConnectionManager.this.userID +", The following addresses failed(Network haveInternet " + NetWorkUtil.haveInternet() + " )"));
                        instance.resetAddressData();
                    }
                }
                // After any of these failures the next attempt builds a fresh configuration,
                // which, with isPingFailed set, points at the stored host address if one exists.
                isPingFailed = true;
                //initConfiguration again
                connectionConfiguration = null;
            }

            // Emits exactly one outcome per subscription: an error if any step recorded one,
            // otherwise OK followed by completion.
            if (ltErrorInfo != null) {
                emitter.onError(ltErrorInfo);
            } else {
                emitter.onNext(new LTErrorInfo(LTErrorInfo.ErrorCode.OK,""));
                emitter.onComplete();
            }

        });
    }

    /**
     * Connects with the given password and reports to the listener once: true on success, or the
     * last error after the allowed attempts are used up. The work runs on RxJava's io scheduler,
     * and the result is delivered on a new thread.
     */
    public void connect(@NonNull String finalPassword, LTCallbackResultListener<Boolean> callbackResultListener) {
        // A count left at 0 by a credential or missing-user failure is restored from the stored
        // retry count, plus one for the first attempt.
        if(retryConnectCount == 0){
            LTHostAddressUtil instance = LTHostAddressUtil.INSTANCE;
            this.retryConnectCount = instance.getRetryCount(brandID, domain) + 1;
        }
        LTLog.i(TAG, "userID: " + ConnectionManager.this.userID + ", connection state(connect): start retryTotal : " + retryConnectCount);
        // Written before startConnection, whose body reads it when it needs to build a
        // configuration.
        this.userPassword = finalPassword;

        // Counts failed attempts across the retry resubscriptions of this single connect call.
        final AtomicInteger count = new AtomicInteger();
        startConnection(callbackResultListener)
                .flatMap(cData -> {
                    if(cData.getErrorCode() == LTErrorInfo.ErrorCode.OK){
                        return Observable.just(ConnectionStatusType.ONLINE);
                    } else {
                        return Observable.error(cData);
                    }
                })
                .retryUntil(() -> {
                    count.incrementAndGet();
                    LTLog.i(TAG, "userID : " + ConnectionManager.this.userID + ", retryConnectCount : " + retryConnectCount + ", currentCount : " + count);

                    if(count.get() >= retryConnectCount){
                        count.set(0);
                        return true;
                    }

                    return false;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe(new Observer<ConnectionStatusType>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ConnectionStatusType type) {
                        LTLog.i(TAG, "userID: " + ConnectionManager.this.userID + ", connection state(connect): " + type.toString());
                        if(callbackResultListener != null) {
                            callbackResultListener.onResult(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LTLog.i(TAG, "userID: " + ConnectionManager.this.userID + ", connection state(connect): error, " + e.toString() + " count=" + count);
                        if(callbackResultListener != null){
                            if(e instanceof LTErrorInfo){
                                callbackResultListener.onError(((LTErrorInfo) e));
                            } else {
                                callbackResultListener.onError(LTErrorInfo.getIMException(e));
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        LTLog.i(TAG, "userID: " + ConnectionManager.this.userID + ", connection state(connect): completed");
                    }
                });
    }

    /**
     * Closes the current connection if there is one; configuration and flags are kept for the next
     * attempt.
     */
    public void disconnect(){
        if(connection == null) return;
        connection.disconnect();
    }

    /**
     * Sends a blocking XMPP ping and records the outcome in isPingFailed. NotConnectedException
     * and InterruptedException count as a failed ping. It depends on pingManager having been set
     * by an earlier authentication.
     */
    public boolean pingMyServer() {
        boolean isSuccess = true;
        try {
            isSuccess = pingManager.pingMyServer();
            isPingFailed = !isSuccess;
            return isSuccess;
        } catch (SmackException.NotConnectedException nce) {
            LTLog.i(TAG, "userID: " + ConnectionManager.this.userID + ", pingMyServer: " + nce.toString());
            isSuccess = false;
            isPingFailed = true;
        } catch (InterruptedException ie) {
            LTLog.i(TAG, "userID: " + ConnectionManager.this.userID + ", pingMyServer: " + ie.toString());
            isSuccess = false;
            isPingFailed = true;
        }

        return isSuccess;
    }

    /**
     * Checks whether a host responds at the network level, outside XMPP. A name that cannot be
     * resolved, a host that does not answer within 5 seconds, or an IOException all return false.
     */
    private boolean pingServer(String domain) {
        InetAddress byName = null;
        try {
            byName = InetAddress.getByName(domain);
        } catch (UnknownHostException e) {
            LTLog.d(TAG, "pingServer Responde getByName Fail: " + domain + ", " + e.toString());
            return false;
        }
        try {
            // InetAddress.isReachable may use ICMP echo or a TCP connection attempt depending on
            // privileges, and it waits up to 5000 ms.
            if (byName.isReachable(5000)) {
                LTLog.d(TAG, "pingServer Responde OK: " + domain);
                return true;
            } else {
                LTLog.d(TAG, "pingServer Responde Fail: " + domain);
                return false;
            }
        } catch (IOException e) {
            LTLog.d(TAG, "pingServer Responde Fail: " + domain + ", " + e.toString());
            return false;
        }
    }

    /**
     * Sends a stanza and reports the reply whose ID matches it. A null stanza or no connection
     * fails at once. An unauthenticated connection is reconnected first on the io scheduler;
     * otherwise the send blocks the calling thread.
     */
    public void sendStanza(Stanza stanza, long timeoutInSeconds, LTCallbackResultListener<Stanza> callback) {
        if(stanza == null){
            if(callback != null) {
                callback.onError(new LTErrorInfo(LTErrorInfo.ErrorCode.PARAM_DATA_ERROR, "Input Stanza Data can not be null"));
            }
            return;
        }

        final long finalTimeoutInSeconds;
        // A negative timeout means the 10-second default; any other value, including 0, is used as
        // given.
        if(timeoutInSeconds < 0){
            finalTimeoutInSeconds = PACKET_REPLY_TIMEOUT_IN_SECONDS;
        }else{
            finalTimeoutInSeconds = timeoutInSeconds;
        }

        if(connection == null) {
            if(callback != null){
                callback.onError(new LTErrorInfo(LTErrorInfo.ErrorCode.NOT_INITIALIZED, "no connection"));
            }
            return;
        }

        // The send waits for startConnection, which emits at most one OK; failures arrive in
        // onError and are passed to the callback.
        if(!connection.isAuthenticated()){
            //reconnection
            startConnection(callback)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<LTErrorInfo>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(LTErrorInfo cData) {
                            LTLog.i(TAG, "userID: " + ConnectionManager.this.userID + ", connection state(connect): " + cData.toString());
                            if(callback != null && cData.getErrorCode() != LTErrorInfo.ErrorCode.OK) {
                                callback.onError(cData);
                            } else {
                                // setReplyTimeout changes the connection-wide reply timeout, so
                                // the value stays in effect for later requests on this connection
                                // until changed again.
                                connection.setReplyTimeout(finalTimeoutInSeconds * 1000);
                                // The filter matches replies by the outgoing stanza's ID, which is
                                // how the reply is paired with this request.
                                PacketTransIDReceiverFilter receiverFilter = new PacketTransIDReceiverFilter(stanza.getStanzaId());
                                sendAsync(stanza, receiverFilter, finalTimeoutInSeconds * 1000, callback);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if(callback != null) {
                                callback.onError(LTErrorInfo.getIMException(e));
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // Already authenticated: the blocking send runs directly on the caller's thread.
            connection.setReplyTimeout(finalTimeoutInSeconds * 1000);
            PacketTransIDReceiverFilter receiverFilter = new PacketTransIDReceiverFilter(stanza.getStanzaId());
            sendAsync(stanza, receiverFilter, finalTimeoutInSeconds * 1000, callback);
        }
    }

    /**
     * Sends the stanza and blocks until a matching reply arrives, the future fails, or
     * timeoutMillis passes, then calls the callback once with the reply or an error. A timeout
     * also triggers a ping, so isPingFailed reflects whether the server is still reachable.
     */
    public void sendAsync(Stanza stanza, StanzaFilter receiverFilter,
                          long timeoutMillis, LTCallbackResultListener<Stanza> callback) {

        // Smack's own timeout is set to the same value, so the future and the polling loop below
        // expire at about the same time.
        SmackFuture f = connection.sendAsync(stanza, receiverFilter, timeoutMillis);
        Stanza recvStanza = null;
        boolean isTimeout = false;
        try {
            // Deadline in wall-clock milliseconds; with the default 10 seconds it is now plus
            // 10000.
            long loopTimeout = System.currentTimeMillis() + timeoutMillis;
            while (true) {
                if(f.isDone()){
                    break;
                }

                if(loopTimeout < System.currentTimeMillis()){
                    throw new TimeoutException("userID: " + this.getUserID() + ", sendStanza Timeout!");
                }

                // Polls every 100 ms, so the wait can run up to about one polling step past the
                // deadline.
                Thread.sleep(100);
            }
            // get() returns the reply, or throws ExecutionException if the future completed with a
            // failure.
            recvStanza = (Stanza)f.get();
            // success
            if (callback != null) {
                callback.onResult(recvStanza);
            }
            // The success path returns here, before the future is cancelled.
            return;
        } catch (InterruptedException e) {
            LTLog.e(TAG, e.toString());
            if (callback != null) {
                callback.onError(LTErrorInfo.getIMException(e));
            }
        } catch (ExecutionException e) {
            LTLog.e(TAG, e.toString());
            if (callback != null) {
                callback.onError(LTErrorInfo.getIMException(e));
            }

        } catch (TimeoutException e) {
            LTLog.e(TAG, e.toString());
            isTimeout = true;
            if (callback != null) {
                callback.onError(LTErrorInfo.getIMException(e));
            }
        }
        // A timeout may mean a dead link; the ping updates isPingFailed so the next
        // startConnection rebuilds the session if needed.
        if (isTimeout) {
            pingMyServer();
        }
        // Cancels the pending future after a failure or timeout; on a completed future this has no
        // effect.
        f.cancel(true);
    }

    /**
     * Runs after every successful login, including logins Smack makes during automatic
     * reconnection.
     */
    @Override
    public void authenticated(XMPPConnection connection, boolean resumed) {
        // Adopts the connection Smack reports when it differs from the stored one, so later sends
        // use the connection that is actually authenticated.
        if (this.connection != connection) {
            this.connection = ((XMPPTCPConnection) connection);
        }
        // Each authentication registers the ping listener again and reconfigures reconnection,
        // which in the background also moves the delay sequence forward one step.
        setPingAndReconnectManager();
        if(connectionListener != null) {
            connectionListener.authenticated(connection, resumed);
        }
    }

    /**
     * The remaining connection events are only forwarded, and only when a listener was supplied.
     */
    @Override
    public void connected(XMPPConnection connection) {
        if(connectionListener != null) {
            connectionListener.connected(connection);
        }
    }

    @Override
    public void connectionClosed() {
        if(connectionListener != null) {
            connectionListener.connectionClosed();
        }
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        if(connectionListener != null) {
            connectionListener.connectionClosedOnError(e);
        }
    }

    /**
     * Called by PingManager when its periodic ping fails; only the flag is set here, and the
     * recovery happens on the next startConnection.
     */
    @Override
    public void pingFailed(XMPPConnection connection) {
        LTLog.e(TAG, "pingFailed: " + ConnectionManager.this.userID);
        isPingFailed = true;
    }

    /**
     * Attaches this object as ping-failure listener with a 60-second ping interval, then
     * configures automatic reconnection; it does nothing without a connection.
     */
    private void setPingAndReconnectManager() {
        if (connection == null) return;

        // add PingFailedListener
        pingManager = PingManager.getInstanceFor(connection);
        pingManager.registerPingFailedListener(this);
        pingManager.setPingInterval(PING_INTERVAL); // seconds

        setReconnectManager();
    }

    @Override
    public void reconnectingIn(int seconds) {

    }

    /**
     * Called when Smack's automatic reconnection fails. It first reschedules or disables further
     * automatic attempts, then may replace the whole connection.
     */
    @Override
    public void reconnectionFailed(Exception e) {
        LTLog.e(TAG, "reconnectionFailed: " + ConnectionManager.this.userID + ":" + e.toString());
        // In the background this advances the delay sequence, so repeated failures move it toward
        // the 600-second ceiling where automatic reconnection stops.
        setReconnectManager();

        // reconnect only if the first DNS server is reachable while the connection is not authenticated
        String[] dnsDatas = DomainSrvRecordManager.getInstance().getDnsServers();
        // Only the first configured DNS server is probed, and only a reachable one, together with
        // a connection that is still not authenticated, leads to a rebuild.
        if(dnsDatas != null && dnsDatas.length > 0) {
            String dns = dnsDatas[0];
            final boolean isOk = pingServer(dns);
            if(isOk && connection != null && !connection.isAuthenticated()) {
                XMPPTCPConnection oldConnection = connection;
                init(true);
                // When init made a new connection, the old one is detached from this listener,
                // disconnected and has its automatic reconnection turned off, so only the new
                // connection keeps retrying.
                if (oldConnection != connection) {
                    ReconnectionManager oldReconnectionManager = ReconnectionManager.getInstanceFor(oldConnection);
                    oldReconnectionManager.removeReconnectionListener(this);
                    oldConnection.removeConnectionListener(this);
                    oldConnection.disconnect();
                    // The old connection's manager stops retrying it too.
                    oldReconnectionManager.disableAutomaticReconnection();
                }
                // Starts a full connect with the current password and no result listener, so the
                // outcome is only logged.
                connect(userPassword, null);
            }
        }
    }

    /**
     * Returns the next reconnection delay in seconds. In the foreground it is always 3 and the
     * background sequence restarts. In the background the calls give 8, 13, 21, 34, 55, 89, 144,
     * 233, 377, then 610.
     */
    private int delayTime() {
        int tempDelay;
        if (LTSDK.INSTANCE.isForeground()) {
            resetDelayTime();
            tempDelay = FOREGROUND_RECONNECTION_ATTEMPT_SECONDS;
        } else {
            if (oldDelay == 0) {
                oldDelay = BACKGROUND_RECONNECTION_ATTEMPT_SECONDS_BASE;
                tempDelay = BACKGROUND_RECONNECTION_ATTEMPT_SECONDS;
            } else {
                tempDelay = oldDelay + nowDelay;
                oldDelay = nowDelay;
                nowDelay = tempDelay;
            }
        }
        return tempDelay;
    }

    /**
     * Restores the starting point of the background sequence, so the next background call returns
     * 8 again.
     */
    private void resetDelayTime() {
        oldDelay = 0;
        nowDelay = BACKGROUND_RECONNECTION_ATTEMPT_SECONDS;
    }

    /**
     * Schedules or stops Smack's automatic reconnection for the current connection, based on the
     * next value from delayTime.
     */
    private void setReconnectManager() {
        if (connection == null) return;

        reconnectionManager = ReconnectionManager.getInstanceFor(connection);
        int time = delayTime();

        // With the background sequence, the tenth call returns 610, which reaches the ceiling, so
        // reconnection is disabled and this listener removed. Any return to the foreground resets
        // the sequence.
        if (time < BACKGROUND_RECONNECTION_ATTEMPT_SECONDS_MAX) {
            reconnectionManager.enableAutomaticReconnection();
            reconnectionManager.addReconnectionListener(this);
            reconnectionManager.setFixedDelay(time);
        } else {
            reconnectionManager.disableAutomaticReconnection();
            reconnectionManager.removeReconnectionListener(this);
        }
    }

    /**
     * Sends an IQ request and waits in the same polling way as sendAsync; only failures are
     * reported to callback. An unauthenticated connection is reconnected first on the io
     * scheduler, otherwise the wait blocks the calling thread.
     */
    public void sendStanzaForObserver(Stanza stanza, StreamingResponsePacket streamingResponse, long timeoutInSeconds, LTCallbackListener callback) {
        if(stanza == null){
            if(callback != null) {
                callback.onError(new LTErrorInfo(LTErrorInfo.ErrorCode.PARAM_DATA_ERROR, "Input Stanza Data can not be null"));
            }
            return;
        } else {
            if(connection == null) {
                if(callback != null){
                    callback.onError(new LTErrorInfo(LTErrorInfo.ErrorCode.NOT_INITIALIZED, "connection is null"));
                }
                return;
            }
        }

        final long finalTimeoutInSeconds;
        // A negative timeout falls back to the 10-second default, as in sendStanza.
        if(timeoutInSeconds < 0){
            finalTimeoutInSeconds = PACKET_REPLY_TIMEOUT_IN_SECONDS;
        }else{
            finalTimeoutInSeconds = timeoutInSeconds;
        }

        if (connection.isConnected() && connection.isAuthenticated()) {
            if(connection == null){
                if(callback != null){
                    callback.onError(new LTErrorInfo(LTErrorInfo.ErrorCode.NOT_INITIALIZED, "connection is null"));
                }
                return;
            } else if(!connection.isConnected() || !connection.isAuthenticated()) {
                if(callback != null){
                    callback.onError(new LTErrorInfo(LTErrorInfo.ErrorCode.NOT_ONLINE, "userID: " + this.getUserID() +"is not connected on IM Server"));
                }
                return;
            } else {
                PacketTransIDReceiverFilter receiverFilter = new PacketTransIDReceiverFilter(stanza.getStanzaId());
                // The stanza is cast to IQ, so this method needs an IQ and throws
                // ClassCastException for any other stanza type.
                SmackFuture sendPacketAsyncFuture = connection.sendAsync((IQ) stanza, receiverFilter, finalTimeoutInSeconds * 1000);
                Stanza recvStanza;
                boolean isTimeout = false;
                try {
                    // The deadline is computed with TimeUnit, giving the same milliseconds as the
                    // value passed to Smack.
                    long loopTimeout = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(finalTimeoutInSeconds);

                    while (true) {
                        if(sendPacketAsyncFuture.isDone()){
                            break;
                        }

                        if(loopTimeout < System.currentTimeMillis()){
                            throw new TimeoutException("userID: " + this.getUserID() + ", sendStanza Timeout!");
                        }
                        Thread.sleep(100);
                    }
                    recvStanza = (Stanza)sendPacketAsyncFuture.get();

                    return;
                } catch (InterruptedException e) {
                    LTLog.e(TAG, e.toString());
                    if (callback != null) {
                        callback.onError(LTErrorInfo.getIMException(e));
                    }
                } catch (ExecutionException e) {
                    LTLog.e(TAG, e.toString());
                    if (callback != null) {
                        callback.onError(LTErrorInfo.getIMException(e));
                    }

                } catch (TimeoutException e) {
                    LTLog.e(TAG, e.toString());
                    isTimeout = true;
                    if (callback != null) {
                        callback.onError(LTErrorInfo.getIMException(e));
                    }
                }
                // As in sendAsync, a timeout triggers a ping and the pending future is cancelled.
                if (isTimeout) {
                    pingMyServer();
                }
                sendPacketAsyncFuture.cancel(true);
            }
        } else {
            // Reconnects first; the send then runs on the io thread that delivers
            // startConnection's OK.
            startConnection(callback)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<LTErrorInfo>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(LTErrorInfo cData) {
                            LTLog.i(TAG, "userID: " + ConnectionManager.this.userID + ", connection state(connect): " + cData.toString());
                            if (callback != null && cData.getErrorCode() != LTErrorInfo.ErrorCode.OK) {
                                callback.onError(cData);
                            } else {
                                // The connection is checked again after reconnecting, since
                                // startConnection may have replaced or closed it.
                                if(connection == null){
                                    if(callback != null){
                                        callback.onError(new LTErrorInfo(LTErrorInfo.ErrorCode.NOT_INITIALIZED, "connection is null"));
                                    }
                                    return;
                                } else if(!connection.isConnected() || !connection.isAuthenticated()) {
                                    if(callback != null){
                                        callback.onError(new LTErrorInfo(LTErrorInfo.ErrorCode.NOT_ONLINE, "userID: " + ConnectionManager.this.getUserID() +"is not connected on IM Server"));
                                    }
                                    return;
                                } else {
                                    PacketTransIDReceiverFilter receiverFilter = new PacketTransIDReceiverFilter(stanza.getStanzaId());
                                    SmackFuture f = connection.sendAsync((IQ) stanza, receiverFilter, finalTimeoutInSeconds * 1000);
                                    Stanza recvStanza;
                                    boolean isTimeout = false;
                                    try {
                                        long loopTimeout = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(finalTimeoutInSeconds);

                                        while (true) {
                                            if(f.isDone()){
                                                break;
                                            }

                                            if(loopTimeout < System.currentTimeMillis()){
                                                throw new TimeoutException("userID: " + ConnectionManager.this.getUserID() + ", sendStanza Timeout!");
                                            }
                                            Thread.sleep(100);
                                        }
                                        recvStanza = (Stanza) f.get();

                                        return;
                                    } catch (InterruptedException e) {
                                        LTLog.e(TAG, e.toString());
                                        if (callback != null) {
                                            callback.onError(LTErrorInfo.getIMException(e));
                                        }
                                    } catch (ExecutionException e) {
                                        LTLog.e(TAG, e.toString());
                                        if (callback != null) {
                                            callback.onError(LTErrorInfo.getIMException(e));
                                        }

                                    } catch (TimeoutException e) {
                                        LTLog.e(TAG, e.toString());
                                        isTimeout = true;
                                        if (callback != null) {
                                            callback.onError(LTErrorInfo.getIMException(e));
                                        }
                                    }
                                    if (isTimeout) {
                                        pingMyServer();
                                    }
                                    f.cancel(true);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if(callback != null) {
                                callback.onError(LTErrorInfo.getIMException(e));
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Sends a Message stanza and reports only failures through callback. When the send cannot
     * start, streamingResponse is cancelled, except when there is no connection. An
     * unauthenticated connection is reconnected first on the io scheduler.
     */
    public void sendMessagePacketForObserver(Stanza stanza, StreamingResponsePacket streamingResponse, long timeoutInSeconds, LTCallbackListener callback) {
        if (stanza == null) {
            if (callback != null) {
                callback.onError(new LTErrorInfo(LTErrorInfo.ErrorCode.PARAM_DATA_ERROR, "Input Stanza Data can not be null"));
            }
            // streamingResponse is dereferenced on this path, so callers must pass a non-null one
            // even when the stanza is null.
            streamingResponse.cancel();
            return;
        } else {
            if (connection == null) {
                if (callback != null) {
                    callback.onError(new LTErrorInfo(LTErrorInfo.ErrorCode.NOT_INITIALIZED, "connection is null"));
                }
                return;
            }
        }
        // A negative timeout again means the 10-second default.
        final long finalTimeoutInSeconds = timeoutInSeconds < 0 ? PACKET_REPLY_TIMEOUT_IN_SECONDS : timeoutInSeconds;
        // Holds milliseconds despite its name: 10 seconds give 10000, the unit sendAsync expects.
        final long receiverFilterTimeoutInSeconds = finalTimeoutInSeconds * 1000;

        if (connection.isConnected() && connection.isAuthenticated()) {
            if (!connection.isConnected() || !connection.isAuthenticated()) {
                if (callback != null) {
                    callback.onError(new LTErrorInfo(LTErrorInfo.ErrorCode.NOT_ONLINE, "userID: " + this.getUserID() + "is not connected on IM Server"));
                }
                streamingResponse.cancel();
                return;
            } else {
                // The stanza is cast to Message, and the reply listener ignores results and
                // forwards only errors. sendAsync blocks the calling thread until a reply or
                // timeout.
                sendAsync((Message) stanza, new PacketTransIDReceiverFilter(stanza.getStanzaId()), receiverFilterTimeoutInSeconds,
                        new LTCallbackResultListener<Stanza>() {
                            @Override
                            public void onResult(Stanza stanza) {

                            }

                            @Override
                            public void onError(LTErrorInfo ltErrorInfo) {
                                if (null != callback) {
                                    callback.onError(ltErrorInfo);
                                }
                            }
                        });
            }
        } else {
            startConnection(callback)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<LTErrorInfo>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(LTErrorInfo cData) {
                            LTLog.i(TAG, "userID: " + ConnectionManager.this.userID + ", connection state(connect): " + cData.toString());
                            // A non-OK result cancels the streaming response before reporting it;
                            // startConnection emits only OK here, and failures go through onError.
                            if (callback != null && cData.getErrorCode() != LTErrorInfo.ErrorCode.OK) {
                                streamingResponse.cancel();
                                callback.onError(cData);
                            } else {
                                // The session is checked again after reconnecting; if it is still
                                // not online, the caller gets NOT_ONLINE and the streaming
                                // response is cancelled.
                                if (!connection.isConnected() || !connection.isAuthenticated()) {
                                    if (callback != null) {
                                        callback.onError(new LTErrorInfo(LTErrorInfo.ErrorCode.NOT_ONLINE, "userID: " + ConnectionManager.this.getUserID() + "is not connected on IM Server"));
                                    }
                                    streamingResponse.cancel();
                                    return;
                                } else {
                                    sendAsync((Message) stanza, new PacketTransIDReceiverFilter(stanza.getStanzaId()), receiverFilterTimeoutInSeconds,
                                            new LTCallbackResultListener<Stanza>() {
                                                @Override
                                                public void onResult(Stanza stanza) {

                                                }

                                                @Override
                                                public void onError(LTErrorInfo ltErrorInfo) {
                                                    if (null != callback) {
                                                        callback.onError(ltErrorInfo);
                                                    }
                                                }
                                            });
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (callback != null) {
                                callback.onError(LTErrorInfo.getIMException(e));
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
