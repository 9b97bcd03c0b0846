/*
 * Builds an MCS user profile from an account's guid and cookies and hands it to MCSCore, or clears
 * the profile when the account is null.
 */
@file:JvmName("MCSAccountChangedListenerKt")

package com.yahoo.mobile.client.android.oldpilot.mcs

import android.app.Application
import com.quatador.mobile.platform.phoenix.core.IAccount
import com.yahoo.mobile.client.android.mcs.MCSCore
import com.yahoo.mobile.client.android.mcs.config.MCSUserProfile
import com.yahoo.mobile.client.android.oldpilot.notification.ACookiesGetterImpl
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

fun IAccount?.updateMcsUserProfile(application: Application) {
    val account = this
    if (account != null) {
        // The non-null path runs in a new main-scope coroutine, so the profile is set later, while
        // the null path below clears it at once.
        MainScope().launch {
            // A missing guid becomes an empty string rather than skipping the update.
            val guid = account.getGuid() ?: ""
            val cookieList = ArrayList<String>()
            val oauthCookies = account.getCookies()
            for (cookie in oauthCookies) {
                cookieList.add(cookie.name + "=" + cookie.value)
            }
            val aCookies = ACookiesGetterImpl(application).getACookies(guid)
            for (cookie in aCookies) {
                cookieList.add(cookie.name + "=" + cookie.value)
            }
            // OAuth cookies come first, then A cookies, each as name=value; for example cookies
            // a=1 and b=2 give "a=1;b=2".
            MCSCore.updateUserProfile(MCSUserProfile(guid, cookieList.joinToString(separator = ";")))
        }
    } else {
        MCSCore.updateUserProfile(null)
    }
}
