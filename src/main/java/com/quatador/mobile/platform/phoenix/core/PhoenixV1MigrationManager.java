/*
 * Puts accounts whose stored ID token carries no GUID through a token refresh, one account at a
 * time. migrateV1Accounts first collects those accounts. Then, for each one, it builds a
 * MigrationRefreshCallback that shares a single ConditionVariable, starts either a thread-pool
 * task or a refresh request, and blocks until the callback opens the variable.
 * performRefreshOperation posts the refresh_token grant to the token endpoint, and the response is
 * handed to a TokenRefreshResponseHandler wrapping the TokenRefreshCallback.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.os.ConditionVariable;
import android.text.TextUtils;

import com.yahoo.mobile.client.share.util.ThreadPoolExecutorSingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

@Deprecated
public class PhoenixV1MigrationManager {

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile PhoenixV1MigrationManager instance;

    public static PhoenixV1MigrationManager getInstance() {
        if (instance == null) {
            synchronized (PhoenixV1MigrationManager.class) {
                if (instance == null) {
                    instance = new PhoenixV1MigrationManager();
                }
            }
        }
        return instance;
    }

    public void migrateV1Accounts(Context context) {
        final Context appContext = context.getApplicationContext();
        List<IAccount> allAccounts = ((AuthManager) AuthManager.getInstance(context)).getAccountsInternal();

        ArrayList<Account> v1Accounts = new ArrayList<>();
        for (IAccount iAccount : allAccounts) {
            Account account = (Account) iAccount;
            String idToken = account.getUserData("id_token");
            boolean guidMissing;
            try {
                guidMissing = TextUtils.isEmpty(IdTokenParser.parse(idToken).guid);
            } catch (JSONException | IllegalArgumentException exception) {
                guidMissing = true;
            }
            if (guidMissing) {
                // This is phoenix v1 account
                v1Accounts.add(account);
            }
        }

        // One variable serves every account. The close after each wait resets it; without that,
        // the first open would let every later block return at once.
        final ConditionVariable conditionVariable = new ConditionVariable();
        for (Account v1Account : v1Accounts) {
            boolean isLegacyAccount = v1Account.isLegacyAccount();
            PhoenixV1MigrationManager$MigrationRefreshCallback refreshCallback =
                    new PhoenixV1MigrationManager$MigrationRefreshCallback(conditionVariable, isLegacyAccount, v1Account, appContext);
            // Inactive accounts are not refreshed here; their callback is handed to a task run on
            // the shared thread pool.
            if (!v1Account.isActive()) {
                ThreadPoolExecutorSingleton.getInstance().execute(new androidx.fragment.app.p_2(refreshCallback, 3));
            } else {
                AuthManager authManager = (AuthManager) AuthManager.getInstance(appContext);
                AuthConfig authConfig = new AuthConfig(appContext);
                TokenRefreshCallback tokenRefreshCallback = new TokenRefreshCallback(v1Account, appContext, authManager, refreshCallback);
                String refreshToken = v1Account.getUserData(Account.KEY_REFRESH_TOKEN);
                // With no stored refresh token no request is sent, and the TokenRefreshCallback
                // receives a failure code straight away.
                if (TextUtils.isEmpty(refreshToken)) {
                    tokenRefreshCallback.onFailure(-21);
                } else {
                    performRefreshOperation(appContext, authConfig, tokenRefreshCallback, v1Account, refreshToken);
                }
            }
            try {
                // Blocks the calling thread, with no timeout, until the refresh callback opens the
                // variable. With no v1 accounts the loop never runs and the method returns at
                // once.
                conditionVariable.block();
            } finally {
                conditionVariable.close();
            }
        }
    }

    private void performRefreshOperation(Context appContext, AuthConfig authConfig, TokenRefreshCallback tokenRefreshCallback, Account v1Account, String refreshToken) {
        // Headers come from the account being migrated. The form body carries client_id, the
        // refresh_token grant type and the token itself.
        HashMap<String, String> headers = AuthHelper.getRequestHeaders(appContext, v1Account);

        String clientId = authConfig.clientId;
        HashMap<String, String> params = new HashMap<>();
        params.put("client_id", clientId);
        params.put("grant_type", "refresh_token");
        params.put("refresh_token", refreshToken);
        String body = BaseUri.getFormUrlEncodedRequestBody(appContext, params);

        AccountNetworkAPI.getInstance(appContext).postFormData(appContext, authConfig.getTokenEndpointUri().toString(),
                headers, body,
                new TokenRefreshResponseHandler(tokenRefreshCallback));
    }
}
