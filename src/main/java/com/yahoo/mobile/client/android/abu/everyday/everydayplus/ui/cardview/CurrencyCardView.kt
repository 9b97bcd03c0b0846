/*
 * Converts amounts between up to four currencies shown as rows, each with a flag, name, hint,
 * editable amount and, from the second row on, a rate. updateUiInner binds rows in order to the
 * presenter's enableList codes and hides any rows left over. One shared TextWatcher follows the
 * focused EditText: its text is normalized, turned into a primary value with exchangeToPrimary,
 * and every other row is filled with exchangeFromPrimary. While the input is empty, rows instead
 * show hints based on the focused row's baseNumber, and losing focus clears all entered values.
 * rowList is lateinit, so inflateLayout must run before any update.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.yahoo.mobile.client.android.abu.everyday.R
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.model.CurrencyCard.ExchangeRate
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.setCurrencyFlagByCode
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.setCurrencyNameByCode
import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * Returns true once character occurs more than times times, stopping at that point; a negative
 * times returns true even for an empty string. With '.' and 1, "1.2.3" counts 1→0→-1 and returns
 * true, while "1.5" returns false.
 */
fun String.isCharacterOccursOver(character: Char, times: Int): Boolean {
    var counter = times
    if (counter < 0) {
        return true
    }

    for (i: Int in 0 until length) {
        if (this[i] == character) {
            counter--
        }

        if (counter < 0) {
            return true
        }
    }

    return false
}

@SuppressLint("ViewConstructor")
class CurrencyCardView(context: Context, hostPage: HostPage) : EverydayCardView<CurrencyCardView.CurrencyCardViewPresenter>(context, hostPage) {

    companion object {
        /**
         * Caps the whole input text, dot included: "12345.678" is the longest nine-character
         * value.
         */
        private const val INPUT_DIGIT_LIMIT = 9
        /**
         * Initial baseNumber of every row; a row's hint is its rate times this number.
         */
        val PRIMARY_BASE_NUMBER = BigDecimal("100")
        val DEFAULT_BASE_NUMBER = BigDecimal("1")
        /**
         * Group separators and at most two decimals, so 1234.5 formats as "1,234.5"; the rate
         * format keeps four decimals with DecimalFormat's half-even rounding, so 0.03125 gives
         * "0.0312".
         */
        private val DECIMAL_FORMAT = DecimalFormat("#,###.##")
        private val RATE_DECIMAL_FORMAT = DecimalFormat("#,###.####")
    }

    /**
     * Set by updateUiInner and cleared when the card stops being visible, so becoming visible
     * again refreshes the card once.
     */
    private var isUpdateUI = false
    private lateinit var rowList: List<RowViewHolder>
    private lateinit var settingView: View

    init {
        container.setOnClickListener(null)
    }

    /**
     * Binds one row's views and stores itself in the EditText's tag, which the shared listeners
     * use to get from a field back to its row. Row 1 has no divider or rate view, and row 2 has no
     * divider.
     */
    class RowViewHolder(private val divider: View?,
                        private val flag: ImageView,
                        private val name: TextView,
                        private val hint: TextView,
                        private val input: EditText,
                        private val rate: TextView?,
                        onValueFocusChangeListener: View.OnFocusChangeListener) {
        init {
            input.setOnFocusChangeListener(onValueFocusChangeListener)
            input.tag = this
        }

        /**
         * Null hides the row. Otherwise it shows the row, sets the flag and name by code, clears
         * the input and sets the hint to rate × baseNumber, so a rate of 0.25 with base 100 shows
         * "25". baseNumber must be set before this.
         */
        var exchangeRate: ExchangeRate? = null
            set(value) {
                field = value
                when (value) {
                    null -> {
                        show(false)
                    }
                    else -> {
                        show(true)
                        flag.setCurrencyFlagByCode(value.code)
                        name.setCurrencyNameByCode(value.code)
                        hint.text = DECIMAL_FORMAT.format(value.rate.multiply(baseNumber))
                        input.text = null
                    }
                }
            }

        /**
         * No effect on a row without a rate view.
         */
        fun setCurrencyRate(num: BigDecimal?) {
            rate?.let {
                when (num) {
                    null -> {
                        rate.text = null
                    }
                    else -> rate.text = RATE_DECIMAL_FORMAT.format(num)
                }
            }
        }

        var baseNumber: BigDecimal = PRIMARY_BASE_NUMBER

        /**
         * The bound exchangeRate's code wins; the stored field, empty by default, is used only
         * while no rate is bound.
         */
        var code: String = ""
            get() = exchangeRate?.code ?: field

        /**
         * Shows the text as given, without formatting.
         */
        fun setHint(num: String) {
            hint.text = num
        }

        /**
         * Null clears the hint; 376 casts null to BigDecimal? to choose this overload.
         */
        fun setHint(num: BigDecimal?) {
            when (num) {
                null -> {
                    hint.text = null
                }
                else -> {
                    hint.text = DECIMAL_FORMAT.format(num)
                }
            }
        }

        /**
         * Callers skip the focused row, whose EditText carries the shared watcher and would react
         * to this text.
         */
        fun setValue(num: BigDecimal?) {
            when (num) {
                null -> {
                    input.text = null
                }
                else -> {
                    input.setText(DECIMAL_FORMAT.format(num))
                }
            }
        }

        /**
         * Views a row lacks (null divider or rate) are skipped.
         */
        fun show(show: Boolean) {
            val visibility = if (show) View.VISIBLE else View.GONE
            divider?.visibility = visibility
            flag.visibility = visibility
            name.visibility = visibility
            hint.visibility = visibility
            rate?.visibility = visibility
            input.visibility = visibility
        }
    }

