/*
 * Handles the cookie broadcast for the cookie named fsc, keeping the value stored by AuthManager
 * and the broadcast's result extras in step.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Syncs the "fsc" cookie value between the cookie broadcast and the AuthManager.
 */
public class AccountDataReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Passing true yields an empty bundle when none exists, so the bundle set back at the end
        // is never null.
        Bundle bundle = getResultExtras(true);

        String action = intent.getAction();
        if ("com.yahoo.android.account.cookie".equals(action)) {
            String cookieName = bundle.getString("cn");
            if (TextUtils.isEmpty(cookieName)) {
                return;
            }
            if ("fsc".equals(cookieName)) {
                String value = bundle.getString("cv");
                AuthManager authManager = (AuthManager) AuthManager.getInstance(context);
                String fsCookie = authManager.getValidFsCookie();
                // A non-empty incoming value that differs from the stored one replaces it. An
                // empty value with a stored cookie instead hands the stored cookie to later
                // receivers under the key fsc.
                if (!TextUtils.isEmpty(value) && !value.equals(fsCookie)) {
                    authManager.storeFsCookie(value, false);
                } else if (TextUtils.isEmpty(value) && !TextUtils.isEmpty(fsCookie)) {
                    bundle.putString("fsc", fsCookie);
                }
            }
        }
        setResultExtras(bundle);
    }
}
