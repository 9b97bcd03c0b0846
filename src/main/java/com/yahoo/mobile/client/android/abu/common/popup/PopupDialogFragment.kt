package com.yahoo.mobile.client.android.abu.common.popup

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
import com.yahoo.mobile.client.android.abu.common.R

/**
 * Common fragment dialog for when we need to display information to instruct user.
 *
 * You can use [.getInstance] to create it
 * or by calling [.show] with your own
 * arguments.
 *
 */

class PopupDialogFragment : DialogFragment() {

    private var dialogId: Int = 0

    private var touchCancelable: Boolean = true

    private lateinit var title: String

    private lateinit var description: String

    private lateinit var positiveText: String

    private lateinit var negativeText: String

    private lateinit var tvTitle: TextView

    private lateinit var tvDescription: TextView

    private lateinit var tvPositiveButton: TextView

    private lateinit var tvNegativeButton: TextView

    interface Callbacks {
        fun onPositiveButtonClicked(dialogId: Int)

        fun onNegativeButtonClicked(dialogId: Int)

        fun onDismiss(dialogId: Int)

        /**
         * Callback to see if you wish to add any additional view above the text label.
         *
         * @param inflater  [android.view.LayoutInflater]
         * @param parent    [android.view.ViewGroup]
         * @return [View] as top layout. NOTE: Returning null will hide the top area completely.
         */
        fun onCreateTopLayout(dialogId: Int, inflater: LayoutInflater, parent: ViewGroup?): View?
    }

    private fun setTexts() {
        tvTitle.text = title
        tvDescription.text = description

        // An empty or null label hides its button entirely instead of showing a blank button.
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
        // STYLE_NO_TITLE removes the platform title bar, because the layout draws its own title
        // view.
        setStyle(DialogFragment.STYLE_NO_TITLE, theme)

        val args = arguments
        if (args != null) {
            // Fields are filled only when arguments exist; without them the lateinit strings stay
            // unset and setTexts would throw.
            dialogId = args.getInt(KEY_DIALOG_ID)
            title = args.getString(KEY_TITLE) ?: ""
            description = args.getString(KEY_DESCRIPTION) ?: ""
            positiveText = args.getString(KEY_POS_TEXT) ?: ""
            negativeText = args.getString(KEY_NEG_TEXT) ?: ""
            // getBoolean defaults to false when the key is missing, unlike the field's initial
            // true.
            touchCancelable = args.getBoolean(KEY_TOUCH_CANCELABLE)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Outside-touch cancel starts off disabled here; it is set from the arguments in
        // onCreateView, once the arguments have been read in onCreate.
        dialog.setCanceledOnTouchOutside(false)
        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(
            R.layout.common_fragment_popup_dialog,
            container, false
        )

        val imageContainer = view.findViewById<FrameLayout>(R.id.image_container)
        // The host activity supplies the top view only if it implements Callbacks; otherwise the
        // image area is hidden.
        val topView = (activity as? Callbacks)?.onCreateTopLayout(dialogId, inflater, container)
        if (topView == null) {
            imageContainer.visibility = View.GONE
        } else {
            imageContainer.addView(topView)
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
        dialog?.setCanceledOnTouchOutside(touchCancelable)
        return view
    }

    /**
     * The host is notified first, then the default dismiss runs, then the host activity is
     * finished, so a plain dismiss also closes the activity.
     */
    override fun onDismiss(dialog: DialogInterface) {
        (activity as? Callbacks)?.onDismiss(dialogId)
        try {
            // The default dismiss can throw IllegalStateException, for example when state is
            // already saved; it is logged so that finishing the activity still happens.
            super.onDismiss(dialog)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }

        // Finish the host activity once the dialog is dismissed
        activity?.finish()
    }

    companion object {

        private const val KEY_TITLE = "key_title"

        private const val KEY_DIALOG_ID = "key_dialog_id"

        private const val KEY_DESCRIPTION = "key_description"

        private const val KEY_POS_TEXT = "key_pos_text"

        private const val KEY_NEG_TEXT = "key_neg_text"

        private const val KEY_TOUCH_CANCELABLE = "key_touch_cancelable"

        /**
         * Creates arguments to be used for fragment.
         *
         * @param dialogId            pass in identifying id if you want
         * @param title               Title
         * @param description         optional description
         * @param posText             Text shown at positive button
         * @param negText             Text shown at negative button, if leave empty, will hide negative button
         * @param touchCancelable     Whether to dismiss the view when touch outside of PopupDialog
         * @return Bundle containing the information
         */
        fun createArgs(
            dialogId: Int,
            title: String, description: String,
            posText: String, negText: String,
            touchCancelable: Boolean
        ): Bundle {
            val args = Bundle().apply {
                putInt(KEY_DIALOG_ID, dialogId)
                putString(KEY_TITLE, title)
                putString(KEY_DESCRIPTION, description)
                putString(KEY_POS_TEXT, posText)
                putString(KEY_NEG_TEXT, negText)
                putBoolean(KEY_TOUCH_CANCELABLE, touchCancelable)
            }

            return args
        }

        /**
         * @param args Arguments that were constructed from [.createArgs]
         * @return new instance of the fragment
         */
        fun getInstance(args: Bundle): PopupDialogFragment {
            // Arguments are attached to a fragment created with no constructor parameters, so the
            // values can be restored when the fragment is recreated.
            val fragment = PopupDialogFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Negative button tap, told to the host activity as the dialog's own button does.
         */
        @JvmStatic
        fun handleNegativeClick(fragment: PopupDialogFragment, view: View?) {
            (fragment.activity as? Callbacks)?.onNegativeButtonClicked(fragment.dialogId)
        }
    }
}
