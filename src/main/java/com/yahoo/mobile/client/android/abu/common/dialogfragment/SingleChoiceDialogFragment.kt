/*
 * Shows a dialog with a title and one radio button per string in a choice list, and reports either
 * the picked position or a cancel to a SingleChoiceListener, tagged with the request id from the
 * fragment arguments. Callers configure it through the setters before it is shown. Choices, title,
 * button type and default index are saved in onSaveInstanceState and restored in onCreate, while
 * the request id travels in the arguments set by getInstance. The button type decides whether a
 * pick is reported by OK or as soon as a radio button is checked. Each reporting path nulls the
 * listener before dismissing, so onDestroyView does not also report a cancel.
 */
package com.yahoo.mobile.client.android.abu.common.dialogfragment

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialogFragment

import com.google.android.material.radiobutton.MaterialRadioButton
import com.yahoo.mobile.client.android.abu.common.R
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDpInt

/**
 * You can use it as an ordinary dialog fragment.
 */
class SingleChoiceDialogFragment : AppCompatDialogFragment(), View.OnClickListener,
    RadioGroup.OnCheckedChangeListener {
    /**
     * Set by setListener or by onAttach from the host; nulled after the first report, so later
     * clicks or the view teardown stay silent.
     */
    private var listener: SingleChoiceListener? = null
    private lateinit var tvTitle: TextView
    private var reqId = 0
    private lateinit var radioGroup: RadioGroup
    private var title: String? = null
    private var choiceList: List<String> = emptyList()
    /**
     * Checked radio button id, which equals the choice position because fillChoice uses positions
     * as ids; -1 makes RadioGroup.check clear the selection, so nothing starts checked.
     */
    private var index = -1
    private var buttonType: ButtonType = ButtonType.TYPE_TWO_BUTTON
    private var fixedScrollViewHeight = true

    interface SingleChoiceListener {
        fun onSelected(reqId: Int, index: Int, choices: List<String>)

        fun onCanceled(reqId: Int)
    }

    enum class ButtonType(val type: Int) {
        TYPE_ONE_BUTTON(0), // un-support cancel listener
        TYPE_TWO_BUTTON(1),
        TYPE_CANCEL_BUTTON(2), // only trigger on single choice selected
    }

    fun setChoices(list: List<String>) {
        choiceList = list
    }

    fun setDefaultSelected(index: Int) {
        this.index = index
    }

    fun setTitle(title: String?) {
        this.title = title
        // tvTitle is only set in onCreateView; before the view exists the stored title is applied
        // there instead.
        if (::tvTitle.isInitialized) {
            tvTitle.text = title
        }
    }

    /**
     * A null argument is ignored, so this cannot clear a listener already set; onAttach may still
     * replace it with a host that implements the interface.
     */
    fun setListener(listener: SingleChoiceListener?) {
        if (listener != null) {
            this.listener = listener
        }
    }

    /**
     * Set cancel button style (onCancel/cancelButtonListener)
     */
    fun setButtonStyle(type: ButtonType) {
        this.buttonType = type
    }

    fun setFixedScrollViewHeight(isFixed: Boolean) {
        this.fixedScrollViewHeight = isFixed
    }

    /**
     * A parent fragment implementing the interface wins over the activity; the early return keeps
     * the activity from overwriting it.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        getParentFragment()?.let {
            if (it is SingleChoiceListener) {
                listener = it
                return
            }
        }

        getActivity()?.let {
            if (it is SingleChoiceListener) {
                listener = it
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            choiceList = savedInstanceState.getStringArrayList(KEY_CHOICE_LIST) ?: emptyList()
            title = savedInstanceState.getString(KEY_TITLE)
            // Read back as the enum because onSaveInstanceState stores it with putSerializable.
            buttonType = savedInstanceState.get(KEY_BUTTON_TYPE) as ButtonType
            index = savedInstanceState.getInt(KEY_INDEX)
        }

        getArguments()?.let {
            // Stays 0 when the fragment was made without getInstance, for example through the
            // instance property.
            reqId = it.getInt(KEY_REQ_ID, 0)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The title feature must be requested before the dialog gets content; removing it leaves
        // the layout's own title view as the only title.
        return super.onCreateDialog(savedInstanceState).also { dialog ->
            dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Copied into an ArrayList because the Bundle method takes that type.
        outState.putStringArrayList(KEY_CHOICE_LIST, ArrayList(choiceList))
        outState.putString(KEY_TITLE, title)
        outState.putSerializable(KEY_BUTTON_TYPE, buttonType)
        outState.putInt(KEY_INDEX, index)
    }

    /**
     * Only registered in TYPE_CANCEL_BUTTON mode; checkedId is the choice position, e.g. checking
     * the third button reports 2.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        listener?.onSelected(reqId, checkedId, choiceList)
        // Clearing here stops onDestroyView from reporting a cancel after this selection.
        listener = null
        dismissAllowingStateLoss()
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated without a parent, so the layout root's XML layout params are not applied.
        val rootView = inflater.inflate(R.layout.common_fragment_single_choice, null)
        radioGroup = rootView.findViewById(R.id.rgSingleChoice) as RadioGroup
        fillChoice()
        // Runs before initButtonLayout registers the checked-change listener, so restoring the
        // default selection does not report it and dismiss in cancel-button mode.
        radioGroup.check(index)

        // When not fixed, the scroll view shrinks to its content instead of the height from the
        // layout.
        if (!fixedScrollViewHeight) {
            val scrollView = rootView.findViewById<View>(R.id.svScroll)
            val params = scrollView.layoutParams
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            scrollView.setLayoutParams(params)
        }

        initButtonLayout(rootView)

        tvTitle = rootView.findViewById(R.id.title) as TextView
        // A null or empty title hides the title view entirely.
        if (title == null || title!!.length == 0) {
            tvTitle.visibility = View.GONE
        } else {
            tvTitle.text = title
        }

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Any path that has not already nulled the listener, such as back press or outside touch,
        // is reported as a cancel; a configuration change is not, since the dialog is recreated.
        if (activity?.isChangingConfigurations != true) {
            listener?.let {
                it.onCanceled(reqId)
            }
        }

        listener = null
        // Detaches this fragment from the radio group so it gets no more checked-change callbacks.
        radioGroup.setOnCheckedChangeListener(null)
    }

    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.btnOk -> {
                listener?.let {
                    // getCheckedRadioButtonId returns -1 when nothing is checked, so onSelected
                    // can receive -1.
                    it.onSelected(reqId, radioGroup.getCheckedRadioButtonId(), choiceList)
                }

                listener = null
            }

            R.id.btnCancel -> {
                listener?.let {
                    it.onCanceled(reqId)
                }

                listener = null
            }
        }

        // Dismisses on every click, even for an id matched by neither branch.
        dismissAllowingStateLoss()
    }

    private fun fillChoice() {
        // Walks from last to first and inserts each button at position 0, so the final order
        // matches the list: for A, B, C it adds C, then B before it, then A, giving A, B, C.
        for (i in choiceList.indices.reversed()) {
            val choice = choiceList[i]
            MaterialRadioButton(requireContext()).apply {
                text = choice
                id = i
            }.let { button ->
                RadioGroup.LayoutParams(
                    ViewGroup.MarginLayoutParams.MATCH_PARENT,
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT
                ).apply {
                    // 17 dp below each button spaces the choices apart.
                    setMargins(
                        0, 0, 0,
                        getDpInt(17)
                    )
                }.also {
                    this.radioGroup.addView(button, 0, it)
                }
            }
        }
    }

    private fun initButtonLayout(rootView: View) {
        val btnOk = rootView.findViewById<View>(R.id.btnOk)
        val btnCancel = rootView.findViewById<View>(R.id.btnCancel)
        val layoutParamsCancel = btnCancel.getLayoutParams() as RelativeLayout.LayoutParams

        // Two buttons: OK reports the checked position and cancel reports a cancel; checking a
        // radio button only moves the selection.
        if (buttonType == ButtonType.TYPE_TWO_BUTTON) {
            btnOk.visibility = View.VISIBLE
            btnCancel.visibility = View.VISIBLE
            btnOk.setOnClickListener(this)
            btnCancel.setOnClickListener(this)
            radioGroup.setOnCheckedChangeListener(null)
            layoutParamsCancel.addRule(RelativeLayout.LEFT_OF, R.id.btnOk)
            layoutParamsCancel.rightMargin = 0
        } else if (buttonType == ButtonType.TYPE_CANCEL_BUTTON) {
            btnOk.visibility = View.GONE
            btnCancel.visibility = View.VISIBLE
            btnOk.setOnClickListener(null)
            btnCancel.setOnClickListener(this)
            radioGroup.setOnCheckedChangeListener(this)
            layoutParamsCancel.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            layoutParamsCancel.rightMargin =
                resources.getDimensionPixelSize(R.dimen.common_dialog_action_margin_to_edge)
        } else { // TYPE_ONE_BUTTON
            btnOk.visibility = View.VISIBLE
            btnCancel.visibility = View.GONE
            btnOk.setOnClickListener(this)
            btnCancel.setOnClickListener(null)
            radioGroup.setOnCheckedChangeListener(null)
            layoutParamsCancel.addRule(RelativeLayout.LEFT_OF, R.id.btnOk)
            layoutParamsCancel.rightMargin = 0
        }

        btnCancel.setLayoutParams(layoutParamsCancel)
    }

    companion object {
        const val TAG: String = "SingleChoiceDialogFragment"

        private const val KEY_REQ_ID = "key_req_id"
        private const val KEY_TITLE = "key_title"
        private const val KEY_BUTTON_TYPE = "key_button_type"
        private const val KEY_CHOICE_LIST = "key_choice_list"
        private const val KEY_INDEX = "key_index"

        /**
         * Builds a new fragment on each read, without arguments, so its request id is 0.
         */
        val instance: SingleChoiceDialogFragment
            get() = SingleChoiceDialogFragment()

        /**
         * The request id goes into the arguments, which the fragment gets back when it is
         * recreated.
         */
        fun getInstance(reqId: Int): SingleChoiceDialogFragment {
            return reqId.let {
                val frag = SingleChoiceDialogFragment()
                val bundle = Bundle().also {
                    it.putInt(KEY_REQ_ID, reqId)
                }
                frag.setArguments(bundle)
                frag
            }
        }
    }
}
