/*
 * Forwards the yes and no auth broadcasts to AccountKeyAuthService. onReceive ignores every other
 * action. For the two matching actions it points the same intent at that service class and passes
 * it to enqueueWork.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationReceiver extends BroadcastReceiver {

    protected static final String INTENT_ACTION_YES = "com.yahoo.android.account.auth.yes";
    protected static final String INTENT_ACTION_NO = "com.yahoo.android.account.auth.no";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (INTENT_ACTION_YES.equals(intent.getAction())  || INTENT_ACTION_NO.equals(intent.getAction())) {
            intent.setClass(context, AccountKeyAuthService.class);
            AccountKeyAuthService.enqueueWork(context, intent);
        }
    }
}
