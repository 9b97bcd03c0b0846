/*
 * Reacts to the token refresh result for an account being switched to. On success it releases the
 * waiting thread and then broadcasts the account change, with the user name, to this app's own
 * package. On error it only releases the waiting thread.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.content.Intent;
import android.os.ConditionVariable;

/**
 * {@link OnRefreshTokenResponse} implementation that sends broadcast when user account switch successfully.
 */
public final class AccountChangedBroadcastCallback implements OnRefreshTokenResponse {

    public final ConditionVariable completion;
    public final IAccount account;
    public final Context context;

    public AccountChangedBroadcastCallback(SSOManager ssoManager, ConditionVariable completion, IAccount account, Context context) {
        this.completion = completion;
        this.account = account;
        this.context = context;
    }

    @Override
    public final void onSuccess() {
        // Opened before the broadcast, so a thread blocked on completion resumes even if sending
        // the intent throws.
        completion.open();
        Intent broadcastIntent = new Intent("com.quatador.mobile.phoenix.account.set.changed");
        broadcastIntent.putExtra("username", account.getUserName());
        broadcastIntent.setPackage(context.getPackageName());
        context.sendBroadcast(broadcastIntent);
    }

    @Override
    public final void onError(int errorCode) {
        completion.open();
    }
}
