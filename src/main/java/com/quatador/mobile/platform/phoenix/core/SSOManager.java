/*
 * Runs single sign-on for the accounts on the device. initSSO records the current username and
 * starts AccountSyncTask. In the background, that task may first restore cached accounts, then
 * makes sure a valid fs cookie exists, calls syncAccount for each selected account, and broadcasts
 * start and finish intents. syncAccount blocks its thread on a ConditionVariable until the
 * asynchronous token calls finish. The shared ssoPendingTokenRefresh flag is reset before each
 * request and read after the wait, and it decides whether a further credential exchange runs.
 * previousUsername is read at the end of the task to report whether the current account changed.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.ConditionVariable;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import com.yahoo.mobile.client.share.util.ThreadPoolExecutorSingleton;
import com.yahoo.mobile.client.share.util.UiThreadUtils;
import com.yahoo.mobile.client.share.util.Util;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class SSOManager {

    public String previousUsername;

    @VisibleForTesting
    public boolean ssoPendingTokenRefresh;

    @Deprecated
    public void initSSO(Context context) {
        previousUsername = AccountUtils.getCurrentAccountUsername(context);
        // The manager and the context are passed as the task's two arguments, in the order
        // doInBackground casts them.
        new AccountSyncTask().execute(this, context);
    }

    @VisibleForTesting
    public static final class AccountSyncTask extends AsyncTask {

        @Override
        public final Object doInBackground(Object[] o) {
            SSOManager ssoManager = (SSOManager) o[0];
            Context context = (Context) o[1];

            // isRecovered stays true whenever the recovery flow is triggered, even when the cache
            // setting or the instant-app check skips the restore below. It is false only when
            // recovery is not triggered.
            boolean isRecovered = true;
            AuthManager am = (AuthManager) AuthManager.getInstance(context);
            if (AccountRecoveryManager.shouldTriggerRecoveryFlow(context)) {
                // Restoration holds the AuthManager lock, so other code synchronized on the same
                // instance cannot interleave while cached entries are added back.
                synchronized (am) {
                    if (am.context.getResources().getBoolean(R.bool.store_account_in_cache)
                            && !am.context.getPackageManager().isInstantApp()) {
                        // Each cached entry becomes a system account named by the alias claim of
                        // its id token. It is then seeded with the id token, device secret,
                        // enabled flag and session state.
                        List<CachedAccount> accountDataList = CachedAccountListUtils.deserialize(Utils.SharedPreferenceUtils.getStringFromPhoenixSharedPreference(am.context, "phnx_cached_accounts_list"));
                        for (CachedAccount data : accountDataList) {
                            try {
                                android.accounts.Account account;

                                IdTokenClaims claims = IdTokenClaims.parse(data.getIdToken());
                                account = new android.accounts.Account(claims.alias, am.accountType);
                                Account phoenixAccount = new Account(am.accountManager, account);

                                boolean added;
                                try {
                                    added = am.accountManager.addAccountExplicitly(account, null, null);
                                } catch (SecurityException e) {
                                    // The SecurityException is rethrown wrapped together with the
                                    // account manager. It is not a JSONException, so it propagates
                                    // out of doInBackground instead of skipping one entry.
                                    throw new AuthenticatorSecurityException(e, am.accountManager);
                                }
                                // addAccountExplicitly returns false when the account cannot be
                                // added, for example when it already exists. Such entries are
                                // skipped, so their existing user data is not overwritten.
                                if (!added) {
                                    continue;
                                }

                                phoenixAccount.setUserData("id_token", data.getIdToken());
                                phoenixAccount.setUserData("device_secret", data.getDeviceSecret());
                                boolean isActiveAccount = data.getAutoLoggedIn();
                                phoenixAccount.setUserData(Account.enabledKey, Boolean.toString(isActiveAccount));
                                phoenixAccount.setDeviceSessionValid(data.getDeviceSessionValidState());
                                AuthManager.setAccountUserData(phoenixAccount, claims);
                            } catch (JSONException e) {
                                // An id token that fails to parse only skips that entry, and the
                                // loop continues with the next cached account.
                                GlobalUtils.Log.e("AuthManager", "failed to decode IDToken in account auto-recovery flow");
                            }
                        }
                    }
                }
            } else {
                isRecovered = false;
            }

            // notify observers that account sync is started
            Intent startedIntent = new Intent("com.quatador.mobile.phoenix.accounts.sso.started");
            startedIntent.setPackage(context.getPackageName());
            context.sendBroadcast(startedIntent);

            // Request fsTokens for all Yahoo accounts in current device;
            // If fs cookie is already valid, the api call won't be fired.
            AuthManager authManager = (AuthManager) AuthManager.getInstance(context);
            // Only for the specific share account type: when no valid fs cookie is present, a
            // cookie request is made. The thread then waits on the condition handed to that
            // request, so the per-account sync below starts only after the condition opens.
            if ("com.yahoo.mobile.client.share.account".equals(authManager.accountType)) {
                ConditionVariable condition = new ConditionVariable();
                String fsCookie = authManager.getValidFsCookie();
                if (TextUtils.isEmpty(fsCookie)) {
                    authManager.requestFsCookieBroadcast(null, condition);
                    condition.block();
                }
            }

            // Start account specific refresh
            AuthManager manager = (AuthManager) AuthManager.getInstance(context);
            List<IAccount> accountList = new ArrayList<>();
            // Only system accounts whose refresh token is empty are collected. Accounts holding a
            // refresh token are neither synced nor consent-refreshed by the loops below, and with
            // no system accounts the list stays empty.
            android.accounts.Account[] accounts = manager.getSystemAccounts();
            if (!Util.isEmpty(accounts)) {
                accountList = new ArrayList<>();
                for (android.accounts.Account act : accounts) {
                    Account account = new Account(manager.accountManager, act);
                    String refreshToken = account.getRefreshToken();
                    if (TextUtils.isEmpty(refreshToken)) {
                        accountList.add(account);
                    }
                }
            }

            // Accounts are synced one at a time, because syncAccount blocks until each one
            // finishes.
            for (IAccount account : accountList) {
                ssoManager.syncAccount(context, account, isRecovered);
            }
            // Refresh consent record for Account Traps if needed
            for (IAccount act: accountList) {
                Account account = (Account) act;
                // Consent records are refreshed only after every sync, and only for accounts that
                // now have an access token and are active.
                if (account.hasAccessToken() && act.isActive()) {
                    manager.getTrapsHandler().refreshConsentRecordIfNeeded(context, act);
                }
            }
            // Handle the current account after all other accounts are refreshed
            if (isRecovered) {
                // After a recovery, the cached username becomes the current account. An empty
                // cached value leaves the current account unchanged here.
                String cachedUsername = Utils.SharedPreferenceUtils.getStringFromPhoenixSharedPreference(am.context, "phnx_cached_username");
                // Set the current account if exists
                if (!TextUtils.isEmpty(cachedUsername)) {
                    AccountUtils.setCurrentAccountIfHasSwitcherModule(context, cachedUsername);
                }
            }
            UiThreadUtils.runOnUiThread(() -> AutoSignInManager.autoSetCurrentAccountIfIsEmpty(context, true));

            // client library can notify apps about the completion of sso flow
            Intent intent = new Intent("com.quatador.mobile.phoenix.accounts.sso.finished");
            String currentUsername = AccountUtils.getCurrentAccountIfHasSwitcherModule(context);
            // The user might purposely switch to the same account, so we have to check if the username changes
            if (!TextUtils.isEmpty(ssoManager.previousUsername)
                    && !ssoManager.previousUsername.equals(currentUsername)) {
                intent.putExtra("previous_username", ssoManager.previousUsername);
            }
            // Both broadcasts are limited to this app's own package.
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);

            // The cached account list is saved first. Only in the authenticator is the stored list
            // preference then cleared.
            am.saveCachedAccountsList();
            if (AccountRecoveryManager.isAuthenticator()) {
                Utils.SharedPreferenceUtils.clearPhoenixSharedPreference(context, "phnx_cached_accounts_list");
            }

            return null;
        }
    }

    /**
     * Syncs one account and blocks the calling thread until its asynchronous calls complete;
     * AccountSyncTask calls it from doInBackground. An account missing its id token or device
     * secret goes through the pw token exchange if it has a pw token, and is otherwise left alone.
     * An account with both refreshes its identity credentials instead.
     */
    public final void syncAccount(final Context context, final IAccount account, boolean isRecovery) {
        Account am = (Account) account;
        String idToken = am.getIdToken();
        String deviceSecret = am.getDeviceSecret();
        if (TextUtils.isEmpty(idToken) || TextUtils.isEmpty(deviceSecret)) {
            AnalyticsTracker tracker = AnalyticsTracker.getInstance();

            // check if asdk token exists
            AuthManager authManager = (AuthManager) AuthManager.getInstance(context);
            final String pwToken = am.getPwToken();
            if (!TextUtils.isEmpty(pwToken)) {
                // we want to measure how asdk -> phoenix sso takes time between starting and ending
                long startTime = System.currentTimeMillis();
                final ConditionVariable condition = new ConditionVariable();
                // Cleared before the request, so a value left over from an earlier account cannot
                // trigger the exchange below. AsdkSsoCallback receives this manager along with the
                // condition.
                ssoPendingTokenRefresh = false;

                tracker.logEventWithParams("asdk_to_phnx_sso_start", null);
                AsdkSsoCallback callback = new AsdkSsoCallback(this, tracker, account, context, condition);
                // With an invalid device session no request is sent. Instead,
                // callback.onError(-21) runs on the thread pool rather than on this thread, which
                // is about to block on the condition the callback holds.
                if (!am.isDeviceSessionValid()) {
                    ThreadPoolExecutorSingleton.getInstance().execute(() -> callback.onError(-21));
                } else {
                    AuthManager phoenixAuthManager = (AuthManager) AuthManager.getInstance(context);
                    AuthConfig config = new AuthConfig(context);
                    String actorDeviceSecret = am.getDeviceSecret();
                    String fsCookie = phoenixAuthManager.getValidFsCookie();
                    // Uses the value of the first cookie parsed from the fs cookie string, or an
                    // empty string when no valid cookie exists.
                    String asdkFsCookie = !TextUtils.isEmpty(fsCookie) ? HttpCookie.parse(fsCookie).get(0).getValue() : "";
                    SsoAddAccountListener listener = new SsoAddAccountListener(am, context, callback);
                    if (TextUtils.isEmpty(pwToken)) {
                        listener.onFailure(-21);
                    } else {
                        HashMap<String, String> header = AuthHelper.createRequestHeaders(context, am);
                        String clientId = config.getClientID();
                        String audience = new Uri.Builder().scheme("https").authority(AuthConfig.Companion.getDefaultIdpAuthority(context)).build().toString();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("client_id", clientId);
                        // This is an OAuth 2.0 token exchange. The pw token is the subject token;
                        // the actor token is the device secret when there is one, otherwise the fs
                        // cookie value.
                        params.put("grant_type", "urn:ietf:params:oauth:grant-type:token-exchange");
                        params.put("requested_token_type", "urn:ietf:params:oauth:token-type:oath-tokens");
                        params.put("audience", audience);
                        if (!TextUtils.isEmpty(actorDeviceSecret)) {
                            params.put("actor_token_type", "urn:x-oath:params:oauth:token-type:device_secret");
                            params.put("actor_token", actorDeviceSecret);
                        } else {
                            params.put("actor_token_type", "urn:x-oath:params:oauth:token-type:fscookie");
                            params.put("actor_token", asdkFsCookie);
                        }
                        params.put("subject_token_type", "urn:x-oath:params:oauth:token-type:asdk_token");
                        params.put("subject_token", pwToken);
                        AuthHelper.addDeviceParams(context, params);
                        String body = BaseUri.getFormUrlEncodedRequestBody(context, params);
                        AccountNetworkAPI.getInstance(context).post(context, config.getTokenUri().toString(), header, body, new SsoResponseHandler(listener));
                    }
                }
                // close() after each block() resets the reused condition. Without it, the next
                // block() would return at once because the condition would still be open.
                condition.block();
                condition.close();

                // The exchange, and then the cookie refresh, run only when ssoPendingTokenRefresh
                // was set during the wait. Each step is awaited on the same condition.
                if (ssoPendingTokenRefresh) {
                    am.exchangeIdentityCredentials(context, new SsoSuccessCallback(this, condition, authManager, account, context), true);
                    condition.block();
                    condition.close();
                    account.refreshCookies(context, new CookieRefreshWaiter(condition));
                    condition.block();
                }
                // p_dur is the elapsed wall-clock time in milliseconds, from before the start
                // event to after every wait. For example, a start of 1000 and an end of 3500 give
                // 2500.
                long asdkSsoTime = System.currentTimeMillis() - startTime;

                Map<String, Object> finishMap = new HashMap<>();
                finishMap.put("p_dur", asdkSsoTime);
                tracker.logEventWithParams("phnx_asdk_to_phoenix_sso_time", finishMap);
            }
            // Also reached when there is no pw token, in which case nothing is sent and no timing
            // event is logged.
            return;
        }

        // we want to measure how phoenix -> phoenix sso takes time between starting and ending
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        long startTime = System.currentTimeMillis();
        final ConditionVariable condition = new ConditionVariable();
        ssoPendingTokenRefresh = false;
        AuthManager phoenixAuthManager = (AuthManager) AuthManager.getInstance(context);

        tracker.logEventWithParams("phnx_to_phnx_sso_start", null);
        // PhoenixSsoCallback receives isRecovery, the tracker and the condition, and this thread
        // waits on that condition below.
        am.refreshIdentityCredentials(context, new PhoenixSsoCallback(this, isRecovery, tracker, account, context, condition), true);

        condition.block();
        condition.close();

        if (ssoPendingTokenRefresh) {
            am.exchangeIdentityCredentials(context, new AccountChangedBroadcastCallback(this, condition, account, context), true);
            condition.block();
            condition.close();
            // migrate asdk token if needed
            if ("com.yahoo.mobile.client.share.account".equals(phoenixAuthManager.accountType) && TextUtils.isEmpty(am.getPwToken())) {
                am.exchangeForAsdkSso(context, new ConditionOpenCallback(condition));
                condition.block();
            }
        }
        long phoenixSsoTime = System.currentTimeMillis() - startTime;

        Map<String, Object> map = new HashMap<>();
        map.put("p_dur", phoenixSsoTime);
        tracker.logEventWithParams("phnx_phoenix_to_phoenix_sso_time", map);
    }
}
