package com.yahoo.mobile.client.android.oldpilot.notification.driver

import android.content.Context
import android.content.SharedPreferences
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.fragment.app.FragmentManager
import com.yahoo.mobile.client.android.abu.common.app.NotificationDriveManager
import com.yahoo.mobile.client.android.oldpilot.notification.NotificationItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

/**
 * A [com.yahoo.mobile.client.android.abu.common.app.NotificationDriveManager] implementation.
 */
class SuperAppNotificationDriveManager : NotificationDriveManager {

    companion object {
        private const val PREF_NAME = "notification_drive_prefs"

        private const val PREF_KEY_PREFIX = "notification_drive_"
        private const val PREF_KEY_CHECK_TIME_POSTFIX = "_check_timestamp"

        /**
         * 30 days in seconds: 30 * 24 * 60 * 60 = 2,592,000. Both stored and current timestamps
         * are in seconds, so this must stay in seconds too.
         */
        private const val CHECK_TIME_INTERVAL_IN_SECOND = 30 * 24 * 60 * 60

        private const val CHECK_DELAYED_MILLIS = 3000L
    }

    // Mapping the Config registry.
    private val driveDataHashMap = HashMap<Int, Config>()


    /**
     * Returns at once; the work runs in lifecycleScope, so cancelling that scope during the delay
     * skips everything.
     */
    override fun showNotificationNotifyPageIfRequired(
        lifecycleScope: CoroutineScope,
        context: Context,
        fragmentManager: FragmentManager,
        pageId: Int,
        forceDarkTheme: Boolean
    ) {
        lifecycleScope.launch {
            // Show NotificationDriverDrawer a few seconds later.
            delay(CHECK_DELAYED_MILLIS)

            // Step 1: Get the DriverData by id.
            val config = driveDataHashMap[pageId] ?: return@launch

            // Step 2: Check if the last checking timestamp exceeds the interval (e.g. a month).
            if (!checkExceedInterval(context, config.prefKey)) {
                // It's not time for checking. Skip.
                return@launch
            }
            // Stamping before the item filter and the show attempt uses up the interval even when
            // every item is subscribed or the drawer fails to show, so the next attempt waits
            // another full interval.
            updateCheckTimeStamp(context, config.prefKey)

            // Step 3: Get all items that had not been subscribed.
            val list = config.items.filter {
                !it.isSubscribed()
            }
            if (list.isEmpty()) {
                // Skip if all items had been subscribed.
                return@launch
            }

            // Step 4: Show the NotificationDriverDrawer for non-subscribed.
            try {
                // show() can throw IllegalStateException when the fragment manager has already
                // saved its state, for example if the page is backgrounded during the delay.
                NotificationDriverDrawer.newInstance(config, forceDarkTheme)
                    .show(
                        fragmentManager,
                        "notification_driver_${config.prefKey}"
                    )
            } catch (e: IllegalStateException) {
                // Ignore failures to show the drawer.
            }
        }
    }

    private fun checkExceedInterval(context: Context, prefKey: String): Boolean {
        // A missing key reads as 0, so the first check for a prefKey always exceeds the interval
        // and the drawer can show right away.
        val lastTimestamp = getPref(context).getLong(PREF_KEY_PREFIX + prefKey + PREF_KEY_CHECK_TIME_POSTFIX, 0)
        val curTimestamp = System.currentTimeMillis() / 1000
        // Strictly greater: exactly 2,592,000 seconds after the last stamp still returns false.
        return (curTimestamp - lastTimestamp) > CHECK_TIME_INTERVAL_IN_SECOND
    }

    private fun getPref(context: Context): SharedPreferences {
        // Uses the application context so the preferences lookup holds no reference to the
        // caller's Context.
        return context.applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    private fun updateCheckTimeStamp(context: Context, prefKey: String) {
        val prefs = getPref(context)
        val editor = prefs.edit()
        editor.putLong(PREF_KEY_PREFIX + prefKey + PREF_KEY_CHECK_TIME_POSTFIX, System.currentTimeMillis() / 1000)
        editor.apply()
    }

    /**
     * The configuration for notification driver.
     */
    @Parcelize
    data class Config(
        val prefKey: String,
        @DrawableRes val headerIconRes: Int,
        val titleRes: Int,
        val items: List<NotificationItem>,
        val i13nSpaceId: Long,
        val i13nPageName: String
    ) : Parcelable
}
