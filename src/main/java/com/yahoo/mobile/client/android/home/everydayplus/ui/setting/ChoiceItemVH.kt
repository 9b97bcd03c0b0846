/*
 * Holds one choice row and also serves each nested sub-item, which is inflated from the same
 * layout into the parent's sub-area. bind sets the flat choice index and shows either a radio
 * button or, when the item has a sub-list, an arrow that toggles the sub-area. Checking a radio
 * button passes this holder to clickedListener, and opening or closing the sub-area is reported
 * through the callback. Sub-item holders get the parent's listener, so their selections reach the
 * adapter the same way.
 */
package com.yahoo.mobile.client.android.home.everydayplus.ui.setting

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.radiobutton.MaterialRadioButton
import com.yahoo.mobile.client.android.home.R
import com.yahoo.mobile.client.android.home.everydayplus.model.EverydaySettingItem
import io.embrace.android.embracesdk.ViewSwazzledHooks

class ChoiceItemVH(view: View, private val clickedListener: (ChoiceItemVH) -> Unit)
    : RecyclerView.ViewHolder(view), View.OnClickListener {

    private var callback: ChoiceItemVHCallback? = null
    /**
     * Flat choice index of this row or sub-item; null until bind or bindSubItem runs.
     */
    var position: Int? = null
    private var choiceIndex = 0
    private var subList: List<String>? = ArrayList()
    private var openSubArea: Boolean = false
    private val arrow: ImageView = itemView.findViewById(R.id.settingArrow)
    private val itemName: TextView = itemView.findViewById(R.id.itemName)
    private val subArea: LinearLayout = itemView.findViewById(R.id.subArea)
    private val radioButton: MaterialRadioButton = itemView.findViewById(R.id.radioButton)
    val descriptionArea: FrameLayout = itemView.findViewById(R.id.description_area)
    /**
     * Acts only when a button becomes checked, so an uncheck never reports a selection.
     */
    private val onCheckedChangeListener = { _: View, isChecked: Boolean ->
        if (isChecked) {
            clickedListener.invoke(this)
        }
    }

    companion object {
        private val RESOURCE_ARROW_DOWN = R.drawable.ic_setting_arrow_down
        private val RESOURCE_ARROW_UP = R.drawable.ic_setting_arrow_up
    }

    fun bind(item: EverydaySettingItem, choiceIndex: Int, position: Int, openSubArea: Boolean) {
        itemName.text = item.name

        // The listener is detached while the checked state is restored from data; otherwise
        // rebinding a checked row would report a click.
        radioButton.setOnCheckedChangeListener(null)
        radioButton.isChecked = choiceIndex == position
        radioButton.setOnCheckedChangeListener(onCheckedChangeListener)

        this.position = position
        this.choiceIndex = choiceIndex

        this.openSubArea = openSubArea
        checkSubArea(item)
    }

    /**
     * A row with a non-empty sub-list is chosen only through its sub-items, so its radio button is
     * hidden. The sub-area starts hidden and is rebuilt only when openSubArea marks it as
     * expanded.
     */
    private fun checkSubArea(settingItem: EverydaySettingItem) {
        subList = settingItem.subList
        subArea.visibility = View.GONE
        if (subList.isNullOrEmpty()) {
            arrow.setOnClickListener(null)
            arrow.visibility = View.GONE
            radioButton.visibility = View.VISIBLE
        } else {
            arrow.visibility = View.VISIBLE
            arrow.setImageResource(RESOURCE_ARROW_DOWN)
            radioButton.visibility = View.GONE
            arrow.setOnClickListener(this)
            if (openSubArea) {
                subArea.removeAllViews()
                createSubArea()
            }
        }
    }

    private fun bindSubItem(item: String, position: Int, choiceIndex: Int) {
        itemName.text = item
        radioButton.setOnCheckedChangeListener(null)
        radioButton.isChecked = position == choiceIndex
        radioButton.setOnCheckedChangeListener(onCheckedChangeListener)
        this.position = position
        this.choiceIndex = choiceIndex
    }

    /**
     * Children are cleared first so that reopening rebuilds them without duplicates. position is
     * set by bind before this listener is attached.
     */
    override fun onClick(v: View?) {
        ViewSwazzledHooks.OnClickListener._preOnClick(this, v)
        subArea.removeAllViews()
        if (subArea.visibility == View.VISIBLE) {
            subArea.visibility = View.GONE
            arrow.setImageResource(RESOURCE_ARROW_DOWN)
            callback?.onSubAreaOpened(false, position!!)
        } else {
            createSubArea()
            callback?.onSubAreaOpened(true, position!!)
        }
    }

    private fun createSubArea() {
        subList?.forEach { subItem -> addSubAreaItem(subItem) }
        subArea.visibility = View.VISIBLE
        arrow.setImageResource(RESOURCE_ARROW_UP)
    }

    private fun addSubAreaItem(item: String) {
        val subItemView: View = LayoutInflater.from(itemView.context)
                .inflate(R.layout.view_everyday_setting_choice_item, subArea, false)
        // The view is added before the index is computed, so indexOfChild counts it; with parent
        // index 3, two sub-items get 4 and 5.
        subArea.addView(subItemView)
        val childHolder = ChoiceItemVH(subItemView, clickedListener)
        // Sub-items take the choice indexes that follow their parent row's index
        childHolder.bindSubItem(item, position!! + subArea.indexOfChild(subItemView) + 1, choiceIndex)
    }

    interface ChoiceItemVHCallback {
        fun onSubAreaOpened(opened: Boolean, position: Int)
    }

    fun setCallback(callback: ChoiceItemVHCallback) {
        this.callback = callback
    }
}
