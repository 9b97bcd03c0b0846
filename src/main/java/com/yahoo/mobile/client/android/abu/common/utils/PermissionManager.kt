package com.yahoo.mobile.client.android.abu.common.utils

import android.app.Activity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

object PermissionManager {

    // Call this method to request permissions for an Activity
    fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode)
    }

    // Call this method to request permissions for a Fragment
    fun requestPermissions(fragment: Fragment, permissions: Array<String>, requestCode: Int) {
        // Results go to the fragment's own onRequestPermissionsResult, not the activity's.
        fragment.requestPermissions(permissions, requestCode)
    }

    // In your Activity or Fragment, override onRequestPermissionsResult and call this method to handle the result
    fun handlePermissionResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
        callback: PermissionCallback?
    ) {
        // This method should be invoked when the user responds to the permission dialog.
        callback?.onPermissionResult(grantResults, permissions, requestCode)
    }

    interface PermissionCallback {
        fun onPermissionResult(grantResults: IntArray, permissions: Array<String>, requestCode: Int)
    }
}
