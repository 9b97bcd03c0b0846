/*
 * Shows a currency converter card of up to four rows; each row is a RowViewHolder holding a flag,
 * name, hint, input field and optional rate view. Conversion always passes through a primary
 * amount. The typed value becomes primary via exchangeToPrimary with the edited row's code, then
 * becomes every other row's currency via exchangeFromPrimary. One TextWatcher is moved by the
 * focus listener onto whichever input has focus, so only the focused field drives conversion. When
 * nothing is typed, hints show what each row's base number converts to. updateUiInner assigns
 * currencies and rates from the presenter's enableList.
 */
package com.yahoo.mobile.client.android.home.everydayplus.ui.cardview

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
import com.yahoo.mobile.client.android.home.R
import com.yahoo.mobile.client.android.home.everydayplus.model.CurrencyCard
import com.yahoo.mobile.client.android.home.everydayplus.ui.setCurrencyFlagByCode
import com.yahoo.mobile.client.android.home.everydayplus.ui.setCurrencyNameByCode
import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * Returns true when [character] occurs more than [times] times in this string.
 */
fun String.isCharacterOccursOver(character: Char, times: Int): Boolean {
    // A negative limit counts as already exceeded, so even an empty string yields true.
    if (times < 0) return true

    var leftTimes = times
    // Returns as soon as the count passes the limit. For example, "1.2." checked with '.' and 1
    // counts down from 1 to 0, reaches -1 at the second dot and returns true.
    for (index in 0..this.lastIndex) {
        if (this[index] == character) {
            leftTimes--
        }

        if (leftTimes < 0) {
            return true
        }
    }

    return false
}

