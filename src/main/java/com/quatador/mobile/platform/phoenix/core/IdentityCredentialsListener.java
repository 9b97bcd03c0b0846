/*
 * Completes a sign-in once identity credentials come back. onSuccess turns the TokenResponse given
 * to the constructor into a system account, stores the TokenResponse2 credentials on that account,
 * and reports to the SignInCallback. onFailure only reports an error. The constructor's response
 * supplies the tokens, the expiry and the extra parameters. The TokenResponse2 supplies identity
 * credentials and an optional device secret. Each handler calls the callback once: with -1 and an
 * intent on success, or with 9001 and a SignInException otherwise.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import net.openid.appauth.TokenResponse;

import org.json.JSONException;

public final class IdentityCredentialsListener implements AuthHelper.GetTokenAPIResponseListener {

    public final TokenResponse tokenResponse;
    public final AuthHelper.SignInCallback signInCallback;
    public final Context context;

    public IdentityCredentialsListener(AuthHelper authHelper, Context context, TokenResponse tokenResponse,
                                AuthHelper.SignInCallback callback) {
        this.context = context;
        this.tokenResponse = tokenResponse;
        this.signInCallback = callback;
    }

    @Override
    public final void onSuccess(@NonNull TokenResponse2 tokenResponse2) {
        AuthManager am = (AuthManager) AuthManager.getInstance(context);

        Long accessTokenExpirationTime = tokenResponse.accessTokenExpirationTime;
        // expires_in is the number of seconds left, derived from an absolute expiry in
        // milliseconds. An expiry 3,600,000 ms ahead gives "3600", a null expiry gives 0, and an
        // expiry already past gives a negative number.
        long expiresIn = accessTokenExpirationTime != null
                ? (accessTokenExpirationTime.longValue() - System.currentTimeMillis()) / 1000L : 0L;
        HashMap<String, String> accountDetails = new HashMap<>();
        accountDetails.put("expires_in", String.valueOf(expiresIn));
        // Additional parameters are copied after expires_in, so a parameter with that same name
        // replaces the computed value.
        for (Map.Entry<String, String> entry : tokenResponse.additionalParameters.entrySet()) {
            accountDetails.put(entry.getKey(), entry.getValue());
        }

        // add a phoenix account to system
        Account account = am.addAccount(tokenResponse.idToken, tokenResponse.accessToken, tokenResponse.refreshToken, accountDetails);
        if (account != null) {
            // update with authorization server returned values
            account.saveIdentityCredentials(tokenResponse2);
            account.setUserData(Account.enabledKey, Boolean.toString(true));
            account.setDeviceSessionValid(true);
            // An empty push token is only logged, and sign-in carries on.
            if (TextUtils.isEmpty(am.getPushToken())) {
                AnalyticsTracker.getInstance().logMessageEvent("phnx_push_token_get_with_null_or_empty_AuthHelper_createExchangeIdentityCredentialsResponseListener_onSuccess",
                        am.getPushToken());
            }
            am.runAccountAsyncTask(account, true);
            // A device secret in the response is applied to every account, not just the new one.
            // An empty secret leaves the existing secrets as they are.
            if (!TextUtils.isEmpty(tokenResponse2.deviceSecret)) {
                am.setDeviceSecretForAllAccounts(tokenResponse2.deviceSecret);
            }

            // Only for the specific share account type, and only when the account has no pw token,
            // an exchangeForAsdkSso request is made, with an AsdkTokenStorageCallback receiving
            // its result.
            if ("com.yahoo.mobile.client.share.account".equals(am.accountType) && TextUtils.isEmpty(account.getPwToken())) {
                account.exchangeForAsdkSso(context, new AsdkTokenStorageCallback());
            }

            Intent intent = new Intent();
            intent.putExtra("username", account.getUserName());
            // The intent always carries the username. The expn extra is added only when the id
            // token is present and parses; otherwise it is left out.
            try {
                if (!TextUtils.isEmpty(account.getIdToken())) {
                    IdTokenClaims token = IdTokenClaims.parse(account.getIdToken());
                    intent.putExtra("expn", token.iafClaim);
                }
            } catch (JSONException | IllegalArgumentException exception) {
                // Will not include Iaf claims in intent if Id token is invalid.
            }

            // Refresh consent record for the account trap if there is any.
            am.getTrapsHandler().refreshConsentRecordIfNeeded(context, account);

            signInCallback.onComplete(-1, intent, null);
        } else {
            GlobalUtils.Log.e("AuthHelper", "exchangeIdentityCredentials error: Account could not be added");
            // If the account cannot be added, the callback gets SignInException code 13 and no
            // intent.
            signInCallback.onComplete(9001, null, new SignInException(13, "exchangeIdentityCredentials error: Account could not be added", false));
        }
    }

    @Override
    public final void onFailure(int errorCode) {
        GlobalUtils.Log.e("AuthHelper", "exchangeIdentityCredentials error: Cannot get identity credentials");
        // The errorCode argument is not passed on, so every failure here reports SignInException
        // code 10.
        SignInException exception = new SignInException(10, "exchangeIdentityCredentials error: Cannot get identity credentials", false);
        signInCallback.onComplete(9001, null, exception);
    }
}
