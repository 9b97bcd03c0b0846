package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONException;

/**
 * AsyncTask to perform fetching user profile from OIDC userinfo.
 * The extra parameters in executing this task are: Context context, String accountName and String (optional) providerName
 */
public final class UserProfileFetchTask extends AsyncTask {

    /**
     * The callback interface to get the results of fetching user profile.
     */
    public IUserProfileListener listener;

    /**
     * Build the userinfo http url.
     *
     * @param context  The application context.
     * @param provider The account provider config.
     * @return userinfo http url without authorization header
     */
    public static String buildUserInfoUrl(Context context, AuthConfig provider) {
        Uri.Builder builder = new Uri.Builder();
        builder = builder.scheme("https")
                .authority(provider.getIdpAuthority())
                .appendEncodedPath("openid/v1/userinfo")
                .appendQueryParameter("format", "json")
                .appendQueryParameter("imgsize", "large");
        return new BaseUri(builder).Builder(context).toString();
    }

    /**
     * Build the userinfo request headers.
     *
     * @param context The application context.
     * @param account The account to be used.
     * @return userinfo request header.
     */
    public static Headers buildRequestHeaders(Context context, Account account) {
        Map<String, String> headersMap = new HashMap<>();
        headersMap.put("Authorization", "Bearer " + account.getToken());
        // Cookie headers are added after Authorization, so a cookie entry with the key
        // "Authorization" would replace the bearer header.
        headersMap.putAll(GlobalUtils.CookieUtils.createRequestCookieHeader(context, account.getGUID()));
        return Headers.of(headersMap);
    }

    /**
     * Fetch the user profile from the userinfo and pass it to the onSuccess callback if fetching succeeds.
     * Retry logic is handled by calling fetchUserProfile with allowRetry = false call if an auth exception was encountered.
     * We only AllowRetry 401 or 403 exceptions for token refreshes.
     *
     * @param context      The content context.
     * @param account      The account to be used.
     * @param providerName The provider name.
     * @param allowRetry   Allow refreshing token if auth error is encountered.
     */
    @VisibleForTesting
    public final void fetchUserProfile(Context context, Account account, @Nullable String providerName, boolean allowRetry) {
        AccountNetworkAPI networkApi = AccountNetworkAPI.getInstance(context);
        AuthConfig provider = AccountConnectors.INSTANCE.obtainAccountProvider(context, providerName);
        String guid = account.getGUID();
        try {
            String userInfo = networkApi.get(context, buildUserInfoUrl(context, provider), buildRequestHeaders(context, account));
            UserProfile profile = UserProfile.fromJson(userInfo);
            // A profile is accepted only when its guid matches the account's; a null account guid
            // always ends in error 2.
            if (guid != null && guid.equals(profile.getGuid())) {
                listener.onSuccess(profile);
                return;
            }
            listener.onError(2, "Got different guid when fetching user info");
        } catch (HttpConnectionException e) {
            int respCode = e.getRespCode();
            // Only 401 and 403 start a token refresh, and only when retry is allowed; other HTTP
            // codes go straight to the listener.
            if (allowRetry && (HttpURLConnection.HTTP_FORBIDDEN == respCode || HttpURLConnection.HTTP_UNAUTHORIZED == respCode)) {
                String accountName = account.getUserName();
                // The account is looked up again by user name so the refresh runs on the one the
                // AuthManager currently holds.
                Account acc = (Account) AuthManager.getInstance(context).getAccount(accountName);
                if (acc == null) {
                    listener.onError(3, "Account is not logged in");
                    return;
                }
                // ProfileRefetchCallback fetches with retry off, so this refresh happens at most
                // once per chain.
                acc.refreshToken(context, new ProfileRefetchCallback(this, context, acc, providerName));
            } else {
                listener.onError(respCode, e.getMessage());
            }
        } catch (JSONException e) {
            // Error 1 marks a response that is not valid profile JSON.
            listener.onError(1, e.getMessage());
        }
    }

    /**
     * Resolves the account and fetches its profile, refreshing the token first when needed.
     */
    @Override
    public final Object doInBackground(Object... params) {
        Context context = (Context) params[0];
        String accountName = (String) params[1];
        // A missing or non-string third parameter becomes an empty provider name; params must
        // still hold at least three entries.
        String providerName = (params[2] instanceof String) ? (String) params[2] : "";
        Account account = (Account) AuthManager.getInstance(context).getAccount(accountName);

        if (account == null) {
            listener.onError(3, "Account is not logged in");
            return null;
        }

        // When a refresh is due it runs first, and the fetch after it may still retry once on an
        // auth error.
        if (account.shouldRefreshToken(context)) {
            account.refreshToken(context, new ProfileRefetchRetryCallback(this, context, account, providerName));
        } else {
            fetchUserProfile(context, account, providerName, true);
        }
        // Results reach the listener only; the task result is always null.
        return null;
    }
}
