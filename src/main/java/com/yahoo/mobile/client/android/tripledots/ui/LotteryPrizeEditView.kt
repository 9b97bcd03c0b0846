/*
 * Lays out one editable lottery prize row with a name field and character counter, a quantity
 * field guarded by MaxQuantityInputFilter, and a close button. bindData fills the fields from a
 * LotteryPrize with the text watchers detached, so programmatic text does not echo back to the
 * listener; later user edits are forwarded with this view as the sender. The view's tag must hold
 * an Int index before bindData, since it selects the row title. clear detaches the watchers and
 * the listener so the row can be rebound.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsViewLotteryPrizeBinding
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.LotteryPrize

class LotteryPrizeEditView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), MaxQuantityInputFilter.EventListener {

    /**
     * Receives removals, name and quantity edits and out-of-range quantity reports, each tagged
     * with this view where the method takes one.
     */
    var listener: LotteryPrizeEventListener? = null

    private val binding: TdsViewLotteryPrizeBinding

    private val nameChangedWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // The counter is refreshed before the listener hears about the new name.
            memoTextChanged(s.toString())
            listener?.onNameTextChanged(s.toString(), this@LotteryPrizeEditView)
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    private val quantityChangedWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            listener?.onQuantityChanged(s.toString(), this@LotteryPrizeEditView)
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    private val prizeTitleArray: Array<String>

    init {
        val inflater = LayoutInflater.from(context)
        binding = TdsViewLotteryPrizeBinding.inflate(inflater, this)
        binding.tdsPrizeItemTitle.text = context.getString(R.string.tds_lottery_edit_prize_item_title, 1)
        // The filter is built with 1 and 999 and reports back to this view, which relays it
        // through notInRanged.
        binding.tdsPrizeItemQuantity.filters = arrayOf<InputFilter>(MaxQuantityInputFilter(1, 999, this))
        // Starts the counter at 0 of MEMO_MAX_LENGTH before any name is bound.
        binding.tdsLotteryEditMemoTextCount.text =
            string(R.string.tds_channel_attr_panel_memo_count, 0, MEMO_MAX_LENGTH)
        prizeTitleArray = resources.getStringArray(R.array.tds_lottery_prize_title)
    }

    fun bindData(item: LotteryPrize) {
        binding.tdsPrizeItemName.let {
            // Detaching first keeps setText from firing onNameTextChanged, so memoTextChanged is
            // called directly to keep the counter in step.
            it.removeTextChangedListener(nameChangedWatcher)
            memoTextChanged(item.name)
            it.setText(item.name, TextView.BufferType.EDITABLE)
            it.addTextChangedListener(nameChangedWatcher)
        }
        binding.tdsPrizeItemQuantity.let {
            it.removeTextChangedListener(quantityChangedWatcher)
            // A quantity of 0 or less shows an empty field instead of a number.
            if (item.quantity > 0) {
                it.setText("${item.quantity}", TextView.BufferType.EDITABLE)
            } else {
                it.setText("", TextView.BufferType.EDITABLE)
            }
            it.addTextChangedListener(quantityChangedWatcher)
        }

        // The cast fails if tag is null or not an Int; an index past the array keeps the title
        // shown before.
        if ((tag as Int) < prizeTitleArray.size) {
            binding.tdsPrizeItemTitle.text = prizeTitleArray[tag as Int]
        }

        // The click reports this view so the owner can tell which row to remove.
        binding.tdsPrizeItemClose.setOnClickListener {
            listener?.onItemRemoved(this)
        }
    }

    /**
     * The watchers are re-added by the next bindData, so clear must come before reuse with another
     * listener.
     */
    fun clear() {
        binding.tdsPrizeItemName.removeTextChangedListener(nameChangedWatcher)
        binding.tdsPrizeItemQuantity.removeTextChangedListener(quantityChangedWatcher)
        listener = null
    }

    override fun notInRanged() {
        listener?.quantityNotInRanged()
    }

    private fun memoTextChanged(s: String) {
        val length = s.length
        binding.tdsLotteryEditMemoTextCount.text =
            string(R.string.tds_channel_attr_panel_memo_count, length, MEMO_MAX_LENGTH)
        // The text is not cut here; for example 20 characters stay secondary, while 21 turn the
        // counter red.
        if (length <= MEMO_MAX_LENGTH) {
            binding.tdsLotteryEditMemoTextCount.setTextColor(
                color(R.color.tds_text_secondary)
            )
        } else {
            binding.tdsLotteryEditMemoTextCount.setTextColor(
                color(R.color.tds_palette_price_red)
            )
        }
    }

    interface LotteryPrizeEventListener {

        fun onItemRemoved(view: View)

        fun onNameTextChanged(name: String, view: View)

        fun onQuantityChanged(quantity: String, view: View)

        fun quantityNotInRanged()
    }

    companion object {

        private const val MEMO_MAX_LENGTH = 20
    }
}
