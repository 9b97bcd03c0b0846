package com.yahoo.mobile.client.android.abu.everyday.invoice

import android.Manifest
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.abu.common.dialogfragment.AlertDialogFragment

/**
 * Context defaults to the fragment's context, else the activity; if it is null, the default
 * actions look it up again when they run, and do nothing if none is available.
 */
class InvoiceScanLaunchHelper(
    fragment: Fragment? = null,
    activity: FragmentActivity? = null,
    context: Context? = fragment?.context ?: activity,
    grantAction: () -> Unit = { (context ?: fragment?.context ?: activity)?.directToScanPage(true) },
    denyAction: () -> Unit = { (context ?: fragment?.context ?: activity)?.directToScanPage(false) },
    permissionRationaleCustomDialogCreator: (() -> AlertDialogFragment?)? = { (context ?: fragment?.context ?: activity)?.getCameraPermissionDialog() },
) : PermissionLaunchHelper(
    Manifest.permission.CAMERA,
    fragment,
    activity,
    grantAction,
    denyAction,
    permissionRationaleCustomDialogCreator
)
