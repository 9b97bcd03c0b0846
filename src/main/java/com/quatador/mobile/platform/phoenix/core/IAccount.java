/*
 * Contract for one account, extending IPrivacyAccount: state checks, enable and revoke, token,
 * cookie and crumb operations, and profile getters. Operations that take a Context report through
 * listener or callback objects instead of return values, while the plain getters answer
 * synchronously and may return null where marked @Nullable.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatador.mobile.privacy.IPrivacyAccount;

import java.net.HttpCookie;
import java.util.List;

public interface IAccount extends IPrivacyAccount {

    boolean isEnabled();
    boolean isActive();
    void enable(@NonNull Context context, @NonNull AccountEnableListener listener);
    void revoke(@NonNull Context context, @NonNull AccountRevokeListener listener, boolean shouldClearCacheOnLogout);

    long getCredentialsExpiryTimeInSeconds();

    /**
     * Synchronous fetch to get Unix time for account registration time.
     */
    @Nullable
    Long getRegistrationTimeInSeconds();

    @Nullable String getDisplayName();
    @Nullable String getImageUri();

    /**
     * The no-argument getToken returns directly and may be null; the overload below returns
     * nothing and delivers through OnGetTokenResponse.
     */
    @Nullable String getToken();

    void getToken(Context context, OnGetTokenResponse onGetTokenResponse);
    /**
     * refreshToken and refreshCookies accept a null listener, unlike fetchTpaCrumb, whose response
     * object is required.
     */
    void refreshToken(@NonNull Context context, @Nullable OnRefreshTokenResponse onRefreshTokenResponse);
    void fetchTpaCrumb(@NonNull Context context, @NonNull OnFetchTpaCrumbResponse onFetchTpaCrumbResponse);

    /**
     * @param context          Caller activity context
     * @param responseListener Response listener notified with the result of the refresh
     * @see OnRefreshCookiesResponse
     */
    @Deprecated
    void refreshCookies(@NonNull Context context, @Nullable OnRefreshCookiesResponse responseListener);

    /**
     * Fetches an ID token hint JWT for the given client ID.
     *
     * @param context
     * @param clientId
     * @param chintListener
     * @see OnFetchIdTokenHintResponse
     */

    void fetchIdTokenHintForClientId(@NonNull Context context, @NonNull String clientId,
                                     @NonNull OnFetchIdTokenHintResponse chintListener);

    @NonNull List<HttpCookie> getCookies();

    @Nullable
    String getIssuer();

    @Nullable
    String getNickname();

    @Nullable
    String getEsid();

    @Nullable
    String getElsid();

    @Override
    @Nullable
    String getUserName();

    @Deprecated
    @Nullable
    String getYid();

    @Override
    @Nullable
    String getGUID();

    @Nullable
    String getEmail();

    @NonNull
    List<String> getVerifiedEmails();

    @NonNull
    List<String> getVerifiedPhoneNumbers();


    @Nullable
    String getFirstName();

    @Nullable
    String getLastName();

    @Override
    @Nullable
    String getBrand();

    /**
     * The placeholder and callback are required, but the recovery email may be null.
     */
    void addRecoveryChannel(@NonNull Context context, @NonNull String placeHolder, @Nullable String recoveryEmail, @NonNull OnAddRecoveryChannel Callback);

}
