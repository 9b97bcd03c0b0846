package com.quatador.mobile.platform.phoenix.core;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.DeadObjectException;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.VisibleForTesting;

import com.google.android.gms.common.wrappers.InstantApps;
import com.quatador.mobile.privacy.IPrivacyAccount;
import com.quatador.mobile.privacy.PrivacyTrapsManager;
import com.yahoo.data.bcookieprovider.BCookieProviderFactory;
import com.yahoo.mobile.client.share.util.ThreadPoolExecutorSingleton;
import com.yahoo.mobile.client.share.util.Util;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpCookie;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class handles user accounts and API calls
 */
public class AuthManager implements IAuthManager {

    /**
     * Class names tried by reflection: the constructor tries to build this class first, and
     * getPhoenixCustomPushNotificationManager checks the held manager against the second one.
     */
    public static final String NOTIFICATION_MANAGER_SHADOWFAX_CLASS = "com.quatador.mobile.platform.phoenix.core.NotificationManagerShadowfax";
    public static final String NOTIFICATION_MANAGER_PHOENIXCUSTOM_CLASS = "com.quatador.mobile.platform.phoenix.core.PhoenixCustomNotificationManager";
    public static final SecureRandom random = new SecureRandom();
    public static final char[] alphanumericChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".toCharArray();
    /**
     * System account store; every lookup, insert and user-data read in this class goes through it.
     */
    @VisibleForTesting
    public final AccountManager accountManager;
    @VisibleForTesting
    public final Context context;
    @VisibleForTesting
    public final INotificationManager notificationManager;
     public final AppLifecycleObserver appLifecycleObserver;
      public final ActivityLifecycleHandler activityLifecycleHandler;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    public static volatile AuthManager instance = null;
    /**
     * Set once at the end of the constructor from the cached cookie data; false when no cookie is
     * cached.
     */
    public static boolean bCookieExpired = false;
    /** When set, B and BX cookies are left out of the cookies handed to web views (Utils); off by default. */
    public static boolean skipBCookies = false;
    /**
     * Read from a string resource; getSystemAccounts queries the AccountManager by this type, and
     * storeFsCookie only acts when it equals one hard-coded type.
     */
    public final String accountType;
    /**
     * Last value passed to setPushToken; null until then.
     */
    public String pushToken;
    /**
     * One-shot value: addAccount reads it, clears it and compares it with the nonce claim of the
     * ID token.
     */
    public String nonce;
    /**
     * Built on first use by getTrapsHandler.
     */
    private TrapsHandler trapsHandler;

    /**
     *  A constructor that takes the application context.
     * @param context application context
     */
    public AuthManager(Context context) {
        // Guard against initializing AuthManager in an Instant App context.
        if (GlobalUtils.BuildConfigWrapper.isOnDebugMode(context) && InstantApps.isInstantApp(context)) {
            // The instant-app check runs only in debug builds; release builds go on with
            // construction.
            throw new UnsupportedOperationException("AuthManager is not supported in instant app context");
        }

        // Start of the timing reported as p_dur in the init-time event at the end of the
        // constructor.
        long startTime = SystemClock.elapsedRealtime();

        if (GlobalUtils.BuildConfigWrapper.isOnDebugMode(context)) {
            // Resource flag that turns on the integration precondition checks; they run only in
            // debug builds.
            boolean usePhoenixIntegrationExceptionConfig = context.getResources().getBoolean(R.bool.use_phoenix_integration_exception);
            if (usePhoenixIntegrationExceptionConfig) {
                PhoenixPreconditions.INSTANCE.checkConditions(context);
            }
        }

        this.context = context;
        accountManager = AccountManager.get(context);

        // Log an event if the account type is not found
        if ((accountType = context.getString(R.string.account_type)) == null || TextUtils.isEmpty(accountType)) {
            AnalyticsTracker.getInstance().logMessageEvent("phnx_account_type_not_found", "account_type not found with id: " + R.string.account_type);
        }

        // Prefix the account user data keys with the package name
            String keyPrefix = context.getApplicationContext().getPackageName() + "_";

            // Key names are static fields of Account, so they hold for every Account object in the
            // process; with package name "com.example.app" this key becomes
            // "com.example.app_access_token", giving each app its own entries on an account shared
            // by type.
            Account.accessTokenKey = keyPrefix + "access_token";

            Account.refreshTokenKey = keyPrefix + "refresh_token";

            Account.cookiesKey = keyPrefix + "app_cookies";

            Account.credentialsExpiryTimeKey = keyPrefix + "credentials_expiry_time_epoch";

            Account.credentialsExpiryKey = keyPrefix + "credentials_expiry_time_duration";

            // This key puts "v2_" before the package prefix, so for "com.example.app" it becomes
            // "v2_com.example.app_enabled".
            Account.enabledKey = "v2_" + keyPrefix + "enabled";

            Account.extraKey = keyPrefix + "app_protected";

            Account.notificationsEnabledKey = keyPrefix + "is_account_lock_enabled";

            Account.biometricEnabledKey = keyPrefix + "is_app_lock_enabled";

            Account.signInTimestampKey = keyPrefix + "app_lock_time_interval";

            Account.signInStateKey = keyPrefix + "app_lock_background_time";

            Account.sharedCredentialsSyncedKey = keyPrefix + "is_security_parameter_backedup";

            Account.verifiedEmailsKey = keyPrefix + "verified_emails";

            Account.verifiedPhoneNumbersKey = keyPrefix + "verified_phone_numbers";
            // Resets the security preferences on a separate high-priority thread; it is never
            // joined, so the rest of the constructor runs alongside it.
            Thread resetSecuritySharedPreferenceThread = new Thread() {
                @Override
                public void run() {
                    Utils.SharedPreferenceUtils.resetSecuritySharedPreferenceIfRequired(context);
                }
            };
            resetSecuritySharedPreferenceThread.setPriority(Thread.MAX_PRIORITY);
            resetSecuritySharedPreferenceThread.start();

            activityLifecycleHandler = new ActivityLifecycleHandler();
            // Requires the context to be an Application; getInstance passes the application
            // context, and any other Context type passed straight to the constructor fails this
            // cast.
            Application application = (Application) context;
            application.registerActivityLifecycleCallbacks(new ActivityLifecycleDetector(activityLifecycleHandler));

            // Registers the app-level lifecycle observer that starts at construction and lives as
            // long as the singleton.
            appLifecycleObserver = new AppLifecycleObserver(context);
            appLifecycleObserver.register();
            // Start of the notification-manager timing reported as p_notify_init_ms.
            long notifyInitBeginMs = SystemClock.elapsedRealtime();
        // The notification manager stays null if neither implementation can be created
            INotificationManager notificationManagerDummy = null;

        // Looks up the first notification class by name and calls its public Context constructor;
        // any failure, including a missing class, is logged and leaves the local manager null.
        try {
            Class<?> notCl = Class.forName(NOTIFICATION_MANAGER_SHADOWFAX_CLASS);
            Constructor<?> notificationManagerShadowfaxConstructor = notCl.getConstructor(Context.class);
            notificationManagerDummy = (INotificationManager) notificationManagerShadowfaxConstructor.newInstance(context);
        } catch (Exception e) {
            GlobalUtils.Log.e("AuthManager", "Init notificationManagerShadowfax: no class is found");
        }
            // The final notificationManager field is assigned exactly once in each branch.
            if (notificationManagerDummy != null) {
                notificationManager = notificationManagerDummy;
                try {
                    // Registers this instance as the manager's push-token change listener by
                    // reflection; every reflective failure here is ignored and the manager is
                    // kept.
                    Class<?> notCl = Class.forName(NOTIFICATION_MANAGER_SHADOWFAX_CLASS);
                    notCl.getMethod("registerPushTokenChangeListener", AuthManager.class).invoke(notificationManager, this);
                } catch (ClassNotFoundException | IllegalAccessException | NoSuchMethodException | InvocationTargetException ignored) {
                }
            } else {
                // Fallback to PhoenixCustomNotificationManager through its declared Context
                // constructor, made accessible first so a non-public constructor can still be
                // called.
                try {
                    final Constructor<?> notificationManagerShadowfaxConstructor2 = PhoenixCustomNotificationManager.class.getDeclaredConstructor(Context.class);
                    notificationManagerShadowfaxConstructor2.setAccessible(true);
                    notificationManagerDummy = (INotificationManager) notificationManagerShadowfaxConstructor2.newInstance(context);
                } catch (Exception e) {
                    GlobalUtils.Log.e("AuthManager", "Init PhoenixCustomPushNotificationManager: no class is found");
                }
                // Still null when the fallback also failed.
                notificationManager = notificationManagerDummy;
            }

        // Elapsed time of the notification-manager setup alone, measured before the B cookie
        // refresh.
        long notifyInitMs = SystemClock.elapsedRealtime() - notifyInitBeginMs;
        //refresh the bcookie
        BCookieProviderFactory.getDefault(context).refresh(null);

        // Total constructor time up to this point, including the B cookie refresh call.
        long duration = SystemClock.elapsedRealtime() - startTime;
        Map<String, Object> params = new HashMap<>();
        params.put("p_notify_init_ms", notifyInitMs);
        params.put("p_dur", duration);
        // Debug builds log the init-time event on every start; release builds send it as a sampled
        // event.
        if (GlobalUtils.BuildConfigWrapper.isOnDebugMode(context)) {
            AnalyticsTracker.getInstance().logEventWithParams("phnx_auth_manager_init_time", params);
        } else {
            AnalyticsTracker.getInstance().logSampledEvent("phnx_auth_manager_init_time", params);
        }

        // Reads the cached cookie data after the refresh call; the flag is true only when a cached
        // B cookie exists and has expired.
        HttpCookie bCookie = BCookieProviderFactory.getDefault(AuthManager.this.context).getCachedCookieData().bCookie;
        bCookieExpired = bCookie != null && bCookie.hasExpired();
    }

