package com.yahoo.mobile.client.android.abu.everyday.invoice

import android.Manifest
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.abu.common.dialogfragment.AlertDialogFragment

/**
 * Context defaults to the fragment's context, else the activity, and is captured by the default
 * actions; if both are null the defaults do nothing.
 */
class InvoiceScanLaunchHelper(
    fragment: Fragment? = null,
    activity: FragmentActivity? = null,
    context: Context? = fragment?.context ?: activity,
    grantAction: () -> Unit = { context?.directToScanPage(true) },
    denyAction: () -> Unit = { context?.directToScanPage(false) },
    permissionRationaleCustomDialogCreator: (() -> AlertDialogFragment?)? = { context?.getCameraPermissionDialog() },
) : PermissionLaunchHelper(
    Manifest.permission.CAMERA,
    fragment,
    activity,
    grantAction,
    denyAction,
    permissionRationaleCustomDialogCreator
)
