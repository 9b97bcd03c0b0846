/*
 * Builds and runs OAuth sign-in and token calls on top of AppAuth. The constructor assembles an
 * authorization-code request with a fresh nonce and caller parameters. initAuthService creates the
 * AppAuth service that handleAuthResponse and performClientCredentialsRequest both use, so it must
 * run before either of them. The static helpers post form-encoded refresh, token-exchange and
 * revoke requests through AccountNetworkAPI. Each request starts from the configured client id and
 * switches to the stored DCR client id only when the DCR feature is on and reflection returns a
 * non-empty set of client assertion parameters, which are then merged into the request.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.yahoo.mobile.client.share.util.Util;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.openid.appauth.AppAuthConfiguration;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.ClientAuthentication;
import net.openid.appauth.GrantTypeValues;
import net.openid.appauth.ResponseTypeValues;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.browser.BrowserDenyList;
import net.openid.appauth.browser.VersionRange;
import net.openid.appauth.browser.VersionedBrowserMatcher;
import net.openid.appauth.connectivity.DefaultConnectionBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthHelper {

    /**
     * Holds the builder that produced authRequest; set only by the argument-taking constructor.
     */
    public AuthorizationRequest.Builder authRequestBuilder;
    /**
     * The authorization request whose state, redirect URI, client id and PKCE code verifier are
     * reused when the redirect is parsed and when the client-credentials token request is built.
     */
    public AuthorizationRequest authRequest;
    /**
     * Null until initAuthService runs; both token requests in this class call it directly.
     */
    public AuthorizationService authService;

    /**
     * Consumes login_hint and prompt from customParams by removing them from the caller's map, so
     * the map no longer holds them after construction. prompt defaults to "login" when the caller
     * does not supply one.
     */
    public AuthHelper(@NonNull final Context context, @NonNull HashMap<String, String> customParams) {
        String loginHint = null;
        String prompt = "login";
        // AppAuth's builder refuses additional parameters that repeat its built-in ones, so these
        // two are taken out here and passed through their own setters further down.
        if (customParams.containsKey("login_hint")) {
            loginHint = customParams.get("login_hint");
            customParams.remove("login_hint");
        }
        if (customParams.containsKey("prompt")) {
            prompt = customParams.get("prompt");
            customParams.remove("prompt");
        }
        AuthConfig authConfig = new AuthConfig(context);
        final AuthorizationServiceConfiguration serviceConfiguration =
                new AuthorizationServiceConfiguration(authConfig.getAuthUri(context),
                        authConfig.getTokenUri());

        String clientId = authConfig.getClientID();
        Map<String, String> clientAssertionParams = new HashMap<>();
        // An empty assertion map means the DCR id is empty or the reflective call failed; the
        // configured client id is then kept, so the request never names the DCR client without its
        // assertion.
        if (isDcrEnabled(context)) {
            final String dcrClientId = getDcrClientId(context);
            clientAssertionParams = getClientAssertionParams(context, authConfig, dcrClientId);
          
            if (!clientAssertionParams.isEmpty()) {
                clientId = dcrClientId;
            }
        }

        final AuthorizationRequest.Builder builder = new AuthorizationRequest.Builder(serviceConfiguration, clientId,
                ResponseTypeValues.CODE, authConfig.getParsedRedirectUri());

        // Works on a copy, so adding openid and device_sso leaves the list returned by getScopes
        // untouched.
        final List<String> refinedScopes = new ArrayList<>(authConfig.getScopes());
        refinedScopes.add("openid");
        refinedScopes.add("device_sso");
        builder.setScopes(refinedScopes);

        AuthManager authManager = (AuthManager) AuthManager.getInstance(context);
        final Map<String, String> additionalAuthorizeParameters = new HashMap<>();
        // 32 random characters, kept on the manager for later validation
        char[] nonceChars = new char[32];
        // Each character is drawn by a random index into AuthManager.alphanumericChars, using the
        // shared AuthManager.random.
        for (int i = 0; i < 32; i++) {
            nonceChars[i] = AuthManager.alphanumericChars[AuthManager.random.nextInt(AuthManager.alphanumericChars.length)];
        }
        final String nonce = authManager.nonce = new String(nonceChars);
        // The request's own nonce: AppAuth sends it and checks it against the id token's.
        builder.setNonce(nonce);
        // Assertion parameters go in first, so a custom parameter with the same key replaces them
        // in the loop below.
        additionalAuthorizeParameters.putAll(clientAssertionParams);
        if (!customParams.isEmpty()) {
            for (Map.Entry<String, String> entry : customParams.entrySet()) {
                // An entry with an empty key or value is logged and dropped; an entry with both
                // empty logs two events.
                if (Util.isEmpty(entry.getKey()) || Util.isEmpty(entry.getValue())) {
                    if (Util.isEmpty(entry.getKey())) {
                        AnalyticsTracker.getInstance().logMessageEvent(
                                "phnx_sign_in_empty_custom_param_key_error", "Empty key in key value pair");
                    }
                    if (Util.isEmpty(entry.getValue())) {
                        AnalyticsTracker.getInstance()
                                .logMessageEvent("phnx_sign_in_empty_custom_param_value_error", "Empty value for key: " + entry.getKey());
                    }
                } else {
                    additionalAuthorizeParameters.put(entry.getKey(), entry.getValue());
                }
            }
        }
        // Holds the assertion parameters plus every non-empty custom pair; login_hint and prompt
        // are no longer in customParams at this point.
        builder.setAdditionalParameters(additionalAuthorizeParameters);
        this.authRequestBuilder = builder;

        // An empty or missing hint is not sent, while prompt is always set.
        if (!TextUtils.isEmpty(loginHint)) {
            this.authRequestBuilder.setLoginHint(loginHint);
        }
        this.authRequestBuilder.setPrompt(prompt);
        // AppAuth's builder also generated a random state and a PKCE code verifier, and both now
        // live in authRequest.
        this.authRequest = this.authRequestBuilder.build();
    }

    /**
     * Leaves every field null; authRequest and authService must be assigned before this instance
     * can handle a response or run a token request.
     */
    public AuthHelper() {}

    /**
     * Every direct call in handleAuthResponse passes 9001 with a null intent together with the
     * failure.
     */
    public interface SignInCallback {
        void onComplete(int actionType, Intent authIntent, SignInException ex);
    }

    /**
     * Checks run in order: a null URI, then an error parameter, then a blank code. Only after all
     * three pass is the code exchanged for tokens, and the callback receives the result through
     * CodeExchangeTokenCallback.
     */
    public final void handleAuthResponse(@NonNull Context context, final Uri responseUri, @NonNull final SignInCallback callback) {
        if (responseUri == null) {
            String msg = "AuthHelper handleAuthResponse error: Uri is null";
            GlobalUtils.Log.e("AuthHelper", msg);
            callback.onComplete(9001,
                    null,
                    new SignInException(12, msg, false));
            return;
        }

        // A server error parameter ends the flow before the redirect is parsed against
        // authRequest.
        if (responseUri.getQueryParameterNames().contains("error")) {
            String errorCodeStr = responseUri.getQueryParameter("error");
            // byString maps a known OAuth error string to AppAuth's template exception;
            // fromOAuthTemplate then copies in the server's own code string, description and URI.
            AuthorizationException ex = AuthorizationException.AuthorizationRequestErrors.byString(errorCodeStr);
            String p_e_msg = responseUri.getQueryParameter("error_description");
            String errorUri = responseUri.getQueryParameter("error_uri");
            Uri uri = errorUri == null ? null : Uri.parse(errorUri);
            ex = AuthorizationException.fromOAuthTemplate(ex, errorCodeStr, p_e_msg, uri);
            GlobalUtils.Log.e("AuthHelper", "handleAuthResponse: Error code: " + ex.code + " Error message: " + ex.errorDescription);
            callback.onComplete(9001, null, new SignInException(ex.code, ex.errorDescription, true));
            return;
        }

        // The response is tied to this instance's authRequest, so the token exchange below reuses
        // that request's redirect URI, client id and code verifier.
        AuthorizationResponse resp = new AuthorizationResponse.Builder(this.authRequest).fromUri(responseUri).build();
        String authCode = resp.authorizationCode;
        boolean validCode = false;
        if (authCode != null) {
            // Walks by code point, so a surrogate pair counts as one character. The first
            // non-whitespace code point marks the code valid; for example, a code of two spaces
            // and a tab fails, while a code of " a" passes.
            for (int i = 0, len = authCode.length(); i < len; ) {
                int cp = authCode.codePointAt(i);
                if (!Character.isWhitespace(cp)) {
                    validCode = true;
                    break;
                }
                i += Character.charCount(cp);
            }
        }

        if (!validCode) {
            callback.onComplete(9001,
                    null,
                    new SignInException(16,
                            "Server returns null or blank authorization code", false));
            return;
        }
        AuthManager authManager = (AuthManager) AuthManager.getInstance(context);
        Map<String, String> dcrClientAssertionParams = new HashMap<>();
        // Assertion parameters are added only when the authorization request was sent under the
        // DCR id stored now. If that id has changed since then, or is null so that equals returns
        // false, the exchange goes out without an assertion.
        if (isDcrEnabled(context)) {
            final String currentClientId = getDcrClientId(context);

            if (resp.request.clientId.equals(currentClientId)) {
                AuthConfig authConfig = new AuthConfig(context);
                dcrClientAssertionParams = getClientAssertionParams(context, authConfig, currentClientId);
            }
        }

        // Keys put later override earlier ones: first the assertion, then the token type and
        // device secret, then whatever BaseUri.appendQueryParameters adds, and last the device
        // parameters.
        Map<String, String> additionalParams = new HashMap<>();
        additionalParams.putAll(dcrClientAssertionParams);
        additionalParams.put("requested_token_type", "urn:ietf:params:oauth:token-type:oath-tokens");
        // The device secret comes from the first non-empty account field that AuthManager finds.
        additionalParams.put("device_secret", authManager.getFirstNonEmptyAccountField());
        BaseUri.appendQueryParameters(context, additionalParams);
        addDeviceParams(context, additionalParams);
        // AppAuth builds an authorization_code grant from the parsed code together with the
        // original request's client id, redirect URI and code verifier.
        TokenRequest tokenRequest = resp.createTokenExchangeRequest(additionalParams);
        ClientAuthentication clientAuthentication = new DeviceClientAuthentication(context);
        authService.performTokenRequest(
                tokenRequest,
                clientAuthentication, new CodeExchangeTokenCallback(this, callback, context));
    }

    /**
     * Builds a response from the given JSON fields; of that response only its request, meaning the
     * configuration, redirect URI and code verifier, is read further down. A missing key turns
     * into a null field through optJsonValue.
     */
    public final void performClientCredentialsRequest(@NonNull Context context, AuthSession session, JSONObject jsonObject, @NonNull final SignInCallback callback) {
        AuthorizationResponse resp = new AuthorizationResponse.Builder(authRequest)
                .setState((String) optJsonValue("state", jsonObject))
                .setTokenType((String) optJsonValue("token_type", jsonObject))
                .setAccessToken((String) optJsonValue("access_token", jsonObject))
                .setIdToken((String) optJsonValue("id_token", jsonObject))
                .setScope((String) optJsonValue("scope", jsonObject)).build();
        final AuthConfig authConfig = new AuthConfig(context);
        String clientId = authConfig.getClientID();
        Map<String, String> clientAssertionParams = new HashMap<>();
        Map<String, String> additionalParams = new HashMap<>();
        if (isDcrEnabled(context)) {
            final String dcrClientId = getDcrClientId(context);
            clientAssertionParams = getClientAssertionParams(context, authConfig, dcrClientId);

            if (!clientAssertionParams.isEmpty()) {
                clientId = dcrClientId;
            }
        }
        // The assertion map is merged after the token type and can therefore override it; the
        // device parameters are added last.
        additionalParams.put("requested_token_type", "urn:ietf:params:oauth:token-type:oath-tokens");
        additionalParams.putAll(clientAssertionParams);
        BaseUri.appendQueryParameters(context, additionalParams);
        addDeviceParams(context, additionalParams);
        // A client_credentials grant that still carries the original request's redirect URI and
        // PKCE verifier, under the client id chosen above.
        TokenRequest tokenRequest = new TokenRequest.Builder(resp.request.configuration,
                clientId)
                .setGrantType("client_credentials")
                .setRedirectUri(resp.request.redirectUri)
                .setCodeVerifier(resp.request.codeVerifier)
                .setAdditionalParameters(additionalParams)
                .build();
        ClientAuthentication clientAuthentication = new DeviceClientAuthentication(context);
        authService.performTokenRequest(tokenRequest,
                clientAuthentication, new ClientCredentialsCallback(callback, session));

    }

    /**
     * Denies one browser package, matched by its signing-certificate hash across every version,
     * when it is used as a standalone browser rather than as a custom tab. Connections are opened
     * with AppAuth's default connection builder.
     */
    public final void initAuthService(@NonNull Context context) {
        AppAuthConfiguration appAuthConfiguration = new AppAuthConfiguration.Builder()
                .setBrowserMatcher(new BrowserDenyList(
                        new VersionedBrowserMatcher(
                                "com.UCMobile.intl",
                                "qKZyscMGGsrgs9NlOC9kvsNrYysxJc0i1qIiYZ76uORW67l3sJmKzidQD_fR3VUDhPqMc9pbgDsZEw6lLNdJiA==",
                                false,
                                VersionRange.ANY_VERSION
                        )
                ))
                .setConnectionBuilder(DefaultConnectionBuilder.INSTANCE)
                .build();

        AuthorizationService authorizationManagementService =
                new AuthorizationService(context, appAuthConfiguration);
        // Replaces any earlier service; every later token request made through this instance uses
        // the new one.
        authService = authorizationManagementService;
    }

    /**
     * Authenticates as a public client: it sends cookies as headers and only client_id as a
     * parameter, with no client secret.
     */
    public static final class DeviceClientAuthentication implements ClientAuthentication {
        public final Map<String, String> mHeaders;

        public DeviceClientAuthentication(@NonNull Context context) {
            // Cookies are built once, without an account, and the same map is returned for every
            // request.
            mHeaders = GlobalUtils.CookieUtils.createRequestCookieHeader(context, null);
        }

        @NonNull
        @Override
        public final Map<String, String> getRequestHeaders(@NonNull String clientId) {
            return mHeaders;
        }


        @NonNull
        @Override
        public final Map<String, String> getRequestParameters(@NonNull String clientId) {
            // Returns an immutable single-entry map holding whatever client id AppAuth passes,
            // which may be the DCR id chosen earlier.
            return Collections.singletonMap("client_id", clientId);
        }
    }

    /**
     * Returns null for an absent key and otherwise the raw stored value, with no type conversion.
     */
    public static Object optJsonValue(String key, JSONObject json) {
        return json.has(key) ? json.opt(key) : null;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public interface GetTokenAPIResponseListener {
        /**
         * Receives the parsed token response.
         */
        void onSuccess(@NonNull TokenResponse2 response);

        /**
         * Receives the negative codes produced in this class, for example -21 for missing inputs,
         * or codes passed through unchanged from the network layer.
         */
        void onFailure(int errorCode);
    }

    /**
     * revokeToken reports each outcome through exactly one of these calls, except for a 503 with
     * hasRetry set, which reports through the retried call instead.
     */
    public interface RevokeTokenResponseListener {
        enum RevokeTokenError {
            NETWORK_ERROR,
            GENERAL_ERROR,
            PRECONDITION_REQUIRED
        }

        void onSuccess();

        void onError2(RevokeTokenError error);
    }

    /**
     * Overwrites any existing device_id, device_name or device_type keys. Every request builder
     * here except revokeToken calls this last or near last, so these values win.
     */
    public static void addDeviceParams(@NonNull final Context context, @NonNull final Map<String, String> params) {
        params.put("device_id", GlobalUtils.DeviceInfoUtils.getDeviceId(context));
        params.put("device_name", GlobalUtils.DeviceInfoUtils.getDeviceName(context));
        params.put("device_type", GlobalUtils.DeviceInfoUtils.getDeviceType());
    }


    /**
     * Cookie headers are merged last, so a cookie entry named Accept or Content-Type would replace
     * those two. A null account builds cookies without a GUID.
     */
    public static HashMap<String, String> createRequestHeaders(@NonNull Context context, @Nullable IAuthHelperInfo account) {
        HashMap<String, String> headers = new HashMap<>();

        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.putAll(GlobalUtils.CookieUtils.createRequestCookieHeader(context, account == null ? null : account.getGUID()));
        return headers;
    }

    /**
     * The body always carries token, token_type_hint, client_id and forceRevoke, the last as
     * "true" or "false". The actor token pair is added only when actorToken is non-null, and the
     * assertion parameters are merged last.
     */
    public static void revokeToken(@NonNull Context context, @NonNull AuthConfig authConfig,
                            @NonNull RevokeTokenResponseListener responseListener, @NonNull Boolean forceRevoke,
                            @NonNull Boolean hasRetry, @NonNull String token, @Nullable String actorToken) {
        String requestUrl = authConfig.getRevokeTokenUri().toString();
        Map<String, String> params = new HashMap<>();
        String clientId = authConfig.getClientID();
        Map<String, String> clientAssertionParams = new HashMap<>();
        if (isDcrEnabled(context)) {
            final String dcrClientId = getDcrClientId(context);

            clientAssertionParams = getClientAssertionParams(context, authConfig, dcrClientId);

            if (!clientAssertionParams.isEmpty()) {
                clientId = dcrClientId;
            }
        }
        params.put("token", token);
        params.put("token_type_hint", "urn:ietf:params:oauth:token-type:refresh_token");
        params.put("client_id", clientId);
        if (actorToken != null) {
            params.put("actor_token", actorToken);
            params.put("actor_token_type", "urn:x-oath:params:oauth:token-type:device_secret");
        }
        params.put("forceRevoke", forceRevoke.toString());
        params.putAll(clientAssertionParams);
        String body = BaseUri.getFormUrlEncodedRequestBody(context, params);
        // No custom headers are passed for this post, unlike the token requests, which use
        // createRequestHeaders.
        AccountNetworkAPI.getInstance(context).post(context, requestUrl, null, body,
                new AccountNetworkAPI.AsyncCallback() {
                    @Override
                    public void onSuccess(String respBody) {
                        responseListener.onSuccess();
                    }

                    @Override
                    public void onFailure(int errorCode, HttpConnectionException e) {
                        // A 503 seen while hasRetry is true sends the same request again with
                        // hasRetry false. For example, 503 followed by 503 gives one retry and
                        // then GENERAL_ERROR, while 503 followed by 428 gives
                        // PRECONDITION_REQUIRED.
                        if (errorCode == -24) {
                            responseListener.onError2(RevokeTokenResponseListener.RevokeTokenError.NETWORK_ERROR);
                        } else if (e != null && e.getRespCode() == 428) {  // HTTP_PRECONDITION_REQUIRED
                            responseListener.onError2(RevokeTokenResponseListener.RevokeTokenError.PRECONDITION_REQUIRED);
                        } else if (e != null && e.getRespCode() == 503 && hasRetry) { // retried once, without further retries
                            revokeToken(context, authConfig, responseListener, forceRevoke, false, token, actorToken);
                        } else {
                            responseListener.onError2(RevokeTokenResponseListener.RevokeTokenError.GENERAL_ERROR);
                        }
                    }
                }
        );
    }

    /**
     * Trades a refresh token for new tokens, using the device secret as the actor token. If either
     * input is empty the listener gets -21 and no request is sent.
     */
    @VisibleForTesting
    public static void exchangeDeviceToken(@NonNull Context context,
                                       String refreshToken,
                                       String deviceSecret,
                                       Account account,
                                       @NonNull AuthConfig authConfig,
                                       final GetTokenAPIResponseListener responseListener) {

        if (TextUtils.isEmpty(refreshToken) || TextUtils.isEmpty(deviceSecret)) {
            responseListener.onFailure(-21);
            return;
        }

        HashMap<String, String> headers = createRequestHeaders(context, account);
        String clientId = authConfig.getClientID();
        Map<String, String> clientAssertionParams = new HashMap<>();

        if (isDcrEnabled(context)) {
            final String dcrClientId = getDcrClientId(context);
            clientAssertionParams = getClientAssertionParams(context, authConfig, dcrClientId);
            if (!clientAssertionParams.isEmpty()) {
                clientId = dcrClientId;
            }
        }

        // The assertion map is merged after the fixed grant fields and can override them; the
        // device parameters are added last.
        Map<String, String> body = new HashMap<>();
        body.put("client_id", clientId);
        body.put("grant_type", "urn:ietf:params:oauth:grant-type:token-exchange");
        body.put("actor_token_type", "urn:x-oath:params:oauth:token-type:device_secret");
        body.put("actor_token", deviceSecret);
        body.put("subject_token_type", "urn:ietf:params:oauth:token-type:refresh_token");
        body.put("subject_token", refreshToken);
        body.putAll(clientAssertionParams);
        addDeviceParams(context, body);
        String encodedBody = BaseUri.getFormUrlEncodedRequestBody(context, body);

        // The response is handled by TokenExchangeCallback, which is given the same listener.
        AccountNetworkAPI.getInstance(context).post(context, authConfig.getTokenUri().toString(), headers, encodedBody,
                new TokenExchangeCallback(responseListener));
    }

    /**
     * Loads ClientAssertion by name, constructs it with the context and client id, and calls
     * getClientAssertionQueryParamsMap with the token URI. An empty client id, or any of the
     * caught reflective failures such as the class being absent, leaves the map empty; callers
     * read an empty map as "keep the configured client id".
     */
    public static Map<String, String> getClientAssertionParams(@NonNull Context context, AuthConfig authConfig, String dcrClientId) {
        Map<String, String> clientAssertionParamsMap = new HashMap<>();
        if (TextUtils.isEmpty(dcrClientId)) {
            return clientAssertionParamsMap;
        }
        try {
            Class<?> dcrUtilClass = Class.forName("com.quatador.mobile.platform.phoenix.core.ClientAssertion");
            Class<?>[] paramsList = {Context.class, String.class};
            Constructor<?> constructor = dcrUtilClass.getConstructor(paramsList);
            Object utilObj = constructor.newInstance(context, dcrClientId);
            Class<?>[] paramsList1 = {Uri.class};
            Method getClientAssertionQueryParamsMapMethod = dcrUtilClass.getMethod("getClientAssertionQueryParamsMap", paramsList1);
            clientAssertionParamsMap = (Map<String, String>) getClientAssertionQueryParamsMapMethod.invoke(utilObj, authConfig.getTokenUri());
        } catch (ClassNotFoundException | IllegalStateException | NoSuchMethodException | InvocationTargetException | InstantiationException | IllegalAccessException e) {
            e.getMessage();
        }
        return clientAssertionParamsMap;
    }

    /**
     * Trades the account's id token for oath tokens, with the device secret as actor. If either
     * input is empty the listener gets -21 and no request is sent.
     */
    public static void exchangeIdToken(@NonNull Context context,
                                @NonNull Account account,
                                @NonNull AuthConfig authConfig,
                                String deviceSecret,
                                final GetTokenAPIResponseListener responseListener) {

        String idToken = account.getIdToken();

        if (TextUtils.isEmpty(deviceSecret) || TextUtils.isEmpty(idToken)) {
            responseListener.onFailure(-21);
            return;
        }

        HashMap<String, String> headers = createRequestHeaders(context, account);
        String clientId = authConfig.getClientID();
        Map<String, String> clientAssertionParams = new HashMap<>();

        if (isDcrEnabled(context)) {
            final String dcrClientId = getDcrClientId(context);
            clientAssertionParams = getClientAssertionParams(context, authConfig, dcrClientId);
            if (!clientAssertionParams.isEmpty()) {
                clientId = dcrClientId;
            }
        }

        // The audience is the https scheme plus the default IdP authority, with no path.
        String audience = new Uri.Builder().scheme("https")
                .authority(AuthConfig.Companion.getDefaultIdpAuthority(context)).build().toString();

        // Fixed token-exchange fields are put first; the assertion map and then the device
        // parameters may override them.
        Map<String, String> body = new HashMap<>();
        body.put("client_id", clientId);
        body.put("grant_type", "urn:ietf:params:oauth:grant-type:token-exchange");
        body.put("requested_token_type", "urn:ietf:params:oauth:token-type:oath-tokens");
        body.put("audience", audience);
        body.put("actor_token_type", "urn:x-oath:params:oauth:token-type:device_secret");
        body.put("actor_token", deviceSecret);
        body.put("subject_token_type", "urn:ietf:params:oauth:token-type:id_token");
        body.put("subject_token", idToken);
        body.putAll(clientAssertionParams);
        addDeviceParams(context, body);
        String encodedBody = BaseUri.getFormUrlEncodedRequestBody(context, body);

        // The response is handled by IdTokenExchangeCallback, which is given the same listener.
        AccountNetworkAPI.getInstance(context).post(context, authConfig.getTokenUri().toString(), headers, encodedBody,
                new IdTokenExchangeCallback(responseListener));
    }

    public static String getDcrClientId(@NonNull final Context context) {
        // Returns null when no DCR client id has been stored; getClientAssertionParams then
        // returns an empty map.
        return Utils.SharedPreferenceUtils.getPhoenixSharedPreference(context).getString("dcr_client_id", null);
    }

    @VisibleForTesting
    public static void handleRefreshError(int errorCode, HttpConnectionException e, final GetTokenAPIResponseListener responseListener) {
        String p_e_msg;
        if (-40 == errorCode) {
            if (e == null) {
                // an issue on the server side occurred but no exception information was captured
                p_e_msg = "An error from the server was encountered but no exception information was captured";
                AnalyticsTracker.getInstance().logErrorCode(4, "phnx_refresh_token_client_error", p_e_msg);
                responseListener.onFailure(-50);
                return;
            }
            // response body is cut to at most 1000 characters for logging
            String respBody = e.getRespBody();
            if (respBody != null) {
                // The cut body is used only in log messages; the JSON parse below reads the full
                // body.
                respBody = respBody.substring(0, Math.min(respBody.length(), 1000));
            }
            if (e.getRespCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
                AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                try {
                    // A body that is not JSON, or that has no error field, throws JSONException
                    // and ends in -50.
                    String errorStr = new JSONObject(e.getRespBody()).getString("error");
                    if ("invalid_request".equals(errorStr)) {
                        p_e_msg = "Invalid request error";
                        tracker.logErrorCode(7, "phnx_refresh_token_server_error", p_e_msg);
                        responseListener.onFailure(-20);
                    } else if ("invalid_client".equals(errorStr)) {
                        p_e_msg = "Invalid client error";
                        tracker.logErrorCode(5, "phnx_refresh_token_client_error", p_e_msg);
                        responseListener.onFailure(-50);
                    } else if ("invalid_grant".equals(errorStr)) {
                        p_e_msg = "Invalid grant error";
                        tracker.logErrorCode(8, "phnx_refresh_token_server_error", p_e_msg);
                        responseListener.onFailure(-21);
                    } else if ("unauthorized_client".equals(errorStr)) {
                        p_e_msg = "Unauthorized client error";
                        tracker.logErrorCode(9, "phnx_refresh_token_server_error", p_e_msg);
                        responseListener.onFailure(-22);
                    } else if ("unsupported_grant_type".equals(errorStr)) {
                        p_e_msg = "Unsupported grant type error";
                        tracker.logErrorCode(6, "phnx_refresh_token_client_error", p_e_msg);
                        responseListener.onFailure(-50);
                    } else if ("invalid_scope".equals(errorStr)) {
                        p_e_msg = "Invalid scope error";
                        tracker.logErrorCode(10, "phnx_refresh_token_server_error", p_e_msg);
                        responseListener.onFailure(-23);
                    } else if ("INVALID_DEVICE_SECRET".equals(errorStr)) {
                        p_e_msg = "Invalid device secret";
                        tracker.logErrorCode(12, "phnx_refresh_token_server_error", p_e_msg);
                        responseListener.onFailure(-21);
                    } else {
                        p_e_msg = "Unrecognized error." + " Http status: " + e.getRespCode() + " Response Body: " + respBody;
                        tracker.logErrorCode(4, "phnx_refresh_token_server_error", p_e_msg);
                        responseListener.onFailure(-21);
                    }
                } catch (JSONException jex) {
                    p_e_msg = "No error field." + " Http status: " + e.getRespCode() + " Response Body: " + respBody;
                    tracker.logErrorCode(5, "phnx_refresh_token_server_error", p_e_msg);
                    responseListener.onFailure(-50);
                }
            } else if (e.getRespCode() >= HttpURLConnection.HTTP_INTERNAL_ERROR && e.getRespCode() < 600) {
                // Http 5xx status codes
                p_e_msg = "Http 5xx code (retry later) encountered." + " Http status: " + e.getRespCode() + " Response Body: " + respBody;
                AnalyticsTracker.getInstance().logErrorCode(11, "phnx_refresh_token_server_error", p_e_msg);
                responseListener.onFailure(-25);
            } else {
                // all other HTTP status codes
                p_e_msg = "Unrecognized http status code." + " Http status: " + e.getRespCode() + " Response Body: " + respBody;
                AnalyticsTracker.getInstance().logErrorCode(6, "phnx_refresh_token_server_error", p_e_msg);
                responseListener.onFailure(-50);
            }
        } else {
            // other error codes are passed on unchanged
            responseListener.onFailure(errorCode);
        }
    }

    public static boolean isDcrEnabled(@NonNull final Context context) {
        // Reads the DCR client assertion flag from remote config each time it is called, so the
        // choice of client id can change between requests.
        return PhoenixRemoteConfigManager.getInstance(context)
                .isFeatureEnabled(PhoenixRemoteConfigManager.Feature.DCR_CLIENT_ASSERTION);
    }

    /**
     * Refreshes using the account's refresh token. An empty refresh token reports -21 without a
     * request, while a null deviceSecret is still put in the body.
     */
    public static void refreshToken(@NonNull Context context,
                             @NonNull final IAuthHelperInfo account,
                             @NonNull AuthConfig authConfig,
                             String deviceSecret,
                             final GetTokenAPIResponseListener callback) {

        String refreshToken = account.getRefreshToken();

        if (TextUtils.isEmpty(refreshToken)) {
            callback.onFailure(-21);
            return;
        }

        HashMap<String, String> headers = createRequestHeaders(context, account);
        String clientId = authConfig.getClientID();
        Map<String, String> clientAssertionParams = new HashMap<>();

        if (isDcrEnabled(context)) {
            final String dcrClientId = getDcrClientId(context);

            clientAssertionParams = getClientAssertionParams(context, authConfig, dcrClientId);
            if (!clientAssertionParams.isEmpty()) {
                clientId = dcrClientId;
            }
        }

        // The fixed refresh fields are put first; the assertion map and then the device parameters
        // may override them.
        Map<String, String> body = new HashMap<>();
        body.put("client_id", clientId);
        body.put("grant_type", "refresh_token");
        body.put("requested_token_type", "urn:ietf:params:oauth:token-type:oath-tokens");
        body.put("refresh_token", refreshToken);
        body.put("device_secret", deviceSecret);
        body.putAll(clientAssertionParams);
        addDeviceParams(context, body);
        String encodedBody = BaseUri.getFormUrlEncodedRequestBody(context, body);

        AccountNetworkAPI.getInstance(context).post(context, authConfig.getTokenUri().toString(), headers, encodedBody,
                new AccountNetworkAPI.AsyncCallback() {
                    @Override
                    public void onSuccess(String respBody) {
                        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                        try {
                            TokenResponse2 response = TokenResponse2.parse(respBody);

                            boolean missingAccessToken = TextUtils.isEmpty(response.accessToken);
                            boolean missingCookies = TextUtils.isEmpty(response.cookies);
                            // Missing fields are logged but do not fail the refresh; onSuccess
                            // still receives the incomplete response.
                            if (missingAccessToken || missingCookies) {
                                // Add the missing fields to the error_msg
                                String missingFields = "";
                                // Codes add up per missing field: access token alone gives 1,
                                // cookies alone gives 1000, and both give 1001, with the field
                                // names joined without a separator as "access_tokencookies".
                                long error_code = 0;
                                if (missingAccessToken) {
                                    error_code += 0x0 + 1;
                                    missingFields += "access_token";
                                }
                                if (missingCookies) {
                                    error_code += 0x0 + 1000;
                                    missingFields += "cookies";
                                }
                                HashMap<String, String> map = new HashMap<>();
                                map.put("error_code", String.valueOf(error_code));
                                map.put("p_e_msg", missingFields);
                                tracker.logEventWithParams("phnx_refresh_token_server_error", map);

                            }
                            callback.onSuccess(response);
                        } catch (JSONException e) {
                            // A body that cannot be parsed is logged with code 2 and reported as
                            // -21.
                            String error_msg = "response_parse_failure: " + e.getMessage();
                            tracker.logErrorCode(2, "phnx_refresh_token_server_error", error_msg);
                            callback.onFailure(-21);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, HttpConnectionException e) {
                        // Every transport or HTTP failure goes through the same classification
                        // used for refresh errors.
                        handleRefreshError(errorCode, e, callback);
                    }
                });
    }
}
