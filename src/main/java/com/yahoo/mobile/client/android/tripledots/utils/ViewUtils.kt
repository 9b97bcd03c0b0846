package com.yahoo.mobile.client.android.tripledots.utils

import android.content.Context
import android.graphics.Insets
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowInsets
import android.view.WindowManager
import android.webkit.URLUtil
import androidx.annotation.RequiresApi
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry

object ViewUtils {
    /**
     * On API 30 and up, navigation bar and cutout insets are subtracted from the window bounds.
     * They count even while hidden, so the value stays stable as bars show and hide.
     */
    val screenHeight: Int
        get() {
            val windowManager = ContextRegistry.getApplicationContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val (insets, bounds) = getWindowInsetsAndBounds(windowManager)
                bounds.height() - (insets.top + insets.bottom)
            } else {
                val displayMetrics = DisplayMetrics()
                @Suppress("DEPRECATION")
                windowManager.defaultDisplay.getMetrics(displayMetrics)
                displayMetrics.heightPixels
            }
        }

    val screenWidth: Int
        get() {
            val windowManager = ContextRegistry.getApplicationContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val (insets, bounds) = getWindowInsetsAndBounds(windowManager)
                bounds.width() - (insets.left + insets.right)
            } else {
                val displayMetrics = DisplayMetrics()
                @Suppress("DEPRECATION")
                windowManager.defaultDisplay.getMetrics(displayMetrics)
                displayMetrics.widthPixels
            }
        }

    @RequiresApi(Build.VERSION_CODES.R)
    fun getWindowInsetsAndBounds(windowManager: WindowManager): Pair<Insets, Rect> {
        val windowMetrics = windowManager.currentWindowMetrics
        val insets = windowMetrics.windowInsets
            .getInsetsIgnoringVisibility(
                WindowInsets.Type.navigationBars() or
                    WindowInsets.Type.displayCutout()
            )
        return insets to windowMetrics.bounds
    }

    /**
     * Only https network URLs on hosts outside the allowed list are rejected. Null, non-network
     * URLs, and any URL when validation is off are allowed.
     */
    fun shouldLoadImageUrl(imageUrl: String?, enableHostValidation: Boolean = true): Boolean = when {
        imageUrl == null -> true
        !enableHostValidation -> true
        !URLUtil.isNetworkUrl(imageUrl) -> true
        imageUrl.isYImageUrl() -> true
        imageUrl.isFirebaseUrl() -> true
        else -> false
    }

    private fun String.isYImageUrl(): Boolean {
        val uri = Uri.parse(this)
        // The suffix match also accepts any subdomain ending in yimg.com.
        return URLUtil.isHttpsUrl(this) && uri.host?.endsWith("yimg.com") ?: false
    }

    private fun String.isFirebaseUrl(): Boolean {
        val uri = Uri.parse(this)
        // This needs an exact host match, unlike the suffix check above.
        return URLUtil.isHttpsUrl(this) && uri.host == "firebasestorage.googleapis.com"
    }
}
