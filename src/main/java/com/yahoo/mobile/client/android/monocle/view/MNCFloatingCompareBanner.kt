/*
 * Shows the products picked for comparison in a horizontal list, with a compare button and an
 * empty-state hint. The product set lives in MNCProductsComparisonManager rather than in this
 * view. addProduct and removeProduct change the manager, refresh visibility through updateState
 * and then tell the OnProductChangedListener. List contents are reloaded only by
 * updateViewFromData, which runs on attach and whenever a local broadcast arrives while attached.
 * Tapping a product in the list removes it.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

/**
 * Floating banner that displays
 * the selected products to compare with.
 */
class MNCFloatingCompareBanner @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The lazy view lookups are resolved on first access, after init has inflated the layout into
     * this frame, so they find the banner's children.
     */
    private val compareButton: Button by lazy {
        findViewById<Button>(R.id.ymnc_srp_compare_products_confirm)
    }

    private val compareHint: TextView by lazy {
        findViewById<TextView>(R.id.ymnc_compare_banner_hint)
    }

    private val recyclerView: RecyclerView by lazy {
        findViewById<RecyclerView>(R.id.ymnc_srp_compare_products)
    }

    private var onProductChangedListener: OnProductChangedListener? = null

    private val adapter = CompareProductsAdapter()

    /**
     * Clicks on list items remove the clicked product; events whose data is not an MNCProduct are
     * ignored.
     */
    private val onCompareProductClicked = OnViewHolderClickListener { event ->
        (event.data as? MNCProduct)?.let {
            removeProduct(it)
        }
    }

    fun interface OnProductChangedListener {
        fun onProductChanged(product: MNCProduct, isAdded: Boolean)
    }

    init {
        inflate(context, R.layout.ymnc_floating_compare_products_banner, this)
    }

    /**
     * Only toggles the button and the hint/list visibility from the manager's count; it does not
     * reload the adapter. For example, a count of 1 shows the list but leaves the button disabled,
     * and a count of 0 shows the hint instead of the list.
     */
    private fun updateState() {
        val productCount = MNCProductsComparisonManager.productCount
        compareButton.isEnabled = productCount >= 2
        if (productCount > 0) {
            compareHint.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        } else {
            compareHint.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        }
    }

    /**
     * Returns true and notifies the listener only when the product was not already in the manager;
     * a duplicate changes nothing and returns false.
     */
    fun addProduct(product: MNCProduct): Boolean {
        val response = false
        if (!MNCProductsComparisonManager.isProductContains(product)) {
            MNCProductsComparisonManager.addProduct(product)
            updateState()
            notifyProductChanged(product, true)
            return true
        }
        return response
    }

    /**
     * Resyncs with the manager on attach because the product set may have changed while the view
     * was detached, then listens for refresh broadcasts until detach.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateViewFromData()
        LocalBroadcastManager.getInstance(context).registerReceiver(
            productsComparisonReceiver,
            IntentFilter("action_request_comparsion_products")
        )
    }

    /**
     * Unregisters the receiver registered in onAttachedToWindow so a detached banner no longer
     * reacts to broadcasts.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        context?.let {
            LocalBroadcastManager.getInstance(it).unregisterReceiver(productsComparisonReceiver)
        }
    }

    /**
     * Wiring happens here rather than in init so that the inflated children exist before the
     * adapter, click hub and horizontal layout manager are attached.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        adapter.eventHub {
            setOnClickListener(CompareProductsViewHolder::class.java, onCompareProductClicked)
        }
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        updateState()
    }

    /**
     * The remove request goes to the manager even if the product is not held there, and the
     * listener is told with isAdded false either way.
     */
    fun removeProduct(product: MNCProduct) {
        MNCProductsComparisonManager.removeProduct(product)
        updateState()
        notifyProductChanged(product, false)
    }

    private fun notifyProductChanged(product: MNCProduct, isAdded: Boolean) {
        onProductChangedListener?.onProductChanged(product, isAdded)
    }


    fun setOnProductChangedListener(listener: OnProductChangedListener?) {
        onProductChangedListener = listener
    }

    fun setOnStartComparisonListener(listener: View.OnClickListener) {
        compareButton.setOnClickListener(listener)
    }

    /**
     * The only path that pushes the manager's current product list into the adapter; it also
     * refreshes the visibility state.
     */
    fun updateViewFromData() {
        val data = MNCProductsComparisonManager.getProducts()
        adapter.submitList(data)
        updateState()
    }

    /**
     * Any intent matching the filter registered on attach triggers a full reload; the intent's
     * contents are not read.
     */
    private val productsComparisonReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateViewFromData()
        }
    }
}