    /**
     * enableList order maps codes to rows; defaultCodePosition -1 means no row gets initial hints;
     * both exchange functions may return null.
     */
    interface CurrencyCardViewPresenter : EverydayCardViewPresenter {
        fun getExchangeRate(code: String): ExchangeRate?
        fun isSameData(bindViewModel: CurrencyCardViewPresenter): Boolean
        val currentBaseNumber: BigDecimal
        fun exchangeToPrimary(srcValue: BigDecimal, srcCode: String): BigDecimal?
        fun exchangeFromPrimary(primaryValue: BigDecimal, dstCode: String): BigDecimal?
        val enableList: List<String>
        val defaultCodePosition: Int
        fun getCurrencyRate(code: String): BigDecimal?
        fun getSettingIntent(): Intent
        fun processSettingResult(result: Intent?, hostPage: HostPage)
    }

    /**
     * Clears the other rows' values, puts the focused row's baseNumber in its own hint and the
     * converted amount in the others. With base 100 on row A, row B's hint is
     * exchangeFromPrimary(exchangeToPrimary(100, A), B). Nothing changes when exchangeToPrimary
     * returns null.
     */
    private fun updateHintBaseOnFocusedRow(rowVH: RowViewHolder) {
        rowVH.run {
            val baseNumber = baseNumber
            val baseNumberText = DECIMAL_FORMAT.format(baseNumber)
            cardPresenter?.exchangeToPrimary(baseNumber, code)?.let { primaryValue ->
                rowList.forEach {
                    if (it !== rowVH) {
                        it.setValue(null)
                    }
                    if (it === rowVH) it.setHint(baseNumberText) else it.setHint(cardPresenter?.exchangeFromPrimary(primaryValue, it.code))
                }
            }
        }
    }

    fun showSharingIcon(): Boolean {
        return true
    }

