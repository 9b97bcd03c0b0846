/*
 * Keeps a price-range filter in sync between a two-thumb seek bar and two text fields for the
 * minimum and maximum price, writes each committed change into the filter set and reports it to a
 * listener. setFilterSet must run before any user interaction, because it fills the lateinit
 * filter set and price range and wires every listener. The listener from setOnPriceChangedListener
 * must also be set before a change is committed, or executePriceChanged throws. Seek bar moves
 * rewrite both fields and the filter, while typed values are clamped on Done or focus loss,
 * applied to the filter, and then pushed to the seek bar.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerUiFilterSet
import com.yahoo.mobile.client.android.monocle.theme.getAppProperty
import com.yahoo.mobile.client.android.monocle.uimodel.IMNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.uimodel.getPriceRange
import com.yahoo.mobile.client.android.monocle.util.InputMethodUtils
import com.yahoo.mobile.client.android.monocle.util.StringUtils
import kotlin.math.max
import kotlin.math.min

class PriceRangeSlider @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Assigned only in setFilterSet, and every callback below reads it.
     */
    private lateinit var filterSet: IMNCUiFilterSet
    /**
     * A single filter object that all callbacks change in place; it comes from the filter set or
     * is built with the default bounds.
     */
    private lateinit var priceRange: MNCUiFilter
    private lateinit var onPriceChangedListener: OnPriceChangedListener

    /**
     * Lazy so the lookups run on first use, after init has inflated the layout that holds these
     * views.
     */
    private val priceSeekBar by lazy { findViewById<RangeSeekBarInt>(R.id.ymnc_filter_pricerange_seekbar) }
    private val minPriceEditText by lazy { findViewById<EditText>(R.id.ymnc_filter_pricerange_min_price) }
    private val maxPriceEditText by lazy { findViewById<EditText>(R.id.ymnc_filter_pricerange_max_price) }

    /**
     * priceColor marks values the user chose and hintColor marks default values, as picked in
     * updatePriceColor.
     */
    private val priceColor = context.getStyledAttrs().getColor(R.attr.ymncTextPrimary)
    private val hintColor = context.getStyledAttrs().getColor(R.attr.ymncTextTertiary)
    /**
     * Both are assigned in init from the app's filter dialog initializer and become the seek bar's
     * absolute range.
     */
    private val maxDefaultPrice: Int
    private val minDefaultPrice: Int

    fun interface OnPriceChangedListener {
        fun onPriceChanged(filter: MNCUiFilter)
    }

    /**
     * setText here also fires the text watchers, which parse the formatted text into priceRange;
     * the exact values assigned afterwards are what end up in the filter.
     */
    private val rangeSeekBarChangeListener = object : RangeSeekBar.OnRangeSeekBarChangeListener<Int> {
        override fun onRangeSeekBarValuesChanged(bar: RangeSeekBar<*>, minValue: Int, maxValue: Int) {
            minPriceEditText.setText(formatMinPrice(minValue))
            maxPriceEditText.setText(formatMaxPrice(maxValue))

            InputMethodUtils.hideIme(minPriceEditText)
            InputMethodUtils.hideIme(maxPriceEditText)

            priceRange.minPrice = minValue
            priceRange.maxPrice = maxValue
            updateFilter(filterSet, priceRange)

            // With notify-while-dragging on, this runs repeatedly during a drag; the filter set is
            // updated each time, but the listener is told only once the drag has ended.
            if (!priceSeekBar.isDragging) {
                executePriceChanged()
            }
        }
    }

    /**
     * Only the Done action commits; other actions return false so the default handling applies.
     */
    private val minPriceEditorActionListener = TextView.OnEditorActionListener { view, actionId, _ ->
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return@OnEditorActionListener false
        }

        val priceString = view.text.toString()
        val priceValue = StringUtils.parseInputPrice(priceString)
        // Minimum should >= absolute minimum && <= selected maximum
        val adjustedMin = max(priceSeekBar.absoluteMinValue.toInt(), min(priceValue, priceSeekBar.selectedMaxValue.toInt()))

        priceRange.minPrice = adjustedMin
        updateFilter(filterSet, priceRange)

        executePriceChanged()

        // The seek bar and the field are brought in line only after the filter and listener have
        // been updated.
        priceSeekBar.selectedMinValue = adjustedMin
        // Replaces the raw typed digits with formatted text; this fires the min text watcher once
        // more.
        view.text = formatMinPrice(adjustedMin)
        InputMethodUtils.hideIme(view)
        true
    }

    /**
     * Unlike the min field, this accepts any action that InputMethodUtils.isSubmitAction treats as
     * a submit.
     */
    private val maxPriceEditorActionListener = TextView.OnEditorActionListener { view, actionId, event ->
        if (!InputMethodUtils.isSubmitAction(actionId)) { return@OnEditorActionListener false }

        val priceString = view.text.toString()
        val priceValue = StringUtils.parseInputPrice(priceString)
        // Maximum should >= minimum && <= absolute maximum
        val adjustedMax = max(priceSeekBar.selectedMinValue.toInt(), min(priceValue, priceSeekBar.absoluteMaxValue.toInt()))

        priceRange.maxPrice = adjustedMax
        updateFilter(filterSet, priceRange)

        executePriceChanged()

        priceSeekBar.selectedMaxValue = adjustedMax
        view.text = formatMaxPrice(adjustedMax)
        InputMethodUtils.hideIme(view)

        true
    }

    /**
     * Losing focus commits the field as if Done were pressed. Gaining focus clears a default value
     * so the user types from scratch; otherwise it shows the bare number with the cursor at the
     * end.
     */
    private val minPriceOnFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
        if (view !is EditText) { return@OnFocusChangeListener }

        if (!hasFocus) {
            minPriceEditorActionListener.onEditorAction(view, EditorInfo.IME_ACTION_DONE, null)
        } else {
            // This checks the range stored in the filter set, not the live priceRange.
            if (isDefaultMinPrice()) {
                // Clearing the field runs the text watcher, which writes the parsed empty string
                // into priceRange.minPrice.
                view.setText("")
            } else {
                val price = priceRange.minPrice.toString()
                view.setText(price)
                view.setSelection(price.length)
            }
        }
    }

    private val maxPriceOnFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
        if (view !is EditText) { return@OnFocusChangeListener }

        if (!hasFocus) {
            // An empty field means no upper limit, so it falls back to the default maximum.
            if (view.text.isEmpty()) { view.setText(maxDefaultPrice.toString()) }
            maxPriceEditorActionListener.onEditorAction(view, EditorInfo.IME_ACTION_DONE, null)
        } else {
            if (isDefaultMaxPrice()) {
                view.setText("")
            } else {
                val price = priceRange.maxPrice.toString()
                view.setText(price)
                view.setSelection(price.length)
            }
        }
    }

    /**
     * Writes every edit into priceRange.minPrice with no clamping and no filter update or
     * notification; those happen only when the value is committed.
     */
    private val minPriceTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            val minPrice = StringUtils.parseInputPrice(s.toString())
            priceRange.minPrice = minPrice

            val isDefaultMinPrice = minPrice == minDefaultPrice
            updatePriceColor(minPriceEditText, isDefaultMinPrice)
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // do nothing
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // do nothing
        }
    }

    /**
     * Mirrors the min watcher for the maximum, greying the field when it holds the default
     * maximum.
     */
    private val maxPriceTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            val maxPrice = StringUtils.parseInputPrice(s.toString())
            priceRange.maxPrice = maxPrice

            val isDefaultMaxPrice = maxPrice == maxDefaultPrice
            updatePriceColor(maxPriceEditText, isDefaultMaxPrice)
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // do nothing
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // do nothing
        }
    }

    init {
        // The layout must be inflated before any of the lazy view lookups above are used.
        View.inflate(context, R.layout.ymnc_filter_price_range, this)
        orientation = VERTICAL
        gravity = Gravity.TOP

        val filterManager = context.getStyledAttrs().getAppProperty().filterManager
        filterManager.dialogInitializer.also {
            maxDefaultPrice = it.defaultMaxPrice
            minDefaultPrice = it.defaultMinPrice
        }
    }

    /**
     * Hides the keyboard for whichever field has focus; focus itself is not changed here.
     */
    fun hideKeyboardAndLeaveFocus() {
        if (minPriceEditText.isFocused) {
            InputMethodUtils.hideIme(minPriceEditText)
        } else if (maxPriceEditText.isFocused) {
            InputMethodUtils.hideIme(maxPriceEditText)
        }
    }

    /**
     * Sends the same mutable priceRange object each time, not a copy.
     */
    private fun executePriceChanged() {
        onPriceChangedListener.onPriceChanged(priceRange)
    }

    /**
     * Restores defaults on the seek bar, both fields and priceRange; it does not call updateFilter
     * or executePriceChanged itself.
     */
    fun resetDefaultSetting() {
        priceSeekBar.run {
            selectedMaxValue = maxDefaultPrice
            selectedMinValue = minDefaultPrice
        }

        minPriceEditText.setText(formatMinPrice(minDefaultPrice))
        maxPriceEditText.setText(formatMaxPrice(maxDefaultPrice))
        // Assigned after setText so the exact defaults overwrite whatever the text watchers parsed
        // from the formatted text.
        priceRange.maxPrice = maxDefaultPrice
        priceRange.minPrice = minDefaultPrice
    }

    private fun formatMinPrice(minPrice: Int): String {
        return StringUtils.getFilterPrice(context, minPrice)
    }

    /**
     * A maximum of zero or less shows an empty field. Example: with a default maximum of 10000,
     * the value 10000 is shown as an open-ended starting price.
     */
    private fun formatMaxPrice(maxPrice: Int): String {
        return when {
            maxPrice <= 0 -> ""
            // The default maximum is shown as an open-ended starting price
            maxPrice == maxDefaultPrice -> StringUtils.getFilterPriceStart(context, maxPrice)
            else -> StringUtils.getFilterPrice(context, maxPrice)
        }
    }

    /**
     * Returns false when the filter set holds no price range.
     */
    private fun isDefaultMinPrice(): Boolean {
        val priceRange = filterSet.getPriceRange() ?: return false
        return priceRange.minPrice == minDefaultPrice
    }

    private fun isDefaultMaxPrice(): Boolean {
        val priceRange = filterSet.getPriceRange() ?: return false
        return priceRange.maxPrice == maxDefaultPrice
    }

    /**
     * Only these two concrete filter set types receive the change; any other IMNCUiFilterSet is
     * left untouched.
     */
    private fun updateFilter(filterSet: IMNCUiFilterSet, filter: MNCUiFilter) {
        when (filterSet) {
            is MNCUiFilterSet -> filterSet.updateFilter(filter)
            is MNCPartnerUiFilterSet -> filterSet.updateFilter(filter)
        }
    }

    private fun updatePriceColor(editText: EditText, isDefaultPrice: Boolean) {
        editText.setTextColor(
            if (isDefaultPrice) {
                hintColor
            } else {
                priceColor
            }
        )
    }

    /**
     * The order matters: the range is set before values are selected, and the listeners go on
     * before the fields are filled. Text watchers are added only after the initial setText, so the
     * first fill does not rewrite priceRange, and colours come last.
     */
    fun setFilterSet(filterSet: IMNCUiFilterSet) {
        this.filterSet = filterSet
        priceRange = this.filterSet.getPriceRange()
            ?: MNCUiFilter.buildUiFilter { priceRange(minDefaultPrice, maxDefaultPrice) }
                .also {
                    // A newly built default range is stored in the filter set so later
                    // getPriceRange calls find it.
                    updateFilter(filterSet, it)
                }

        priceSeekBar.setRange(minDefaultPrice, maxDefaultPrice)
        // Makes the seek bar call back during a drag, not only when it ends.
        priceSeekBar.isNotifyWhileDragging = true
        priceSeekBar.setOnRangeSeekBarChangeListener(rangeSeekBarChangeListener)

        minPriceEditText.run {
            setOnEditorActionListener(minPriceEditorActionListener)
            onFocusChangeListener = minPriceOnFocusChangeListener
        }

        maxPriceEditText.run {
            setOnEditorActionListener(maxPriceEditorActionListener)
            onFocusChangeListener = maxPriceOnFocusChangeListener
        }

        // Relies on setRange having already set the absolute bounds.
        priceSeekBar.selectedMinValue = priceRange.minPrice
        priceSeekBar.selectedMaxValue = priceRange.maxPrice
        minPriceEditText.setText(formatMinPrice(priceRange.minPrice))
        maxPriceEditText.setText(formatMaxPrice(priceRange.maxPrice))

        minPriceEditText.addTextChangedListener(minPriceTextWatcher)
        maxPriceEditText.addTextChangedListener(maxPriceTextWatcher)

        updatePriceColor(minPriceEditText, isDefaultMinPrice())
        updatePriceColor(maxPriceEditText, isDefaultMaxPrice())
    }

    /**
     * Must be called before a change is committed, since executePriceChanged reads this lateinit
     * field.
     */
    fun setOnPriceChangedListener(onPriceChangedListener: OnPriceChangedListener) {
        this.onPriceChangedListener = onPriceChangedListener
    }
}
