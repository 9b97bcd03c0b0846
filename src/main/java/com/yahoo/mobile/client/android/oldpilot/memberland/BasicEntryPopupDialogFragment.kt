/*
 * Shows a popup dialog that fills twelve fixed item views with entries supplied by its parent
 * fragment. The parent must implement the nested host interface: it provides the entry list and
 * receives clicks. Entries map to slots by position, unused slots are hidden, and entries past the
 * twelfth are not shown. The dialog's width is set in `onResume` from the display width minus a
 * horizontal margin on each side.
 */
package com.yahoo.mobile.client.android.oldpilot.memberland

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.yahoo.mobile.client.android.abu.common.utils.ContextUtils
import com.yahoo.mobile.client.android.abu.common.view.DrawableTextView
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.data.MemberBasicEntry

class BasicEntryPopupDialogFragment : DialogFragment() {

    companion object {
        /**
         * Each access creates a new fragment; no instance is cached or shared.
         */
        val instance: BasicEntryPopupDialogFragment
            get() = BasicEntryPopupDialogFragment()
    }

    private fun getItemViews(view: View): List<DrawableTextView> {
        // The order of this array decides placement: entry i of the host list goes into the view
        // with the i-th id.
        val viewIdTable = arrayOf(
            R.id.mytab_basic_entry_popup_item00,
            R.id.mytab_basic_entry_popup_item01,
            R.id.mytab_basic_entry_popup_item02,
            R.id.mytab_basic_entry_popup_item10,
            R.id.mytab_basic_entry_popup_item11,
            R.id.mytab_basic_entry_popup_item12,
            R.id.mytab_basic_entry_popup_item20,
            R.id.mytab_basic_entry_popup_item21,
            R.id.mytab_basic_entry_popup_item22,
            R.id.mytab_basic_entry_popup_item30,
            R.id.mytab_basic_entry_popup_item31,
            R.id.mytab_basic_entry_popup_item32
        )
        return viewIdTable.map { view.findViewById(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the current theme and removes only the title bar.
        setStyle(STYLE_NO_TITLE, theme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also {
            it.setCanceledOnTouchOutside(true)
            // A transparent window background lets the inflated layout's own background show, and
            // touching outside the dialog cancels it.
            it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_mytab_basic_entry_popup, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Width equals display width minus twice the margin; for example, a 1080 px display with a
        // 32 px margin gives 1016 px. Height wraps the content.
        dialog?.window?.setLayout(
            ContextUtils.getDisplayWidthPixels(requireContext()) - (resources.getDimensionPixelSize(R.dimen.mytab_basic_entry_popup_horizontal_margin) * 2),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(R.id.mytab_basic_entry_popup_close).setOnClickListener { dismiss() }

        // Precondition: the dialog must be shown as a child of a fragment implementing the host
        // interface, otherwise this cast throws.
        val host = parentFragment as BasicEntryPopupDialogHost
        val basicEntryList = host.getBasicEntryList()
        // If the host has fewer than twelve entries, the remaining slots are set to GONE.
        // Visibility is set on both branches, so each slot ends up in a definite state.
        getItemViews(view).forEachIndexed { i, textView ->
            if (i >= basicEntryList.size) {
                textView.visibility = View.GONE
            } else {
                textView.visibility = View.VISIBLE
                val item = basicEntryList[i]
                textView.setDrawableTop(item.icon)
                textView.setText(item.title)
                textView.setOnClickListener {
                    // The index passed to the host is the slot index, which equals the entry's
                    // position in the host's list.
                    host.onBasicEntryClicked(it.context, i, item)
                }
            }
        }
    }

    interface BasicEntryPopupDialogHost {
        fun onBasicEntryClicked(context: Context, index: Int, entry: MemberBasicEntry)
        fun getBasicEntryList(): List<MemberBasicEntry>
    }
}
