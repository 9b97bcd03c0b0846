/*
 * Shows a non-cancelable one-button dialog with an error message. It uses a custom layout with the
 * title hidden and a transparent window background, so only the layout's own views show.
 */
package com.quatador.mobile.privacy

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import com.quatador.mobile.privacy.links.R

class PrivacyLinksErrorDialog(activity: Activity, errorMsg: String, clickListener: DialogInterface.OnClickListener) :
        Dialog(activity) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.privacy_custom_dialog_one_button)
        findViewById<View>(R.id.privacy_custom_dialog_title)!!.visibility = View.GONE //hide the title
        val window = window
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val msg = findViewById<TextView>(R.id.privacy_custom_dialog_message)!!
        msg.text = errorMsg
        val buttonClose: Button = findViewById<Button>(R.id.privacy_custom_dialog_button)!!
        buttonClose.text = getContext().getResources().getString(R.string.privacy_settings_close)
        // The tap goes to the caller's listener as BUTTON_NEGATIVE together with this dialog.
        // Nothing here dismisses the dialog, so closing it is left to the listener.
        buttonClose.setOnClickListener { clickListener.onClick(this, DialogInterface.BUTTON_NEGATIVE) }
        // With back presses and outside touches blocked, the button is the only way to leave the
        // dialog.
        setCancelable(false) //disallow to go back screen
        setCanceledOnTouchOutside(false)
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
