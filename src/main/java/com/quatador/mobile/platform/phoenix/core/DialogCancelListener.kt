/*
 * On cancel, calls cancel on the same dialog that was passed in.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.DialogInterface

class DialogCancelListener : DialogInterface.OnCancelListener {

    override fun onCancel(dialog: DialogInterface) {
        dialog.cancel()
    }
}
