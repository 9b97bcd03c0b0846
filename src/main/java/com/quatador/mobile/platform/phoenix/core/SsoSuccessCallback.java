/*
 * After a successful token refresh for the account being switched to, releases the waiting thread,
 * starts the account async task and broadcasts the account change to this app. An error only
 * releases the waiting thread.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.Intent;
import android.os.ConditionVariable;
import android.text.TextUtils;

/**
 * {@link OnRefreshTokenResponse} implementation that sends events when user account switch successfully.
 */
public final class SsoSuccessCallback implements OnRefreshTokenResponse {

    public final ConditionVariable completion;
    public final AuthManager authManager;
    public final IAccount account;
    public final Context context;


    public SsoSuccessCallback(SSOManager ssoManager, ConditionVariable completion, AuthManager authManager, IAccount account, Context context) {
        this.completion = completion;
        this.authManager = authManager;
        this.account = account;
        this.context = context;
    }

    @Override
    public final void onSuccess() {
        // Opened first, so the waiting thread is not held up by the work below.
        completion.open();

        AuthManager authManager = this.authManager;
        // An empty or missing push token is only logged, and the method continues regardless.
        if (TextUtils.isEmpty(authManager.getPushToken())) {
            AnalyticsTracker.getInstance().logMessageEvent("phnx_push_token_get_with_null_or_empty_SSOManager_asdkToPhoenixSSO", authManager.getPushToken());
        }

        IAccount account = this.account;
        authManager.runAccountAsyncTask(account, true);
        Intent broadcastIntent = new Intent("com.quatador.mobile.phoenix.account.set.changed");
        broadcastIntent.putExtra("username", account.getUserName());
        // The intent carries the user name and is limited to this app's own package.
        broadcastIntent.setPackage(context.getPackageName());
        context.sendBroadcast(broadcastIntent);
    }

    @Override
    public final void onError(int errorCode) {
        completion.open();
    }
}
