/*
 * Base fragment that takes the CustomTheme from the stream component once its view exists and uses
 * it to style the host activity. customizeToolbar and setStatusBarColor both read customTheme,
 * which stays null until onViewCreated has run. While it is null, the toolbar gets the bundled
 * gradient. If the stream component is missing, the failure is logged and the activity is finished
 * instead. Toolbar styling does nothing unless the host is an AppCompatActivity with a support
 * action bar.
 */
package com.yahoo.canvass.stream.ui.view.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.yahoo.canvass.R
import com.yahoo.canvass.api.CustomTheme
import com.yahoo.canvass.stream.data.service.CanvassInjector
import com.yahoo.canvass.stream.ui.view.enums.ScreenName
import com.yahoo.canvass.stream.utils.LoggingUtilsImpl
import com.yahoo.canvass.userprofile.utils.setStatusBarColor

open class BaseFragment : Fragment() {

    @JvmField
    var customTheme: CustomTheme? = null

    fun customizeToolbar(screenName: ScreenName?) {
        // Only REPLIES gets a title; every other screen, including null, gets an empty title.
        val title = if (screenName == ScreenName.REPLIES) getString(R.string.canvass_replies) else ""
        customizeToolbar(title)
    }

    fun customizeToolbar(title: String?) {
        val supportActionBar = (activity as? AppCompatActivity)?.supportActionBar ?: return

        // A drawable from the theme wins; otherwise the bundled gradient is used.
        val drawable = if (customTheme?.toolbarDrawable != null) {
            customTheme?.toolbarDrawable
        } else ContextCompat.getDrawable(requireContext(), R.drawable.canvass_user_profile_gradient)

        supportActionBar.setBackgroundDrawable(drawable)
        supportActionBar.setHomeButtonEnabled(true)
        supportActionBar.setDisplayHomeAsUpEnabled(true)
        supportActionBar.title = title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (CanvassInjector.getDaggerStreamComponent() != null) {
            customTheme = CanvassInjector.getDaggerStreamComponent().customTheme()
            // Night mode is set on this activity's delegate only, and only when the theme supplies
            // a value.
            customTheme?.nightMode?.let { nightMode ->
                (activity as? AppCompatActivity)?.delegate?.localNightMode = nightMode
            }
        } else {
            LoggingUtilsImpl.logHandledException(
                Throwable("StreamComponent was null during BaseFragment onViewCreated")
            )
            activity?.finish()
        }
    }

    fun setStatusBarColor() {
        activity?.window?.let {
            it.setStatusBarColor(customTheme)
        }
    }
}
