/*
 * Shows an alert dialog with an optional icon, title, message, OK and cancel buttons and a
 * checkbox. Title and message come from the arguments bundle built by the companion. The other
 * settings are stored by setter calls and are read only in onCreateView, so they must be set
 * before the view is created. A button click goes to the OnButtonClickListener and then closes the
 * dialog. A cancel, such as a back press, goes to the OnDialogCanceledListener.
 */
package com.yahoo.mobile.client.android.abu.common.dialogfragment

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.compose.runtime.internal.StabilityInferred

import com.google.android.material.checkbox.MaterialCheckBox
import com.yahoo.mobile.client.android.abu.common.R

@StabilityInferred(parameters = 0)
open class AlertDialogFragment : AppCompatDialogFragment(), View.OnClickListener {

    interface OnButtonClickListener {
        fun onOKClick()
        fun onCancelClick()
    }

    interface OnDialogCanceledListener {
        fun onCancel()
    }

    companion object {
        private const val KEY_MSG = "key_msg"
        private const val KEY_TITLE = "key_title"
        private const val KEY_BUTTON_TYPE = "key_button_type"

        /**
         * A null title or message is stored as null and later hides the matching view.
         */
        fun createArgs(title: String?, msg: String?): Bundle = Bundle().apply {
            putString(KEY_TITLE, title)
            putString(KEY_MSG, msg)
        }

        /**
         * Builds a fresh fragment whose arguments carry the title and message; onCreate reads them
         * back.
         */
        fun getInstance(title: String?, msg: String?): AlertDialogFragment = AlertDialogFragment().apply {
            arguments = createArgs(title, msg)
        }
    }

    enum class ButtonType(val type: Int) {
        TYPE_ONE_BUTTON(0),
        TYPE_TWO_BUTTON(1)
    }

    private var title: String?
    private lateinit var tvTitle: TextView
    private lateinit var tvContent: TextView
    private var contentMsg: String?
    private var listener: OnButtonClickListener? = null
    /**
     * Defaults to two buttons, so the cancel button shows unless setButtonStyle picks
     * TYPE_ONE_BUTTON.
     */
    private var buttonType = ButtonType.TYPE_TWO_BUTTON
    private var okButtonText: String? = null
    private var cancelButtonText: String? = null
    private var icon: Drawable? = null
    private var checkboxText: String? = null
    private lateinit var ivIcon: ImageView
    private lateinit var checkBox: MaterialCheckBox
    private var isDefaultChecked: Boolean = false
    private var onDialogCanceledListener: OnDialogCanceledListener? = null

    init {
        title = null
        contentMsg = null
    }

    /**
     * Reads the live checkbox, so it works only after onCreateView has set checkBox; earlier
     * access throws because the field is lateinit.
     */
    val isCheckBoxChecked: Boolean
        get() = checkBox.isChecked

    /**
     * Runs when the dialog is cancelled, not when a button dismisses it; the framework handling
     * runs before the listener.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onDialogCanceledListener?.onCancel()
    }

    /**
     * Calls the listener method that matches the clicked button id, then dismisses for any view
     * routed here. Allowing state loss avoids a throw after the state is saved.
     */
    open override fun onClick(view: View) {
         if (view.id == R.id.btnOk) {
            listener?.onOKClick()
        } else if (view.id == R.id.btnCancel) {
            listener?.onCancelClick()
        }
        dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the message and button type from saved state. When arguments exist they then
        // replace the message, so only the button type survives from this step, and the title
        // comes from the arguments.
        if (savedInstanceState != null) {
            contentMsg = savedInstanceState.getString(KEY_MSG)
            buttonType = savedInstanceState[KEY_BUTTON_TYPE] as ButtonType
        }
        val args = arguments ?: return
        contentMsg = args.getString(KEY_MSG)
        title = args.getString(KEY_TITLE)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Removes the title bar; requestFeature must run before the content is set, so it happens
        // right after the dialog is built.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.common_fragment_alert_dialog, null /* root */)
        ivIcon = view.findViewById(R.id.icon)
        // Hidden by default and shown only when setIconDrawable supplied a drawable.
        ivIcon.visibility = View.GONE
        icon?.let {
            ivIcon.visibility = View.VISIBLE
            ivIcon.setImageDrawable(it)
        }
        tvTitle = view.findViewById(R.id.title)
        if (!title.isNullOrEmpty()) {
            tvTitle.text = title
            tvTitle.visibility = View.VISIBLE
        } else {
            tvTitle.visibility = View.GONE
        }
        tvContent = view.findViewById(R.id.content)
        // A null or empty message hides the content view.
        tvContent.visibility = if (contentMsg.isNullOrEmpty()) View.GONE else View.VISIBLE
        tvContent.text = contentMsg
        val btnOk: TextView? = view.findViewById(R.id.btnOk)
        btnOk?.let{
            it.setOnClickListener(this)
            // Null keeps the label from the layout; the cancel text below works the same way.
            if (okButtonText != null) {
                it.text = okButtonText
            }
        }
        val btnCancel: TextView = view.findViewById(R.id.btnCancel)
        // In one-button mode the cancel button is hidden and gets no click listener.
        if (buttonType == ButtonType.TYPE_ONE_BUTTON) {
            btnCancel.visibility = View.GONE
        } else {
            btnCancel.setOnClickListener(this)
            btnCancel.visibility = View.VISIBLE
            if (cancelButtonText != null) {
                btnCancel.text = cancelButtonText
            }
        }
        checkBox = view.findViewById(R.id.checkBox)
        // The checkbox shows only with non-empty text, and then starts in the state passed to
        // setCheckBox.
        if (checkboxText.isNullOrEmpty()) {
            checkBox.visibility = View.GONE
        } else {
            checkBox.text = checkboxText
            checkBox.visibility = View.VISIBLE
            checkBox.isChecked = isDefaultChecked
        }
        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Save the UI state change to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.
        outState.putString(KEY_MSG, contentMsg)
        // Stored as a Serializable and cast back to ButtonType in onCreate.
        outState.putSerializable(KEY_BUTTON_TYPE, buttonType)
    }

    fun setButtonStyle(type: ButtonType) {
        this.buttonType = type
    }

    fun setCancelButtonText(text: String?) {
        cancelButtonText = text
    }

    fun setCheckBox(checkboxText: String?, defaultChecked : Boolean) {
        this.checkboxText = checkboxText
        isDefaultChecked = defaultChecked
    }

    fun setIconDrawable(drawable: Drawable?) {
        icon = drawable
    }

    fun setOkButtonText(text: String?) {
        okButtonText = text
    }

    fun setOnButtonClickListener(cl: OnButtonClickListener?) {
        listener = cl
    }

    fun setOnDialogCanceledListener(cl: OnDialogCanceledListener?) {
        onDialogCanceledListener = cl
    }



}
