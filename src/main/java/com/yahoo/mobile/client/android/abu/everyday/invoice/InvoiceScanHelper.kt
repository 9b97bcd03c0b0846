/*
 * Extension functions on Context that open the invoice reward screen and build the
 * camera-permission rationale dialog used by the launch helpers.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice

import android.content.Context
import com.yahoo.mobile.client.android.abu.common.dialogfragment.AlertDialogFragment
import com.yahoo.mobile.client.android.abu.everyday.R

fun Context.directToScanPage(hasCameraPermission: Boolean) {
    if (hasCameraPermission) {
        startActivity(InvoiceCheckRewardActivity.getIntent(this))
    } else {
        // Without permission the screen is opened through the two-argument getIntent with
        // "page_manual_check"; with permission the one-argument form is used.
        startActivity(InvoiceCheckRewardActivity.getIntent(this, "page_manual_check"))
    }
}

fun Context.getCameraPermissionDialog(): AlertDialogFragment {
    return AlertDialogFragment.getInstance(
        getString(R.string.everyday_invoice_request_permission_dialog_title),
        getString(R.string.everyday_invoice_request_permission_dialog_message)
    ).apply {
        // Two buttons, because PermissionLaunchHelper maps OK to the permission request and cancel
        // to denyAction.
        setButtonStyle(AlertDialogFragment.ButtonType.TYPE_TWO_BUTTON)
        setOkButtonText(getString(R.string.everyday_alert_dialog_positive_button_text))
        setCancelButtonText(getString(R.string.everyday_alert_dialog_negative_button_text))
    }
}
