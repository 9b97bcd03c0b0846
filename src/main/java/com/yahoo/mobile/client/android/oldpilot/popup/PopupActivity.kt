/*
 * Shows a Popup through the shared PopupDialogActivity. getIntent resolves the popup's strings
 * into the base intent, points it at this class, and adds the Popup and optional per-button
 * Parcelables as extras. The overridden callbacks read those extras back: they inflate the popup's
 * top layout and run its dismiss and button hooks before the base class handles each event.
 * Without the Popup extra, the base dialog still works but has no top view and no hooks.
 */
package com.yahoo.mobile.client.android.oldpilot.popup

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yahoo.mobile.client.android.abu.common.popup.PopupDialogActivity

/**
 * An activity that wraps [PopupDialogActivity] and provides a generic way to show [Popup].
 */
class PopupActivity : PopupDialogActivity() {

    /**
     * When given, it replaces the resource-based title and description in getIntent; the button
     * labels still come from the Popup.
     */
    data class OverrideConfig(
            val title: String,
            val description: String,
    )

    override fun onCreateTopLayout(dialogId: Int, inflater: LayoutInflater, parent: ViewGroup?): View? {
        /**
         * The Popup is read back from the extra that getIntent stored, and a missing or
         * wrong-typed value means no top view.
         */
        val intent = intent ?: return null
        val popup = intent.getSerializableExtra(KEY_POPUP) as? Popup ?: return null
        if (popup.topLayoutRes != 0) {
            return inflater.inflate(popup.topLayoutRes, parent, false)
        }
        return null
    }

    override fun onDismiss(dialogId: Int) {
        // The popup's own dismiss hook runs before the base class finishes the dismissal.
        getIntent()?.getSerializableExtra(KEY_POPUP)?.let { it as? Popup }?.onDismiss(context = this)
        super.onDismiss(dialogId)
    }

    override fun onNegativeButtonClicked(dialogId: Int) {
        // The popup's handler runs first and gets the Parcelable stored for this button, which may
        // be null.
        getIntent()?.getSerializableExtra(KEY_POPUP)?.let { it as? Popup }?.onPopupNegativeClicked(
            context = this,
            extraData = getIntent()?.getParcelableExtra(KEY_EXTRA_DATA_FOR_NEGATIVE_BUTTON) as? Parcelable
        )
        super.onNegativeButtonClicked(dialogId)
    }

    override fun onPositiveButtonClicked(dialogId: Int) {
        getIntent()?.getSerializableExtra(KEY_POPUP)?.let { it as? Popup }?.onPopupPositiveClicked(
            context = this,
            extraData = getIntent()?.getParcelableExtra(KEY_EXTRA_DATA_FOR_POSITIVE_BUTTON) as? Parcelable
        )
        super.onPositiveButtonClicked(dialogId)
    }

    companion object {
        private const val KEY_POPUP = "popup"

        private const val KEY_EXTRA_DATA_FOR_POSITIVE_BUTTON = "extra_data_for_positive_button"
        private const val KEY_EXTRA_DATA_FOR_NEGATIVE_BUTTON = "extra_data_for_negative_button"

        fun getIntent(
            context: Context,
            popup: Popup,
            overrideConfig: OverrideConfig? = null,
            extraDataForPositiveButton: Parcelable? = null,
            extraDataForNegativeButton: Parcelable? = null,
        ): Intent {
            val popupString = popup.getStringData(context)
            val intent = PopupDialogActivity.getIntent(
                context = context,
                title = overrideConfig?.title ?: popupString.title,
                description = overrideConfig?.description ?: popupString.desc,
                positiveText = popupString.posString,
                negativeText = popupString.negString,
                dismissOnTouchOutside = popup.dismissOnTouchOutside
            )
            // Points the base intent at this subclass so that the overridden callbacks run.
            intent.setClass(context, PopupActivity::class.java)
            // Popup is an enum, so it travels as a Serializable extra.
            intent.putExtra(KEY_POPUP, popup)
            intent.putExtra(KEY_EXTRA_DATA_FOR_POSITIVE_BUTTON, extraDataForPositiveButton)
            intent.putExtra(KEY_EXTRA_DATA_FOR_NEGATIVE_BUTTON, extraDataForNegativeButton)
            return intent
        }
    }
}
