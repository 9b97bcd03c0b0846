package com.yahoo.mobile.client.android.traffic.utils.extensions

import android.app.Activity
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.yahoo.mobile.client.android.traffic.location.PermissionActivity

/**
 * Request location(coarse + fine) permission.
 *
 * The result from [PermissionActivity.requestLocationPermission] is split into granted and denied
 * permissions; [onGrant] receives the granted ones, otherwise [onDeny] receives the denied ones.
 *
 * @param onDeny a function to be called if all location permissions are not granted.
 * @param onGrant a function to be called if at least one location permission is granted.
 */
internal fun Activity.requestLocationPermission(
    onDeny: ((List<String>) -> Unit)? = null,
    onGrant: ((List<String>) -> Unit)? = null
) {
    // Both callbacks are optional, so a null one silently drops that outcome; exactly one branch
    // runs per result.
    PermissionActivity.requestLocationPermission(this) { result ->
        val grantedPermissions = result.filterValues { granted: Boolean -> granted }.keys.toList()
        val deniedPermissions = result.filterValues { granted: Boolean -> !granted }.keys.toList()
        // One granted permission is enough to count as granted, e.g. coarse granted and fine
        // denied still calls onGrant.
        if (grantedPermissions.isNotEmpty()) {
            onGrant?.invoke(grantedPermissions.toList())
        } else {
            // An empty result map also lands here, passing an empty denied list.
            onDeny?.invoke(deniedPermissions.toList())
        }
    }
}

/**
 * Provide extension function to set title for the support action bar.
 *
 * @param resId The resource ID representing <Title> for this activity's support action bar.
 */
internal fun AppCompatActivity.setSupportTitle(@StringRes resId: Int) {
    supportActionBar?.setTitle(resId)
}
