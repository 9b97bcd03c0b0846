/*
 * Turns a read-only AutoCompleteTextView into a spinner. Tapping the layout opens the dropdown
 * when the adapter holds more than one item, and picking an entry assigns
 * dropDownSelectionPosition, whose setter shows the item's name, picks a text color and notifies
 * the listener. setAdapter sizes the dropdown: it measures a window of up to 15 item views for
 * height and the item with the longest name for width, both capped by limits computed from the
 * display in init. The layout intercepts every touch, so clicks are handled here rather than by
 * the text view.
 */
package com.yahoo.mobile.client.android.oldpilot.cozyland.view

import android.content.Context
import android.graphics.Rect
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.abu.common.utils.ContextUtils
import com.yahoo.mobile.client.android.abu.common.utils.increaseTouchArea
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.CozySubCategory
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * A LinearLayout that contains only an AutocompleteTextView.
 * This AutocompleteTextView is set to not editable by code, making it like a spinner.
 */
class CozyCategorySpinner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        LinearLayout(context, attrs, defStyle) {

    /**
     * Height cap for the dropdown: 40% of display height minus the action bar size, e.g. (2000 −
     * 160) × 0.4 = 736 px.
     */
    private var maxDropdownHeight: Int

    /**
     * Width cap: display width minus a 20 dp margin on each side.
     */
    private var maxDropdownWidth: Int

    private var minTextWidth: Int

    private val autocompleteTextView: AutoCompleteTextView

    private var listener: OnItemSelectedListener? = null

    init {
        maxDropdownHeight = ((ContextUtils.getDisplayHeightPixels(context) - ContextUtils.getActionBarSize(context)) * 0.4).roundToInt()

        maxDropdownWidth = ContextUtils.getDisplayWidthPixels(context) - getDpInt(20) * 2

        minTextWidth = -1

        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        View.inflate(context, R.layout.view_cozy_category_spinner, this)

        autocompleteTextView = findViewById<AutoCompleteTextView>(R.id.cozy_category_spinner_autocomplete).apply {
            // Clearing the key listener and using TYPE_NULL stops typing and the keyboard, so the
            // field only displays the choice.
            keyListener = null
            inputType = InputType.TYPE_NULL
        }

        // Routing the pick through the property setter keeps the text, color and listener updates
        // together.
        autocompleteTextView.setOnItemClickListener { _, _, i, _ ->
            dropDownSelectionPosition = i
        }

        this.increaseTouchArea(getDpInt(12))

        setOnClickListener {
            // A null adapter counts as 0 items; the dropdown opens only with two or more items,
            // since one leaves nothing to choose.
            if (autocompleteTextView.adapter?.count ?: 0 > 1) {
                autocompleteTextView.showDropDown()
            }
        }
    }

    var dropDownSelectionPosition: Int = 0
        set(value) {
            // The position is stored even when out of range, but then the text stays unchanged and
            // the listener is not called.
            field = value
            val categoryAtPosition = autocompleteTextView.adapter?.takeIf { value in 0 until it.count }?.getItem(value)

            if (categoryAtPosition is CozySubCategory) {
                autocompleteTextView.setText(categoryAtPosition.name)

                // Position 0 gets a different color list from every other position.
                autocompleteTextView.setTextColor(
                        ResourcesCompat.getColorStateList(
                                resources,
                                if (value == 0) R.color.cozy_category_spinner_unit_text_stated else R.color.common_primary_text_stated,
                                null))

                // Fires on every assignment that resolves to a CozySubCategory, including
                // re-picking the current position.
                listener?.onItemSelected(value, categoryAtPosition)
            }
        }

