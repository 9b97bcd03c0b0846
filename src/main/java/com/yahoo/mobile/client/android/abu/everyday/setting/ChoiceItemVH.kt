/*
 * Binds one setting row or one sub item: icon, name, radio button, and an arrow that expands a sub
 * area of nested rows. Each nested row gets its own ChoiceItemVH that shares clickedListener, so a
 * check in any of them reports that holder's flat position the same way. bind must run before
 * addSubAreaItem or onClick, since both rely on position being set. Opening or closing the sub
 * area is reported through the callback given to setCallback.
 */
package com.yahoo.mobile.client.android.abu.everyday.setting

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.radiobutton.MaterialRadioButton
import com.yahoo.mobile.client.android.abu.everyday.R
import com.yahoo.mobile.client.android.abu.everyday.common.model.EverydaySettingItem

@StabilityInferred(parameters = 0)
class ChoiceItemVH(view: View, private val clickedListener: (ChoiceItemVH) -> Unit) :
        RecyclerView.ViewHolder(view), View.OnClickListener {

    private val itemIcon: ImageView = view.findViewById(R.id.itemIcon)
    private val itemName: TextView = view.findViewById(R.id.itemName)
    private val radioButton: MaterialRadioButton = view.findViewById(R.id.radioButton)
    private val arrow: ImageView = view.findViewById(R.id.settingArrow)
    val descriptionArea: FrameLayout = view.findViewById(R.id.description_area)
    private val subArea: LinearLayout = view.findViewById(R.id.subArea)

    /**
     * Flat index of this row or sub item, not the adapter position; null until bind or bindSubItem
     * runs.
     */
    var position: Int? = null
    private var choiceIndex: Int = 0
    private var openSubArea: Boolean = false

    private var subList: List<String>? = ArrayList()
    private var callback: ChoiceItemVHCallback? = null

    /**
     * Fires only when a button becomes checked; unchecking is not reported.
     */
    private val onCheckedChangeListener: (View, Boolean) -> Unit = { _, isChecked ->
        if (isChecked) {
            clickedListener(this)
        }
    }

    fun bind(item: EverydaySettingItem, choiceIndex: Int, position: Int, openSubArea: Boolean) {
        val iconResId = item.iconResId
        itemIcon.visibility = if (iconResId == null) View.GONE else View.VISIBLE
        iconResId?.let { itemIcon.setImageResource(it) }
        itemName.text = item.name

        // The listener is detached while isChecked is set, so restoring state during binding does
        // not call back into the adapter's setChoice.
        radioButton.setOnCheckedChangeListener(null)
        radioButton.isChecked = choiceIndex == position
        radioButton.setOnCheckedChangeListener(onCheckedChangeListener)

        this.position = position
        this.choiceIndex = choiceIndex
        this.openSubArea = openSubArea

        checkSubArea(item)
    }

    private fun bindSubItem(name: String, position: Int, choiceIndex: Int) {
        itemName.text = name

        radioButton.setOnCheckedChangeListener(null)
        radioButton.isChecked = position == choiceIndex
        radioButton.setOnCheckedChangeListener(onCheckedChangeListener)

        this.position = position
        this.choiceIndex = choiceIndex
    }

    private fun addSubAreaItem(subItemName: String) {
        // The view is added before binding so indexOfChild gives its slot; with a parent position
        // of 3, the first sub item gets 3 + 0 + 1 = 4.
        LayoutInflater.from(itemView.context)
                .inflate(R.layout.view_everyday_setting_choice_item, subArea, false).apply {
                    // Add view to linear layout first then bind object.
                    subArea.addView(this)

                    // Construct sub ChoiceItemVH and do binding.
                    ChoiceItemVH(this, clickedListener).bindSubItem(subItemName,
                            position!! + subArea.indexOfChild(this) + 1, choiceIndex)
                }
    }

    private fun checkSubArea(item: EverydaySettingItem) {
        subList = item.subList
        subArea.visibility = View.GONE

        // Only rows without sub items show a radio button; rows with sub items show the arrow
        // instead and cannot be selected themselves.
        if (subList.isNullOrEmpty()) {
            arrow.setOnClickListener(null)
            arrow.visibility = View.GONE
            radioButton.visibility = View.VISIBLE
        } else {
            arrow.visibility = View.VISIBLE
            arrow.setImageResource(RESOURCE_ARROW_DOWN)
            radioButton.visibility = View.GONE
            arrow.setOnClickListener(this)

            // Rebuild sub area as needed
            if (openSubArea) {
                // A recycled holder may still hold sub views from an earlier row, so they are
                // cleared before the area is rebuilt.
                subArea.removeAllViews()
                createSubArea()
            }
        }
    }

    private fun createSubArea() {
        subList?.forEach { subName -> addSubAreaItem(subName) }
        subArea.visibility = View.VISIBLE
        arrow.setImageResource(RESOURCE_ARROW_UP)
    }

    override fun onClick(view: View?) {
        // Children are cleared in both branches: closing drops them, and opening rebuilds them
        // from subList.
        subArea.removeAllViews()
        if (subArea.visibility == View.VISIBLE) {
            subArea.visibility = View.GONE
            arrow.setImageResource(RESOURCE_ARROW_DOWN)
            // Reports the flat position so the adapter can reopen this area on its next bind.
            callback?.onSubAreaOpened(false, position!!)
        } else {
            createSubArea()
            callback?.onSubAreaOpened(true, position!!)
        }
    }

    interface ChoiceItemVHCallback {
        fun onSubAreaOpened(opened: Boolean, position: Int)
    }

    fun setCallback(callback: ChoiceItemVHCallback) {
        this.callback = callback
    }

    companion object {

        private val RESOURCE_ARROW_UP = R.drawable.ic_setting_arrow_up

        private val RESOURCE_ARROW_DOWN = R.drawable.ic_setting_arrow_down
    }
}
