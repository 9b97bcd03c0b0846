/*
 * A two-way currency converter card. It has two editable amount fields, one for the primary
 * currency and one for the preferred currency, and below them one row per other currency showing
 * the rate for one unit. bindView stores each input's currency code in its view tag and rebuilds
 * codeRateMap from the card's exchange rates. It also enables or disables the inputs, orders and
 * reattaches the pre-inflated rows, and after layout sizes them. One TextWatcher is moved to
 * whichever input has focus. Its afterTextChanged cleans up the typed text, then passes the value
 * through CurrencyUtils.exchangeToPrimary and exchangeFromPrimary into the other input.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.viewholder

import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.annotation.DrawableRes
import androidx.core.view.children
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.abu.common.view.AutoResizedEditText
import com.yahoo.mobile.client.android.abu.everyday.EverydayModule
import com.yahoo.mobile.client.android.abu.everyday.common.CurrencyUtils
import com.yahoo.mobile.client.android.abu.everyday.common.EverydayPreferences
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.databinding.ItemLifeToolsCurrencyBinding
import com.yahoo.mobile.client.android.oldpilot.databinding.ViewCurrencyDisplayFieldBinding
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.isCharacterOccursOver
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.LifeToolsCardSize
import java.math.BigDecimal
import java.text.DecimalFormat

class CurrencyViewHolder(
    override val itemView: View,
    val listener: LifeToolsContainerViewHolder.EventListener? = null
) : LifeToolsContentViewHolder<BeltCard.Currency> {

    override val cardSize: LifeToolsCardSize = BeltCard.CardKey.Currency.lifeToolsCardSize

    companion object {
        fun createIn(
            parent: ViewGroup,
            listener: LifeToolsContainerViewHolder.EventListener? = null
        ): CurrencyViewHolder {
            return CurrencyViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_life_tools_currency, parent, false),
                listener
            )
        }

        /**
         * Measures a throwaway row with WRAP_CONTENT height and an UNSPECIFIED spec to get its
         * natural height, which serves as the minimum height a display row may have.
         */
        private fun measureDefaultDisplayFieldHeight(holder: CurrencyViewHolder): Int {
            val inflater = LayoutInflater.from(holder.itemView.context)
            val measurableBinding = ViewCurrencyDisplayFieldBinding.inflate(
                inflater,
                holder.binding.lifeToolsCurrencyDisplayFields,
                false
            )
            measurableBinding.root.apply {
                layoutParams = layoutParams.apply {
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                // Sample text is set so the name line adds to the measured height instead of
                // measuring as empty.
                measurableBinding.currencyDisplayFieldName.setText(
                    string(R.string.everyday_currency_twd)
                )
                measure(holder.measureSpec, holder.measureSpec)
            }
            return measurableBinding.root.measuredHeight
        }

        private fun updateDisplayFieldHeights(
            displayCurrencyCodes: List<String>,
            holder: CurrencyViewHolder
        ) {
            val displayFieldCount = displayCurrencyCodes.size
            // Spreads the container height over the rows after the gaps between them, e.g. height
            // 300, gap 10 and 3 codes gives (300 - 20) / 3 = 93.33 per row.
            val fieldHeight =
                (holder.binding.lifeToolsCurrencyDisplayFields.height - pixelOffset(R.dimen.life_tools_currency_display_field_space) * (displayFieldCount - 1)) / displayFieldCount.toFloat()
            // If the even share is below the natural height, every row gets the natural height
            // instead and the mask is shown over the overflowing list.
            val heightSafe = fieldHeight >= holder.defaultDisplayFieldHeight

            holder.binding.lifeToolsCurrencyDisplayFieldsMask.visibility =
                if (heightSafe) View.GONE else View.VISIBLE
            holder.binding.lifeToolsCurrencyDisplayFields.children.forEach {
                it.apply {
                    layoutParams = layoutParams.apply {
                        height =
                            if (heightSafe) fieldHeight.toInt() else holder.defaultDisplayFieldHeight
                    }
                }
            }
        }

        private const val EMPTY_NOTATION = "-"
        private const val INPUT_DIGIT_LIMIT = 14
        private val BASE_NUMBER = BigDecimal("100")
        private val DECIMAL_FORMAT = DecimalFormat("#,###.##")
        private val PRIMARY_BASE_NUMBER_HINT =
            DECIMAL_FORMAT.format(BASE_NUMBER)
    }

    private val binding = ItemLifeToolsCurrencyBinding.bind(itemView)

    // Save layout width/height measure specification for further usage.
    private val measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

    /**
     * Lazy because measuring needs binding and measureSpec, which are ready only after
     * construction; it is first read when bindView's posted height update runs.
     */
    private val defaultDisplayFieldHeight by lazy {
        measureDefaultDisplayFieldHeight(this)
    }

    private val inputFields = ArrayList<AutoResizedEditText>()

    private val displayFieldBindings = ArrayList<ViewCurrencyDisplayFieldBinding>()

    /**
     * Replaced on every bindView. The watcher and the hint code look up rates here by currency
     * code.
     */
    private var codeRateMap = emptyMap<String, BigDecimal>()

    private val inputWatcher = object : TextWatcher {

        // The watcher is attached to at most one field at a time. So when afterTextChanged writes
        // into the other field with setText, this watcher does not run again for that field.
        var targetEditText: EditText? = null
            set(value) {
                if (value == field) return
                field?.removeTextChangedListener(this)
                value?.addTextChangedListener(this)
                field = value
            }

        override fun afterTextChanged(s: Editable) {
            val editText = targetEditText ?: return

            // Clearing the input restores the hints, which also clears the other field.
            if (s.isEmpty()) {
                updateHintBaseOnFocusedInput(editText)
                return
            }

            val input = s.toString()

            // Each edit to s below re-enters afterTextChanged with the new text before this call
            // goes on, so the nested call handles the corrected value too.
            when {
                // A lone "." becomes "0.".
                input == "." -> s.insert(0, "0")

                // "00" becomes "0" and "00." becomes "0.", so no leading double zero stays.
                input == "00" || input == "00." -> s.delete(0, 1)

                // A second '.' can only come from the latest keystroke, so the '.' just before the
                // cursor is removed, wherever the cursor is.
                input.isCharacterOccursOver(char = '.', moreThan = 1) -> Selection.getSelectionEnd(s).let { end ->
                    if (end > 0 && s[end - 1] == '.') s.delete(end - 1, end) else s.delete(s.length - 1, s.length)
                }

                // The limit counts every character, '.' included, e.g. 15 typed characters are cut
                // back to the first 14.
                s.length > INPUT_DIGIT_LIMIT -> s.delete(INPUT_DIGIT_LIMIT, s.length)
            }

            // Text that BigDecimal cannot parse is converted as zero rather than stopping the
            // update.
            val value = try {
                s.toString().toBigDecimal()
            } catch (ignored: NumberFormatException) {
                BigDecimal.ZERO
            }

            // Without a currency code tag there is nothing to convert from.
            val inputCode = editText.tag as? String ?: return

            // When the conversion gives null, the other fields keep their text.
            CurrencyUtils.exchangeToPrimary(value, inputCode, codeRateMap)?.let { primary ->
                inputFields.forEach { otherEditText ->
                    if (otherEditText != editText) {
                        val otherCode = (otherEditText.tag as? String) ?: return@forEach
                        // A null result from exchangeFromPrimary clears the other field.
                        otherEditText.setText(
                            CurrencyUtils.exchangeFromPrimary(
                                primary,
                                otherCode,
                                codeRateMap
                            )?.toDisplayValue()
                        )
                    }
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    init {
        // Store input fields for further operation.
        inputFields += binding.lifeToolsCurrencyPrimary.currencyInputFieldEdittext
        inputFields += binding.lifeToolsCurrencyPrefer.currencyInputFieldEdittext

        // Minimum text size for the auto-resizing input fields.
        val minTextSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            10f,
            itemView.context.resources.displayMetrics
        )
        // Listener for input fields.
        inputFields.forEach {
            it.setMinTextSize(minTextSize)
            // Gaining focus moves the watcher to this field and resets the hints. Losing focus
            // detaches the watcher and empties both inputs.
            it.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    view as EditText
                    inputWatcher.targetEditText = view
                    updateHintBaseOnFocusedInput(focusedInput = view)
                } else {
                    inputWatcher.targetEditText = null
                    inputFields.forEach { it.text?.clear() }
                }
            }
        }

        // Inflate display fields up front so bindView can reuse them.
        val inflater = LayoutInflater.from(itemView.context)
        // One row fewer than currencyCodeList, matching the list bindView shows once it has
        // removed the preferred code.
        for (i in 0 until CurrencyUtils.currencyCodeList.size - 1) {
            displayFieldBindings.add(
                ViewCurrencyDisplayFieldBinding.inflate(
                    inflater,
                    binding.lifeToolsCurrencyDisplayFields,
                    false
                )
            )
        }
    }

    /**
     * Must run before any typing, since the tags and codeRateMap it sets are what the watcher and
     * the hints read.
     */
    override fun bindView(item: BeltCard.Currency) {
        val primaryCode = EverydayModule.currencyPrimaryCode
        val preferCode = EverydayPreferences.getMyPreferCurrencyCode()

        binding.lifeToolsCurrencyPrimary.currencyInputFieldEdittext.tag = primaryCode
        binding.lifeToolsCurrencyPrefer.currencyInputFieldEdittext.tag = preferCode

        // A card with no rates gives an empty map, so the check below disables both inputs.
        val exchangeRates = item.exchangeRates ?: listOf()
        codeRateMap = exchangeRates.associate { it.code to it.rate }

        binding.lifeToolsCurrencyPrimary.apply {
            currencyInputFieldFlag.setImageResource(primaryCode.toFlagImageResId())
            currencyInputFieldName.text = primaryCode.toDisplayName()
        }

        binding.lifeToolsCurrencyPrefer.apply {
            currencyInputFieldFlag.setImageResource(preferCode.toFlagImageResId())
            currencyInputFieldName.text = preferCode.toDisplayName()
        }

        // Without a rate for the preferred currency, conversion is not possible.
        if (codeRateMap[preferCode] == null) {
            inputFields.forEach {
                it.disable()
            }
        } else {
            inputFields.forEach {
                it.enable()
            }
            val defaultInputField = binding.lifeToolsCurrencyPrimary.currencyInputFieldEdittext
            // The hints start as if the primary field had focus.
            updateHintBaseOnFocusedInput(defaultInputField)
        }

        val exchangeRatesWithoutInput = exchangeRates
            .filter { it.code != preferCode }
        val displayCurrencyCodes = CurrencyUtils.currencyCodeList
            .filter { it != preferCode }
        val exchangeRatesCodeList = exchangeRatesWithoutInput.map { it.code }
        // Codes without a rate go to the end.
        val sortedCurrencyCodes = displayCurrencyCodes.sortedBy { code ->
            exchangeRatesCodeList.indexOf(code).takeIf { it >= 0 } ?: exchangeRatesWithoutInput.size
        }
        // Rows are detached and reattached from the reused bindings. getOrNull skips codes beyond
        // the number of inflated rows.
        binding.lifeToolsCurrencyDisplayFields.removeAllViews()
        sortedCurrencyCodes
            .forEachIndexed { index, code ->
                displayFieldBindings.getOrNull(index)?.run {
                    currencyDisplayFieldFlag.setImageResource(code.toFlagImageResId())
                    currencyDisplayFieldName.text = code.toDisplayName()
                    currencyDisplayFieldRate.text = code.toDisplayRate(codeRateMap)
                    binding.lifeToolsCurrencyDisplayFields.addView(root)
                }
            }

        // Posted so the container has its laid-out height before the rows are sized.
        binding.root.post {
            updateDisplayFieldHeights(displayCurrencyCodes, this)
        }
    }

    /**
     * The "-" hint marks the field as unusable while it is disabled.
     */
    private fun AutoResizedEditText.disable() {
        text?.clear()
        hint = EMPTY_NOTATION
        isEnabled = false
    }

    private fun AutoResizedEditText.enable() {
        isEnabled = true
    }

    /**
     * Returns null when CurrencyUtils gives no positive string resource, which leaves the name
     * view empty.
     */
    private fun String.toDisplayName(): String? {
        val currencyStringResId =
            CurrencyUtils.getCurrencyNameStringResId(this)
                .takeIf { it > 0 } ?: return null
        return string(currencyStringResId)
    }

    /**
     * Shows the result of converting one unit of this code, or "-" when that conversion gives
     * null.
     */
    private fun String.toDisplayRate(
        exchangeRates: Map<String, BigDecimal>
    ): String {
        return CurrencyUtils.exchangeToPrimary(
            srcValue = BigDecimal.ONE,
            srcCode = this,
            exchangeRates = exchangeRates
        )?.toString() ?: EMPTY_NOTATION
    }

    /**
     * Groups thousands and keeps at most two decimals, e.g. 1234.567 becomes "1,234.57". A null
     * receiver gives null.
     */
    private fun BigDecimal?.toDisplayValue(): String? = this?.run {
        DECIMAL_FORMAT.format(this)
    }

    @DrawableRes
    private fun String.toFlagImageResId(): Int =
        CurrencyUtils.getCircleFlagImageResId(this)

    /**
     * The focused field's hint becomes "100". Each other field is cleared and hinted with the
     * converted value of 100 units of the focused currency. Nothing changes if the focused field
     * has no tag or that conversion gives null.
     */
    private fun updateHintBaseOnFocusedInput(focusedInput: EditText) {
        val primaryCode = focusedInput.tag as? String ?: return
        val primary = CurrencyUtils.exchangeToPrimary(
            srcValue = BASE_NUMBER,
            srcCode = primaryCode,
            exchangeRates = codeRateMap
        ) ?: return

        inputFields.forEach {
            if (it != focusedInput) {
                it.text?.clear()
            }

            if (it == focusedInput) {
                it.hint = PRIMARY_BASE_NUMBER_HINT
            } else {
                // A field without a code tag keeps its old hint.
                val code = it.tag as? String ?: return@forEach
                it.hint =
                    CurrencyUtils.exchangeFromPrimary(primary, code, codeRateMap)
                        ?.toDisplayValue()
            }
        }
    }
}
