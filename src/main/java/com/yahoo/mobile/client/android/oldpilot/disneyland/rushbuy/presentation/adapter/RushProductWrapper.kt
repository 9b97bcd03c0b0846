/*
 * Splits one product list between two RushProductAdapter instances with a MemberPanelAdapter
 * between them, and exposes all three as a single ConcatAdapter. If the panel card is shown and
 * there are more than 20 products, submitList cuts the list at a random index, so the panel lands
 * somewhere after the 20th product. Otherwise all products go to the first adapter. The second
 * adapter's callbacks subtract the panel row from their positions, and findProductPosition maps a
 * product id back to its absolute index.
 */
package com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation.adapter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation.adapter.RushProductAdapter.ProductBindListener
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation.adapter.RushProductAdapter.ViewClickListener
import kotlin.random.Random

internal class RushProductWrapper(
    private val placeHolderAdapter: MemberPanelAdapter,
    private val onProductItemClick: ViewClickListener,
    private val onProductItemBind: ProductBindListener
) {

    companion object {
        private const val PLACEHOLDER_AT_LEAST_POSITION = 20

        private fun createFirstAdapter(wrapper: RushProductWrapper) =
            RushProductAdapter(wrapper.onProductItemClick, wrapper.onProductItemBind)

        // Positions in the second list are shifted back past the panel card, if shown
        private fun createSecondAdapter(wrapper: RushProductWrapper) =
            RushProductAdapter(
                onItemClick = object : ViewClickListener {
                    override fun onItemClicked(itemUrl: String, title: String, position: Int) {
                        // showPanelCard is read when the click happens, not when the adapter is
                        // built. For example, absolute position 23 with the card shown is reported
                        // as 22.
                        wrapper.onProductItemClick.onItemClicked(
                            itemUrl,
                            title,
                            position - (if (wrapper.placeHolderAdapter.showPanelCard) 1 else 0)
                        )
                    }
                },
                onProductBind = object : ProductBindListener {
                    override fun onBind(product: RushProduct, position: Int) {
                        wrapper.onProductItemBind.onBind(
                            product,
                            position - (if (wrapper.placeHolderAdapter.showPanelCard) 1 else 0)
                        )
                    }
                }
            )
    }

    val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>

    /**
     * Declared lazy, but the init block reads it, so both adapters are created together with the
     * wrapper.
     */
    private val rushProductAdapterFirst: RushProductAdapter by lazy {
        createFirstAdapter(this)
    }

    private val rushProductAdapterSecond: RushProductAdapter by lazy {
        createSecondAdapter(this)
    }

    /**
     * Nothing in this class sets it back to false, so after the first completed submit observers
     * always see true.
     */
    private val _isListSubmitted = MutableLiveData(false)
    val isListSubmitted: LiveData<Boolean> = _isListSubmitted

    init {
        // Shared view types let both product adapters use the same holders. The order given here
        // is the display order: first products, then the panel, then the second products.
        adapter = ConcatAdapter(
            ConcatAdapter.Config.Builder().setIsolateViewTypes(false).build(),
            rushProductAdapterFirst,
            placeHolderAdapter,
            rushProductAdapterSecond
        )
    }

    /**
     * Scans the adapter's current list in order, comparing id rather than the propertyProductId
     * used by the diff. Returns the index of the first match, or -1.
     */
    private fun findProduct(productAdapter: RushProductAdapter, productID: String): Int {
        return (0 until productAdapter.itemCount).firstOrNull {
            productAdapter.getItemAt(it).id == productID
        } ?: -1
    }

    fun findProductPosition(productID: String): Int {
        var productPosition = findProduct(rushProductAdapterFirst, productID)
        if (productPosition == -1) {
            productPosition = findProduct(rushProductAdapterSecond, productID)
            if (productPosition != -1) {
                // Adds the first list's count and the panel's item count to get a 0-based absolute
                // index. For example, a first list of 22, a panel of 1 and index 3 in the second
                // list give 26.
                productPosition += rushProductAdapterFirst.itemCount + placeHolderAdapter.itemCount
            }
        }
        return productPosition
    }

    fun submitList(contents: List<RushProduct>) {
        if (placeHolderAdapter.showPanelCard && contents.size > PLACEHOLDER_AT_LEAST_POSITION) {
            // Gives a value from 20 to size-1. With 25 products, nextInt(5) is 0..4, so the first
            // list gets 20 to 24 items and the second list at least one. Exactly 20 products take
            // the else branch instead.
            val splitPosition = Random.nextInt(contents.size - PLACEHOLDER_AT_LEAST_POSITION) + PLACEHOLDER_AT_LEAST_POSITION
            rushProductAdapterFirst.submitList(contents.slice(0 until splitPosition))

            // In this branch only the second list's commit callback marks the submit as done.
            rushProductAdapterSecond.submitList(contents.slice(splitPosition until contents.size)) {
                markSubmittedAfterSecond()
            }
        } else {
            // Clears the second list of an earlier split, so all products are in the first.
            rushProductAdapterSecond.submitList(null)
            // isListSubmitted is set once this list is committed; the code does not wait for the
            // clearing of the second list.
            rushProductAdapterFirst.submitList(contents) {
                markSubmittedAfterFirst()
            }
        }
    }

    private fun markSubmittedAfterFirst() {
        _isListSubmitted.value = true
    }

    private fun markSubmittedAfterSecond() {
        _isListSubmitted.value = true
    }
}
