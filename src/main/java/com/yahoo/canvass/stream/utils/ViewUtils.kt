/*
 * Provides fade-in and fade-out helpers for views and opens links in a Custom Tab. launchWebIntent
 * first logs a link-tap analytics event whose name and parameters depend on the current screen
 * name, then opens the link through launchChromeCustomTabs.
 */
package com.yahoo.canvass.stream.utils

import android.content.Context
import android.net.Uri
import android.view.View

import androidx.browser.customtabs.CustomTabsIntent

import com.quatador.mobile.analytics.Config
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.ui.view.enums.ScreenName

import java.net.MalformedURLException
import java.net.URL

object ViewUtils
{
    fun displayViewWithAnimation(view: View?, duration: Long = 0L)
    {
        view?.let {
            // Setting the view fully transparent and visible makes the fade run from 0 to 1 even
            // if the view was hidden. Clearing the listener drops any listener left on the view's
            // reused animator.
            view.alpha = 0f
            view.visibility = View.VISIBLE

            val animator = view.animate()
                    .alpha(1.0f)
                    .setListener(null)

            // A duration of 0 means the platform's medium animation time is used.
            if (duration != 0L) {
                    animator.duration = duration
            } else {
                animator.duration = view.context.resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
            }
        }
    }

    fun hideViewWithAnimation(view: View?, duration: Long = 0L) {
        view?.let {
            view.alpha = 1.0f
            view.visibility = View.VISIBLE

            // Visibility becomes GONE only when the fade ends, so the view stops taking layout
            // space afterwards.
            val animator = view.animate().alpha(0f).withEndAction { view.visibility = View.GONE }

            if (duration != 0L) {
                animator.duration = duration
            } else {
                animator.duration = view.context.resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
            }
        }
    }

    fun launchChromeCustomTabs(context: Context?, url: String) {
        // A null context does nothing; errors while building or launching the intent are logged,
        // not thrown.
        context?.run {
            try {
                val builder = CustomTabsIntent.Builder()
                val customTabsIntent = builder.build()
                customTabsIntent.launchUrl(context, Uri.parse(url))
            } catch (exception: Exception) {
                LoggingUtilsImpl.logHandledException(exception)
            }
        }
    }

    fun launchWebIntent(message: Message, linkCaption: String, position : Int, linkUrlString : String, context : Context?) {
        val scoreAlgo = MessageUtils.getScoreAlgo(message)
        // The profile screen uses the profile event and records the caption under link, while
        // other screens record the full URL. A blank caption is sent as "link" in the common
        // params.
        when (CanvassParamsProvider.MutableParams.screenName) {
            ScreenName.USER_PROFILE -> {
                val params = Analytics.populateStreamActionInfo(message,
                        Analytics.populateCommonParamsForUserProfile(scoreAlgo, Analytics.Itc.LEAVING, "cmmt_link",
                                if (linkCaption.isNotBlank()) linkCaption else "link"), position)
                try {
                    // An unparseable URL leaves out tar and tar_uri, but the event is still
                    // logged.
                    val url = URL(linkUrlString)
                    params["tar"] = url.host
                    params["tar_uri"] = url.path
                } catch (e: MalformedURLException) {
                    LoggingUtilsImpl.logHandledException(e)
                }
                params["link"] = linkCaption
                Analytics.logEvent("canvass_user_history_link_tap", true, Config.EventTrigger.TAP, params)
            }
            // No screen name: no analytics event is logged
            null -> {}
            else -> {
                val params = Analytics.populateStreamActionInfo(message,
                        Analytics.populateCommonParams(Analytics.Itc.LEAVING, scoreAlgo, "cmmt_link",
                                if (linkCaption.isNotBlank()) linkCaption else "link"), position)
                try {
                    val url = URL(linkUrlString)
                    params["tar"] = url.host
                    params["tar_uri"] = url.path
                } catch (e: MalformedURLException) {
                    LoggingUtilsImpl.logHandledException(e)
                }
                params["link"] = linkUrlString
                Analytics.logEvent("canvass_stream_link_tap", true, Config.EventTrigger.TAP, params)
            }
        }

        // Runs for every screen name, including null.
        launchChromeCustomTabs(context, linkUrlString)
    }
}
