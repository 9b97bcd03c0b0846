package com.dratemex.mobile.client.android.player.ui.util

import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Binder

import androidx.core.content.ContextCompat

object DeviceUtils {
    /**
     * Checks if both Picture-In-Picture mode is enabled by system and permission is granted by the user.
     *
     * @param context an application or activity context
     * @return `true` if both PiP feature and PiP permission are available; `false` otherwise
     */
    fun isPictureInPictureEnabled(context: Context): Boolean {
        // Both the device feature and the per-app op must allow PiP; either one alone is not
        // enough.
        val hasFeture = context.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
        val opsManager = ContextCompat.getSystemService(context, AppOpsManager::class.java)

        // If AppOpsManager is unavailable, the permission is treated as denied.
        val hasPipPermission = opsManager != null
                && opsManager.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                                             Binder.getCallingUid(), context.packageName) == AppOpsManager.MODE_ALLOWED

        return hasFeture && hasPipPermission
    }
}
