package com.yahoo.canvass.stream.utils

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.os.Parcelable

/**
 * Utility class for Intents.
 */
object IntentUtils {
    /**
     * Creates a share chooser intent for the given text and subject, offering every
     * compatible sharing activity outside this app as an initial intent.
     *
     * @param context A context to access package and resources.
     * @param dialogTitle Title of the chooser dialog.
     * @param text Text to be shared.
     * @param subject The subject to be included.
     */
    fun createShareChooserIntent(context: Context, dialogTitle: String, text: String, subject: String): Intent {
        val thisPackageName = context.packageName
        val pm = context.packageManager

        // Build basic intent
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        sharingIntent.putExtra(Intent.EXTRA_TEXT, text)

        // Use an empty intent as the chooser target
        val initialIntents = Intent()

        // Collect list of all resolvers
        val resInfos = pm.queryIntentActivities(sharingIntent, 0)

        // Lists to host resolvers of interest
        val addedResolvers = ArrayList<ResolveInfo>()
        val customIntents = ArrayList<Intent>()

        // Add a sharing intent for each resolver outside this app
        for (resInfo in resInfos) {
            val packageName = resInfo.activityInfo.packageName
            // Skips this app's own activities, so the chooser never offers sharing back into this
            // app.
            if (thisPackageName == packageName) {
                continue
            }
            var isAlreadyAdded = false
            for (info in addedResolvers) {
                // Two resolvers are duplicates only when both package and activity name match.
                isAlreadyAdded = isAlreadyAdded or
                        (packageName == info.activityInfo.packageName && resInfo.activityInfo.name == info.activityInfo.name)
            }
            if (!isAlreadyAdded) {
                val component = ComponentName(packageName, resInfo.activityInfo.name)
                val newIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_SUBJECT, subject)
                    putExtra(Intent.EXTRA_TEXT, text)
                    setComponent(component)
                    // The explicit component and package pin each intent to exactly one activity.
                    setPackage(packageName)
                }
                customIntents.add(newIntent)
            }
        }

        // An empty target intent means the chooser lists only the explicit intents passed as
        // EXTRA_INITIAL_INTENTS.
        val receiver = Intent.createChooser(initialIntents, dialogTitle)
        // EXTRA_INITIAL_INTENTS takes an array of Parcelable.
        receiver.putExtra(Intent.EXTRA_INITIAL_INTENTS, customIntents.toTypedArray<Parcelable>())
        return receiver
    }
}
