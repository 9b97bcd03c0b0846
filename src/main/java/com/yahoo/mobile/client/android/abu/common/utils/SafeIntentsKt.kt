/*
 * Reads a nested Intent extra from a parent intent and strips its URI permission grant flags. It
 * returns the nested intent only if it targets an activity in this app's own package; otherwise it
 * returns null.
 */
@file:JvmName("SafeIntentsKt")

package com.yahoo.mobile.client.android.abu.common.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build

fun sanitizeNestedIntentAndEnsureItsInApp(
    context: Context,
    parentIntent: Intent?,
    key: String,
): Intent? {
    // On TIRAMISU and newer the typed getParcelableExtra overload is used; older versions fall
    // back to the deprecated one.
    val nestedIntent =
        (
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                parentIntent?.getParcelableExtra(key, Intent::class.java)
            } else {
                @Suppress("DEPRECATION")
                parentIntent?.getParcelableExtra<Intent>(key)
            }
        )
    return if (nestedIntent != null) {
        nestedIntent.apply {
            // Clears the four URI grant flags by masking with their inverted union, which leaves
            // every other flag unchanged.
            flags = flags and (
                Intent.FLAG_GRANT_READ_URI_PERMISSION or
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
            ).inv()
        }
        if (nestedIntent.component == null) {
            // No explicit component: check the activity the intent resolves to.
            val resolveInfo =
                context.packageManager.resolveActivity(
                    nestedIntent,
                    PackageManager.MATCH_DEFAULT_ONLY,
                )
            // A null resolveInfo, when no activity matches, fails this comparison and yields null.
            if (resolveInfo?.activityInfo?.packageName == context.packageName) {
                nestedIntent
            } else {
                null
            }
        } else {
            // An explicit component is accepted only if its package equals this app's package.
            if (nestedIntent.component?.packageName == context.packageName) {
                nestedIntent
            } else {
                null
            }
        }
    } else {
        null
    }
}