    override fun inflateLayout(inflater: LayoutInflater, container: ViewGroup?): View {
        val root = inflater.inflate(R.layout.view_everyday_currency, container, false)
        // A single watcher instance, attached only to the EditText that currently has focus.
        val sourceChangeListener = object : TextWatcher {
            var targetEditText: EditText? = null
                set(value) {
                    // Skipping the same field keeps the watcher from being added twice to one
                    // EditText.
                    if (value === field) {
                        return
                    }
                    field?.removeTextChangedListener(this)
                    value?.addTextChangedListener(this)
                    field = value
                }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Each delete or insert below runs this method again on the new text before the outer
            // call finishes, so the conversion can run twice per keystroke.
            override fun afterTextChanged(s: Editable) {
                val presenter = cardPresenter ?: return
                val target = targetEditText ?: return
                val rowVH = target.tag as RowViewHolder
                // Empty input shows hints and the edit hint instead of converting.
                if (s.isEmpty()) {
                    updateHintBaseOnFocusedRow(rowVH)
                    root.findViewById<TextView>(R.id.tvEditHint).visibility = View.VISIBLE
                    return
                }
                // Normalize leading zeros and a bare dot, allow only one dot and cap the length
                when (val text = s.toString()) {
                    "00" -> s.delete(0, 1)
                    "00." -> s.delete(0, 1)
                    "." -> s.insert(0, "0")
                    else -> {
                        // The dot just before the cursor is the one typed, so only it is removed
                        // and the first one and the digits stay.
                        if (text.isCharacterOccursOver('.', 1)) {
                            // Typing a second dot at the end of "1.5." removes that dot and leaves
                            // "1.5"; if the cursor is not right after a dot, the last character is
                            // removed.
                            val end = Selection.getSelectionEnd(s)
                            if (end > 0 && s[end - 1] == '.') s.delete(end - 1, end) else s.delete(s.length - 1, s.length)
                        } else if (s.length > INPUT_DIGIT_LIMIT) {
                            // "1234567890" becomes "123456789".
                            s.delete(INPUT_DIGIT_LIMIT, s.length)
                        }
                    }
                }
                // Text BigDecimal cannot parse counts as zero, so the other rows show converted
                // zero.
                val srcValue = try {
                    BigDecimal(s.toString())
                } catch (e: NumberFormatException) {
                    BigDecimal(0)
                }
                // If no primary value is returned, no row changes and the edit hint stays as it
                // is.
                presenter.exchangeToPrimary(srcValue, rowVH.code)?.let { primaryValue ->
                    rowList.forEach {
                        if (it !== rowVH) {
                            it.setValue(presenter.exchangeFromPrimary(primaryValue, it.code))
                        }
                        // Hints are cleared on all rows, the focused one included, because values
                        // are now shown.
                        it.setHint(null as BigDecimal?)
                    }
                    root.findViewById<TextView>(R.id.tvEditHint).visibility = View.INVISIBLE
                }
            }
        }
        // On gaining focus it moves the watcher to this field and, when a presenter exists,
        // refreshes hints, scrolls the card into view and shows the edit hint. On losing focus it
        // detaches the watcher and clears every row's value.
        val onValueFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                val input = view as EditText
                sourceChangeListener.targetEditText = input
                cardPresenter ?: return@OnFocusChangeListener
                val rowVH = input.tag as RowViewHolder
                updateHintBaseOnFocusedRow(rowVH)
                hostPage?.scrollToView(this)
                root.findViewById<TextView>(R.id.tvEditHint).visibility = View.VISIBLE
            } else {
                sourceChangeListener.targetEditText = null
                rowList.forEach {
                    it.setValue(null)
                }
            }
        }
        // Rows 1 and 2 pass no divider; row 1 also passes no rate view.
        val row1VH = RowViewHolder(
                null,
                root.findViewById(R.id.ivFlag1),
                root.findViewById(R.id.tvCurrencyName1),
                root.findViewById(R.id.tvCurrencyHint1),
                root.findViewById(R.id.etCurrencyValue1),
                null,
                onValueFocusChangeListener
        )
        val row2VH = RowViewHolder(
                null,
                root.findViewById(R.id.ivFlag2),
                root.findViewById(R.id.tvCurrencyName2),
                root.findViewById(R.id.tvCurrencyHint2),
                root.findViewById(R.id.etCurrencyValue2),
                root.findViewById(R.id.tvCurrencyRate2),
                onValueFocusChangeListener
        )
        val row3VH = RowViewHolder(
                root.findViewById(R.id.vDivider1),
                root.findViewById(R.id.ivFlag3),
                root.findViewById(R.id.tvCurrencyName3),
                root.findViewById(R.id.tvCurrencyHint3),
                root.findViewById(R.id.etCurrencyValue3),
                root.findViewById(R.id.tvCurrencyRate3),
                onValueFocusChangeListener
        )
        val row4VH = RowViewHolder(
                root.findViewById(R.id.vDivider2),
                root.findViewById(R.id.ivFlag4),
                root.findViewById(R.id.tvCurrencyName4),
                root.findViewById(R.id.tvCurrencyHint4),
                root.findViewById(R.id.etCurrencyValue4),
                root.findViewById(R.id.tvCurrencyRate4),
                onValueFocusChangeListener
        )

        // This order is the index used against enableList in updateUiInner.
        rowList = listOf(row1VH, row2VH, row3VH, row4VH)

        settingView = root.findViewById(R.id.tvSettings)
        // Opens the presenter's settings page and passes the result back to processSettingResult.
        settingView.setOnClickListener {
            cardPresenter?.let {
                hostPage?.openSettingPage(it.getSettingIntent(), it, { result ->
                    it.processSettingResult(result, hostPage)
                }, null)
            }
        }

        return root
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Refreshes only if no update has run since the card was last hidden.
        if (visibility == View.VISIBLE) {
            if (!isUpdateUI) {
                updateUI()
            }
        } else {
            isUpdateUI = false
        }
    }

    override fun updateUiInner() {
        // The flag is set before the presenter check, so a null presenter still counts as updated.
        isUpdateUI = true
        val presenter = cardPresenter ?: return
        // With two enabled codes, rows 1 and 2 are bound and rows 3 and 4 hidden; baseNumber is
        // set before exchangeRate so the hint uses it.
        rowList.forEachIndexed { index, rowVH ->
            if (index < presenter.enableList.size) {
                val code = presenter.enableList[index]
                rowVH.baseNumber = presenter.currentBaseNumber
                rowList[index].exchangeRate = presenter.getExchangeRate(code)
                rowList[index].setCurrencyRate(presenter.getCurrencyRate(code))
            } else {
                rowVH.exchangeRate = null
            }
        }

        (cardPresenter?.defaultCodePosition ?: -1).takeUnless { it == -1 }?.let {
            // Any value other than -1 must be below rowList's size of 4, or this index throws.
            updateHintBaseOnFocusedRow(rowList[it])
        }
    }
}
