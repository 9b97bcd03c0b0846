/*
 * Handles a choice in the photo picker dialog.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.DialogInterface

class PhotoPickerDialogListener(private val activity: AccountInfoActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, option: Int) {
        // Option 0 opens the camera after a permission check. Any other index, such as 1, opens
        // the image picker.
        if (option == 0) {
            activity.checkPermissionAndStartCamera(activity)
        } else {
            activity.startImagePickerActivity()
        }
    }
}
