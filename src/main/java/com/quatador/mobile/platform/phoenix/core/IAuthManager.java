/*
 * Public contract of the account manager: account lookup, trap and GDPR checks, fetching and
 * deleting the app-instance account through its listener interfaces, plus key strings, intent
 * actions and activity result codes.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface IAuthManager {

    String KEY_USERNAME = "username";
    String KEY_FEDERATED_IDP = "federatedIdp";
    String KEY_PREVIOUS_USERNAME = "previous_username";
    String DEFER_SIGNIN_PROMPT = "DEFER_SIGNIN_PROMPT";

    /**
     * Intent action strings under the com.quatador.mobile.phoenix namespace for account-set
     * changes, trap requests, and SSO start and finish.
     */
    class  AccountIntent {
        public static final String ACTION_ACCOUNT_SET_CHANGED = "com.quatador.mobile.phoenix.account.set.changed";
        public static final String ACTION_ACCOUNT_REQUEST_TRAP = "com.quatador.mobile.phoenix.trap";
        public static final String ACTION_ACCOUNTS_SSO_STARTED = "com.quatador.mobile.phoenix.accounts.sso.started";
        public static final String ACTION_ACCOUNTS_SSO_FINISHED = "com.quatador.mobile.phoenix.accounts.sso.finished";
    }

    /**
     * Result codes start at 9001; 9002 and 9003 are deprecated, leaving 9001 and 9004 current.
     */
    int RESULT_CODE_ERROR = 9001;

    @Deprecated
    int RESULT_CODE_ACCOUNT_LOGGED_IN = 9002;
    @Deprecated
    int RESULT_CODE_ACCOUNT_LOGGED_OUT = 9003;

    int RESULT_CODE_ACCOUNT_LOGGING_OUT = 9004;

    /**
     * Declares DcrClientAssertionException, so callers must handle a failure to build the
     * parameters.
     */
    Map<String, String> getDcrClientAssertionParams(@NonNull Context context) throws DcrClientAssertionException;
    /**
     * getAccount and getAccountByYid both take a yid and may return null.
     */
    @Nullable
    IAccount getAccount(@NonNull String yid);
    @Nullable
    IAccount getAccountByYid(@NonNull String yid);
    @NonNull
    Set<IAccount> getAllAccounts();
    @NonNull
    List<IAccount> getEnabledAndDisabledAccounts();
    /**
     * Both the account argument and the returned Intent may be null.
     */
    @Nullable Intent getTrapIntent(@NonNull Context context, @Nullable IAccount validAccount);

    void isGDPR(@Nullable IAccount currentAccount, @NonNull AccountGDPRStatusCallback gdprStatusCallback);

    void getAppInstanceAccount(@NonNull Context context, @NonNull GetAppInstanceAccountResponseListener appInstanceAccountResponseListener);

    void deleteAppInstanceAccount(@NonNull Context context, @NonNull DeleteAppInstanceAccountResponseListener deleteAppInstanceAccountResponseListener);

    boolean isAppInstanceAccountPresent(@NonNull Context context);
    /**
     * This method kills your process!
     * */
    void killMyApp();

    INotificationManager getPhoenixCustomPushNotificationManager();

    void startAppLockIfRequired();
}