    /**
     * Returning true sends all touches to this layout's own click handling instead of the child
     * text view.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }

    fun setAdapter(adapter: CozyCategorySpinnerAdapter) {
        autocompleteTextView.setAdapter(adapter)
        minTextWidth = -1

        // Dropdown size is computed only here, from the items present when the adapter is set.
        val (dropdownWidth, dropdownHeight) = measureContentSize()
        autocompleteTextView.dropDownWidth = dropdownWidth

        // Content taller than the cap is limited to the cap; shorter content wraps.
        if (dropdownHeight > maxDropdownHeight) {
            autocompleteTextView.dropDownHeight = maxDropdownHeight
        } else {
            autocompleteTextView.dropDownHeight = FrameLayout.LayoutParams.WRAP_CONTENT
        }
    }

    fun setOnItemClickListener(listener: OnItemSelectedListener?) {
        this.listener = listener
    }

    fun getCurrentSelectedSubCategory(): CozySubCategory? {
        // Returns null when there is no adapter or the item is not a CozySubCategory.
        return (autocompleteTextView.adapter?.getItem(dropDownSelectionPosition) as? CozySubCategory)
    }

    private fun measureContentSize(): Pair<Int /* width */, Int /* height */> {
        var height = 0
        var width = 0

        // Any other adapter type, or none, yields (0, 0).
        val adapter = autocompleteTextView.adapter as? CozyCategorySpinnerAdapter ?: return Pair(0, 0)

        val indexOfCategoryWithTheLongestNameInText: Int = adapter.getMaxStringLengthTextIndex()
        // A negative index means the adapter has no items.
        if (indexOfCategoryWithTheLongestNameInText < 0) return Pair(0, 0)
        // UNSPECIFIED lets each item report its natural size.
        val widthMeasureSpec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.UNSPECIFIED)
        val heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.UNSPECIFIED)

        val maxCountToMeasure = MAX_ITEMS_MEASURED

        val startIndex = max(0, dropDownSelectionPosition)
        val endIndex = min(adapter.count, startIndex + maxCountToMeasure)
        // Shifts the start back so up to 15 items are measured even near the end. Example: count
        // 40, selection 30 gives start 30, end 40, final start max(0, 30 − 15 + 10) = 25, so items
        // 25..39. With count 5: 0..4.
        val finalStartIndex = max(0, startIndex - maxCountToMeasure + endIndex - startIndex) /* make sure final count measured is the same */

        var view: View? = null
        // measure at most MAX_ITEMS_MEASURED items, ending at endIndex
        var lastViewType = 0
        for (i in finalStartIndex until endIndex) {
            val type = adapter.getItemViewType(i)

            // just create a new holder if type changes
            if (type != lastViewType) {
                // A view of another type can't be passed back as convertView.
                view = null
                lastViewType = type
            }

            // If an existing view exists for reuse, recycle it
            view = adapter.getView(i, view, this@CozyCategorySpinner)
            // Items without layout params get WRAP_CONTENT ones so measure has sizes to work from.
            if (view!!.layoutParams == null) {
                view!!.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            view!!.measure(widthMeasureSpec, heightMeasureSpec)
            height += view!!.measuredHeight
        }

        // Width comes only from the item with the most characters, reusing the last measured view;
        // this counts characters, not pixels.
        val projectedWidthView = adapter.getView(indexOfCategoryWithTheLongestNameInText, view, this@CozyCategorySpinner)
        if (projectedWidthView.layoutParams == null) {
            projectedWidthView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        projectedWidthView.measure(widthMeasureSpec, heightMeasureSpec)
        // The cap applies before background padding is added, so the final width can exceed it by
        // that padding.
        width += min(projectedWidthView.measuredWidth, maxDropdownWidth)

        // The popup background's padding is added to both sizes so the items fit inside its frame.
        autocompleteTextView.dropDownBackground?.let {
            val padding = Rect()
            it.getPadding(padding)
            width += padding.left + padding.right
            height += padding.top + padding.bottom
        }

        return Pair(width, height)
    }

    interface OnItemSelectedListener {
        /**
         * Callback method to be invoked when a category is selected from drop-down
         */
        fun onItemSelected(position: Int, subCategory: CozySubCategory)
    }

    companion object {
        /**
         * Limits how many item views are inflated and measured when sizing the dropdown.
         */
        private const val MAX_ITEMS_MEASURED = 15
    }
}
