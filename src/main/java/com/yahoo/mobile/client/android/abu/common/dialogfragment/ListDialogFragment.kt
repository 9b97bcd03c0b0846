/*
 * Shows a list of strings in a dialog and reports the index of the tapped item to an
 * OnListItemClickedListener. The strings come from the arguments built by getInstance and are
 * restored in onCreate. They are saved again in onSaveInstanceState and feed an ArrayAdapter in
 * onCreateView. Tapping an item only notifies the listener and leaves the dialog open; the cancel
 * button closes it.
 */
package com.yahoo.mobile.client.android.abu.common.dialogfragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat

import com.yahoo.mobile.client.android.abu.common.R

@StabilityInferred(parameters = 0)
class ListDialogFragment : AppCompatDialogFragment(), AdapterView.OnItemClickListener, View.OnClickListener {

    interface OnListItemClickedListener {
        fun onListItemClick(position : Int)
    }

    companion object {
        const val TAG = "ListDialogFragment"
        private const val KEY_STRING_ARRAY = "key_string_array"

        /**
         * A null array is stored as is and later shows as an empty list.
         */
        fun getInstance(array: Array<String>?): ListDialogFragment = ListDialogFragment().apply {
            arguments = Bundle().apply {
                putStringArray(KEY_STRING_ARRAY, array)
            }
        }
    }

    private lateinit var listView: ListView
    private var stringArray: Array<String>? = null
    private var listener: OnListItemClickedListener? = null
    private lateinit var tvBtnCancel: TextView

    /**
     * Only the cancel button dismisses; clicks on any other view routed here are ignored.
     */
    override fun onClick(view: View) {
        if (view.id == R.id.btnCancel) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state is read first, but arguments, when present, overwrite it. For instances
        // built by getInstance, the array therefore comes from the arguments.
        if (savedInstanceState != null) {
            stringArray = savedInstanceState.getStringArray(KEY_STRING_ARRAY)
        }
        val args = arguments ?: return
        stringArray = args.getStringArray(KEY_STRING_ARRAY)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.common_fragment_list_dialog, null /* root */)
        listView = view.findViewById(R.id.list)
        // Uses the platform single-line item layout; a null array becomes an empty one.
        val adapter: ArrayAdapter<String> = object : ArrayAdapter<String>(requireContext(),
                                                                           android.R.layout.simple_list_item_1,
                                                                           stringArray ?: emptyArray()) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val textView = super.getView(position, convertView, parent) as TextView
                // Replaces the item layout's default text color with the app's primary text color
                // on every bind, including recycled views.
                textView.setTextColor(ContextCompat.getColor(context, R.color.common_text_primary_color))
                return textView
            }
        }
        listView.adapter = adapter
        listView.onItemClickListener = this
        tvBtnCancel = view.findViewById(R.id.btnCancel)
        tvBtnCancel.setOnClickListener(this)
        return view
    }

    override fun onItemClick(adapterView: AdapterView<*>?, view: View, position: Int, id: Long) {
        // The position indexes into stringArray in order; the dialog stays open unless the
        // listener dismisses it.
        listener?.onListItemClick(position)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Save the UI state change to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.
        outState.putStringArray(KEY_STRING_ARRAY, stringArray)
    }

    /**
     * Only held in a field, so it has to be set again after the fragment is recreated.
     */
    fun setOnListItemClickedListener(listener : OnListItemClickedListener?) {
        this.listener = listener
    }

}