    /**
     * Creates an intent to be used for starting the Trap activity.
     *
     * @param context application context
     * @param type type of trap, e.g., <code>privacy</code>
     * @param uri target uri of the trap
     * @param account phoenix account for personalized traps
     * @return typed intent
     */
    @Nullable
    public static Intent createTrapIntent(final Context context, final String type,
                                          @NonNull final Uri uri, @Nullable final IAccount account) {
        // The URI is required; an empty string form leaves the url extra out.
        final String trapUrl = uri.toString();
        // A null account leaves the userName extra out.
        final String accountName = (account != null) ? account.getUserName() : null;
        // Always returns an intent aimed at TrapActivity; each extra is added only when its value
        // is non-empty.
        final Intent trapActivity = new Intent(context, TrapActivity.class);
        if (!Util.isEmpty(trapUrl)) {
            trapActivity.putExtra("url", trapUrl);
        }
        if (!Util.isEmpty(accountName)) {
            trapActivity.putExtra("userName", accountName);
        }
        if (!Util.isEmpty(type)) {
            trapActivity.putExtra("trapType", type);
        }
        return trapActivity;
    }

    /**
     * Returns the static instance of AuthManager
     *
     * @param context context
     * @return AuthManager instance
     */
    @NonNull
    public static IAuthManager getInstance(@NonNull Context context) {
        // Double-checked locking: the unsynchronized read skips the lock once built, and the
        // second check inside the lock stops two threads from both constructing. The application
        // context is stored, and the context given on later calls is ignored.
        if (instance == null) {
            synchronized (AuthManager.class) {
                if (instance == null) {
                    instance = new AuthManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Returns the stored app-instance account when the decrypted "app_instance" entry has a
     * non-empty guid, calling onSuccess at once without a network call; otherwise posts a
     * find-or-create request that needs DCR client assertion parameters and reports through
     * AppInstanceAccountHandler.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void fetchAppInstanceAccount(@NonNull final Context context, @NonNull final GetAppInstanceAccountResponseListener getAppInstanceAccountResponseListener) {

        AuthHelper mAuthHelper;

        AtomicBoolean areGuidAndUsernameCompletelyDerived = new AtomicBoolean(false);
        ArrayList<Account> manuallyFlippedAccount = new ArrayList();

        JSONObject oObj = null;

        final String accountInstanceKey = "app_instance";
        try {
            // Decrypts the stored entry with the DCR key; an empty result becomes an empty JSON
            // object with no guid, and unreadable JSON leaves oObj null, so both cases fall
            // through to the network request.
            String encAccountInstanceKey = Utils.SharedPreferenceUtils.getStringFromPhoenixSharedPreference(context, accountInstanceKey);
            String dataStr = EncryptionService.INSTANCE.decryptStringWithDCRKey(context, encAccountInstanceKey);
            oObj = dataStr.isEmpty() ? new JSONObject() : new JSONObject(dataStr);
        } catch (JSONException e) {
            // an unreadable entry counts as no stored account
        }
        if (oObj != null && !TextUtils.isEmpty(oObj.optString("guid", ""))) {
            getAppInstanceAccountResponseListener.onSuccess(new AppInstanceAccount(context));
            return;
        }
        HashMap<String, String> instrumentationInfo = new HashMap<>();
        mAuthHelper = new AuthHelper(context, instrumentationInfo);
        mAuthHelper.initAuthService(context);
        final AuthConfig authManagerConfig = new AuthConfig(context);
        String clientId = authManagerConfig.getClientID();
        // Request headers are built with no account, as this call is made before any app-instance
        // account exists.
        HashMap<String, String> headers = mAuthHelper.createRequestHeaders(context, null);

        Map<String, String> clientAssertionParams = new HashMap<>();
        boolean isDCRFeatureSupported = false;
        // With DCR enabled, the configured client id is replaced by the DCR client id; an empty
        // assertion map marks DCR as unsupported.
        if (AuthHelper.isDcrEnabled(context)) {
            clientId = AuthHelper.getDcrClientId(context);
            clientAssertionParams = AuthHelper.getClientAssertionParams(context, authManagerConfig, clientId);
            isDCRFeatureSupported = !clientAssertionParams.isEmpty();
        }
        // Error code 4000 is the same code getAppInstanceAccount uses when registration fails.
        if (!isDCRFeatureSupported) {
            getAppInstanceAccountResponseListener.onFailure(4000, "DCR not supported");
            return;
        }
        // Common query parameters are form-encoded and attached as the URL query, while the client
        // and device fields go in the JSON body.
        Map<String, String> queryParams = new HashMap<>();
        BaseUri.appendQueryParameters(context, queryParams);
        String encodedFormData = BaseUri.getFormUrlEncodedRequestBody(context, queryParams);
        // The body starts from the assertion parameters, so a client_id key already in them is
        // overwritten by the DCR client id.
        Map<String, String> bodyMap = new HashMap<>(clientAssertionParams);
        bodyMap.put("client_id", clientId);
        bodyMap.put("appId", context.getPackageName());
        mAuthHelper.addDeviceParams(context, bodyMap);
        JSONObject createOrFetchAccountBodyObj = new JSONObject(bodyMap);


        try {
            // Asynchronous post; the outcome reaches the listener through
            // AppInstanceAccountHandler, not through this method.
            AccountNetworkAPI.getInstance(context).postAsync(
                    context,
                    authManagerConfig.findOrCreateAppInstanceAccountUri().buildUpon().encodedQuery(encodedFormData).build().toString(),
                    headers,
                    createOrFetchAccountBodyObj.toString(),
                    new AppInstanceAccountHandler(mAuthHelper, context, getAppInstanceAccountResponseListener)
            );
        } catch (HttpConnectionException e) {
            // Error code 5000 covers a connection failure while issuing the request.
            getAppInstanceAccountResponseListener.onFailure(5000, e.getMessage());
        }
    }


    /**
     * Copies ID token claims into account user data: the subject is stored as "guid", the alias as
     * "username", and the four name fields are first passed through UIUtils.getDecodedName.
     */
    @VisibleForTesting
    public static void setAccountUserData(@NonNull Account account, IdTokenClaims idTokenClaims) {
        account.setUserData("first_name", UIUtils.getDecodedName(idTokenClaims.givenName));
        account.setUserData("last_name", UIUtils.getDecodedName(idTokenClaims.familyName));
        account.setUserData("nickname", UIUtils.getDecodedName(idTokenClaims.nickname));
        account.setUserData("guid", idTokenClaims.subject);
        account.setUserData("issuer", idTokenClaims.issuer);
        account.setUserData("full_name", UIUtils.getDecodedName(idTokenClaims.name));
        account.setUserData("email", idTokenClaims.email);
        account.setUserData("elsid", idTokenClaims.elsid);
        account.setUserData("esid", idTokenClaims.esid);
        account.setUserData("username", idTokenClaims.alias);
        account.setUserData("brand", idTokenClaims.brand);
        account.setUserData("yid", idTokenClaims.yid);
        account.setUserData("image_uri", idTokenClaims.profileImage);
        account.setUserData("registration_time_epoch", idTokenClaims.registration);
    }

    /**
     * Saves account information received from the auth server via parsed JWT in the account store.
     * @param idToken JSON token
     * @param accessToken access token to be used for API calls
     * @param refreshToken token to refresh access token when it expires.
     * @param tokenResponseParams other parameters received in token response
     * @return account object that was added
     */
    @Nullable
    public final Account addAccount(String idToken, String accessToken, String refreshToken, HashMap tokenResponseParams) {
        // Returns null when the token cannot be parsed, the nonce check fails, or a new device
        // account cannot be added; otherwise returns the stored Account.
        IdTokenClaims idTokenClaims;
        try {
            // A JSONException from parsing is logged and tracked as an add-account failure, and
            // null is returned.
            idTokenClaims = IdTokenClaims.parse(idToken);
            // A null idToken also ends in null, through the IllegalArgumentException branch below.
            if (idToken == null) {
                throw new IllegalArgumentException();
            }
        } catch (JSONException e) {
            GlobalUtils.Log.e("AuthManager", "addAccount: error parsing jwt " + e.getMessage());
            AnalyticsTracker.getInstance().logMessageEvent("phnx_account_manager_add_account_failure","error parsing jwt: " + e.getMessage());
            return null;
        } catch (IllegalArgumentException e) {
            AnalyticsTracker.getInstance().logMessageEvent("phnx_account_manager_add_account_failure","invalid argument: " + e.getMessage());
            GlobalUtils.Log.e("AuthManager", "addAccount: error with argument " + e.getMessage());
            return null;
        }
        // The nonce is not verified for the add-account-by-sso flow.
        if(!"add_account_by_sso".equals(tokenResponseParams.get("add_account_flow"))) {
            // The nonce is cleared before it is compared, so it is used at most once even when the
            // check fails; when no nonce was stored the check is skipped. tokenResponseParams must
            // be non-null because get is called on it.
            String nonLocalNonce = this.nonce;
            this.nonce = null;
            if (nonLocalNonce != null
                    && !nonLocalNonce.equals(idTokenClaims.nonce)) {
                AnalyticsTracker.getInstance().logMessageEvent("phnx_account_manager_add_account_failure","performTokenRequest: failed to verify nonce");
                GlobalUtils.Log.e("AuthManager", "performTokenRequest: cannot verify nonce sent");
                return null;
            }
        }
        // An existing account is chosen by matching guid first; only when no guid matches is the
        // alias compared with each account's stored username and with its account name.
        android.accounts.Account[] accountsOnDevice = getSystemAccounts();
        android.accounts.Account accountToUpdate = null;
        // Scan accounts on the device to see if our guid matches any
        if (!Util.isEmpty(accountsOnDevice)) {
            String guid = idTokenClaims.subject;
            if (!Util.isEmpty(guid)) {
                for (android.accounts.Account accountOnDevice : accountsOnDevice) {
                    if (guid.equals(accountManager.getUserData(accountOnDevice, "guid"))) {
                        accountToUpdate = accountOnDevice;
                        break;
                    }
                }
            }
            // Username matching runs only when the guid search found nothing, which includes an
            // empty guid claim.
            String username = idTokenClaims.alias;
            if (!Util.isEmpty(username) && accountToUpdate == null) {
                for (android.accounts.Account accountOnDevice : accountsOnDevice) {
                    if (username.equals(accountManager.getUserData(accountOnDevice, "username")) || username.equals(accountOnDevice.name)) {
                        accountToUpdate = accountOnDevice;
                        if (accountToUpdate != null) {

                            // A match found by username is logged with the token's guid, the
                            // stored username and the account name before the search stops.
                            Map<String, Object> params = new HashMap<>();
                            final String guidFromIdToken = "guid_in_id_token";
                            params.put(guidFromIdToken, guid);
                            final String guidFromAcctMgrUserData = "username_in_acct_mgr_userdata";
                            params.put(guidFromAcctMgrUserData, accountManager.getUserData(accountOnDevice, "username"));
                            final String guidFromAcctMgr = "username_in_acct_mgr";
                            params.put(guidFromAcctMgr, accountOnDevice.name);
                            AnalyticsTracker.getInstance().logEventWithParams("phnx_empty_guid_but_username_not_empty", params);
                            break;
                        }
                    }
                }
            }
        }

        // Values are cast to String, so a non-String value under these keys throws
        // ClassCastException; absent keys give null.
        final String deviceSecret = (String) tokenResponseParams.get("device_secret");
        final String deviceCookies = (String) tokenResponseParams.get("cookies");
        final String accessTokenExpiresInSeconds = (String) tokenResponseParams.get("expires_in");
        Account yahooAccount;

        // An existing account is updated in place with the same steps as a new one, so re-signing
        // keeps the device account and its other user data.
        if (accountToUpdate != null) {
            yahooAccount = new Account(accountManager, accountToUpdate);
            setAccountUserData(yahooAccount, idTokenClaims);
            // Writes the device secret onto every account on the device, not only this one.
            setDeviceSecretForAllAccounts(deviceSecret);
            yahooAccount.setUserData("id_token", idToken);
            yahooAccount.setUserData(Account.accessTokenKey, accessToken);
            yahooAccount.setUserData(Account.refreshTokenKey, refreshToken);
            yahooAccount.setUserData(Account.cookiesKey, deviceCookies);
            // Expiry is derived from the expires_in seconds string by Account.saveExpiry.
            yahooAccount.saveExpiry(accessTokenExpiresInSeconds);
            // Setup runs before the lock settings are copied, so the cached list and notification
            // subscription already include this account.
            onAccountAddedSetup(yahooAccount, idTokenClaims);
            saveAccountLockSettings(yahooAccount);
            return yahooAccount;
        }

        // New device accounts are named after the alias claim and use the configured account type.
        android.accounts.Account accountProvisioned = new android.accounts.Account(idTokenClaims.alias, accountType);
        //add new account
        boolean addSuccess = false;
        try {
            // addAccountExplicitly returns false when the account cannot be added, for example
            // when one with the same name and type already exists; a SecurityException is rethrown
            // wrapped with the account manager.
            addSuccess = accountManager.addAccountExplicitly(accountProvisioned, null, null);
        } catch (SecurityException e) {
            throw new AuthenticatorSecurityException(e, accountManager);
        }

        if (addSuccess) {
            yahooAccount = new Account(accountManager, accountProvisioned);
            setAccountUserData(yahooAccount, idTokenClaims);
            setDeviceSecretForAllAccounts(deviceSecret);
            yahooAccount.setUserData("id_token", idToken);
            yahooAccount.setUserData(Account.accessTokenKey, accessToken);
            yahooAccount.setUserData(Account.refreshTokenKey, refreshToken);
            yahooAccount.setUserData(Account.cookiesKey, deviceCookies);
            yahooAccount.saveExpiry(accessTokenExpiresInSeconds);
            onAccountAddedSetup(yahooAccount, idTokenClaims);
            saveAccountLockSettings(yahooAccount);
            return yahooAccount;
        } else {
            // The tracked failure reason is set only for an empty subject claim; in every other
            // case the event is logged with a null message.
            String reason = null;
            if (Util.isEmpty(idTokenClaims.subject)) {
                reason = "sub(guid) is null or empty";
            }
            AnalyticsTracker.getInstance().logMessageEvent("phnx_account_manager_add_account_failure",reason);
            return null;
        }
    }

    /**
     * Get account details of the provided account
     *
     * @param guid account guid
     * @return Account object
     */
    public final Account getAccountByGuid(@NonNull String guid) {
        // Only accounts that hold a non-empty access token can match; a null return means no
        // signed-in account has this guid.
        android.accounts.Account[] accountsOnDevice = getSystemAccounts();

        if (!Util.isEmpty(accountsOnDevice) && !TextUtils.isEmpty(guid)) {
            for (android.accounts.Account accountOnDevice : accountsOnDevice) {
                final String guidUserData = accountManager.getUserData(accountOnDevice, "guid");
                String accessToken = accountManager.getUserData(accountOnDevice, Account.accessTokenKey);
                if (!TextUtils.isEmpty(accessToken) && guid.equals(guidUserData)) {
                    return new Account(accountManager, accountOnDevice);
                }
            }
        }

        return null;
    }

    /**
     * Get account details of the provided account
     *
     * @param username account username
     * @return Account object
     */
    public final Account getAccountByUsername(@NonNull String username) {
        // Unlike getAccount, this match does not require an access token, so signed-out accounts
        // are returned too.
        android.accounts.Account[] accountsOnDevice = getSystemAccounts();
        if (!Util.isEmpty(accountsOnDevice) && !TextUtils.isEmpty(username)) {
            for (android.accounts.Account accountOnDevice : accountsOnDevice) {
                if (username.equals(accountManager.getUserData(accountOnDevice, "username"))) {
                    return new Account(accountManager, accountOnDevice);
                }
            }
        }
        return null;
    }

    /**
     * Needs a stored app-instance entry with a guid (else 6000) and DCR assertion parameters (else
     * 4000), then issues a delete request for that guid.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void deleteAppInstanceAccount(@NonNull final Context context, @NonNull final DeleteAppInstanceAccountResponseListener deleteAppInstanceAccountResponseListener) {
        AtomicBoolean areGuidAndUsernameCompletelyDerived = new AtomicBoolean(false);
        ArrayList<Account> manuallyFlippedAccount = new ArrayList();

        JSONObject oObj = null;

        final String accountInstanceKey = "app_instance";
        try {
            String encAccountInstanceKey = Utils.SharedPreferenceUtils.getStringFromPhoenixSharedPreference(context, accountInstanceKey);
            String dataStr = EncryptionService.INSTANCE.decryptStringWithDCRKey(context, encAccountInstanceKey);
            // Same decrypt and parse as fetchAppInstanceAccount; unreadable JSON leaves oObj null
            // and is reported as not found.
            oObj = dataStr.isEmpty() ? new JSONObject() : new JSONObject(dataStr);
        } catch (JSONException e) {
            // an unreadable entry counts as no stored account
        }
        if (oObj == null || TextUtils.isEmpty(oObj.optString("guid", ""))) {
            deleteAppInstanceAccountResponseListener.onFailure(6000, "Account Not found on device");
            return;
        }
        HashMap<String, String> instrumentationInfo = new HashMap<>();
        AuthHelper mAuthHelper = new AuthHelper(context, instrumentationInfo);
        mAuthHelper.initAuthService(context);
        final AuthConfig authManagerConfig = new AuthConfig(context);
        String guid = oObj.optString("guid", "");
        Objects.requireNonNull(guid);
        AnalyticsTracker analyticsManager = AnalyticsTracker.getInstance();
        Map<String, String> clientAssertionParams = new HashMap<>();
        boolean isDCRFeatureSupported = false;
        // Assertion parameters are built exactly as in fetchAppInstanceAccount, using the DCR
        // client id.
        if (AuthHelper.isDcrEnabled(context)) {
            String suppliedClientId = AuthHelper.getDcrClientId(context);
            clientAssertionParams = AuthHelper.getClientAssertionParams(context, authManagerConfig, suppliedClientId);
            isDCRFeatureSupported = !clientAssertionParams.isEmpty();
        }
        if (!isDCRFeatureSupported) {
            deleteAppInstanceAccountResponseListener.onFailure(4000, "DCR Not supported");
            return;
        } else {
            // Assertion, device and common query parameters are all form-encoded into the URL
            // query; the delete request carries no body.
            Map<String, String> bodyMap = new HashMap<>();
            bodyMap.putAll(clientAssertionParams);
            mAuthHelper.addDeviceParams(context, bodyMap);
            HashMap<String, String> headers = mAuthHelper.createRequestHeaders(context, null);
            BaseUri.appendQueryParameters(context, bodyMap);
            String encodedFormData = BaseUri.getFormUrlEncodedRequestBody(context, bodyMap);

            try {
                // Asynchronous delete; DeleteAppInstanceResponseHandler receives the listener and
                // handles the server response.
                AccountNetworkAPI.getInstance(context).delete(
                        context,
                        authManagerConfig.deleteAppInstanceAccountUri(guid).buildUpon().encodedQuery(encodedFormData).build().toString(),
                        headers,
                        new DeleteAppInstanceResponseHandler(mAuthHelper, deleteAppInstanceAccountResponseListener));
            } catch (Exception e) {
                // A failure while issuing the request is logged with code 12, reported as 7000,
                // and the stored entry is left in place.
                analyticsManager.logErrorCode(12, "phnx_delete_app_instance_failure", e.getMessage());
                deleteAppInstanceAccountResponseListener.onFailure(7000, e.getMessage());
                return;
            }
        }
        // The stored entry is cleared and onSuccess is called as soon as the request has been
        // issued, without waiting for the response.
        Utils.SharedPreferenceUtils.clearPhoenixSharedPreference(context, accountInstanceKey);
        deleteAppInstanceAccountResponseListener.onSuccess();
    }

    /**
     * Get all accounts on the device.
     */
    @NonNull
    @VisibleForTesting
    public final android.accounts.Account[] getSystemAccounts() {
        // Queries accounts of the configured type, then keeps only those whose type fully matches
        // the combined pattern from PhoenixPreconditions.
        try {
            android.accounts.Account[] accounts = accountManager.getAccountsByType(accountType);
            ArrayList<android.accounts.Account> allowedAccounts = new ArrayList<>();
            String regex = PhoenixPreconditions.INSTANCE.getAllRegexPatterns();
            Pattern pattern = Pattern.compile(regex);
            for (android.accounts.Account account : accounts) {
                // Debug log of the accepted pattern, written once per account.
                GlobalUtils.Log.d("Accepted type", PhoenixPreconditions.INSTANCE.getAllRegexPatterns());
                if (pattern.matcher(account.type).matches()) {
                    allowedAccounts.add(account);
                }
            }
            // Returns a new array on each call; it is empty when nothing matches.
            return allowedAccounts.toArray(new android.accounts.Account[0]);
        } catch (RuntimeException ex) {
            // No accounts are returned if the account service died
            if (UIUtils.containsExceptionCause(ex, DeadObjectException.class)) {
                AnalyticsTracker.getInstance().logMessageEvent("phnx_dead_object_exception", "DeadObjectException in getAccountsByType");
                return new android.accounts.Account[0];
            }
            throw ex;
        }

    }

    /**
     * Returns a list of accounts on the device.
     */
    public final List<IAccount> getAccountsList() {
        // Wraps every filtered device account, including ones without an access token; returns an
        // immutable empty list when there are none.
        android.accounts.Account[] accountsOnDevice = getSystemAccounts();

        if (!Util.isEmpty(accountsOnDevice)) {
            ArrayList<IAccount> accounts = new ArrayList<>();
            for (android.accounts.Account account : accountsOnDevice) {
                accounts.add(new Account(accountManager, account));
            }
            return accounts;
        }
        return Collections.emptyList();
    }

    /**
     * Retrieves the app's background time from the first account that has one stored.
     *
     * @return the app's background time
     */
    public final long getAppBackgroundTime(@NonNull final Context context) {
        // Returns the value under signInStateKey from the first account where it parses to a
        // non-zero long; a missing value makes parseLong throw, counts as 0 and is skipped. For
        // stored values "0" then "1500", the result is 1500.
        for (IAccount account : getAccountsList()) {
            long backgroundTime = 0L;
            try {
                backgroundTime = Long.parseLong(((Account) account).getUserData(Account.signInStateKey));
            } catch (final NumberFormatException nfe) {
                // don't do anything
            }
            if (backgroundTime != 0L) {
                try {
                    // Parses the same value again; it already parsed once, so this returns the
                    // number.
                    return Long.parseLong(((Account) account).getUserData(Account.signInStateKey));
                } catch (final NumberFormatException nfe) {
                    // don't do anything
                }
                return 0L;
            }
        }
        // Fall back to the background time from the Phoenix preferences
        return Utils.SharedPreferenceUtils.getLongFromPhoenixSharedPreference(context,
                "app_background_time", 0L);
    }


    /**
     * Get account details for a given username.
     * @param username username on the account to look for
     * @return IAccount object for the username
     */
    @Override
    @Nullable
    public IAccount getAccount(@NonNull String username) {
        // Matches the stored username and requires a non-empty access token, so signed-out
        // accounts are not returned.
        android.accounts.Account[] accountsOnDevice = getSystemAccounts();
        if (!Util.isEmpty(accountsOnDevice) && !TextUtils.isEmpty(username)) {
            for (android.accounts.Account accountOnDevice : accountsOnDevice) {
                final String userData = accountManager.getUserData(accountOnDevice, "username");
                String accessToken = accountManager.getUserData(accountOnDevice, Account.accessTokenKey);
                if (!TextUtils.isEmpty(accessToken) && username.equals(userData)) {
                    return new Account(accountManager, accountOnDevice);
                }
            }
        }
        return null;
    }

    @Override
    @Nullable
    public IAccount getAccountByYid(@NonNull String yid) {
        // Same lookup as getAccount but keyed on the stored "yid" user data.
        android.accounts.Account[] accountsOnDevice = getSystemAccounts();
        if (!Util.isEmpty(accountsOnDevice) && !TextUtils.isEmpty(yid)) {
            for (android.accounts.Account accountOnDevice : accountsOnDevice) {
                final String userData = accountManager.getUserData(accountOnDevice, "yid");
                String accessToken = accountManager.getUserData(accountOnDevice, Account.accessTokenKey);
                if (!TextUtils.isEmpty(accessToken) && yid.equals(userData)) {
                    return new Account(accountManager, accountOnDevice);
                }
            }
        }
        return null;
    }

    /**
     * Get all accounts on the device that have an access token
     *
     * @return set of accounts
     */
    @Override
    @NonNull
    public Set<IAccount> getAllAccounts() {
        // Keeps only accounts holding an access token; returns an immutable empty set when the
        // device has no filtered accounts.
        android.accounts.Account[] accountsOnDevice = getSystemAccounts();
        if (!Util.isEmpty(accountsOnDevice)) {
            HashSet<IAccount> accounts = new HashSet<>();
            for (android.accounts.Account accountOnDevice : accountsOnDevice) {
                Account yahooAccount = new Account(accountManager, accountOnDevice);
                if (yahooAccount.hasAccessToken()) {
                    accounts.add(yahooAccount);
                }
            }
            return accounts;
        }
        return Collections.emptySet();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void getAppInstanceAccount(@NonNull final Context context, @NonNull final GetAppInstanceAccountResponseListener getAppInstanceAccountResponseListener) {
        // With a stored DCR client id the fetch starts at once; otherwise the fetch waits for the
        // registration callback, and a registration error is reported as 4000.
        SharedPreferences defaultSharedPref = Utils.SharedPreferenceUtils.getPhoenixSharedPreference(context);
        String storedClientId = defaultSharedPref.getString("dcr_client_id", null);

        if (!TextUtils.isEmpty(storedClientId)) {
            fetchAppInstanceAccount(context, getAppInstanceAccountResponseListener);
        } else {
            DynamicClientRegistrationManager.getInstance().setDynamicClientRegistrationResponseCallback(new DynamicClientRegistrationResponseCallback() {
                @Override
                public void onSuccess() {
                    fetchAppInstanceAccount(context, getAppInstanceAccountResponseListener);
                }

                @Override
                public void onError() {
                    getAppInstanceAccountResponseListener.onFailure(4000, "DCR not supported");
                }
            });
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public Map<String, String> getDcrClientAssertionParams(@NonNull Context context) throws DcrClientAssertionException {
        // Fails fast when DCR is disabled or the DCR client id is empty, each with its own error
        // body.
        if (!AuthHelper.isDcrEnabled(context)) {
            throw new DcrClientAssertionException(ClientAssertionErrorBody.CLIENT_ASSERTION_NOT_ENABLED, AuthHelper.getDcrClientId(context));
        }
        AuthConfig config = new AuthConfig(context);
        String clientId = AuthHelper.getDcrClientId(context);
        Map<String, String> assertionParams = new HashMap<>();
        if (TextUtils.isEmpty(clientId)) {
            throw new DcrClientAssertionException(ClientAssertionErrorBody.DCR_CLIENT_ID_EMPTY, clientId);
        }
        try {

            // ClientAssertion is loaded by name, so when the class is not present the reflective
            // calls fail and are reported as CLIENT_ASSERTION_CLASS_MISSING.
            Class<?> ClientAssertionClazz = Class.forName("com.quatador.mobile.platform.phoenix.core.ClientAssertion");
            Constructor<?> clientConstructor = ClientAssertionClazz.getConstructor(Context.class, String.class);
            Object assertionInstance = clientConstructor.newInstance(context, clientId);

            Method assertionParamsMap = ClientAssertionClazz.getMethod("getClientAssertionQueryParamsMap", Uri.class);
            // The assertion is built for the token endpoint URI from AuthConfig.
            assertionParams = (Map<String, String>) assertionParamsMap.invoke(assertionInstance, config.getTokenUri());
        } catch (ClassNotFoundException | IllegalStateException  | NoSuchMethodException | InvocationTargetException | InstantiationException |
                 IllegalAccessException e) {
            String classNotFoundMessage = e.getMessage();
            throw new DcrClientAssertionException(ClientAssertionErrorBody.CLIENT_ASSERTION_CLASS_MISSING, clientId);
        }
        // client_id is added after the assertion map is built, overwriting any client_id it
        // already held.
        assertionParams.put("client_id", AuthHelper.getDcrClientId(context));

        Map<String, Object> dimensions = new HashMap<>();
        dimensions.put("client_id", AuthHelper.getDcrClientId(context));
        AnalyticsTracker.getInstance().logEventWithParams("phnx_dcr_get_client_assertion_params_success", dimensions);
        return assertionParams;
    }

    @NonNull
    @Override
    public List<IAccount> getEnabledAndDisabledAccounts() {
        // Returns the same list as getAccountsList, which already holds both enabled and disabled
        // accounts.
        return getAccountsList();
    }

    /**
     * Returns the notification manager if it is a PhoenixCustomNotificationManager.
     */
    @Override
    public INotificationManager getPhoenixCustomPushNotificationManager() {
        // Returns the held manager only when it is an instance of the custom class; a null
        // manager, another manager type or a missing class all throw PhoenixIntegrationException.
        try {
            Class<?> PhoenixCustomNotificationManagerClazz = Class.forName(NOTIFICATION_MANAGER_PHOENIXCUSTOM_CLASS);
            if (PhoenixCustomNotificationManagerClazz.isInstance(notificationManager)) {
                return this.notificationManager;
            }
            // Throw exception to let client know they are misusing the method
            throw new PhoenixIntegrationException(PhoenixIntegrationException.PhoenixIntegrationExceptionTypes.YAK_MISUSING,
                    PhoenixIntegrationException.ReadMeDocSections.YAK_MODULE_SECTION);
        } catch (ClassNotFoundException e) {
            throw new PhoenixIntegrationException(PhoenixIntegrationException.PhoenixIntegrationExceptionTypes.YAK_MISUSING,
                    PhoenixIntegrationException.ReadMeDocSections.YAK_MODULE_SECTION);
        }
    }

    /**
     * Retrieve a typed Android intent for the traps associated with the current context.
     *
     * @param context context in which the trap exists
     * @param account account for account-specific traps; inactive accounts are ignored
     * @return Typed intent
     */
    @Override
    @Nullable
    public Intent getTrapIntent(@NonNull final Context context, @Nullable IAccount account) {
        // Takes the cached privacy trap first; on a miss, starts a privacy trap fetch and then
        // uses the account's cached trap. Returns null when neither cache holds a trap, so callers
        // only get an intent on a later call once a fetch has filled a cache.
        IPrivacyAccount privacyAccount;
        Map<String, Object> attrs = PhoenixAnalytics.localeParams();
        // An inactive account is treated as no account, so only device-level traps apply.
        if (account != null && !account.isActive()) {
            account = null;
        }
        privacyAccount = getTrapsHandler().createPrivacyAccount(account);
        Uri trapUri = PrivacyTrapsManager.with(context).getCachedTrap(privacyAccount);
        final Context applicationContext = context.getApplicationContext();
        // Cache hit: the intent is typed "privacy" and carries the account's user name when an
        // account is set.
        if (!Util.isEmpty(trapUri)) {
            AnalyticsTracker.getInstance().logEventWithParams("phnx_trap_retrieval_privacy_cache_hit", attrs);
            return createTrapIntent(context, "privacy", trapUri, account);
        } else {
            getTrapsHandler().fetchTrap(applicationContext, privacyAccount, account);
            // Account-specific traps are only fetched for accounts with an access token.
            if (account == null || !((Account) account).hasAccessToken()) {
                return null;
            }
            final AccountTraps.Trap cachedAccountTrap = getTrapsHandler().getCachedAccountTrap((Account) account);
            if (cachedAccountTrap != null && !Util.isEmpty(cachedAccountTrap.getHandlerUrl())) {
                // The handler URL is rebuilt through BaseUri's WebViewBuilder, and the intent is
                // typed "account".
                final Uri handlerUri = Uri.parse(cachedAccountTrap.getHandlerUrl());
                trapUri = new BaseUri(handlerUri.buildUpon()).WebViewBuilder(context).build();
                return createTrapIntent(context, "account", trapUri, account);
            } else {
                // Cache miss for the account trap: a fetch is started and null is returned for
                // this call.
                getTrapsHandler().fetchAccountTraps(applicationContext, (Account) account);
            }
        }
        return null;
    }

    /**
     * Returns the device secret of the first account that has one, or an empty string when none
     * does; setDeviceSecretForAllAccounts normally gives every account the same secret.
     */
    public final String getFirstNonEmptyAccountField() {
        List<IAccount> accounts = getAccountsList();
        for (IAccount account : accounts) {
            String fieldValue = ((Account) account).getDeviceSecret();
            if (!TextUtils.isEmpty(fieldValue)) {
                return fieldValue;
            }
        }
        return "";
    }

    /**
     * Gets a valid FS cookie if available
     */
    public final String getValidFsCookie() {
        // Reads the "fsc" value from app preferences and returns it only when CookieUtils accepts
        // it as an FS cookie; otherwise null.
        String fsCookie = Utils.SharedPreferenceUtils.getStringFromAppSharedPreference(context, "fsc");
        if (Utils.CookieUtils.isValidCookie(context, "FS", fsCookie)) {
            return fsCookie;
        }

        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public boolean isAppInstanceAccountPresent(@NonNull final Context context) {
        // Returns true only when the decrypted "app_instance" entry parses and holds a non-empty
        // guid; unreadable JSON gives false.
        AtomicBoolean areGuidAndUsernameCompletelyDerived = new AtomicBoolean(false);
        ArrayList<Account> manuallyFlippedAccount = new ArrayList();

        JSONObject oObj = null;

        final String accountInstanceKey = "app_instance";
        try {
            String encAccountInstanceKey = Utils.SharedPreferenceUtils.getStringFromPhoenixSharedPreference(context, accountInstanceKey);
            String dataStr = EncryptionService.INSTANCE.decryptStringWithDCRKey(context, encAccountInstanceKey);
            oObj = dataStr.isEmpty() ? new JSONObject() : new JSONObject(dataStr);
        } catch (JSONException e) {
            // an unreadable entry counts as no stored account
        }
        if (oObj == null || TextUtils.isEmpty(oObj.optString("guid", ""))) {
            return false;
        }
        return true;
    }

    /**
     * Determine whether a given account is flagged for GDPR.
     * @param account yahoo account
     * @param callback status observer
     */
    @Override
    public void isGDPR(@Nullable IAccount account, @NonNull final AccountGDPRStatusCallback callback) {
        // A null account is passed on to createPrivacyAccount; GdprStatusForwarder relays the
        // privacy library's result to the caller's callback.
        final IPrivacyAccount privacyAccount = getTrapsHandler().createPrivacyAccount(account);
        PrivacyTrapsManager.with(context).isGDPR(privacyAccount, new GdprStatusForwarder(callback));
    }

    /**
     * Helper to retrieve the current push token.
     */
    public final String getPushToken() {
        // Null and empty tokens are logged as separate events, but the value is returned unchanged
        // in every case.
        if (TextUtils.isEmpty(pushToken)) {
            if (pushToken == null) {
                AnalyticsTracker.getInstance().logMessageEvent("phnx_push_token_get_with_null", pushToken);
            } else if (pushToken.length() == 0) {
                AnalyticsTracker.getInstance().logMessageEvent("phnx_push_token_get_with_empty", pushToken);
            }
        }

        return pushToken;
    }

    /**
     * Disables all accounts that have an access token for this app.
     */
    @Override
    public void killMyApp() {
        // Only accounts holding an access token are disabled; accounts already without one are
        // left alone.
        AnalyticsTracker.getInstance().logEventWithParams("phnx_disable_all_accounts", null);
        Set<IAccount> accountsList = getAllAccounts();
        if (!accountsList.isEmpty()) {
            for (IAccount account : accountsList) {
                ((Account) account).disableForApp(context, null, true);
            }
        }
    }

    /**
     * Returns the value under signInTimestampKey from the first account where it parses to a
     * non-zero long; for stored values "" then "300000", the empty one fails to parse and 300000
     * is returned.
     */
    public final long getAppLockInterval(@NonNull final Context context) {
        // Use the first non-zero interval stored on an account
        for (IAccount account : getAccountsList()) {
            long signInState = 0L;
            try {
                signInState = Long.parseLong(((Account) account).getUserData(Account.signInTimestampKey));
            } catch (final NumberFormatException nfe) {
                // don't do anything
            }
            if (signInState != 0L) {
                try {
                    // Parses the same value again; it already parsed once, so this returns the
                    // number.
                    return Long.parseLong(((Account) account).getUserData(Account.signInTimestampKey));
                } catch (final NumberFormatException nfe) {
                    // don't do anything
                }
                return 0L;
            }
        }

        // Get from public preferences
        return Utils.SharedPreferenceUtils.getLongFromPhoenixSharedPreference(context, "app_lock_interval", TimeoutIntervals.ONE_MINUTE.value());
    }

    /**
     * Created on first use and reused afterwards by the trap and GDPR methods.
     */
    public final TrapsHandler getTrapsHandler() {
        if (trapsHandler == null) {
            trapsHandler = new TrapsHandler();
        }
        return trapsHandler;
    }

    /**
     * Check if account lock is enabled or disabled for the app.
     *
     * @param context application context
     * @return false if any account has account lock disabled, else the stored preference
     */
    public final boolean isAccountLockEnabled(@NonNull final Context context) {
        // Any account with account lock disabled disables it
        for (IAccount account : getAccountsList()) {
            // Any non-empty value other than "true" (case-insensitive) counts as disabled; for
            // values "true", "" and "no", the "no" account makes the method return false. Empty
            // values are skipped, and the preference default is true.
            String accountLockEnabled = ((Account) account).getUserData(Account.notificationsEnabledKey);
            if (!TextUtils.isEmpty(accountLockEnabled) && !Boolean.parseBoolean(accountLockEnabled)) {
                return false;
            }
        }

        // Get from public preferences
        return Utils.SharedPreferenceUtils.getBooleanFromPhoenixSharedPreference(context, "account_lock", true);
    }

    /**
     * Check if app lock is enabled or disabled for the app
     *
     * @param context application context
     * @return true or false indicating app lock enabled or disabled
     */
    public final boolean isAppLockEnabled(@NonNull final Context context) {
        // Any account with app lock enabled enables it
        for (IAccount account : getAccountsList()) {
            // Only "true" (case-insensitive) enables; missing or other values fall through to the
            // preference, whose default is false.
            if (Boolean.parseBoolean(((Account) account).getUserData(Account.biometricEnabledKey))) {
                return true;
            }
        }

        // Get from public preferences
        return Utils.SharedPreferenceUtils.getBooleanFromPhoenixSharedPreference(context, "app_lock", false);
    }

    /**
     * Performs tasks related to add account that should be executed after the account is created.
     */
    @VisibleForTesting
    public final void onAccountAddedSetup(Account account, IdTokenClaims idTokenClaims) {
        // Rewrites the cached account list first so it already includes the new account.
        saveCachedAccountsList();
        if (notificationManager != null) {
            notificationManager.subscribe(account);
        }
        // When the token asks for phone verification, an SMS code is sent for this account's user
        // name and account type.
        if (idTokenClaims.verifyPhone) {
            // Trigger the SMS verification process by sending the verification code
            AnalyticsTracker.getInstance().logEventWithParams("phnx_sms_verification_start", null);
            SmsVerificationService.startActionSendCode(context, account.getUserName(), account.androidAccount.type);
        }

        // Runs on the shared thread pool, starting one device-info sync task for each account with
        // an access token, the new one included, with the disabled flag false.
        ThreadPoolExecutorSingleton.getInstance().execute(() -> {
            for (IAccount loggedInAccount : getAllAccounts()) {
                runAccountAsyncTask(loggedInAccount, false);
            }
        });
    }

    // Tells the async task framework to run the task specified.
    public final void runAccountAsyncTask(IAccount yahooAccount, boolean isAccountDisabled) {
        (new DeviceInfoSyncTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Object[]{context, yahooAccount.getUserName(), isAccountDisabled, ((Account) yahooAccount).androidAccount.type});
    }

    /**
     * Store a valid FS cookie
     *
     * @param fsCookie          cookie value
     * @param requestUpdateFlag true if it is required to request update broadcast for FS cookie after storing it, false otherwise
     */
    public final void storeFsCookie(String fsCookie, boolean requestUpdateFlag) {
        // Acts only when the configured account type equals the one hard-coded type; invalid
        // cookies are dropped without storing.
        if ("com.yahoo.mobile.client.share.account".equals(accountType)) {
            if (Utils.CookieUtils.isValidCookie(context, "FS", fsCookie)) {
                // Only store the cookie if it's a valid cookie
                Utils.SharedPreferenceUtils.putStringToAppSharedPreference(context, "fsc", fsCookie);
                // Passing the cookie as the evaluate value makes the broadcast send it out as cv,
                // and its result is then not stored again.
                if (requestUpdateFlag) {
                    requestFsCookieBroadcast(fsCookie, null);
                }
            }
        }
    }

    /**
     * Set the notification/push token for the current app/client
     * Subscribe to accounts if not already subscribed
     */
    public final void setPushToken(String pushToken) {
        // Each case is logged separately, and even a null or empty token is kept in the field.
        if (pushToken == null) {
            AnalyticsTracker.getInstance().logMessageEvent("phnx_push_token_set_to_null", pushToken);
        } else if (pushToken.length() == 0) {
            AnalyticsTracker.getInstance().logMessageEvent("phnx_push_token_set_to_empty", pushToken);
        } else {
            AnalyticsTracker.getInstance().logMessageEvent("phnx_push_token_set_to_valid", pushToken);
        }

        this.pushToken = pushToken;

        // Only a non-null token that differs from the last one saved in app preferences is stored
        // and triggers subscription; repeating the same token does nothing more.
        String lastPushToken = Utils.SharedPreferenceUtils.getStringFromAppSharedPreference(context, "last_received_push_token");
        if (pushToken != null && !pushToken.equals(lastPushToken)) {
            Utils.SharedPreferenceUtils.putStringToAppSharedPreference(context, "last_received_push_token", pushToken);

            // With no notification manager the new token is saved but no account is subscribed.
            if (notificationManager != null) {
                Set<IAccount> accounts = getAllAccounts();
                for (IAccount account : accounts) {
                    if (account.isActive()) {
                        // Reached only when the new token is the empty string and differs from the
                        // last stored one.
                        if (TextUtils.isEmpty(getPushToken())) {
                            AnalyticsTracker.getInstance().logMessageEvent("phnx_push_token_get_with_null_or_empty_AuthManager_watchNotificationsForLoggedInAccounts", getPushToken());
                        }
                        // Passes true for the disabled flag here, while onAccountAddedSetup passes
                        // false.
                        runAccountAsyncTask(account,true);
                        notificationManager.subscribe(account);
                    }
                }
            }
        }
    }


    /**
     * Starts the app lock if any account requires it.
     */
    @Override
    public void startAppLockIfRequired() {
        // Launches the app lock only when at least one account has biometric lock enabled.
        AppLockHelper appLockHelper = AppLockHelper.getInstance();
        if (appLockHelper.isAnyAccountBiometricEnabled(context)) {
            appLockHelper.launchAppLock(context);
        }
    }

    public final void saveAccountLockSettings(Account account) {
        // Writes the current aggregate lock settings onto the given account so it agrees with the
        // others: the account lock, app lock, the interval under signInTimestampKey and the
        // background time under signInStateKey, the same keys their getters read.
        Context context = this.context;
        // Save the account locking settings to the account.
        boolean updatedValue = isAccountLockEnabled(context);
        account.setUserData(Account.notificationsEnabledKey,
                String.valueOf(updatedValue));
        updatedValue = isAppLockEnabled(context);
        account.setUserData(Account.biometricEnabledKey,
                String.valueOf(updatedValue));
        long updatedLongValue = getAppLockInterval(context);
        account.setUserData(Account.signInTimestampKey,
                String.valueOf(updatedLongValue));
        updatedLongValue = getAppBackgroundTime(context);
        account.setUserData(Account.signInStateKey,
                String.valueOf(updatedLongValue));
        // Marks the account's security settings as synced by storing "true" under
        // sharedCredentialsSyncedKey.
        account.setUserData(Account.sharedCredentialsSyncedKey, String.valueOf(true));
    }


    /**
     * Save a list of Phoenix accounts into the shared preferences store.
     */
    public final synchronized void saveCachedAccountsList() {
        // Synchronized on this so concurrent callers do not interleave writes; skipped in the
        // authenticator app, when the store_account_in_cache flag is off, or in an instant app.
        if (AccountRecoveryManager.isAuthenticator()
                || !context.getResources().getBoolean(R.bool.store_account_in_cache)
                || context.getPackageManager().isInstantApp()) {
            return;
        }
        android.accounts.Account[] accountsOnDevice = getSystemAccounts();
        ArrayList<CachedAccount> cachedAccountsList = new ArrayList<>();
        for (android.accounts.Account accountOnDevice : accountsOnDevice) {
            String guid = accountManager.getUserData(accountOnDevice, "guid");
            String idToken = accountManager.getUserData(accountOnDevice, "id_token");
            String deviceSecret = accountManager.getUserData(accountOnDevice, "device_secret");
            String enableAccount = accountManager.getUserData(accountOnDevice, Account.enabledKey);
            String isDeviceSessionValid = accountManager.getUserData(accountOnDevice, "device_session_valid");
            // Only accounts with a guid, an ID token and a device secret are cached; others are
            // left out of the list.
            if (!TextUtils.isEmpty(guid) && !TextUtils.isEmpty(idToken) && !TextUtils.isEmpty(deviceSecret)) {
                // A missing value counts as true: "" gives true, while "false" gives false.
                boolean isDeviceSessionValidBool = TextUtils.isEmpty(isDeviceSessionValid) || Boolean.parseBoolean(isDeviceSessionValid);
                boolean isAppEnabled = TextUtils.isEmpty(enableAccount) || Boolean.parseBoolean(enableAccount);
                cachedAccountsList.add(new CachedAccount(guid, idToken, deviceSecret, isDeviceSessionValidBool, isAppEnabled));
            }
        }
        // The serialized list replaces the whole previous list, so accounts removed from the
        // device drop out.
        String serializedList = CachedAccountListUtils.serialize(cachedAccountsList);
        Utils.SharedPreferenceUtils.putStringToPhoenixSharedPreference(context, "phnx_cached_accounts_list", serializedList);
    }

    /**
     * Writes the cached accounts list once for accounts that were added before the list was kept,
     * so that they can be recovered from it like the accounts added since.
     */
    public final void migrateColorList(@NonNull Application application) {
        // Writes the list only when none is stored yet and at least one device account exists, so
        // it runs at most once while a list is kept.
        if (TextUtils.isEmpty(Utils.SharedPreferenceUtils.getStringFromPhoenixSharedPreference(application, "phnx_cached_accounts_list"))
                && getSystemAccounts().length > 0) {
            saveCachedAccountsList();
        }
    }

    /**
     * Adds the configured sign-in top level domain (e.g. example.com) to the domains the B cookie
     * is set for; nothing is added when no domain is configured.
     */
    public final void setSigninDomain(@NonNull Application application) {
        // The domain is read from configuration under the given keys; an empty result adds
        // nothing.
        String topLevelDomain = GlobalUtils.ApplicationInfoUtils.getConfiguredTopLevelDomain(application,
                "phoenix_oath_idp_top_level_domain", GlobalUtils.ApplicationInfoUtils.RESOURCE_KEY_TOP_LEVEL_DOMAIN);
        if (!TextUtils.isEmpty(topLevelDomain)) {
            BCookieProviderFactory.getDefault(application).addDomain(topLevelDomain);
        }
    }

    // Stores the device secret on every account on the device
    public final void setDeviceSecretForAllAccounts(String deviceSecret) {
        // Locks on the Account class so concurrent writers do not interleave; a null secret is
        // written as null on every account.
        synchronized (Account.class) {
            List<IAccount> accounts = getAccountsList();
            for (IAccount account : accounts) {
                ((Account) account).setUserData("device_secret", deviceSecret);
            }
        }
    }

    /**
     * Invoke com.yahoo.android.account.cookie broadcast to get the FS cookie and optionally send a cookie (cv) value
     *
     * @param evaluateValue when not empty, this string is sent as cv and the broadcast result is not stored
     * @param condition     if not null, close the condition immediately and open it when the broadcast result is received
     */
    public final void requestFsCookieBroadcast(@Nullable String evaluateValue, @Nullable ConditionVariable condition) {
        // Closing the condition before sending lets a caller block on it until the result receiver
        // opens it.
        if (condition != null) {
            condition.close();
        }
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (condition != null) {
                    // The condition is opened before the result is handled, so a blocked caller
                    // may resume before the cookie is stored.
                    condition.open();
                }
                if (TextUtils.isEmpty(evaluateValue)) {
                    // getResultExtras(true) returns an empty bundle when there are no extras, so a
                    // missing cookie reads as null, which storeFsCookie rejects.
                    Bundle resultExtras = getResultExtras(true);
                    String fsCookie = resultExtras.getString("fsc");
                    // Passes false so storing the received cookie does not send another broadcast.
                    storeFsCookie(fsCookie, false);
                }
            }
        };

        Bundle options = new Bundle();
        // "cn" names the requested cookie; "cv" is added only when a value is sent.
        options.putString("cn", "fsc");
        if (!TextUtils.isEmpty(evaluateValue)) {
            options.putString("cv", evaluateValue);
        }

        Intent i = new Intent();
        i.setAction("com.yahoo.android.account.cookie");
        // Ordered broadcast limited to receivers holding the given permission; the receiver above
        // runs last with the final result extras, starting from RESULT_OK and these options.
        context.sendOrderedBroadcast(i, "com.yahoo.mobile.client.android.permissions.YAHOO_INTER_APP", broadcastReceiver, null, Activity.RESULT_OK, null, options);
    }

}
