/*
 * Shows a web page's custom view (such as full-screen video) inside a full-screen dialog fragment,
 * and holds a pending geolocation prompt until the host answers it. onShowCustomView stores the
 * view and its callback, adds the dialog fragment, lets the activity rotate freely and listens for
 * configuration changes. The dialog's view-created listener then puts the stored view into the
 * dialog. onHideCustomView or a dismissal of the dialog ends the session and tells the page it has
 * left full screen. Geolocation prompts are kept in one pending slot and answered through
 * geoLocationPermissionsRequestResult.
 */
package com.yahoo.mobile.client.android.abu.common.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentCallbacks
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.toBitmapOrNull
import androidx.core.util.Pair
import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.abu.common.R
import com.yahoo.mobile.client.android.abu.common.dialogfragment.YFullscreenDialogFragment
import com.yahoo.mobile.client.share.logging.Log

open class FullScreenWebChromeClient(private val activity: Activity, @DrawableRes private var loadingDrawableResId: Int = R.drawable.common_img_yahoo_logo_white) : WebChromeClient() {
    companion object {
        private const val TAG = "FullScreenWebChromeClient"
    }

    /**
     * Holds the origin and callback of the latest geolocation prompt, or null once it has been
     * answered.
     */
    private var locationRequestCallback: Pair<String, GeolocationPermissions.Callback>? = null
    private var fullScreen: View? = null
    private var customViewCallback: CustomViewCallback? = null

    /**
     * Returns false so no key event is consumed and keys such as back get the dialog's default
     * handling.
     */
    private val dialogOnKeyListener = DialogInterface.OnKeyListener { _, _, _ -> false }

    private val fullscreenDialogCreatedListener = object : YFullscreenDialogFragment.DialogViewCreatedListener {
        override fun onDialogViewInflated() {}

        // Runs after the dialog's view exists, so the stored custom view can be attached to the
        // dialog's content view.
        override fun onDialogViewCreated() {
            with(dialogFragment) {
                dialog?.setOnKeyListener(dialogOnKeyListener)
                getContentView().addView(fullScreen)
                dialog?.window?.decorView?.setBackgroundColor(Color.BLACK)
            }
        }

        override fun onDialogDismissed() {
            // Dismissed other than through onHideCustomView: the page is told to leave full screen.
            customViewCallback?.also { customViewCallback = null }?.onCustomViewHidden()
            // Unregistration is needed here because a dismissal that does not go through
            // onHideCustomView would otherwise leave the callbacks registered.
            activity?.unregisterComponentCallbacks(componentCallbacks)
        }
    }

    private val componentCallbacks = object : ComponentCallbacks {
        // While a custom view is shown this does nothing, so the registration only ends once
        // fullScreen has been cleared.
        override fun onConfigurationChanged(newConfig: Configuration) {
            // Stop listening once the custom view is gone
            if (null == fullScreen) {
                activity.unregisterComponentCallbacks(this)
            }
        }

        override fun onLowMemory() {}
    }

    /**
     * Only one dialog fragment is created per client and reused for every full-screen session. The
     * listener is wired in here so the view gets attached whenever the dialog is shown.
     */
    private val dialogFragment: YFullscreenDialogFragment = YFullscreenDialogFragment().apply {
        dialogViewCreatedListener = fullscreenDialogCreatedListener
    }

    val originOfGeolocationPermissionRequest: String?
        get() = locationRequestCallback?.first

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        super.onShowCustomView(view, callback)
        fullScreen = view
        customViewCallback = callback
        showDialogFragment()
        // Lets the activity rotate while full screen, and onHideCustomView locks it back to
        // portrait.
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        activity.registerComponentCallbacks(componentCallbacks)
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onHideCustomView() {
        super.onHideCustomView()
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // If the dialog is resumed, the callbacks are removed now. Otherwise fullScreen is
        // cleared, so the next configuration change removes them.
        if (dialogFragment.isResumed) {
            activity.unregisterComponentCallbacks(componentCallbacks)
        } else {
            fullScreen = null
        }
        // Cleared before dismissing so onDialogDismissed does not report onCustomViewHidden a
        // second time for a hide the page started itself.
        customViewCallback = null
        dialogFragment.dismissAllowingStateLoss()
    }

    override fun onGeolocationPermissionsShowPrompt(
        origin: String,
        callback: GeolocationPermissions.Callback
    ) {
        super.onGeolocationPermissionsShowPrompt(origin, callback)
        // A new prompt replaces any earlier one that has not been answered.
        locationRequestCallback = Pair(origin, callback)
    }

    fun geoLocationPermissionsRequestResult(
        granted: Boolean,
        retain: Boolean
    ) {
        Log.d(TAG, "geoLocationPermissionsRequestResult locationRequestCallback = $locationRequestCallback")
        locationRequestCallback?.run {
            Log.d(TAG, "geoLocationPermissionsRequestResult origin = $first, granted =$granted, retain =$retain")
            // Passes the stored origin with the host's answer. The slot is then cleared, so each
            // prompt is answered at most once and later calls do nothing.
            second.invoke(first, granted, retain)
            locationRequestCallback = null
        }
    }

    override fun getDefaultVideoPoster(): Bitmap? {
        // A resource id of 0 means no poster drawable, so the WebView's default poster is used.
        return if (loadingDrawableResId != 0) {
            AppCompatResources.getDrawable(activity, loadingDrawableResId)?.toBitmapOrNull()
        } else super.getDefaultVideoPoster()
    }

    fun destroy() {
        fullScreen = null
    }

    private fun showDialogFragment() {
        (activity as? FragmentActivity)?.run {
            val fragmentManager = supportFragmentManager
            fragmentManager
                .beginTransaction()
                .add(dialogFragment, "fullScreen")
                .commitAllowingStateLoss()
            fragmentManager.executePendingTransactions()
        }
    }

    fun setLoadingDrawableResId(@DrawableRes loadingDrawableResId: Int) {
        this.loadingDrawableResId = loadingDrawableResId
    }
}
