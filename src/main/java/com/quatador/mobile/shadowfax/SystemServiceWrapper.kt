package com.quatador.mobile.shadowfax

import android.app.NotificationManager
import androidx.annotation.VisibleForTesting

/**
 * Wraps access to the [NotificationManager] so that the instance used internally can be mocked in tests.
 */
@VisibleForTesting
internal interface SystemServiceWrapper {
    /**
     * Nullable, so callers must handle the case where no manager is available.
     */
    val notificationManager: NotificationManager?
}
