/*
 * Shows an editable list of lottery prizes, with one LotteryPrizeEditView per prize, and forwards
 * each row's edits to a single LotteryPrizeGroupListener as index-based events. bindData reuses
 * the row already cached for an index and creates and inserts only the rows it lacks. Each row's
 * tag holds its index, so the row callbacks can report which position changed. The add control in
 * the inflated layout raises onLotteryItemAdded, and clear tears everything down and drops the
 * listener.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.util.forEach
import androidx.core.util.set
import com.yahoo.mobile.client.android.tripledots.databinding.TdsViewLotteryPrizeGroupBinding
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.LotteryPrize

class LotteryPrizeGroupView @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
    val defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), LotteryPrizeEditView.LotteryPrizeEventListener {
    private val binding = TdsViewLotteryPrizeGroupBinding
        .inflate(LayoutInflater.from(context), this)

    /**
     * Rows keyed by list position; an entry here means that row is already a child of this layout.
     */
    private val viewHolderArray = SparseArray<LotteryPrizeEditView>()

    var listener: LotteryPrizeGroupListener? = null

    init {
        binding.tdsBtnLotteryPrizeItemAdd.setOnClickListener {
            listener?.onLotteryItemAdded()
        }
    }

    fun bindData(list: List<LotteryPrize>) {
        for ((index, prize) in list.withIndex()) {
            // Rows inherit this view's XML attributes only when some were given; otherwise the
            // plain constructor is used.
            val isWithAttr = attrs != null && attrs.attributeCount > 0
            val lotteryItemView = viewHolderArray[index]
                ?: if (isWithAttr) LotteryPrizeEditView(context, attrs, defStyleAttr)
                else LotteryPrizeEditView(context)

            lotteryItemView.listener = this
            // The callbacks below read this tag back as the row index, so it is reset on every
            // bind.
            lotteryItemView.tag = index
            lotteryItemView.bindData(prize)

            if (viewHolderArray[index] == null) {
                // Inserted before the current last child, so a view the inflated layout placed
                // last stays after all rows.
                addView(lotteryItemView, childCount - 1)
                viewHolderArray[index] = lotteryItemView
            }

        }

        // remove the tail items if the total items less than SparseArray size
        if (list.size < viewHolderArray.size()) {
            for (i in list.size..viewHolderArray.size()) {
                removeView(viewHolderArray[i])
                viewHolderArray.delete(i)
            }
        }
    }

    fun clear() {
        viewHolderArray.forEach { _, value ->
            value.clear()
        }
        viewHolderArray.clear()
        // Removes every child, including the inflated ones, not just the cached rows.
        removeAllViewsInLayout()
        listener = null
    }

    override fun onItemRemoved(view: View) {
        listener?.onLotteryItemRemoved(view.tag as Int)
    }

    override fun onNameTextChanged(name: String, view: View) {
        listener?.onValueChanged(view.tag as Int, Field.NAME, name)
    }

    override fun onQuantityChanged(quantity: String, view: View) {
        listener?.onValueChanged(view.tag as Int, Field.QUANTITY, quantity)
    }

    override fun quantityNotInRanged() {
        listener?.quantityNotInRanged()
    }

    fun setLotteryPrizeGroupListener(listener: LotteryPrizeGroupListener) {
        this.listener = listener
    }

    interface LotteryPrizeGroupListener {
        fun onLotteryItemAdded()
        fun onLotteryItemRemoved(index: Int)
        fun onValueChanged(index: Int, type: Field, value: String)
        fun quantityNotInRanged()
    }

    enum class Field {
        NAME, QUANTITY
    }
}
