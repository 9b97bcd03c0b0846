/*
 * Turns a text view into a "more" button that passes the product and action stored in its view
 * tags to one listener. It registers itself as its own click handler once XML inflation finishes.
 * The listener is cleared on detach, so it has to be set again after the view is reattached.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCMoreButtonAction
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

class MNCMoreButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), View.OnClickListener {

    private var onMoreButtonClickListener: OnMoreButtonClickListener? = null

    override fun onClick(view: View) {
        onMoreButtonClickListener?.also {
            // Both tags must be set to the right types before a click. A missing or mismatched tag
            // makes the cast throw, but only while a listener is set.
            val product: MNCProduct = getTag(R.id.ymnc_srp_tag_more_button_product) as MNCProduct
            val action = getTag(R.id.ymnc_srp_tag_more_button_action) as MNCMoreButtonAction
            it.onMoreButtonClicked(product, action)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onMoreButtonClickListener = null
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // onFinishInflate runs only for XML inflation, so an instance built in code never
        // registers this click handler.
        setOnClickListener(this)
    }

    fun setOnMoreButtonClickListener(clickListener: OnMoreButtonClickListener?) {
        onMoreButtonClickListener = clickListener
    }

    interface OnMoreButtonClickListener {
        fun onMoreButtonClicked(product: MNCProduct, action: MNCMoreButtonAction)
    }
}