@SuppressLint("ViewConstructor")
class CurrencyCardView(
        context: Context,
        hostPage: HostPage
) : EverydayCardView<CurrencyCardView.CurrencyCardViewPresenter>(context, hostPage) {

    companion object {
        /**
         * Starting baseNumber of every row, so hints show the value of 100 units until the
         * presenter sets another.
         */
        val PRIMARY_BASE_NUMBER = BigDecimal("100")
        /**
         * Groups thousands and keeps at most two fraction digits; it is used for amounts and
         * hints. RATE_DECIMAL_FORMAT keeps up to four digits for rates.
         */
        private val DECIMAL_FORMAT = DecimalFormat("#,###.##")
        private val RATE_DECIMAL_FORMAT = DecimalFormat("#,###.####")
        val DEFAULT_BASE_NUMBER = BigDecimal("1")
        /**
         * Maximum length of the typed text, counting the dot; any characters beyond it are cut
         * off.
         */
        private const val INPUT_DIGIT_LIMIT = 9
    }

    private lateinit var rowList: List<RowViewHolder>
    private lateinit var settingView: View
    /**
     * True once updateUiInner has run while the card is shown. It is reset when the card stops
     * being visible, so the next show refreshes the card.
     */
    private var isUpdateUI = false

    interface CurrencyCardViewPresenter : EverydayCardViewPresenter {
        val enableList: List<String>
        val defaultCodePosition: Int
        val currentBaseNumber: BigDecimal
        val settingIntent: Intent
        fun isSameData(bindViewModel: CurrencyCardViewPresenter) : Boolean
        fun getExchangeRate(code: String): CurrencyCard.ExchangeRate?
        fun exchangeToPrimary(srcValue: BigDecimal, srcCode: String): BigDecimal?
        fun exchangeFromPrimary(primaryValue: BigDecimal, dstCode: String): BigDecimal?
        fun getCurrencyRate(code: String): BigDecimal?
        fun processSettingResult(result: Intent?, hostPage: HostPage)
        fun logClick(pos: Int)
    }

    init {
        container.setOnClickListener(null)
    }

    /**
     * Row views are passed in. The first row has no divider or rate view, which is why those two
     * are nullable.
     */
    private class RowViewHolder constructor(
            private val divider: View?,
            private val flag: ImageView,
            private val name: TextView,
            private val hint: TextView,
            private val input: EditText,
            private val rate: TextView?,
            onValueFocusChangeListener: OnFocusChangeListener
    ) {

        private var storedCode = ""
        /**
         * Uses the bound exchange rate's code, and falls back to storedCode only while no rate is
         * bound.
         */
        var code: String
            get() = exchangeRate?.code ?: storedCode
            set(value) {
                storedCode = value
            }

        /**
         * Assigning null hides the whole row. Assigning a rate shows the row, fills flag and name
         * from its code, sets the hint to rate × baseNumber and empties the input. baseNumber must
         * therefore be set before this property, as updateUiInner does.
         */
        var exchangeRate: CurrencyCard.ExchangeRate? = null
            set(value) {
                field = value
                when (value) {
                    null ->  {
                        show(false)
                    }
                    else -> {
                        show(true)
                        setCurrencyFlagByCode(flag, value.code)
                        setCurrencyNameByCode(name, value.code)
                        hint.text = DECIMAL_FORMAT.format(value.rate.multiply(baseNumber))
                        input.setText(null)
                    }
                }
            }

        var baseNumber = PRIMARY_BASE_NUMBER

        init {
            input.onFocusChangeListener = onValueFocusChangeListener
            // The tag lets the shared focus listener and text watcher find the row that owns an
            // input.
            input.tag = this
        }

        /**
         * Rows without a rate view ignore the number.
         */
        fun setCurrencyRate(num: BigDecimal?) {
            if (num != null && rate != null) {
                rate.text = RATE_DECIMAL_FORMAT.format(num)
            } else {
                rate?.text = null
            }
        }

        fun setHint(num: BigDecimal?) {
            if (num == null) {
                hint.text = null
            } else {
                hint.text = DECIMAL_FORMAT.format(num)
            }
        }

        fun setHint(num: String) {
            hint.text = num
        }

        /**
         * Writes grouped text, e.g. 1234.5 as 1,234.5 in a locale that groups with commas. The
         * text watcher sits only on the focused input, so writing into other rows does not start
         * another conversion.
         */
        fun setValue(num: BigDecimal?) {
            if (num == null) {
                input.setText(null)
            } else {
                input.setText(DECIMAL_FORMAT.format(num))
            }
        }

        fun show(show: Boolean) {
            val value = when (show) {
                true -> View.VISIBLE
                else -> View.GONE
            }
            divider?.visibility = value
            flag.visibility = value
            name.visibility = value
            hint.visibility = value
            rate?.visibility = value
            input.visibility = value
        }
    }

    override fun inflateLayout(inflater: LayoutInflater, container: ViewGroup?): View {
        val rootView = inflater.inflate(R.layout.view_everyday_currency, container, false)
        val textWatcher = object : TextWatcher {
            // The watcher is removed from the previous input before it is added to the new one, so
            // at most one input is watched at a time. Assigning the same view again does nothing.
            var targetEditText: EditText? = null
                set(value) {
                    if (value == field) {
                        return
                    } else {
                        field?.removeTextChangedListener(this)
                        value?.addTextChangedListener(this)
                        field = value
                    }
                }

            override fun afterTextChanged(s: Editable) {

                when (val presenter = cardPresenter) {
                    null -> return
                    else -> {
                        val targetEditText = targetEditText ?: return
                        val baseRow = targetEditText.tag as RowViewHolder
                        val inputLength = s.length

                        // A cleared input falls back to showing converted hints for the edited
                        // row's base number, and shows the edit hint label again.
                        if (inputLength == 0) {
                            updateHintBaseOnFocusedRow(baseRow)
                            rootView.findViewById<TextView>(R.id.tvEditHint).visibility = View.VISIBLE
                            return
                        }

                        // Normalize the typed amount: leading dot, doubled zero, second dot, digit limit
                        val input = s.toString()
                        // Each edit to s makes Android call afterTextChanged again with the new
                        // text before this call continues, so one fix is applied per pass. For
                        // example, "." becomes "0.", and "00" and "00." each lose their first
                        // zero.
                        when {
                            input == "." -> s.insert(0, "0")
                            input == "00" || input == "00." -> s.delete(0, 1)
                            else -> when {
                                // A second dot can only come from the last keystroke, so the dot
                                // just before the cursor is removed, e.g. "1.2." becomes "1.2".
                                input.isCharacterOccursOver('.', 1) -> Selection.getSelectionEnd(s).let { end ->
                                    if (end > 0 && s[end - 1] == '.') s.delete(end - 1, end) else s.delete(s.length - 1, s.length)
                                }
                                // For example, ten typed characters keep only the first nine.
                                s.length > INPUT_DIGIT_LIMIT -> s.delete(INPUT_DIGIT_LIMIT, s.length)
                                else -> Unit
                            }
                        }

                        // Text that still can't be parsed counts as zero, so conversion goes on
                        // instead of stopping.
                        val inputNum = try { BigDecimal(s.toString()) } catch (e: NumberFormatException) { BigDecimal(0) }
                        // If the edited currency can't be converted, the other rows are left
                        // unchanged.
                        val primaryNum = presenter.exchangeToPrimary(inputNum, baseRow.code) ?: return

                        // Every other row gets the converted amount as its value. All hints,
                        // including the edited row's, are cleared because real values are now
                        // shown.
                        rowList.forEach { row ->
                            if (row != baseRow) {
                                val exchangeValue = presenter.exchangeFromPrimary(primaryNum, row.code)
                                row.setValue(exchangeValue)
                            }
                            row.setHint(null as BigDecimal?)
                        }
                        rootView.findViewById<TextView>(R.id.tvEditHint).visibility = View.INVISIBLE
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
        }
        // On gaining focus, the listener moves the watcher onto this input, shows hints for this
        // row's base number, scrolls the card into view and logs the click with the card's
        // position (or -1 without a host page). On losing focus, it detaches the watcher and
        // empties every input.
        val focusListener = OnFocusChangeListener { v, hasFocus ->

            if (hasFocus) {
                val target = v as EditText
                textWatcher.targetEditText = target

                // The watcher is attached even when no presenter is bound; the remaining steps
                // need one.
                when (cardPresenter) {
                    null -> return@OnFocusChangeListener
                    else -> {
                        val baseRow = target.tag as RowViewHolder
                        updateHintBaseOnFocusedRow(baseRow)
                        hostPage?.scrollToView(this@CurrencyCardView)
                        cardPresenter?.logClick(hostPage?.getLastPosition(this@CurrencyCardView) ?: -1)
                        rootView.findViewById<TextView>(R.id.tvEditHint).visibility = View.VISIBLE
                    }
                }
            } else {
                textWatcher.targetEditText = null
                rowList.forEach { it.setValue(null) }
            }

        }
        // Row order matches the indexes of enableList and defaultCodePosition used in
        // updateUiInner.
        rowList = listOf(
                RowViewHolder(null, rootView.findViewById(R.id.ivFlag1), rootView.findViewById(R.id.tvCurrencyName1), rootView.findViewById(R.id.tvCurrencyHint1), rootView.findViewById(R.id.etCurrencyValue1), null, focusListener),
                RowViewHolder(null, rootView.findViewById(R.id.ivFlag2), rootView.findViewById(R.id.tvCurrencyName2), rootView.findViewById(R.id.tvCurrencyHint2), rootView.findViewById(R.id.etCurrencyValue2), rootView.findViewById(R.id.tvCurrencyRate2), focusListener),
                RowViewHolder(rootView.findViewById(R.id.vDivider1), rootView.findViewById(R.id.ivFlag3), rootView.findViewById(R.id.tvCurrencyName3), rootView.findViewById(R.id.tvCurrencyHint3), rootView.findViewById(R.id.etCurrencyValue3), rootView.findViewById(R.id.tvCurrencyRate3), focusListener),
                RowViewHolder(rootView.findViewById(R.id.vDivider2), rootView.findViewById(R.id.ivFlag4), rootView.findViewById(R.id.tvCurrencyName4), rootView.findViewById(R.id.tvCurrencyHint4), rootView.findViewById(R.id.etCurrencyValue4), rootView.findViewById(R.id.tvCurrencyRate4), focusListener)
        )

        settingView = rootView.findViewById<View>(R.id.tvSettings).apply {
            setOnClickListener {
                cardPresenter?.let { presenter ->
                    hostPage?.let { hostPage ->
                        hostPage.openSettingPage(presenter.settingIntent, presenter, { settingResultData ->
                            presenter.processSettingResult(settingResultData, hostPage)
                        }, null)
                    }
                }
            }
        }

        return rootView
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)

        when (visibility) {
            // Refreshes on becoming visible unless updateUiInner has already run since the card
            // was last hidden.
            View.VISIBLE -> if (!isUpdateUI) updateUI()
            else -> isUpdateUI = false
        }
    }

    override fun updateUiInner() {
        isUpdateUI = true
        cardPresenter?.also { presenter ->
            rowList.forEachIndexed{ i, viewHolder ->
                if (i < presenter.enableList.size) {
                    val code = presenter.enableList[i]
                    // Set before exchangeRate, because that property's setter computes the hint
                    // from baseNumber.
                    viewHolder.baseNumber = presenter.currentBaseNumber
                    rowList[i].exchangeRate = presenter.getExchangeRate(code)
                    rowList[i].setCurrencyRate(presenter.getCurrencyRate(code))
                } else {
                    viewHolder.exchangeRate = null
                }
            }
            // -1 means there is no default row. Any other value indexes rowList, so it must lie
            // within 0..3.
            val defaultCodePosition = cardPresenter?.defaultCodePosition ?: -1
            if (defaultCodePosition != -1) {
                updateHintBaseOnFocusedRow(rowList[defaultCodePosition])
            }
        }
    }

    fun showSharingIcon(): Boolean = true

    /**
     * Shows what focusRow's base number is worth in each currency. The focused row's hint is the
     * base number itself; the other rows get it converted through the primary amount, and their
     * typed values are cleared. For example, base 100 puts 100 in the focused row's hint and the
     * converted 100 in each other row's hint. Nothing changes if the focused currency can't be
     * converted.
     */
    private fun updateHintBaseOnFocusedRow(focusRow: RowViewHolder) {
        val baseNumber = focusRow.baseNumber
        val baseNumberText = DECIMAL_FORMAT.format(baseNumber)
        cardPresenter?.exchangeToPrimary(baseNumber, focusRow.code)?.let { primaryNum ->
            rowList.forEach { row ->
                if (row != focusRow) {
                    row.setValue(null)
                }

                when (row) {
                    focusRow -> row.setHint(baseNumberText)
                    else -> row.setHint(cardPresenter?.exchangeFromPrimary(primaryNum, row.code))
                }
            }
        }
    }
}
