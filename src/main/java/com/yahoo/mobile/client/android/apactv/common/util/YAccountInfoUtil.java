/*
 * Builds a YAccountInfo from an account's GUID, display name, image URI, email and Yid plus a
 * cookie map, taken either from the arguments or from the AccountHelper singleton's current state.
 */
package com.yahoo.mobile.client.android.apactv.common.util;

import android.content.Context;

import com.quatador.mobile.platform.phoenix.core.IAccount;
import com.yahoo.mobile.client.android.abu.core.account.AccountHelper;
import com.yahoo.mobile.client.android.apactv.live.user.YAccountInfo;

import java.util.Map;

public class YAccountInfoUtil {
    public static YAccountInfo getYAccountInfo(IAccount account, Map<String, String> cookies) {

        return new YAccountInfo(
                account.getGUID(),
                account.getDisplayName(),
                account.getImageUri(),
                account.getEmail(),
                cookies,
                account.getYid());
    }

    /**
     * Returns null when AccountHelper holds no current account, so callers must handle the
     * signed-out case.
     */
    public static YAccountInfo getYAccountInfo(Context context) {
        AccountHelper accountHelper = AccountHelper.getInstance();
        if (accountHelper.getAccount() != null) {
            return YAccountInfoUtil.getYAccountInfo(accountHelper.getAccount(), accountHelper.getCookies());
        }
        return null;
    }
}
