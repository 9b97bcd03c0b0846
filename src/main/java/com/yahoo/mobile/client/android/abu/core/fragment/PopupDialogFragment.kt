/*
 * Shows a dialog whose content comes from a Bundle built by createArgs and attached by
 * getInstance, which onCreate reads back before any view exists. onCreateView inflates the layout,
 * asks the host activity, when it implements Callbacks, for an optional top view, wires both
 * buttons to report to that activity and fills the texts. The dialog id passed with every callback
 * is the only link between a notice and the dialog that sent it. Any dismissal notifies the host
 * and then finishes the host activity.
 */
package com.yahoo.mobile.client.android.abu.core.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.yahoo.mobile.client.android.abu.core.R

/**
 * layout structure:
 * optional image container (in FrameLayout)
 * title
 * description
 * positive button (hidden when its text is empty)
 * negative button (hidden when its text is empty)
 */
class PopupDialogFragment : DialogFragment() {

    /**
     * Found only by casting the host activity; a host that does not implement it gets no top view
     * and no click or dismiss notices.
     */
    interface Callbacks {
        /**
         * @return null if the layout is not provided
         */
        fun onCreateTopLayout(dialogId: Int, inflater: LayoutInflater, parent: ViewGroup?): View?
        fun onPositiveButtonClicked(dialogId: Int)
        fun onNegativeButtonClicked(dialogId: Int)
        fun onDismiss(dialogId: Int)
    }

    companion object {
        private const val KEY_DIALOG_ID = "key_dialog_id"
        private const val KEY_TITLE = "key_title"
        private const val KEY_DESCRIPTION = "key_description"
        private const val KEY_POSITIVE_TEXT = "key_pos_text"
        private const val KEY_NEGATIVE_TEXT = "key_neg_text"
        private const val KEY_TOUCH_CANCELABLE = "key_touch_cancelable"

        /**
         * Pairs with getInstance: onCreate reads only this bundle, so each key written here must
         * match the one read there.
         */
        fun createArgs(dialogId: Int, title: String, description: String, posText: String, negText: String, touchCancelable: Boolean): Bundle {
            return Bundle().apply {
                putInt(KEY_DIALOG_ID, dialogId)
                putString(KEY_TITLE, title)
                putString(KEY_DESCRIPTION, description)
                putString(KEY_POSITIVE_TEXT, posText)
                putString(KEY_NEGATIVE_TEXT, negText)
                putBoolean(KEY_TOUCH_CANCELABLE, touchCancelable)
            }
        }

        fun getInstance(args: Bundle): PopupDialogFragment = PopupDialogFragment().also {
            it.arguments = args
        }
    }

    /**
     * Stays 0 when no arguments are attached, because onCreate then skips every read.
     */
    private var dialogId: Int = 0
    /**
     * Set only in onCreate from the arguments; without arguments these stay uninitialized and
     * setTexts throws on first access.
     */
    private lateinit var title: String
    private lateinit var description: String
    private lateinit var positiveText: String
    private lateinit var negativeText: String
    /**
     * The true default holds only without arguments; with arguments, getBoolean returns false for
     * a missing key.
     */
    private var touchCancelable = true
    private lateinit var tvTitle: TextView
    private lateinit var tvDescription: TextView
    private lateinit var tvPositiveButton: TextView
    private lateinit var tvNegativeButton: TextView

    /**
     * Needs the TextViews bound in onCreateView first. An empty text hides its button; a button
     * hidden here is never made visible again.
     */
    private fun setTexts() {
        tvTitle.text = title
        tvDescription.text = description
        if (TextUtils.isEmpty(positiveText)) {
            tvPositiveButton.visibility = View.GONE
        } else {
            tvPositiveButton.text = positiveText
        }

        if (TextUtils.isEmpty(negativeText)) {
            tvNegativeButton.visibility = View.GONE
        } else {
            tvNegativeButton.text = negativeText
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing the current theme keeps it and only drops the title bar.
        setStyle(STYLE_NO_TITLE, theme)

        arguments?.let {
            dialogId = it.getInt(KEY_DIALOG_ID)
            title = it.getString(KEY_TITLE).orEmpty()
            description = it.getString(KEY_DESCRIPTION).orEmpty()
            positiveText = it.getString(KEY_POSITIVE_TEXT).orEmpty()
            negativeText = it.getString(KEY_NEGATIVE_TEXT).orEmpty()
            touchCancelable = it.getBoolean(KEY_TOUCH_CANCELABLE)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Only a starting value: onCreateView later applies the touchCancelable argument.
            setCanceledOnTouchOutside(false)
            // A transparent window background means only the inflated layout's own drawing is
            // visible.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_core_popup_dialog, container, false)
        val imageContainer = view.findViewById<FrameLayout>(R.id.image_container)
        (activity as? Callbacks)?.onCreateTopLayout(dialogId, inflater, container)?.let {
            imageContainer.addView(it)
        } ?: run {
            imageContainer.visibility = View.GONE
        }
        tvTitle = view.findViewById(R.id.title)
        tvDescription = view.findViewById(R.id.description)
        tvPositiveButton = view.findViewById(R.id.positive_button)
        tvNegativeButton = view.findViewById(R.id.negative_button)
        tvPositiveButton.setOnClickListener {
            (activity as? Callbacks)?.onPositiveButtonClicked(dialogId)
        }
        tvNegativeButton.setOnClickListener {
            (activity as? Callbacks)?.onNegativeButtonClicked(dialogId)
        }
        setTexts()
        // Runs after onCreateDialog, so it replaces the false set there; the call is skipped when
        // there is no dialog.
        dialog?.setCanceledOnTouchOutside(touchCancelable)
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The host is told before the base class handles the dismissal.
        val activity = activity as? Callbacks
        activity?.onDismiss(dialogId)
        try {
            super.onDismiss(dialog)
        } catch (e: IllegalStateException) {
            // keep going so the host activity still finishes
            e.printStackTrace()
        }
        // Every dismissal ends the host activity, including one from an outside touch; the button
        // listeners above do not dismiss by themselves.
        getActivity()?.finish()
    }

}
