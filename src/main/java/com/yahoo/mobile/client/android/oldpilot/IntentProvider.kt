/*
 * Maps each custom-scheme destination requested through CustomSchemeLinkOpener.IntentProvider to
 * an Intent. The home, profile, Everyday and shopping tabs are built through MainActivity with a
 * MainNavigation value or tab name. Canvass, entity, video and search screens come from their own
 * activities' factory methods or helpers. Every method only builds and returns the Intent, so the
 * caller decides when and from which context to start it.
 */
package com.yahoo.mobile.client.android.oldpilot

import android.content.Context
import android.content.Intent
import android.content.Intent.ACTION_SEND
import android.content.Intent.EXTRA_TEXT
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.net.Uri
import com.yahoo.mobile.client.android.abu.membership.mgm.MGMInputPanelActivity
import com.yahoo.mobile.client.android.apactv.channel.EntityActivity
import com.yahoo.mobile.client.android.apactv.common.canvass.CanvassActivity
import com.yahoo.mobile.client.android.apactv.vodstream.VodStreamActivity
import com.yahoo.mobile.client.android.oldpilot.activity.MainActivity
import com.yahoo.mobile.client.android.oldpilot.search.SearchSdkHelper

class IntentProvider : CustomSchemeLinkOpener.IntentProvider {
    /**
     * A null title becomes an empty string. The arguments are also reordered for CanvassActivity,
     * with namespace passed after the title.
     */
    override fun getCanvassIntent(context: Context, namespace: String, contextId: String, contextUrl: String, messageId: String, replyId: String?, title: String?): Intent = CanvassActivity.getIntent(context, contextId, contextUrl, title ?: "", namespace, messageId, replyId)
    override fun getEntityIntentForAlias(context: Context, alias: String) = EntityActivity.getLaunchIntentForAlias(context, alias)
    override fun getEntityPromoteIntentForAlias(context: Context, alias: String) = EntityActivity.getLaunchPromoteIntentForAlias(context, alias)

    /**
     * setFlags replaces any flags that MainActivity.getIntent set with FLAG_ACTIVITY_CLEAR_TOP
     * alone, so activities above an existing MainActivity are cleared. The home, profile, shopping
     * and Uri-based Everyday intents do the same.
     */
    override fun getEverydayCardIntent(context: Context, widgetId: String): Intent {
        return MainActivity.getIntent(
                context,
                MainActivity.MainNavigation.EVERYDAY,
                MainActivity.MainNavigation.createArgsForEveryday(widgetId)
        ).setFlags(FLAG_ACTIVITY_CLEAR_TOP)
    }

    override fun getHomeIntent(context: Context, from: String?): Intent {
        return MainActivity.getIntent(
                context,
                MainActivity.MainNavigation.HOME,
                args = MainActivity.MainNavigation.createArgsForHome(from)
        ).setFlags(FLAG_ACTIVITY_CLEAR_TOP)
    }

    override fun getInviteCodeInputPanelIntent(context: Context): Intent = Intent(context, MGMInputPanelActivity::class.java)

    override fun getProfileIntent(context: Context, defaultItem: String, fullUri: String?): Intent {
        return MainActivity.getIntent(
                context,
                MainActivity.MainNavigation.PROFILE,
                MainActivity.MainNavigation.createArgsForProfile(defaultItem, fullUri)
        ).setFlags(FLAG_ACTIVITY_CLEAR_TOP)
    }

    override fun getSearchIntent(context: Context, customSchemeUri: Uri): Intent = SearchSdkHelper.getSearchIntent(context, customSchemeUri)

    /**
     * The shared text comes from whichever parts are non-empty. Text "Hi" and link "L" give
     * "Hi\nL", only one of them gives that part alone, and neither gives an empty string.
     */
    override fun getSharePanelIntent(context: Context, text: String?, link: String?): Intent {
        val content = when {
            !text.isNullOrEmpty() && !link.isNullOrEmpty() -> "$text\n$link"
            !text.isNullOrEmpty() -> text
            !link.isNullOrEmpty() -> link
            else -> ""
        }
        // The plain-text ACTION_SEND intent is wrapped in a chooser titled by share_chooser_title,
        // so the user picks the target app.
        return Intent().apply {
            action = ACTION_SEND
            putExtra(EXTRA_TEXT, content)
            type = "text/plain"
        }.let {
            Intent.createChooser(it, context.getString(R.string.share_chooser_title))
        }
    }

    /**
     * Unlike the other tabs, shopping is selected by the landing-tab name "shopping", with null as
     * the third argument.
     */
    override fun getShoppingIntent(context: Context): Intent = MainActivity.getIntentLandindTab(context, "shopping", null).setFlags(FLAG_ACTIVITY_CLEAR_TOP)

    /**
     * Both video intents pass a null requestId and differ only in whether the video is found by
     * alias or by UUID.
     */
    override fun getVideoIntentByAlias(context: Context, alias: String, fromNotification: Boolean): Intent = VodStreamActivity.getIntentForVideoAlias(context, alias, requestId = null, fromNotification = fromNotification)
    override fun getVideoIntentByUUID(context: Context, uuid: String, fromNotification: Boolean): Intent = VodStreamActivity.getIntentForVideoId(context, uuid, requestId = null, fromNotification = fromNotification)
    override fun isValidProfilePageDefaultItem(defaultItem: String): Boolean = MainActivity.MainNavigation.isValidProfilePageDefaultItem(defaultItem)

    /**
     * This overload builds the Everyday navigation args from the whole Uri instead of a widget id.
     */
    override fun getEverydayCardIntent(context: Context, uri: Uri): Intent {
        return MainActivity.getIntent(
                context,
                MainActivity.MainNavigation.EVERYDAY,
                MainActivity.MainNavigation.createArgsForEveryday(uri)
        ).setFlags(FLAG_ACTIVITY_CLEAR_TOP)
    }
}
