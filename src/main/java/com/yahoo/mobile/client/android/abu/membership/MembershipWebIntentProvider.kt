/*
 * Builds Intents that open membership web pages, choosing among the plain browser, a simple web
 * view and the redeem web view. Most URLs are webPageHost plus a path and a fixed query suffix
 * from addMembershipParams or addItemListParams; a few are fixed external addresses. The JvmName
 * makes these top-level functions reachable from Java as MembershipWebIntentProvider.
 * getIntentForRewardCenter is the one with branching: it turns an incoming URI into an item page,
 * the URI itself or the reward center.
 */
@file:JvmName("MembershipWebIntentProvider")

package com.yahoo.mobile.client.android.abu.membership

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.webkit.URLUtil
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.app.AppRegion
import com.yahoo.mobile.client.android.abu.membership.MembershipHostProvider.webPageHost
import com.yahoo.mobile.client.android.abu.membership.mgm.MgmActivity
import com.yahoo.mobile.client.android.abu.membership.model.Redeem
import com.yahoo.mobile.client.android.abu.membership.redeem.RedeemWebViewActivity
import com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity
import com.yahoo.mobile.client.android.abuwebbrowser.AbuSimpleWebViewActivity
import java.util.Locale

fun getIntentForItinerary(context: Context) = AbuBrowserActivity.getDataIntent(context, "https://www.funliday.com/me/trips")

fun getIntentForMembershipProgram(context: Context) = AbuSimpleWebViewActivity.getIntent(
        context, context.getString(R.string.membership_tos_member_entries_title), context.getString(R.string.membership_program_url)
)

fun getIntentForMemberBenefits(context: Context) = AbuSimpleWebViewActivity.getIntent(
        context,
        context.getString(R.string.membership_loyalty_program_benefits),
        "$webPageHost/member/benefits".addMembershipParams()
)

fun getIntentForMovie(context: Context) = AbuBrowserActivity.getDataIntent(context, "https://movies.yahoo.com.tw/ticket")

fun getIntentForMemberPasses(context: Context) = RedeemWebViewActivity.getIntent(
        context,
        context.getString(R.string.membership_voucher),
        "$webPageHost/member/passes".addMembershipParams()
)

fun getIntentForMgmPage(context: Context) = MgmActivity.getIntent(context)

fun getIntentForOrderPage(context: Context, orderId: String) = AbuSimpleWebViewActivity.getIntent(
        context,
        context.getString(R.string.membership_page_title_ordered_item),
        "$webPageHost/member/item/$orderId".addItemListParams()
)

fun getIntentForPointHistory(context: Context) = RedeemWebViewActivity.getIntent(
        context,
        context.getString(R.string.membership_yahoo_kimochi),
        kimochiUrl
)

fun getIntentForRedeem(context: Context, redeem: Redeem): Intent {
    val url: String
    // Only a lottery, matched ignoring case, with a non-empty provider link opens that link; e.g.
    // type "Lottery" with an empty link still opens $webPageHost/member/item/<redeemId>.
    if (redeem.redeemConfig.type.lowercase() == "lottery" && redeem.redeemConfig.providerLink.isNotEmpty()) {
        url = redeem.redeemConfig.providerLink
    } else {
        url = "$webPageHost/member/item/${redeem.redeemConfig.redeemId}".addItemListParams()
    }

    return RedeemWebViewActivity.getIntent(context, context.getString(R.string.membership_redeem_center), url)
}

fun getIntentForRewardCenter(
        context: Context,
        fullUri: String? = null
): Intent {
    val url: String
    // Null or empty gives the bare reward center URL, since getRewardCenterUrl adds nothing for
    // empty input.
    if (fullUri == null || fullUri.isEmpty()) {
        url = getRewardCenterUrl(fullUri)
    } else if (URLUtil.isNetworkUrl(fullUri)) { // Any of the http: and https: URIs (aka WebAddresses)
        // Passed through unchanged, query and all.
        url = fullUri
    } else {
        val uri = Uri.parse(fullUri)
        // Not http: and https: URIs
        if (uri.scheme != CommonModule.app.customScheme) {
            // Any other scheme still lands on the reward center, with the URI's query parameters
            // copied over when it is hierarchical.
            url = getRewardCenterUrl(fullUri)
        } else {
            val segments = uri.pathSegments
            // Only exactly three path segments can name an item; with the host excluded, a
            // custom-scheme URI ending in /rewardcenter/item/123 has the segments rewardcenter,
            // item, 123.
            if (segments == null || segments.size != 3) {
                url = getRewardCenterUrl(fullUri)
            } else {
                if ((segments[0] == "rewardcenter" && segments[1] == "item")
                        && TextUtils.isDigitsOnly(segments[2])) {

                    // That example gives
                    // $webPageHost/member/item/123?_ysrc=itemList&bucket=membership.
                    url = "$webPageHost/member/item/${segments[2]}".addItemListParams()
                } else {
                    // Other paths of the custom scheme fall back to the reward center
                    url = getRewardCenterUrl(fullUri)
                }
            }
        }
    }

    return RedeemWebViewActivity.getIntent(context, context.getString(R.string.membership_redeem_center), url)
}

/**
 * Example: a region whose name is TW yields the help page on the tw subdomain.
 */
fun getCustomerCareUrl(region: AppRegion): String = getCustomerCareUrl(region.name)

/**
 * The membership help page of the region named by its value (e.g. "TW" or "tw").
 */
private fun getCustomerCareUrl(region: String): String =
        String.format("https://%s.help.yahoo.com/kb/account#topic=TOP_YMBRPGM", region.lowercase(Locale.US))

fun getIntentForCustomerCare(context: Context, region: String) =
        AbuBrowserActivity.getDataIntent(context, getCustomerCareUrl(region))

/**
 * The redeem center opened on its redeemed-history tab.
 */
fun getIntentForRedeemHistoryTab(context: Context) = RedeemWebViewActivity.getIntent(
        context,
        context.getString(R.string.membership_redeem_center),
        getRedeemedHistoryUrl()
)

/**
 * A getter, so webPageHost is read anew on each access.
 */
val kimochiUrl: String
    get() = "$webPageHost/member/pointhistory".addMembershipParams()

/**
 * Always appends '?', so the receiver must carry no query yet; e.g. /member/item/42 becomes
 * /member/item/42?_ysrc=itemList&bucket=membership.
 */
fun String.addItemListParams() = "$this?_ysrc=itemList&bucket=membership"

/**
 * Same rule: a receiver that already has a query would end up with a second '?'.
 */
fun String.addMembershipParams() = "$this?bucket=membership"
