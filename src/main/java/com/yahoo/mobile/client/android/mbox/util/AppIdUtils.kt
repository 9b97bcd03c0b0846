/*
 * Maps a fixed set of app id strings to a themed default icon and to an Android package name to
 * launch. Both lookups switch on the same private constants, so a new app id must be added to both
 * to get both results. An unknown id gets the mboxYahooIcon drawable and no package name.
 * getDefaultIconResId is @Composable because it reads MboxCustomTheme.drawables, so it can only be
 * called during composition.
 */
package com.yahoo.mobile.client.android.mbox.util

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import com.yahoo.mobile.client.android.mbox.compose.theme.MboxCustomTheme

internal object AppIdUtils {
    private const val APP_ID_NEWS_TW = "publishhistory.twnews"

    private const val APP_ID_NEWS_HK = "publishhistory.hknews"

    private const val APP_ID_NEWS_AU = "publishhistory.plus7"

    private const val APP_ID_SHOPPING = "publishhistory.twshopping"

    private const val APP_ID_STOCK = "publishhistory.twstock"

    private const val APP_ID_TW_EC = "publishhistory.twec"

    private const val APP_ID_AUCTION = "publishhistory.twauctions"

    @Composable
    @DrawableRes
    fun getDefaultIconResId(appId: String): Int =
        when (appId) {
            APP_ID_NEWS_TW -> MboxCustomTheme.drawables.mboxNewsIcon
            APP_ID_NEWS_HK -> MboxCustomTheme.drawables.mboxHkNewsIcon
            APP_ID_NEWS_AU -> MboxCustomTheme.drawables.mboxAuNewsIcon
            APP_ID_SHOPPING -> MboxCustomTheme.drawables.mboxShoppingIcon
            APP_ID_STOCK -> MboxCustomTheme.drawables.mboxStockIcon
            APP_ID_TW_EC -> MboxCustomTheme.drawables.mboxStoreIcon
            APP_ID_AUCTION -> MboxCustomTheme.drawables.mboxAuctionIcon
            else -> MboxCustomTheme.drawables.mboxYahooIcon
        }

    /**
     * Returns null for any id not listed, so callers must handle there being no app to launch.
     */
    fun getLaunchPackageName(appId: String): String? =
        when (appId) {
            APP_ID_NEWS_TW -> "com.yahoo.mobile.client.android.newstw"
            APP_ID_NEWS_HK -> "com.yahoo.infohub"
            APP_ID_NEWS_AU -> "com.seven.news"
            APP_ID_SHOPPING -> "com.yahoo.mobile.client.android.ecshopping"
            APP_ID_STOCK -> "com.yahoo.mobile.client.android.TWStock"
            APP_ID_TW_EC -> "com.yahoo.mobile.client.android.ecstore"
            APP_ID_AUCTION -> "com.yahoo.mobile.client.android.ecauction"
            else -> null
        }
}
