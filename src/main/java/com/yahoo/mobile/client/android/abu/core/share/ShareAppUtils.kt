package com.yahoo.mobile.client.android.abu.core.share

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri

import com.yahoo.mobile.client.android.abu.core.R
import com.yahoo.mobile.client.android.abu.core.utils.toast

import kotlin.jvm.JvmStatic

class ShareAppUtils {
    companion object {
        private const val CLIPBOARD_ACTIVITY_NAME = "com.google.android.apps.docs.drive.clipboard.SendTextToClipboardActivity"
        /**
         * Looks for an exported activity whose package name starts with the given package name
         * and can receive a plain text share.
         * @param packageName The package name for the app to retrieve.
         * @param context  context object
         * @return A ResolveInfo, or null if the package is not available.
         */
        @JvmStatic
        fun getShareAppInfo(packageName: String?, context: Context): ResolveInfo? {
            // A null or empty name returns null here; an empty prefix would otherwise match the
            // first exported activity.
            if (packageName == null || packageName.isEmpty()) {
                return null
            }
            val sendIntent = Intent(Intent.ACTION_SEND)
            sendIntent.type = "text/plain"
            val resolveInfoList =
                context.packageManager.queryIntentActivities(sendIntent, 0)
            for (resolveInfo in resolveInfoList) {
                val name =
                    resolveInfo.activityInfo.packageName.lowercase()
                // The installed package name is lowercased but the argument is not, so an argument
                // with uppercase letters never matches. This is a prefix match, so the first
                // exported activity of any package sharing the prefix is returned, in query order.
                if (name.startsWith(packageName)) {
                    // Only exported activities are returned, because an explicit component built
                    // from this ResolveInfo can only be started from another app if that activity
                    // is exported.
                    if (resolveInfo.activityInfo.exported) {
                        return resolveInfo
                    }
                }
            }
            return null
        }

        /**
         * Open the store page of the app. If no market app handles it, open the web store page.
         * @param appName package name
         * @param context  context object
         */
        @JvmStatic
        fun launchAppStore(appName: String, context: Context) {
            try {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$appName")
                    )
                )
            } catch (anfe: ActivityNotFoundException) {
                // A second ActivityNotFoundException, thrown when no browser is installed either,
                // is not caught and reaches the caller.
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=$appName")
                    )
                )
            }
        }

        /**
         * Share a link and title to an app.
         * @param info app info
         * @param title title
         * @param link link
         * @param context  context object
         */
        @JvmStatic
        fun launchShareApp(info: ResolveInfo, title: String?, link: String?, context: Context) {
            launchShareApp(info, title, null, link, context)
        }

        /**
         * Launch a share with text and title
         * @param context context object
         */
        @JvmStatic
        fun launchShareAppText(context: Context?) {
            if (context == null) {
                return
            }
            try {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(
                    Intent.EXTRA_SUBJECT,
                    context.getString(R.string.share_app_title)
                )
                shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    context.getString(R.string.share_app_description)
                )
                context.startActivity(
                    Intent.createChooser(
                        shareIntent,
                        context.getString(R.string.share_chooser_title)
                    )
                )
            } catch (e: Exception) {
                // Any failure, including no share target, is only logged; the caller gets no
                // signal.
                e.printStackTrace()
            }
        }

        /**
         * Launch an IG story which takes in the sharable asset
         * and the background colors for the story
         * @param uri Sharable interactive asset uri
         * @param context context object
         * @param topBackgroundColor The color for the top background
         * @param bottomBackgroundColor The color for the bottom background
         */
        @JvmStatic
        fun launchShareIGStory(uri: Uri?, context: Context?, topBackgroundColor: String?, bottomBackgroundColor: String?) {
            // With a null context the action is null. Every context call below is skipped and
            // nothing is launched.
            val intent =
                Intent(context?.getString(R.string.core_action_name_ig_story))

            intent.type = "image/*"
            intent.putExtra("interactive_asset_uri", uri)
            intent.putExtra("top_background_color", topBackgroundColor)
            intent.putExtra("bottom_background_color", bottomBackgroundColor)

            // The read grant is given to the target package before launch so it can open the asset
            // uri. The grant is made even when no activity resolves below.
            context?.grantUriPermission(
                context.getString(R.string.core_packagename_instagram),
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
            // Start only when some activity resolves the action, so a missing target app does
            // nothing instead of throwing.
            if (context?.packageManager?.resolveActivity(intent, 0) != null) {
                context.startActivity(intent)
            }
        }

        /**
         * Launch a URI which can be consumed by various apps
         * @param uri The uri to be exported
         * @param link The link which has to be shared
         * @param context context object
         */
        @JvmStatic
        fun launchShareImageChooser(uri: Uri?, link: String?, context: Context) {
            val intent = Intent(Intent.ACTION_SEND)

            intent.type = "image/*"
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.putExtra(Intent.EXTRA_TEXT, link)

            // The chooser lets the user pick the target. Unlike launchShareImageToApp, no
            // component is fixed here.
            context.startActivity(
                Intent.createChooser(
                    intent,
                    context.getString(R.string.share_chooser_title)
                )
            )
        }

        /**
         * Share an image
         * @param info app info
         * @param uri The uri to be exported
         * @param link The link which has to be shared
         * @param context  context object
         */
        @JvmStatic
        fun launchShareImageToApp(info: ResolveInfo, uri: Uri?, link: String?, context: Context) {
            val appToAddActivityInfo = info.activityInfo
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "image/*"
            val appToAddName = appToAddActivityInfo.applicationInfo.packageName
            val subActivity = appToAddActivityInfo.name
            // The explicit component bypasses resolution, so startActivity throws if that activity
            // is gone or not exported.
            intent.component = ComponentName(appToAddName, subActivity)
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.putExtra(Intent.EXTRA_TEXT, link)
            context.startActivity(intent)
        }

        /**
         * Share a link by mail
         * @param title title
         * @param link link
         * @param context  context object
         */
        @JvmStatic
        fun launchShareMail(title: String?, link: String?, context: Context) {
            launchShareMail(title, null, link, context)
        }

        /**
         * Share a link by mail
         * @param title title
         * @param content body content
         * @param link link
         * @param context  context object
         */
        @JvmStatic
        fun launchShareMail(title: String?, content: String?, link: String?, context: Context) {
            // The mailto: data limits the chooser to email handlers. Without it, the intent has no
            // data to match against.
            val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            emailIntent.putExtraSubjectAndText(title, content, link, context)
            // An empty chooser title is passed, so the platform's default chooser title is shown.
            context.startActivity(Intent.createChooser(emailIntent, ""))
        }

        /**
         * Popup toast for share failed.
         * @param stringResId string resource of the app name
         * @param context  context object
         */
        @JvmStatic
        fun onLaunchFailed(stringResId: Int, context: Context) {
            // The trailing 1 is passed to the toast helper as is.
            context.toast(
                context.getString(
                    R.string.core_share_app_not_support_text,
                    context.getString(stringResId)
                ),
                1
            )
        }

        @JvmStatic
        fun launchShareApp(packageName: String, title: String?, link: String?, context: Context) {
            launchShareApp(packageName, title, null, link, context)
        }

        /**
         * Launch with a link and title
         * @param info app info
         * @param title article title
         * @param content article body
         * @param link article short link
         * @param context  context object
         */
        @JvmStatic
        fun launchShareApp(
            info: ResolveInfo,
            title: String?,
            content: String?,
            link: String?,
            context: Context
        ) {
            val appToAddActivityInfo = info.activityInfo
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            val appToAddName = appToAddActivityInfo.applicationInfo.packageName
            val subActivity = appToAddActivityInfo.name
            // Setting the component first lets putExtraSubjectAndText recognize the clipboard
            // activity by class name.
            intent.component = ComponentName(appToAddName, subActivity)
            intent.putExtraSubjectAndText(title, content, link, context)
            context.startActivity(intent)
        }

        /**
         * Launch with a link and title
         * @param packageName app package name
         * @param title article title
         * @param content article body
         * @param link article short link
         * @param context  context object
         */
        @JvmStatic
        fun launchShareApp(
            packageName: String,
            title: String?,
            content: String?,
            link: String?,
            context: Context
        ) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            // Only a package is set, not a component, so the clipboard check never matches here.
            // If the package has several send activities, the platform may ask the user to pick
            // one.
            intent.setPackage(packageName)
            intent.putExtraSubjectAndText(title, content, link, context)
            context.startActivity(intent)
        }

        private fun Intent.putExtraSubjectAndText(
            title: String?,
            content: String?,
            link: String?,
            context: Context
        ): Intent {
            // Only an Intent that already has an explicit component can match the clipboard
            // activity; one addressed by package alone has a null className and gets the full
            // subject and text.
            val className = component?.className
            // The raw title is wrapped in a formatted string before use, so subject and fallback
            // text both carry the formatted form. A null title is passed on as a format argument,
            // not dropped.
            val title = context.getString(R.string.core_share_title, title)
            // The clipboard activity only receives the bare link
            if (CLIPBOARD_ACTIVITY_NAME == className) {
                putExtra(Intent.EXTRA_TEXT, link)
            } else {
                // When content is null, the formatted title goes into both the subject and the
                // body, so some receivers may show it twice.
                putExtra(Intent.EXTRA_SUBJECT, title)
                putExtra(
                    Intent.EXTRA_TEXT,
                    if (content != null) {
                        "$content\n\n$link"
                    } else {
                        "$title\n\n$link"
                    }
                )
            }
            return this
        }
    }
}
