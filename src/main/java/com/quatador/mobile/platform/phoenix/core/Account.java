/*
 * Wraps one Android system account and stores its tokens, expiries, profile fields and flags as
 * AccountManager user data, so each getter reads the stored value at call time. Token work runs
 * through three coalescing paths: refreshWithSource for the app token, exchangeIdentityCredentials
 * for identity credentials, and refreshIdentityCredentials as the fallback on error -21. Each path
 * pairs an AtomicBoolean in-flight flag with a listener list: the first caller starts the request,
 * and later callers only queue. The listener classes write results back through saveTokenResponse,
 * saveIdentityCredentials or applySignInResult, then drain the queue. getToken, the fetch methods
 * and the token paths first check isDeviceSessionValid and report ACCT_REVOKED on the shared
 * thread pool when the session is marked invalid.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.accounts.AccountManager;
import android.content.Context;
import android.net.Uri;
import android.os.ConditionVariable;
import android.os.DeadObjectException;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.yahoo.mobile.client.share.util.ThreadPoolExecutorSingleton;

import java.lang.ref.WeakReference;
import java.net.HttpCookie;
import androidx.core.util.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class Account implements IAccount, IAuthHelperInfo {
    /**
     * User-data key names for the app token set. They are non-final statics, so every read and
     * write uses whatever value the field holds at call time. accessTokenKey is what getToken()
     * and hasAccessToken read; refreshTokenKey is the refresh token sent in refresh and revoke
     * calls.
     */
    public static String accessTokenKey;
    public static String refreshTokenKey;
    public static String cookiesKey;
    /**
     * credentialsExpiryTimeKey stores the absolute expiry in epoch seconds, and
     * credentialsExpiryKey stores the raw lifetime from the token API; shouldRefreshToken compares
     * the two.
     */
    public static String credentialsExpiryTimeKey;
    public static String credentialsExpiryKey;
    /**
     * Written as "true" or "false" by enableInternal and disableForApp.
     */
    public static String enabledKey;
    public static String extraKey;

    /**
     * These four keys are filled once by the app lock sync in applySignInResult;
     * sharedCredentialsSyncedKey marks that the sync has happened.
     */
    public static String notificationsEnabledKey;
    public static String biometricEnabledKey;
    public static String signInTimestampKey;
    public static String signInStateKey;
    public static String sharedCredentialsSyncedKey;

    /**
     * User Profile
     */
    public static String verifiedEmailsKey;
    /**
     * Both profile keys hold lists serialized by fetchUserProfile and deserialized by
     * getVerifiedEmails and getVerifiedPhoneNumbers.
     */
    public static String verifiedPhoneNumbersKey;

    /**
     * 24 hours expressed as 86400 seconds.
     */
    public static final long oneDayInSeconds = TimeUnit.HOURS.toSeconds(24);

    /**
     * Set by the first refreshWithSource caller and cleared by onRefreshSucceeded or
     * onRefreshFailed; refreshListeners is guarded by synchronizing on the list itself.
     */
    @VisibleForTesting
    public final AtomicBoolean refreshInProgress = new AtomicBoolean(false);
    @VisibleForTesting
    public final ArrayList<OnRefreshTokenResponse> refreshListeners = new ArrayList<>();
    /**
     * Queue drained by refreshIdentityCredentials, which uses tokenFetchInProgress as its own
     * in-flight flag, separate from refreshInProgress.
     */
    @VisibleForTesting
    public final ArrayList<OnRefreshTokenResponse> pendingRefreshListeners = new ArrayList<>();

    /**
     * exchangeInProgress and exchangeListeners serve the identity exchange. They are cleared by
     * notifyExchangeError or by IdentityExchangeApiListener.onSuccess.
     */
    public final AtomicBoolean exchangeInProgress = new AtomicBoolean(false);
    public final AtomicBoolean tokenFetchInProgress = new AtomicBoolean(false);
    public final ArrayList<OnRefreshTokenResponse> exchangeListeners = new ArrayList<>();

    /**
     * androidAccount selects the AccountManager row that every user-data read and write targets;
     * its type is also handed to the async tasks.
     */
    public final android.accounts.Account androidAccount;
    public final AccountManager accountManager;

    /**
     * Only stores the two references; no user data is read until a getter runs.
     */
    public Account(@NonNull AccountManager accountManager, @NonNull android.accounts.Account androidAccount) {
        this.androidAccount = androidAccount;
        this.accountManager = accountManager;
    }

    /**
     * Writes one user-data value. A SecurityException is rethrown wrapped in
     * AuthenticatorSecurityException.
     */
    public final void setUserData(String key, String value) {
        try {
            accountManager.setUserData(androidAccount, key, value);
        } catch (SecurityException sex) {
            throw new AuthenticatorSecurityException(sex, accountManager);
        } catch (RuntimeException e) {
            // If a RuntimeException has a DeadObjectException anywhere in its cause chain, it is
            // logged and swallowed, so the write is dropped without an error reaching the caller.
            // Any other runtime exception is rethrown.
            if (UIUtils.containsExceptionCause(e, DeadObjectException.class)) {
                PhoenixAnalytics.getInstance().logMessageEvent("phnx_dead_object_exception",
                        "DeadObjectException in setUserData for key:" + key);
            } else {
                throw e;
            }
        }
    }

    /**
     * Returns null when the key has never been set. Unlike setUserData, it does no exception
     * handling of its own.
     */
    public final String getUserData(String key) {
        return accountManager.getUserData(androidAccount, key);
    }

    /**
     * Each profile getter reads one fixed key, holding whatever fetchUserProfile or the token code
     * last stored, or null when nothing was stored.
     */
    @Override
    public String getGUID() {
        return getUserData("guid");
    }

    @Override
    public String getUserName() {
        return getUserData("username");
    }

    @Override
    public String getEmail() {
        return getUserData("email");
    }

    @Override
    public String getNickname() {
        return getUserData("nickname");
    }

    @Override
    public String getImageUri() {
        return getUserData("image_uri");
    }

    @Override
    public String getYid() {
        return getUserData("yid");
    }

    @Override
    public String getEsid() {
        return getUserData("esid");
    }

    @Override
    public String getElsid() {
        return getUserData("elsid");
    }

    @Override
    public String getDisplayName() {
        return getUserData("full_name");
    }

    @Override
    public String getFirstName() {
        return getUserData("first_name");
    }

    @Override
    public String getLastName() {
        return getUserData("last_name");
    }

    @Override
    public String getBrand() {
        return getUserData("brand");
    }

    @Override
    public String getIssuer() {
        return getUserData("issuer");
    }

    @Override
    public String getIdToken() {
        return getUserData("id_token");
    }

    /**
     * Both token getters go through the static key fields rather than fixed strings.
     */
    @Override
    public String getRefreshToken() {
        return getUserData(refreshTokenKey);
    }

    @Override
    public String getToken() {
        return getUserData(accessTokenKey);
    }

    /**
     * The read happens under the class-wide lock on Account.class, so it is serialized with any
     * other code that locks that class.
     */
    public final String getDeviceSecret() {
        synchronized (Account.class) {
            return getUserData("device_secret");
        }
    }

    /**
     * Set the expiry after converting the expiresIn to epoch time
     *
     * @param expiresIn expiresIn value from token API
     */
    public final void saveExpiry(String expiresIn) {
        // Saves the epoch form so that shouldRefreshToken can compute the seconds remaining, and
        // the raw lifetime as the base for its percentage threshold.
        setUserData(credentialsExpiryTimeKey, AccountUtils.getExpiryTimeInEpoch(expiresIn));
        setUserData(credentialsExpiryKey, expiresIn);
    }

    /**
     * The expiry is always overwritten. Token and cookie fields are written only when they are
     * non-empty, so a response without a new refresh token keeps the old one.
     */
    public final void saveTokenResponse(@NonNull TokenResponse2 tokenResponse2) {
        saveExpiry(tokenResponse2.expiresIn);
        if (!TextUtils.isEmpty(tokenResponse2.accessToken)) {
            setUserData(accessTokenKey, tokenResponse2.accessToken);
        }
        if (!TextUtils.isEmpty(tokenResponse2.refreshToken)) {
            setUserData(refreshTokenKey, tokenResponse2.refreshToken);
        }
        if (!TextUtils.isEmpty(tokenResponse2.cookies)) {
            setUserData(cookiesKey, tokenResponse2.cookies);
        }
    }

    /**
     * Identity credentials use their own keys, separate from the app token. This method writes
     * every field unconditionally and marks the device session valid again.
     */
    public final void saveIdentityCredentials(@NonNull TokenResponse2 tokenResponse2) {
        // refreshTokenBlocking reads this epoch to decide whether to run a new exchange.
        setUserData("identity_credentials_expiry_time_epoch", AccountUtils.getExpiryTimeInEpoch(tokenResponse2.expiresIn));
        setDeviceSessionValid(true);
        setUserData("identity_access_token", tokenResponse2.accessToken);
        // buildRequestHeaders and getAuthorizationHeaders read the identity access token stored
        // just above.
        setUserData("identity_cookies", tokenResponse2.cookies);
        setUserData("tcrumb", tokenResponse2.tcrumb);
    }

    @Override
    public long getCredentialsExpiryTimeInSeconds() {
        // A missing value makes parseLong throw NumberFormatException, so the method returns 0, an
        // expiry that has already passed.
        try {
            return Long.parseLong(getUserData(credentialsExpiryTimeKey));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public Long getRegistrationTimeInSeconds() {
        // Unlike the expiry getter, a missing or unparsable value yields null instead of 0.
        try {
            return Long.valueOf(getUserData("registration_time_epoch"));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public final boolean isDeviceSessionValid() {
        String deviceSessionState =  getUserData("device_session_valid");
        // A missing or empty value counts as valid. Otherwise only "true" (in any case) is valid,
        // so setDeviceSessionValid(false) is what turns the session off.
        return TextUtils.isEmpty(deviceSessionState) || Boolean.parseBoolean(deviceSessionState);
    }

    @Nullable
    @Override
    public String getPwToken() {
        return getUserData("v2_t");
    }

    /**
     * Returns the time of the last successful app token refresh in milliseconds,
     * or 0 if it is missing or not a number
     */
    public long getAppTokenLastSuccessRefreshTimestampInMilliSec() {
        long refTime = 0;
        String refreshTime =  getUserData("account_app_token_last_success_refresh_timestamp");
        try {
            // A missing timestamp leaves 0. With 0, refreshWithSource sees a very large elapsed
            // time and never takes its short-cut.
            refTime = Long.parseLong(refreshTime);
        } catch (NumberFormatException e) {
        }

        return refTime;
    }
    /**
     * Returns a boolean to indicate if the token should be refreshed
     *
     * We calculate the total number of seconds possible for the app
     * token to be valid based on its expiry times. Then, we take a
     * percentage (ie 10%) of that time, and use that as a threshold
     * remaining valid time. ie,
     *
     * credentials_remaining_valid_secs =
     *   credentials expiry time epoch - current_time_epoch
     *
     * app_token_valid_seconds =
     *   results of parsing the credentials expiry value in user data
     *
     * remaining_valid_percentage_for_refresh =
     *   The percentage of the total valid time of the token should have
     *   before we try the usual app flow to refresh the token
     *
     * minimum_threshold_time_seconds =
     *   app_token_valid_seconds * remaining_valid_percentage_for_refresh
     *
     * shouldRefreshToken =
     *   credentials_remaining_valid_secs <= minimum_threshold_time_seconds
     */
    public final boolean shouldRefreshToken(Context context) {
        // Remaining lifetime in seconds. If no expiry is stored, the expiry getter returns 0 and
        // this value is large and negative, which forces a refresh.
        long remainingValidSeconds =
                getCredentialsExpiryTimeInSeconds() - (System.currentTimeMillis() / 1000L);

        JSONObject remoteConfig = PhoenixRemoteConfigManager.getInstance(context).getConfiguration();
        // The remote value is a whole percent: 10 becomes 0.1F. Without a configuration, or
        // without that key, 10 percent applies.
        float percentageForRefresh = remoteConfig == null ? 0.1F
                : remoteConfig.optInt("app_credentials_remaining_valid_percentage_for_refresh", 10) /100.0F;
        long totalValidSeconds = 0;
        String expiry = getUserData(credentialsExpiryKey);
        try {
            // An unparsable lifetime leaves 0, so the threshold becomes 0 and a refresh happens
            // only once the token has expired.
            totalValidSeconds = Long.parseLong(expiry);
        } catch (NumberFormatException e) {
        }
        // Example: lifetime "3600" at 10 percent gives a threshold of 360 seconds. An expiry 300
        // seconds away returns true; one 1000 seconds away returns false.
        return remainingValidSeconds <= (totalValidSeconds * percentageForRefresh);
    }

    @Override
    public boolean isActive() {
        // Here "active" means only that the device session flag is valid, not that a token is
        // present.
        return isDeviceSessionValid();
    }

    @Override
    public boolean isEnabled() {
        return hasAccessToken();
    }

    /**
     * @return has access token flag
     */
    public final boolean hasAccessToken() {
        // Only null counts as missing, so an empty stored token still reads as present.
        // disableForApp clears the token, which makes isEnabled false.
        return getToken() != null;
    }

    @Override
    public void revoke(@NonNull Context context, @NonNull AccountRevokeListener listener, boolean deleteToken) {
        AccountRevokeListenerAdapter internalListener = new AccountRevokeListenerAdapter(listener);
        if (deleteToken) {
            PhoenixAnalytics.logEventWithParams("phnx_revoke_account_remove_from_device", null);
            // With a null context, the method returns after logging and never calls the listener.
            if (context == null) {
                return;
            }
            AuthConfig authConfig = new AuthConfig(context);
            String refreshToken = getRefreshToken();
            String deviceSecret = getDeviceSecret();
            AuthHelper.revokeToken(context, authConfig, new AccountRevokeResponseHandler(this, internalListener, context),
                    Boolean.TRUE, Boolean.TRUE, refreshToken, deviceSecret);
        } else {
            PhoenixAnalytics.logEventWithParams("phnx_revoke_account_disable_for_app", null);
            disableForApp(context, internalListener, true);
        }
    }

    /**
     * A null listener becomes a null adapter. The task is started with the context, the user name
     * and the account type.
     */
    public final void disassociate(@NonNull Context context, final @Nullable OnDisassociateCompleteListener listener) {
        DisassociateListenerAdapter asyncListener = listener != null ? new DisassociateListenerAdapter(listener) : null;
        DisassociateNotificationAsyncTask asyncTask = new DisassociateNotificationAsyncTask(asyncListener);
        asyncTask.execute(context, getUserName(), androidAccount.type);
    }

    /**
     * Revokes the refresh token, then locally clears the access token, sets enabled to false and
     * saves the cached account list before completing. No device secret is sent, unlike the delete
     * path in revoke.
     */
    public final void disableForApp(final Context context, final InternalAccountRevokeListener listener, Boolean syncRevoke) {
        if (context == null) {
            return;
        }

        final AuthConfig authConfig = new AuthConfig(context);
        final String refreshToken = getRefreshToken();
        class RevokeTokenCallback implements AuthHelper.RevokeTokenResponseListener {
            @Override
            public void onError2(AuthHelper.RevokeTokenResponseListener.RevokeTokenError error) {
                // PRECONDITION_REQUIRED with a listener present asks the user to confirm. Nothing
                // changes locally until the confirmation runnable reruns this method with
                // syncRevoke false.
                if (error == AuthHelper.RevokeTokenResponseListener.RevokeTokenError.PRECONDITION_REQUIRED &&
                        listener != null) {
                    listener.onUserConfirmationRequired(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                disableForApp(context, listener, false);
                                                            }
                                                        }
                    );
                } else {
                    // Every other error, including PRECONDITION_REQUIRED without a listener, still
                    // disables the account locally, exactly as onSuccess does.
                    setUserData(accessTokenKey, null);
                    setUserData(enabledKey, Boolean.toString(false));
                    ((AuthManager) AuthManager.getInstance(context)).saveCachedAccountsList();
                    if (listener != null) {
                        listener.onComplete();
                    }
                }
            }

            @Override
            public void onSuccess() {
                setUserData(accessTokenKey, null);
                setUserData(enabledKey, Boolean.toString(false));
                ((AuthManager) AuthManager.getInstance(context)).saveCachedAccountsList();
                if (listener != null) {
                    listener.onComplete();
                }
            }
        }

        AuthHelper.RevokeTokenResponseListener callback = new RevokeTokenCallback();
        AuthHelper.revokeToken(context, authConfig, callback, syncRevoke, Boolean.TRUE,
                refreshToken, null);
    }

    /**
     * Blocks the calling thread while identity credentials are exchanged, but only if they expire
     * within thresholdSeconds.
     */
    public final void refreshTokenBlocking(Context context, long thresholdSeconds) {
        String expiry = getUserData("identity_credentials_expiry_time_epoch");
        long expiryTime = 0;
        try {
            // A missing expiry leaves 0, so the remaining time is negative and the exchange always
            // runs.
            expiryTime = Long.parseLong(expiry);
        } catch (NumberFormatException ignore) {
        }
        long remainingValidSeconds = expiryTime - (System.currentTimeMillis() / 1000L);
        ConditionVariable variable = new ConditionVariable();
        // Example: threshold 60 with an expiry 30 seconds away runs the exchange; with an expiry
        // 600 seconds away the method returns at once.
        if (remainingValidSeconds <= thresholdSeconds) {
            // retry true makes this call join an exchange already in flight instead of sending a
            // second request.
            exchangeIdentityCredentials(context, new BlockingRefreshListener(variable), true);
            // There is no timeout. The wait ends only when BlockingRefreshListener opens the
            // variable on success or error; an invalid session reports its error on the thread
            // pool, which also opens it.
            variable.block();
        }
    }

    @Override
    public void getToken(@NonNull final Context context, @NonNull final OnGetTokenResponse listener) {
        PhoenixAnalytics.logEventWithParams("phnx_get_token_async", null);
        if (!isDeviceSessionValid()) {
            ThreadPoolExecutorSingleton.getInstance().execute(() -> listener.onError(AuthError.ACCT_REVOKED));
            return;
        }

        if (shouldRefreshToken(context)) {
            PhoenixAnalytics.logEventWithParams("phnx_get_token_async_refresh_token", null);
            refreshToken(context,  new OnRefreshTokenResponse() {
                 @Override
                  public void onSuccess() {
                      // The token is read again after the refresh, so the listener gets the newly
                      // stored value. On the short-cut path in refreshWithSource this is the
                      // existing token.
                      listener.onTokenReceived(getToken());
                  }

                 @Override
                 public void onError(int errorCode) {
                     listener.onError(errorCode);
                 }
            });
        } else {
            ThreadPoolExecutorSingleton.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    listener.onTokenReceived(getToken());
                }
            });
        }
    }

    @Override
    public void refreshCookies(@NonNull final Context context, @Nullable final OnRefreshCookiesResponse listener) {
        refreshWithSource(context, listener, "refresh_cookies");
    }

    @Override
    public void refreshToken(@NonNull final Context context, @Nullable final OnRefreshTokenResponse listener) {
        refreshWithSource(context, listener, "refresh_token");
    }

    @VisibleForTesting
    public final void onRefreshSucceeded(String source) {
        refreshInProgress.set(false);
        Map<String, Object> params = PhoenixAnalytics.origin(source);
        PhoenixAnalytics.logEventWithParams("phnx_refresh_token_success", params);
        synchronized (refreshListeners) {
            for (OnRefreshTokenResponse listener : refreshListeners) {
                listener.onSuccess();
            }
            refreshListeners.clear();
        }
    }

    @VisibleForTesting
    public final void onRefreshFailed(int errorCode, String source, boolean retry) {
        refreshInProgress.set(false);
        Map<String, Object> errorDetails = ErrorInfoUtils.addErrorDetails(null, errorCode);
        errorDetails.put("p_e_origin", source);
        PhoenixAnalytics.logEventWithParams("phnx_refresh_token_failure", errorDetails);
        synchronized (refreshListeners) {
            for (OnRefreshTokenResponse listener : refreshListeners) {
                notifyRefreshError(errorCode, listener, retry);
            }
            refreshListeners.clear();
        }
    }

    @VisibleForTesting
    public final void notifyRefreshError(int errorCode, OnRefreshTokenResponse listener, boolean retry) {
        // A failed retry invalidates the device session, except for errors -24 (network) and -25
        if (retry && errorCode != -24 && errorCode != -25) {
            setDeviceSessionValid(false);
        }
        listener.onError(errorCode);
    }

    /**
     * Ends the current identity exchange. It clears the flag, logs the error, gives every queued
     * exchange listener the same error code, then empties the queue.
     */
    public final void notifyExchangeError(int errorCode) {
        exchangeInProgress.set(false);
        PhoenixAnalytics.logEventWithParams("phnx_exchange_identity_credentials_failure",
                ErrorInfoUtils.addErrorDetails(null, errorCode));
        synchronized (exchangeListeners) {
            for (OnRefreshTokenResponse listener : exchangeListeners) {
                listener.onError(errorCode);
            }
            exchangeListeners.clear();
        }
    }

    @Override
    public void fetchIdTokenHintForClientId(@NonNull final Context context,
                                            @NonNull final String clientId,
                                            @NonNull final OnFetchIdTokenHintResponse listener) {
        if (!isDeviceSessionValid()) {
            ThreadPoolExecutorSingleton.getInstance().execute(() -> listener.onError(AuthError.ACCT_REVOKED));
            return;
        }

        PhoenixAnalytics.logEventWithParams("phnx_fetch_id_token_hint", null);
        final AuthConfig authConfig = new AuthConfig(context);
        AuthHelper.GetTokenAPIResponseListener responseListener =
                new IdTokenHintApiListener(PhoenixAnalytics.getInstance(), listener);
        String refreshToken = getRefreshToken();
        // Without a refresh token, failure -21 is reported synchronously on the calling thread,
        // before any request is made.
        if (TextUtils.isEmpty(refreshToken)) {
            responseListener.onFailure(-21);
        } else {
            final HashMap<String, String> headers = AuthHelper.createRequestHeaders(context, this);

            String newClientId = authConfig.getClientID();
            Map<String, String> params = new HashMap<>();

            // With DCR enabled, the DCR client id from shared preferences replaces the configured
            // one, but only when client assertion params could be built. An empty params map keeps
            // authConfig's client id.
            if (AuthHelper.isDcrEnabled(context)) {
                String dcrClientId = Utils.SharedPreferenceUtils.getPhoenixSharedPreference(context)
                        .getString("dcr_client_id", "");
                params = AuthHelper.getClientAssertionParams(context, authConfig, dcrClientId);
                //if we are unable to create client assertion, use clientID from authConfig.
                if (!params.isEmpty()) {
                    newClientId = dcrClientId;
                }
            }

            final HashMap<String, String> parameters = new HashMap<>();
            parameters.put("client_id", newClientId);
            parameters.put("grant_type",
                    "urn:ietf:params:oauth:grant-type:token-exchange");
            parameters.put("audience", clientId);
            parameters.put("requested_token_type",
                    "urn:ietf:params:oauth:token-type:id_token_hint");
            parameters.put("response_token_type",
                    "urn:ietf:params:oauth:token-type:id_token");
            parameters.put("actor_token_type",
                    "urn:ietf:params:oauth:token-type:refresh_token");
            parameters.put("actor_token", refreshToken);
            parameters.put("subject_token_type",
                    "urn:ietf:params:oauth:token-type:id_token");
            parameters.put("subject_token", getIdToken());
            // Added after the fixed parameters, so an assertion param with the same key overrides
            // the value set above.
            parameters.putAll(params);
            AuthHelper.addDeviceParams(context, parameters);
            String postDataString = BaseUri.getFormUrlEncodedRequestBody(context, parameters);
            AccountNetworkAPI.getInstance(context).post(context, authConfig.getTokenUri().toString(), headers, postDataString,
                    new SsoAccountInfoHandler(responseListener));
        }
    }

    @Override
    public void fetchTpaCrumb(@NonNull final Context context, @NonNull final OnFetchTpaCrumbResponse listener) {
        if (!isDeviceSessionValid()) {
            ThreadPoolExecutorSingleton.getInstance().execute(() -> listener.onError(AuthError.ACCT_REVOKED));
            return;
        }

        PhoenixAnalytics.logEventWithParams("phnx_fetch_tpa_crumb", null);
        String username = getUserName();
        AuthConfig authConfig = new AuthConfig(context);
        final TpaCrumbCallbacks callbacks = new TpaCrumbCallbacks(PhoenixAnalytics.getInstance(), listener);
        final Account acc = (Account) AuthManager.getInstance(context).getAccount(username);
        // The account is looked up again by username; if it is no longer present it is treated as
        // having no token.
        if (acc == null || TextUtils.isEmpty(acc.getToken())) {
            callbacks.notifyFailure(-21);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("type", "tpacrumb");
            final CrumbResponseListener responseListener = new CrumbResponseListener(callbacks);
            final HashMap<String, String> headers = new HashMap<>();
            // The device secret comes from the account looked up by username, not from this
            // instance.
            headers.put("sdk-device-secret", acc.getDeviceSecret());
            int noErrorCode = AccountNetworkRequest.NO_ERROR_CODE;
            Uri.Builder uriBuilder = new Uri.Builder();
            uriBuilder.scheme("https")
                    .authority(authConfig.getIdpAuthority())
                    .appendEncodedPath("tpa/crumb");
            for (Map.Entry<String, String> entry : params.entrySet()) {
                uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            BaseUri requestUrl = new BaseUri(uriBuilder);
            final String uri = requestUrl.Builder(context).toString();
            // The account is looked up a second time just before sending. If it has been removed
            // in the meantime, the response listener gets failure code 1.
            Account latestAccount = (Account) AuthManager.getInstance(context).getAccount(username);
            if (latestAccount == null) {
                responseListener.onFailure(1, null);
            } else if (latestAccount.shouldRefreshToken(context)) {
                // TokenRefreshRetryCallback receives the built uri and headers so that the GET can
                // be sent once the refresh finishes.
                latestAccount.refreshToken(context, new TokenRefreshRetryCallback(context, latestAccount, responseListener, uri, headers));
            } else {
                AccountNetworkRequest.sendAuthenticatedGet(context, latestAccount, responseListener, uri, headers);
            }
        }
    }

    public final void exchangeIdentityCredentials(@NonNull final Context context,
                                             @Nullable final OnRefreshTokenResponse listener,
                                             final boolean retry) {
        // With an invalid session, the in-flight flag is cleared and the listener, if any, gets
        // ACCT_REVOKED on the thread pool.
        if (!isDeviceSessionValid()) {
            exchangeInProgress.set(false);
            if (listener != null) {
                ThreadPoolExecutorSingleton.getInstance().execute(() -> listener.onError(AuthError.ACCT_REVOKED));
            }
        } else {
            if (listener != null) {
                // The listener is queued before the in-flight check, so a caller who arrives
                // during an exchange is still notified when it completes.
                synchronized (exchangeListeners) {
                    exchangeListeners.add(listener);
                }
            }
            // With retry true, only the first caller sends a request. With retry false, the check
            // is skipped and the flag is left unchanged, so a request is always sent;
            // IdentityExchangeRetryListener relies on this for its second attempt while the flag
            // is still set.
            if (retry && exchangeInProgress.getAndSet(true)) {
                return;
            }
            final PhoenixAnalytics analytics = PhoenixAnalytics.getInstance();
            analytics.logEventWithParams("phnx_exchange_identity_credentials", null);

            String deviceSecret = getDeviceSecret();

            AuthHelper.GetTokenAPIResponseListener responseListener =
                    new IdentityExchangeApiListener(this, context, analytics, retry);

            AuthConfig authConfig = new AuthConfig(context);
            String refreshToken = getRefreshToken();
            // The result is handled by IdentityExchangeApiListener, which falls back to
            // refreshIdentityCredentials on -21 only when retry is true.
            AuthHelper.exchangeDeviceToken(context, refreshToken, deviceSecret, this, authConfig, responseListener);
        }
    }

    @VisibleForTesting
    public final void refreshIdentityCredentials(@NonNull final Context context,
                                            @NonNull final OnRefreshTokenResponse listener,
                                            final boolean retry) {
        if (!isDeviceSessionValid()) {
            ThreadPoolExecutorSingleton.getInstance().execute(() -> listener.onError(AuthError.ACCT_REVOKED));
            return;
        }

        synchronized (pendingRefreshListeners) {
            // The listener is queued before the in-flight check, so it is notified by the request
            // already running.
            pendingRefreshListeners.add(listener);
        }

        if (tokenFetchInProgress.getAndSet(true)) {
            return;
        }

        AuthHelper.exchangeIdToken(context, this, new AuthConfig(context), getDeviceSecret(),
                new AuthHelper.GetTokenAPIResponseListener() {
                   @Override
                   public void onFailure(int errorCode) {
                      // The flag is cleared before listeners are notified. Each listener goes
                      // through notifyRefreshError, so with retry true any error other than -24 or
                      // -25 invalidates the device session.
                      tokenFetchInProgress.set(false);
                      synchronized (pendingRefreshListeners) {
                          for (OnRefreshTokenResponse listener : pendingRefreshListeners) {
                              notifyRefreshError(errorCode, listener, retry);
                          }
                          pendingRefreshListeners.clear();
                      }
                   }

                   @Override
                   public void onSuccess(@NonNull TokenResponse2 tokenResponse2) {
                       // The sign-in result is applied before listeners are notified, so their
                       // onSuccess sees the new tokens and device secret.
                       applySignInResult(context, tokenResponse2);
                       tokenFetchInProgress.set(false);
                       synchronized (pendingRefreshListeners) {
                           for (OnRefreshTokenResponse listener : pendingRefreshListeners) {
                               listener.onSuccess();
                           }
                           pendingRefreshListeners.clear();
                       }
                   }
                });
    }

    /**
     * Refreshes the app token, using source only as an analytics origin. Results are delivered
     * through onRefreshSucceeded or onRefreshFailed to every listener queued meanwhile.
     */
    public final void refreshWithSource(@NonNull final Context context, @Nullable final OnRefreshTokenResponse listener, String source) {
        if (!isDeviceSessionValid()) {
            if (listener != null) {
                ThreadPoolExecutorSingleton.getInstance().execute(() -> listener.onError(AuthError.ACCT_REVOKED));
            }
        } else {
            if (listener != null) {
                synchronized (refreshListeners) {
                    refreshListeners.add(listener);
                }
            }

            // Only the caller that flips the flag from false to true continues; the others wait in
            // refreshListeners.
            if (refreshInProgress.getAndSet(true)) {
                return;
            }
            // Milliseconds since the last successful refresh, from the timestamp written by
            // RefreshTokenApiListener.
            long timeSinceLastRefresh =
                    System.currentTimeMillis() - getAppTokenLastSuccessRefreshTimestampInMilliSec();
            JSONObject remoteConfig = PhoenixRemoteConfigManager.getInstance(context).getConfiguration();
            long retryInterval = remoteConfig != null
                    ? remoteConfig.optInt("app_credentials_retry_interval_in_milliseconds", 2500) : 2500;
            // Example: with the default 2500 ms window, a refresh 1000 ms after a success skips
            // the network and reports success with the token already stored.
            if(timeSinceLastRefresh < retryInterval) {
                onRefreshSucceeded(source);
                return;
            }
            final PhoenixAnalytics analytics = PhoenixAnalytics.getInstance();
            Map<String, Object> params = PhoenixAnalytics.origin(source);
            analytics.logEventWithParams("phnx_refresh_token", params);

            AuthHelper.GetTokenAPIResponseListener responseListener =
            new RefreshTokenApiListener(context, this, source);
            AuthConfig authConfig = new AuthConfig(context);
            String deviceSecret = getDeviceSecret();
            AuthHelper.refreshToken(context, this, authConfig, deviceSecret, responseListener);
        }
    }

    @Override
    public void addRecoveryChannel(@NonNull Context context, @NonNull String recoveryChannel, @Nullable String pin, @NonNull final OnAddRecoveryChannel listener) {
        // The async task receives the adapter through a WeakReference and runs with the pin, the
        // channel, the user name and the account type.
        final RecoveryChannelListenerAdapter listenerAdapter = new RecoveryChannelListenerAdapter(listener);
        AddRecoveryChannelAsyncTask asyncTask = new AddRecoveryChannelAsyncTask(new WeakReference<>(listenerAdapter));
        asyncTask.execute(context, getUserName(), pin, recoveryChannel, androidAccount.type);
    }

    @Override
    public void enable(@NonNull Context context, @NonNull final AccountEnableListener listener) {
        PhoenixAnalytics.logEventWithParams("phnx_enable_account_start", null);
        enableInternal(context, new AccountEnableListenerAdapter(listener));
    }

    /**
     * Re-enables the account by exchanging the id token. It does not check the device session
     * first. On success it applies the sign-in result, sets enabled to true and saves the cached
     * account list before notifying the listener.
     */
    public final void enableInternal(final Context context, @NonNull final InternalAccountEnableListener listener) {
        AuthConfig authConfig = new AuthConfig(context);
        String deviceSecret = getDeviceSecret();
        AuthHelper.exchangeIdToken(context, this, authConfig, deviceSecret, new AuthHelper.GetTokenAPIResponseListener() {
            @Override
            public void onSuccess(@NonNull TokenResponse2 tokenResponse2) {
                applySignInResult(context, tokenResponse2);
                setUserData(enabledKey, Boolean.toString(true));
                ((AuthManager) AuthManager.getInstance(context)).saveCachedAccountsList();

                PhoenixAnalytics.logEventWithParams("phnx_manage_accounts_toggle_on_account_success", null);
                listener.onSuccess();
            }

            @Override
            public void onFailure(int errorCode) {
                PhoenixAnalytics.logEventWithParams("phnx_manage_accounts_toggle_on_account_failure",
                        ErrorInfoUtils.addErrorDetails(null, errorCode));
                // Only -24 maps to NETWORK_ERROR; every other code becomes GENERAL_ERROR.
                if (errorCode == -24) {
                    listener.onFailure(InternalAccountEnableListener.AccountEnableError.NETWORK_ERROR);
                } else {
                    listener.onFailure(InternalAccountEnableListener.AccountEnableError.GENERAL_ERROR);
                }
            }
        });
    }

    @VisibleForTesting
    public final void applySignInResult(Context context, TokenResponse2 tokenResponse2) {
        AuthManager authManager = (AuthManager) AuthManager.getInstance(context);

        setDeviceSessionValid(true);

        saveTokenResponse(tokenResponse2);

        if (!TextUtils.isEmpty(tokenResponse2.deviceSecret)) {
            authManager.setDeviceSecretForAllAccounts(tokenResponse2.deviceSecret);
        }

        // A missing push token is only logged; sign-in processing continues.
        if (TextUtils.isEmpty(authManager.getPushToken())) {
            PhoenixAnalytics.getInstance().logMessageEvent(
                    "phnx_push_token_get_with_null_or_empty_Account_onSuccessfulSignInWithSharedCredentials",
                    authManager.getPushToken());
        }

        authManager.runAccountAsyncTask(this, true);

        INotificationManager notificationManager = authManager.notificationManager;
        if (notificationManager != null) {
            notificationManager.subscribe(this);
        }

        // Sync the app lock settings into the account data once
        if (!Boolean.parseBoolean(getUserData(sharedCredentialsSyncedKey))) {
            // Values map to keys as follows: account-lock state goes under
            // notificationsEnabledKey, app-lock state under biometricEnabledKey, the app lock
            // interval under signInTimestampKey and the background time under signInStateKey.
            // Readers of these keys need the same mapping.
            boolean notificationsEnabled = AppLockHelper.getInstance().isAccountLockEnabled(context);
            setUserData(notificationsEnabledKey, String.valueOf(notificationsEnabled));
            boolean biometricEnabled = AppLockHelper.getInstance().isAppLockEnabled(context);
            setUserData(biometricEnabledKey, String.valueOf(biometricEnabled));
            long signInTimestamp = ((AuthManager) AuthManager.getInstance(context)).getAppLockInterval(context);
            setUserData(signInTimestampKey, String.valueOf(signInTimestamp));
            long signInState = ((AuthManager) AuthManager.getInstance(context)).getAppBackgroundTime(context);
            setUserData(signInStateKey, String.valueOf(signInState));
            // The flag is written last, so if an earlier setUserData throws, the sync runs again
            // on the next sign-in result.
            setUserData(sharedCredentialsSyncedKey, String.valueOf(true));
        }
    }

    public final void setDeviceSessionValid(boolean isValid) {
        // Stored as "true" or "false", which isDeviceSessionValid parses.
        setUserData("device_session_valid", Boolean.toString(isValid));
    }

    /**
    * Exchange the SSO token for the asdk token.
    *
    * @param context     context
    */
    public final void exchangeForAsdkSso(@NonNull final Context context, @NonNull final OnRefreshTokenResponse onRefreshAsdkTokenResponse) {
        // Exchanges the stored id token, with the device secret as actor token, for a token whose
        // audience is androidasdk.
        if (!isDeviceSessionValid()) {
            ThreadPoolExecutorSingleton.getInstance().execute(() -> onRefreshAsdkTokenResponse.onError(AuthError.ACCT_REVOKED));
            return;
        }

        final AuthManager authManager = (AuthManager) AuthManager.getInstance(context);
        final PhoenixAnalytics analytics = PhoenixAnalytics.getInstance();
        analytics.logEventWithParams("phnx_to_asdk_sso_start", null);
        final AuthConfig authConfig = new AuthConfig(context);
        String deviceSecret = getDeviceSecret();
        AuthHelper.GetTokenAPIResponseListener simpleTokenCallBack = new AuthHelper.GetTokenAPIResponseListener() {
            @Override
            public void onSuccess(@NonNull TokenResponse2 tokenResponse2) {
                analytics.logEventWithParams("phnx_to_asdk_sso_success", null);
                String accessToken = tokenResponse2.accessToken;

                // Stored under v2_t, which getPwToken returns.
                setUserData("v2_t", accessToken);

                // The FS cookie is picked out of the response's cookie JSON and passed to the auth
                // manager.
                String fsCookie = Utils.CookieUtils.findCookieStringFromJsonByName(tokenResponse2.cookies, "FS");
                authManager.storeFsCookie(fsCookie, true);
                onRefreshAsdkTokenResponse.onSuccess();
            }

            @Override
            public void onFailure(int errorCode) {
                analytics.logErrorCode(errorCode, "phnx_to_asdk_sso_failure", null);
                onRefreshAsdkTokenResponse.onError(errorCode);
            }
        };
        String idToken = getIdToken();
        // Both the device secret and the id token are required. If either is empty, failure -20 is
        // reported synchronously on the calling thread.
        if (!TextUtils.isEmpty(deviceSecret) && !TextUtils.isEmpty(idToken)) {
            final HashMap<String, String> headers = AuthHelper.createRequestHeaders(context, this);
            String clientId = authConfig.getClientID();
            Map<String, String> params = new HashMap<>();
            // Same DCR rule as in fetchIdTokenHintForClientId: the DCR client id is used only when
            // assertion params are non-empty.
            if (AuthHelper.isDcrEnabled(context)) {
                String dcrClientId = AuthHelper.getDcrClientId(context);
                params = AuthHelper.getClientAssertionParams(context, authConfig, dcrClientId);
                //if we are unable to create client assertion, use clientID from authConfig.
                if (!params.isEmpty()) {
                    clientId = dcrClientId;
                }
            }
            final HashMap<String, String> parameters = new HashMap<>();
            parameters.put("client_id", clientId);
            parameters.put("grant_type", "urn:ietf:params:oauth:grant-type:token-exchange");
            parameters.put("requested_token_type", "urn:x-oath:params:oauth:token-type:asdk_token");//asdk token
            parameters.put("audience", "androidasdk");
            parameters.put("actor_token_type", "urn:x-oath:params:oauth:token-type:device_secret");
            parameters.put("actor_token", deviceSecret);
            parameters.put("subject_token_type", "urn:ietf:params:oauth:token-type:id_token");
            parameters.put("subject_token", idToken);
            parameters.putAll(params);
            AuthHelper.addDeviceParams(context, parameters);
            String postDataString = BaseUri.getFormUrlEncodedRequestBody(context, parameters);
            AccountNetworkAPI.getInstance(context).post(context, authConfig.getTokenUri().toString(), headers, postDataString,
                    new AsdkSsoResponseListener(simpleTokenCallBack));
        } else {
            simpleTokenCallBack.onFailure(-20);
        }
    }

    /**
     * Fetches the profile on an async task. On success it writes the profile fields into user data
     * before the optional listener runs, so getters called from onSuccess see the new values.
     */
    public final void fetchUserProfile(@NonNull final Context context, final OnUserProfileListener listener) {
        IUserProfileListener userProfileListener = new IUserProfileListener() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onError(errorCode, errorMessage);
                }
            }

            @Override
            public void onSuccess(@NonNull UserProfile userProfile) {
                // The fetch time is stored in epoch seconds, not milliseconds.
                String currentTime = String.valueOf(System.currentTimeMillis() / 1000);

                setUserData("fetch_user_profile_time_epoch", currentTime);
                setUserData("full_name", UIUtils.getDecodedName(userProfile.getName()));
                setUserData("first_name", UIUtils.getDecodedName(userProfile.getGivenName()));
                setUserData("last_name", UIUtils.getDecodedName(userProfile.getFamilyName()));
                // Nickname and brand are written only when present, so an older value survives a
                // response without them.
                if(!TextUtils.isEmpty(userProfile.getNickname())) {
                    setUserData("nickname", UIUtils.getDecodedName(userProfile.getNickname()));
                }
                if(userProfile.getBrand() != null) {
                    setUserData("brand", userProfile.getBrand());
                }
                // Email and image URI are always overwritten, even when the profile lacks them.
                setUserData("email", userProfile.getEmail());
                setUserData("image_uri", userProfile.getProfileImageUri());
                String verifiedEmails = Utils.SerializeUtils.serialize(userProfile.getVerifiedEmails());
                setUserData(verifiedEmailsKey, verifiedEmails);
                String verifiedPhoneNumbers = Utils.SerializeUtils.serialize(userProfile.getVerifiedPhoneNumbers());
                setUserData(verifiedPhoneNumbersKey, verifiedPhoneNumbers);

                if (listener != null) {
                    listener.onSuccess();
                }
            }
        };

        UserProfileFetchTask asyncTask = new UserProfileFetchTask();
        asyncTask.listener = userProfileListener;
        asyncTask.execute(context, getUserName(), androidAccount.type);
    }

    /**
     * Builds a bearer header from the identity access token and adds the cookie header for this
     * account's guid.
     */
    public final HashMap<String, String> buildRequestHeaders(Context context) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + getUserData("identity_access_token"));
        headers.putAll(GlobalUtils.CookieUtils.createRequestCookieHeader(context, getGUID()));
        return headers;
    }

    /**
     * Get Authorization Headers (Bearer Token) as a Map with key: Authorization, value: Bearer token
     *
     * @return Map, with key Authorization and value: Bearer token
     */
    @NonNull
    @Override
    public String getGuid() {
        // Delegates to getGUID and so reads the same "guid" key.
        return getGUID();
    }

    @Override
    public void getAuthorizationHeaders(@NonNull Context context, @NonNull Consumer<Map<String, String>> callback) {
        callback.accept(getAuthorizationHeaders());
    }

    @Nullable
    @Override
    public Map<String, String> getAuthorizationHeaders() {
        // Returns null when the identity access token is missing or empty; otherwise a
        // single-entry Authorization map.
        if(!TextUtils.isEmpty(getUserData("identity_access_token"))) {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + getUserData("identity_access_token"));
            return headers;
        } else {
            return null;
        }
    }
    
    /**
     * Get list of saved cookies
     *
     * @return List<HttpCookie> list of cookies
     */
    @NonNull
    @Override
    public List<HttpCookie> getCookies() {
        String jsonCookies = getUserData(cookiesKey);
        List<HttpCookie> cookies;
        // With no stored cookies, an immutable empty list is returned.
        if (jsonCookies != null) {
            cookies = Utils.CookieUtils.parseJsonToCookieList(jsonCookies);
        } else {
            cookies = Collections.emptyList();
        }
        return cookies;
    }
    /**
     * Get list of verified emails associated to the account
     *
     * @return list of verified emails
     */
    @NonNull
    @Override
    public List<String> getVerifiedEmails() {
        // Deserializes the list that fetchUserProfile stored.
        return Utils.SerializeUtils.deserialize(getUserData(verifiedEmailsKey));
    }
    /**
     * Get list of verified phone numbers associated to the account
     *
     * @return list of verified phone numbers
     */
    @NonNull
    @Override
    public List<String> getVerifiedPhoneNumbers() {
        return Utils.SerializeUtils.deserialize(getUserData(verifiedPhoneNumbersKey));
    }

    @Override
    public int hashCode() {
        // Accounts without a guid all hash to 0; equals treats them as unequal to other instances.
        String guid = getGUID();
        // A missing guid is logged and gives hash 0, which is consistent with equals, since such
        // accounts equal only themselves.
        if (guid == null) {
            PhoenixAnalytics.logEventWithParams("phnx_empty_guid", null);
            return 0;
        } else {
            return guid.hashCode();
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Exact class match is required, so a subclass instance never equals an Account.
        if (other == null || other.getClass() != getClass()) {
            return false;
        }
        Account otherAccount = (Account) other;
        // Two accounts are equal when they hold the same non-null guid, even if they are different
        // AccountManager objects.
        return getGUID() != null && getGUID().equals(otherAccount.getGUID());
    }
}
