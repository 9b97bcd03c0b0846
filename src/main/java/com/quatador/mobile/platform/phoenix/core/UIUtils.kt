/*
 * Groups stateless helpers that work only from their arguments, mostly a Context and the package
 * manager or system services reached through it. Nothing is kept between calls, so the methods can
 * be called in any order. The @JvmStatic marks let Java callers use them as static methods.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.PackageManager.GET_PERMISSIONS
import android.content.pm.PackageManager.NameNotFoundException
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.text.Html
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import androidx.annotation.AttrRes
import androidx.core.app.NotificationManagerCompat
import com.quatador.mobile.platform.phoenix.core.GlobalUtils.BitmapUtils
import com.quatador.mobile.platform.phoenix.core.GlobalUtils.Log
import java.util.ArrayList

object UIUtils {

    @JvmStatic
    fun containsExceptionCause(exception: Throwable, exceptionCauseClass: Class<out Throwable>): Boolean {
        if(exceptionCauseClass.isInstance(exception)) {
            return true;
        }
        var cause = exception.cause
        while(cause != null) {
            if(exceptionCauseClass.isInstance(cause)) {
                return true;
            }
            cause = cause.cause
        }
        return false;
    }

    @JvmStatic
    fun containsExceptionMessage(exception: Exception, message: String): Boolean {
        // Case-sensitive substring test, and a null message yields false rather than throwing.
        return exception.message?.contains(message) == true
    }

    @JvmStatic
    fun disableScreenshotsForActivity(activity: Activity) {
        // FLAG_SECURE keeps the window out of screenshots and screen recordings and blanks it in
        // the recent apps view.
        activity.window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
    }

    @JvmStatic
    fun getDecodedName(name: String): String {
        // Strips HTML markup and decodes entities, so "A &amp; B" becomes "A & B".
        return Html.fromHtml(name, Html.FROM_HTML_MODE_LEGACY).toString()
    }

    @JvmStatic
    fun getDefaultProfileImage(context: Context) : Bitmap {
        return BitmapUtils.drawableToBitmap(context.resources.getDrawable(R.drawable.phoenix_profile_image_default))
    }

    @JvmStatic
    fun getDisplayName(account: IAccount): String {
        // A null or blank display name falls back to the nickname, and a null nickname gives an
        // empty string. For example, a display name of two spaces with nickname "sam" returns
        // "sam".
        return (account.displayName?.takeIf { it.isNotBlank() } ?: account.nickname) ?: ""
    }

    @JvmStatic
    fun hasPermissionInManifest(context: Context, permissionName: String): Boolean {
        val packageName = context.packageName
        try {
            val packageInfo = context.packageManager
                .getPackageInfo(packageName, GET_PERMISSIONS)
            val permissions = packageInfo.requestedPermissions
            if (permissions != null && permissions.isNotEmpty()) {
                for (p in permissions) {
                    if (p == permissionName) {
                        return true
                    }
                }
            }
        } catch (e: NameNotFoundException) {
            Log.e("UIUtils", "Error while checking for permissions in manifest. ${e.message}")
        }
        return false
    }

    @JvmStatic
    fun isPackageExist(context: Context, intent: Intent?): Boolean {
        intent ?: return false
        val packageManager = context.packageManager
        return try {
            // An intent with no explicit package skips the lookup and counts as existing.
            // Otherwise getPackageInfo throws for an uninstalled package, which maps to false.
            intent.`package`?.let { packageManager.getPackageInfo(it, PackageManager.GET_META_DATA) }
            true
        } catch (e: NameNotFoundException) {
            false
        }
    }

    fun isNotificationEnabled(context: Context): Boolean {
        val notificationManagerCompat = NotificationManagerCompat.from(context)
        val areNotificationsEnabled = notificationManagerCompat.areNotificationsEnabled()
        return areNotificationsEnabled
    }

    fun isScreenLocked(context: Context): Boolean {
        // A missing keyguard service counts as unlocked. isDeviceLocked is true only while
        // unlocking needs a PIN, pattern or password.
        val myKM = context.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
        return myKM?.isDeviceLocked == true
    }

    object AttributeUtils {
        @JvmStatic
        fun getTypedValueByAttribute(context: Context, @AttrRes attribute: Int): TypedValue {
            val typedValue = TypedValue()
            // Passing true follows references to their final value. If the attribute does not
            // resolve, the returned TypedValue keeps its freshly constructed values.
            context.theme.resolveAttribute(attribute, typedValue, true)

            return typedValue
        }
    }

    object CustomTabUtils {

        @JvmStatic
        fun getPreferredCustomTabsPackageName(context: Context, urlString: String): String? {
            val packageManager = context.packageManager
            // Get default VIEW intent handler.
            val activityIntent = Intent(Intent.ACTION_VIEW, Uri.parse(urlString))

            // Get all apps that can handle VIEW intents.
            val resolvedActivityList = packageManager.queryIntentActivities(activityIntent, 0)
            val packagesSupportingCustomTabs = ArrayList<ResolveInfo>()
            for (info in resolvedActivityList) {
                if ("com.android.chrome" == info.activityInfo.packageName) {
                    return "com.android.chrome"
                }
                val serviceIntent = Intent().apply {
                    action = "android.support.customtabs.action.CustomTabsService"
                    `package` = info.activityInfo.packageName
                }
                // resolveService gives null when the package has no service for the Custom Tabs
                // action, so such browsers are skipped.
                if (packageManager.resolveService(serviceIntent, 0) != null) {
                    packagesSupportingCustomTabs.add(info)
                }
            }

            return if (packagesSupportingCustomTabs.isEmpty()) {
                null
            } else packagesSupportingCustomTabs[0].activityInfo.packageName

        }

    }

    object ProgressBarUtils {
        @JvmStatic
        fun safeDismiss(progressBar: ProgressBar) {
            // Only a visible bar is changed, so an INVISIBLE bar stays INVISIBLE rather than
            // becoming GONE.
            if (progressBar.visibility == View.VISIBLE) {
                progressBar.visibility = View.GONE
            }
        }
    }
}
