/*
 * Maps the current sign-in state to one of three fixed status strings.
 */
@file:JvmName("MemberEntryViewKt")

package com.yahoo.mobile.client.android.oldpilot.view

import android.content.Context
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.membership.tos.TosManager

fun getI13nLoginStatus(context: Context): String {
    // Being logged in without terms-of-service data is checked first. Otherwise it would match the
    // plain logged-in branch.
    return if (TosManager.getInstance(context).tosData == null && AccountHelper.getInstance().isUserLoggedIn()) {
        "nontos_login"
    } else if (AccountHelper.getInstance().isUserLoggedIn()) {
        "full_login"
    } else {
        "non_login"
    }
}
