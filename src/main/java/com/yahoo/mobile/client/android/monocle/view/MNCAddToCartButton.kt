package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.yahoo.mobile.client.android.monocle.R

class MNCAddToCartButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var delegateClickListener: OnClickListener? = null

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Forward nested button's clicks to our own click listener.
        findViewById<View>(R.id.ymnc_srp_item_add_to_cart_button_inner).setOnClickListener {
            // Passes this view, not the inner button, so listeners see the outer view as the
            // source.
            delegateClickListener?.onClick(this)
        }
    }

    /**
     * Stores the listener instead of calling super, so the outer frame itself never becomes
     * clickable; only the inner button triggers it.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        delegateClickListener = listener
    }

    init {
        // Runs before onFinishInflate, so the inner button exists when the click forwarding is set
        // up there.
        inflate(context, R.layout.ymnc_view_add_to_cart_button, this)
        // Also set here, since onFinishInflate is not called when this view is created in code
        findViewById<View>(R.id.ymnc_srp_item_add_to_cart_button_inner).setOnClickListener {
            delegateClickListener?.onClick(this)
        }
    }
}
