/*
 * Stateless helpers for the app label, the current account, token expiry, query parsing and
 * account sorting. The current-account getter and setter reach CurrentAccount by reflection and
 * swallow any failure, so callers get an empty string or no change instead of an exception.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import kotlin.comparisons.compareValues

object AccountUtils {
    const val KEY_LAST_ACTIVE_USER = "username"

    @JvmStatic
    fun getApplicationName(ctx: Context): CharSequence {
        val applicationInfo = ctx.applicationInfo
        val stringId = applicationInfo.labelRes
        // A label resource id takes priority, and a stale id gives an empty name. With no id, the
        // package manager's label is used.
        return when {
            stringId != 0 -> try {
                ctx.getString(stringId)
            } catch (e: Resources.NotFoundException) {
                ""
            }
            ctx.packageManager != null -> ctx.packageManager.getApplicationLabel(applicationInfo)
            else -> ""
        }
    }

    @JvmStatic
    fun getCurrentAccountIfHasSwitcherModule(context: Context): String =
            try {
                // invoke with a null receiver needs get to be static. A missing method, a thrown
                // error or a non-String result all end in the catch and return empty.
                CurrentAccount::class.java.getMethod("get", Context::class.java).invoke(null, context) as String
            } catch (e: Exception) {
                GlobalUtils.Log.e("AccountUtils", "getCurrentAccountIfHasSwitcherModule: $e")
                ""
            }

    @JvmStatic
    fun getCurrentAccountUsername(context: Context): String {
        val sharedPreferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        return sharedPreferences.getString(KEY_LAST_ACTIVE_USER, null).orEmpty()
    }

    @JvmStatic
    fun getExpiryTimeInEpoch(durationInSec: String?): String {
        val DEFAULT_TIME = 3600L
        var now = System.currentTimeMillis() / 1000
        val tokenLifespan = durationInSec?.toLongOrNull()
        // The result is epoch seconds plus the lifespan. For example, "7200" gives now+7200, while
        // null or "abc" gives now+3600.
        now += tokenLifespan ?: DEFAULT_TIME
        return now.toString()
    }

    @JvmStatic
    fun getUriQueryParams(uri: Uri): HashMap<String, String?> {
        return hashMapOf<String, String?>().apply {
            // A name repeated in the query keeps only the first value that getQueryParameter
            // returns.
            uri.queryParameterNames.associateTo(this) { it to uri.getQueryParameter(it) }
        }
    }

    @JvmStatic
    fun setCurrentAccountIfHasSwitcherModule(context: Context, username: String) {
        try {
            CurrentAccount::class.java.getMethod("set", Context::class.java, String::class.java).invoke(null, context, username)
        } catch (e: Exception) {
            GlobalUtils.Log.e("AccountUtils", "setCurrentAccountIfHasSwitcherModule: $e")
        }
    }

    /**
     * Sorts the list of accounts we have alphabetically.
     */
    @JvmStatic
    fun sortAccounts(accountList: MutableList<IAccount>) {
        val sortedList = accountList.sortedWith(object : Comparator<IAccount> {
            override fun compare(first: IAccount, second: IAccount): Int {
                // Upper-casing makes the order case-insensitive, and compareValues puts null names
                // first.
                val name = first.displayName?.uppercase()
                val name2 = second.displayName?.uppercase()
                return compareValues(name, name2)
            }
        })
        // The list is refilled in place, so callers holding the same reference see the sorted
        // order.
        accountList.clear()
        accountList.addAll(sortedList)
    }
}
