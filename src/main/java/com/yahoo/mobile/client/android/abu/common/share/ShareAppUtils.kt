/*
 * Builds and launches share intents. A private builder turns a ShareType plus an optional uri and
 * text into an ACTION_SEND intent, which is sent either through a system chooser or pinned to one
 * activity found by getShareAppInfo and passed to launchShareToApp. Other helpers open a store
 * page, send an image to a story action with background colors, or share a fixed promotional text.
 * No state is kept between calls.
 */
package com.yahoo.mobile.client.android.abu.common.share

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.compose.runtime.internal.StabilityInferred
import com.yahoo.mobile.client.android.abu.common.R
import java.util.Locale

@StabilityInferred(parameters = 1)
object ShareAppUtils {
    /**
     * Picks the MIME type and the extras that getBasicShareIntent puts on the send intent.
     */
    enum class ShareType {
        TEXT,
        IMAGE,
        TEXT_IMAGE,
    }
    /**
     * TEXT sets only EXTRA_TEXT and IMAGE only EXTRA_STREAM. TEXT_IMAGE sets both with the
     * wildcard type so that targets accepting any type still match. A null content becomes an
     * empty string, while the uri is put as given.
     */
    private fun getBasicShareIntent(uri: Uri?, content: String?, shareType: ShareType) =
        Intent(Intent.ACTION_SEND).apply {
            when (shareType) {
                ShareType.TEXT -> {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, content ?: "")
                }
                ShareType.IMAGE -> {
                    type = "image/*"
                    putExtra(Intent.EXTRA_STREAM, uri)
                }
                ShareType.TEXT_IMAGE -> {
                    type = "*/*"
                    putExtra(Intent.EXTRA_STREAM, uri)
                    putExtra(Intent.EXTRA_TEXT, content ?: "")
                }
            }
        }

    /**
     * Returns the first match, in package manager order, whose lowercased package name starts with
     * packageName, so "com.example" matches "com.example.app". A null or empty packageName returns
     * null without querying. The default intent is a plain-text send, so callers sharing images
     * should pass a matching intent.
     */
    @SuppressLint("QueryPermissionsNeeded")
    fun getShareAppInfo(packageName: String?, context: Context, intent: Intent = Intent(Intent.ACTION_SEND).apply { type = "text/plain" }): ResolveInfo? {
        if (!packageName.isNullOrEmpty()) {
            var appInfo: ResolveInfo? = null
            val matches: List<ResolveInfo> = context.packageManager.queryIntentActivities(
                intent,
                0
            )
            for (info in matches) {
                // Unexported activities are skipped because launchShareToApp starts the result
                // through an explicit component, which another app's unexported activity would
                // refuse.
                val exported = info.activityInfo.packageName.lowercase(Locale.ROOT).startsWith(packageName) && info.activityInfo.exported
                if (exported) {
                    appInfo = info
                    break
                }
            }
            return appInfo
        }
        return null
    }

    /**
     * Tries the store app's market scheme first; when no activity handles it, opens the same
     * details page over http instead.
     */
    fun launchAppStore(appName: String, context: Context) {
        try {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$appName")
                )
            )
        } catch (e: ActivityNotFoundException) {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=$appName")
                )
            )
        }
    }

    /**
     * The action comes from a string resource, so a null context gives a null action and nothing
     * is started. The extra keys are the ones the receiving story action reads.
     */
    fun launchShareIGStory(uri: Uri?, context: Context?, topBackgroundColor: String?, bottomBackgroundColor: String?) {
        val intent = Intent(context?.getString(R.string.common_action_name_ig_story))
        intent.type = "image/*"

        intent.putExtra("interactive_asset_uri", uri)
        intent.putExtra("top_background_color", topBackgroundColor)
        intent.putExtra("bottom_background_color", bottomBackgroundColor)

        // Grants read access on the uri to the package named in resources before launching, so the
        // receiver can open the provider's content.
        context?.let {
            it.grantUriPermission(
                it.getString(R.string.common_packagename_instagram),
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        // Starts only when some activity resolves, so a missing target app does nothing instead of
        // raising ActivityNotFoundException.
        val activity = context?.packageManager?.resolveActivity(intent, 0)
        if (activity != null) {
            context?.startActivity(intent)
        }
    }

    /**
     * Wraps the basic intent in a chooser titled from resources, so the user picks the target on
     * every share.
     */
    fun launchShareImageChooser(uri: Uri?, content: String?, shareType: ShareType, context: Context) {
        val intent = Intent.createChooser(
            getBasicShareIntent(uri, content, shareType),
            context.getString(R.string.common_share_chooser_title)
        )
        context.startActivity(intent)
    }

    /**
     * A null context is a no-op; any exception from building or starting the intent is printed and
     * swallowed.
     */
    fun launchSharePromoteSuperAppText(context: Context?) {
        context?.let {
            try {
                val sendIntent: Intent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.common_share_app_title))
                    putExtra(
                        Intent.EXTRA_TEXT,
                        context.getString(R.string.common_share_app_description)
                    )
                }
                val shareIntent = Intent.createChooser(sendIntent, context.getString(R.string.common_share_chooser_title))
                context.startActivity(shareIntent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Sets an explicit component from the ResolveInfo, usually one from getShareAppInfo, so the
     * chooser is bypassed.
     */
    fun launchShareToApp(info: ResolveInfo, uri: Uri?, content: String?, shareType: ShareType, context: Context) {
        val activityInfo = info.activityInfo
        val intent = getBasicShareIntent(uri, content, shareType)
        intent.component = ComponentName(
            activityInfo.applicationInfo.packageName,
            activityInfo.name
        )
        context.startActivity(intent)
    }
}
