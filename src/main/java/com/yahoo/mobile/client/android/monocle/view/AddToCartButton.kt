package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.yahoo.mobile.client.android.monocle.R

class AddToCartButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var delegateClickListener: OnClickListener? = null

    init {
        inflate(context, R.layout.ymnc_view_add_to_cart_button, this)
        // Also set here, since onFinishInflate is not called when this view is created in code
        findViewById<View>(R.id.ymnc_srp_item_add_to_cart_button_inner).setOnClickListener {
            delegateClickListener?.onClick(this)
        }
    }

    /**
     * The inner button is looked up here because it only exists once the layout inflated in init
     * has been added.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        // Clicks on the inner button are reported as clicks on this view
        findViewById<View>(R.id.ymnc_srp_item_add_to_cart_button_inner).setOnClickListener {
            // Passes this view, not the inner button, so the listener sees the AddToCartButton as
            // the clicked view.
            delegateClickListener?.onClick(this)
        }
    }

    /**
     * Stores the listener instead of passing it to FrameLayout, so clicks on this outer view
     * itself do nothing; only taps on the inner button reach it.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        delegateClickListener = listener
    }
}
