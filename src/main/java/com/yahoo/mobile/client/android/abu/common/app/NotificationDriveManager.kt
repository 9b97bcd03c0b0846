/*
 * Declares one operation that shows the notification notify page in the container pageId when
 * required, using the caller's coroutine scope, context and fragment manager.
 */
package com.yahoo.mobile.client.android.abu.common.app

import android.content.Context
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.CoroutineScope

interface NotificationDriveManager {

    /**
     * Show notification notify page on the given page if required.
     */
    fun showNotificationNotifyPageIfRequired(
        lifecycleScope: CoroutineScope,
        context: Context,
        fragmentManager: FragmentManager,
        @IdRes pageId: Int,
        forceDarkTheme: Boolean = false
    )
}
