/*
 * Sends HTTP requests on behalf of an account, with a bearer token and the account's cookie
 * headers attached. When the server answers 401 or 403, it retries once after exchanging identity
 * credentials. sendAuthenticatedGet is asynchronous: input errors go through ErrorNotifier and the
 * network result goes to AuthenticatedGetHttpCallback. getWithAuthRetry and postWithAuthRetry are
 * blocking. Each refreshes the token first, then repeats the request inside the onSuccess of
 * exchangeIdentityCredentials. executeWithRetry posts a form and blocks on a ConditionVariable
 * until a RefreshTokenWaiter opens it, then returns the code the waiter stored.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.os.ConditionVariable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * An Account Network Request
 *
 */
public final class AccountNetworkRequest {
    /**
     * Set to 0 in the static block below.
     */
    public static final int NO_ERROR_CODE;

    static {
        NO_ERROR_CODE = 0;
        TimeUnit.MINUTES.toSeconds(1L);
    }

    /**
     * Returns a new map each call. The token comes from the account's "identity_access_token" user
     * data, unlike sendAuthenticatedGet, which uses account.getToken(). Cookie headers for the
     * account GUID are added after Authorization, so a cookie entry under the same key would
     * replace it.
     */
    @NonNull
    public static HashMap createAuthHeaders(Context context, Account account) {
        HashMap headers = new HashMap();
        String authBearerHeaderVal = "Bearer " + account.getUserData("identity_access_token");
        headers.put("Authorization", authBearerHeaderVal);
        headers.putAll(GlobalUtils.CookieUtils.createRequestCookieHeader(context, account.getGUID()));
        return headers;
    }

    /**
     * Writes Authorization and cookie entries into the caller's map, so the map must be mutable,
     * and the caller sees the changes. Validation happens only after this write. A rejected URL
     * reports -10 and no network reports -11, both on the calling thread. The URL check runs
     * first, so a bad URL while offline yields -10.
     */
    public static void sendAuthenticatedGet(@NonNull Context context, Account account, @Nullable CrumbResponseListener callback,
                                            String url, Map headers) {
        headers.put("Authorization", "Bearer " + account.getToken());
        headers.putAll(GlobalUtils.CookieUtils.createRequestCookieHeader(context, account.getGUID()));
        AccountNetworkAPI accountNetworkApi = AccountNetworkAPI.getInstance(context);
        ErrorNotifier errorNotifier = new ErrorNotifier(context, account, callback, url, headers);
        if (!AccountNetworkAPI.isValidUrl(url)) {
            errorNotifier.notifyError(-10, null);
            return;
        }
        if (!AccountNetworkAPI.isNetworkAvailable(context)) {
            errorNotifier.notifyError(-11, null);
            return;
        }
        // Every map entry becomes a request header, so keys and values must be Strings or the
        // casts fail.
        Headers.Builder headerBuilder = new Headers.Builder();
        if (!headers.isEmpty()) {
            for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
                headerBuilder.add((String) entry.getKey(), (String) entry.getValue());
            }
        }
        Request request = new Request.Builder().url(url).headers(headerBuilder.build()).get().build();
        // Enqueues the call through the Firebase Performance wrapper, which records metrics for
        // it; the response arrives later on OkHttp's callback thread.
        FirebasePerfOkHttpClient.enqueue(accountNetworkApi.getOkHttpClient().newCall(request),
                new AuthenticatedGetHttpCallback(errorNotifier));
    }

    /**
     * Blocking GET. A missing account reports code 1. Otherwise the token is refreshed before the
     * headers are built, so they carry the refreshed value. On 401 or 403 the credentials are
     * exchanged and the request runs once more. A failure on that second attempt goes straight to
     * the callback with no further retry. Any other status code is reported as is. A null callback
     * is allowed everywhere.
     */
    @WorkerThread
    public final void getWithAuthRetry(@NonNull final Context context, @NonNull final String accountGuid,
                                  final String url, @Nullable final RequestCallback callback) {
        final Account account = (Account) AuthManager.getInstance(context).getAccount(accountGuid);
        if(account == null) {
            if(callback != null) callback.onFailure(1, null);
            return;
        }
        account.refreshTokenBlocking(context, 0L);
        Headers headers = Headers.of(createAuthHeaders(context, account));

        try {
            AccountNetworkAPI accountNetworkApi = AccountNetworkAPI.getInstance(context);
            String response = accountNetworkApi.get(context, url, headers);
            if(callback != null) callback.onSuccess(response);
        } catch(final HttpConnectionException httpEx) {
            int errCode = httpEx.getRespCode();
            if(403 == errCode || 401 == errCode) {
                account.exchangeIdentityCredentials(context, new OnRefreshTokenResponse() {
                    @Override
                    public void onSuccess() {
                        // Looks the account up again by GUID so the retry headers are rebuilt from
                        // what is stored after the exchange; if the account is gone, code 1 is
                        // reported.
                        Account leAccount = (Account)AuthManager.getInstance(context).getAccount(accountGuid);
                        if(leAccount == null) {
                            if(callback != null) callback.onFailure(1, null);
                            return;
                        }

                        Headers headers = Headers.of(createAuthHeaders(context, leAccount));
                        try {
                            AccountNetworkAPI accountNetworkApi = AccountNetworkAPI.getInstance(context);
                            String response = accountNetworkApi.get(context, url, headers);
                            if(callback != null) callback.onSuccess(response);
                        } catch(HttpConnectionException httpEx) {
                            if(callback != null) callback.onFailure(httpEx.getRespCode(), httpEx);
                        }

                    }

                    // When the exchange fails, the callback receives the error code.
                    @Override
                    public void onError(int errCode) {
                        if(callback != null) callback.onFailure(errCode, null);
                    }
                }, true);
            } else {
                if(callback != null) callback.onFailure(httpEx.getRespCode(), httpEx);
            }

        }


        return;
    }

    /**
     * Same flow as getWithAuthRetry but posts JSON. jsonPayload must not be null, since toString()
     * is called on it for both the first attempt and the retry.
     */
    @WorkerThread
    public final void postWithAuthRetry(@NonNull final Context context, @NonNull final String accountGuid, final String url,
                                  final JSONObject jsonPayload, @Nullable final RequestCallback callback) {
        final Account account = (Account) AuthManager.getInstance(context).getAccount(accountGuid);
        if(account == null) {
            if(callback != null) callback.onFailure(1, null);
            return;
        }
        account.refreshTokenBlocking(context, 0L);
        final HashMap authHeaders = createAuthHeaders(context, account);

        try {
            AccountNetworkAPI accountNetworkApi = AccountNetworkAPI.getInstance(context);
            String response = accountNetworkApi.postJson(context, url, authHeaders, jsonPayload.toString());
            if(callback != null) callback.onSuccess(response);
        } catch(final HttpConnectionException httpEx) {
            int errCode = httpEx.getRespCode();
            if(403 == errCode || 401 == errCode) {
                account.exchangeIdentityCredentials(context, new OnRefreshTokenResponse() {
                    @Override
                    public void onSuccess() {
                        Account leAccount = (Account)AuthManager.getInstance(context).getAccount(accountGuid);
                        if(leAccount == null) {
                            if(callback != null) callback.onFailure(1, null);
                            return;
                        }

                        // Headers are rebuilt from the reloaded account rather than reusing
                        // authHeaders, so the retry sends the exchanged token.
                        HashMap authHeaders = createAuthHeaders(context, leAccount);
                        try {
                            AccountNetworkAPI accountNetworkApi = AccountNetworkAPI.getInstance(context);
                            String response = accountNetworkApi.postJson(context, url, authHeaders, jsonPayload.toString());
                            if(callback != null) callback.onSuccess(response);
                        } catch(HttpConnectionException httpEx) {
                            if(callback != null) callback.onFailure(httpEx.getRespCode(), httpEx);
                        }

                    }

                    @Override
                    public void onError(int errCode) {
                        if(callback != null) callback.onFailure(errCode, null);
                    }
                }, true);
            } else {
                if(callback != null) callback.onFailure(httpEx.getRespCode(), httpEx);
            }

        }

        return;
    }

    /**
     * Returns an HTTP status code and blocks the calling thread, so it must run off the main
     * thread. With retry false, the first code is returned unchanged. A returned 500 triggers an
     * exchange retry through AccountRequestTask. A thrown 401 or 403 uses
     * AlternateAccountRequestTask instead.
     */
    @WorkerThread
    public final int executeWithRetry(Context context, Account account, String url, HashMap headers, Map params, boolean retry) {
        account.refreshTokenBlocking(context, 0L);

        try {
            int respCode = AccountNetworkAPI.getInstance(context).postForm(context, url, headers, params);
            if(retry && 500 == respCode) {
                AccountRequestTask retryAccountRequestTask = new AccountRequestTask(this, context, account, url, params);

                // The one-element array lets the waiter write the retry's code, and it stays -1 if
                // the waiter opens the lock without writing.
                final int[] returnCode = new int[] {-1};
                final ConditionVariable lock = new ConditionVariable();

                account.exchangeIdentityCredentials(context, new RefreshTokenWaiter(returnCode, retryAccountRequestTask, lock, respCode), true);
                // Waits until RefreshTokenWaiter calls open() on this lock; block() has no
                // timeout.
                lock.block();
                return returnCode[0];
            } else {
                return respCode;
            }
        } catch(HttpConnectionException httpException) {
            int respCode = httpException.getRespCode();
            if(retry && (403 == respCode || 401 == respCode)) {
                AlternateAccountRequestTask retryAccountRequestTask = new AlternateAccountRequestTask(this, context, account, url, params);

                final int[] returnCode = new int[] {-1};
                final ConditionVariable lock = new ConditionVariable();

                account.exchangeIdentityCredentials(context, new RefreshTokenWaiter(returnCode, retryAccountRequestTask, lock, respCode), true);
                lock.block();
                return returnCode[0];
            } else {
                return respCode;
            }
        }

    }

    /**
     * onFailure receives 1 when the account cannot be found, the exchange's own error code when
     * the exchange fails, or the HTTP code with its exception.
     */
    public interface RequestCallback {
        void onSuccess(@Nullable String response);
        void onFailure(int responseCode, @Nullable HttpConnectionException exception);
    }

    public interface ErrorCodeProvider {
        int getErrorCode();
    }

}
