/*
 * Shows the carrier's invoices for one two-month period and pages through them. Pull-to-refresh,
 * the period arrows, the host callbacks and the scroll listener all go through `loadInvoices`,
 * which asks `InvoiceApiClientImpl` for one page and hands the result to the private adapter.
 * `periodOffset`, `isLastPage` and `loadJob` are shared state between those paths: a reload starts
 * again from offset 0, while paging appends from the adapter's current invoice count. The adapter
 * puts an optional special-prize header row before the invoice rows. `showEmpty` and `onLoadError`
 * switch between the list and the `ErrorEmptyView`.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.abu.common.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView
import com.yahoo.mobile.client.android.abu.everyday.R
import com.yahoo.mobile.client.android.abu.common.R as CommonR
import com.yahoo.mobile.client.android.abu.everyday.databinding.FragmentInvoiceListBinding
import com.yahoo.mobile.client.android.abu.everyday.invoice.api.InvoiceApiClientImpl
import com.yahoo.mobile.client.android.abu.everyday.invoice.model.InvoiceListItem
import com.yahoo.mobile.client.android.abu.everyday.invoice.model.InvoiceSpecialItem
import com.yahoo.mobile.client.android.abu.everyday.invoice.widget.InvoiceSpecialPrizeViewHolder
import com.yahoo.mobile.client.share.logging.Log

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import java.util.Calendar

/**
 * The invoice list tab: the invoices of the carrier for one two-month period, newest period first.
 * The arrows step between periods, a pull refreshes, and the list loads further pages as it is
 * scrolled to the end.
 */
class InvoiceListFragment(private val hostPage: InvoiceHostPage) : Fragment() {

    companion object {
        private const val TAG = "InvoiceListFragment"
        /**
         * Size of each request, and also the test for the end: a page shorter than this marks the
         * last page.
         */
        private const val PAGE_COUNT = 20

        /**
         * How many periods back the arrows reach; the current one is 0.
         */
        private const val MAX_PERIOD_OFFSET = 5
        /**
         * Subtracted from the Gregorian year to get the ROC year, e.g. 2024 - 1911 = 113.
         */
        private const val ROC_YEAR_OFFSET = 1911
        private const val MONTHS_PER_PERIOD = 2
        /**
         * View types for the adapter: the optional special-prize header, then invoice rows.
         */
        private const val TYPE_SPECIAL = 0
        private const val TYPE_ITEM = 1
    }

    private var binding: FragmentInvoiceListBinding? = null
    private val adapter = InvoiceListAdapter()

    /**
     * 0 for the current period, 1 for the one before, and so on.
     */
    private var periodOffset = 0
    /**
     * Once set, scroll-triggered paging stops; only a reload (`reload = true`) can clear it again.
     */
    private var isLastPage = false
    /**
     * The single running load; starting a new one cancels it, so a late response never overwrites
     * a newer period or reload.
     */
    private var loadJob: Job? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentInvoiceListBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        binding.recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Only downward scrolls (dy > 0) that reach the bottom, where `canScrollVertically(1)`
            // is false, ask for another page.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Next page once the end of the list shows
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadInvoices(false)
                }
            }
        })
        binding.refresher.setOnRefreshListener { loadInvoices(true) }
        // Back means older, so the offset grows; `changePeriod` drops anything outside
        // 0..MAX_PERIOD_OFFSET.
        binding.arrowBack.setOnClickListener { changePeriod(periodOffset + 1) }
        binding.arrowNext.setOnClickListener { changePeriod(periodOffset - 1) }
        updatePeriodBanner()
        loadInvoices(true)
    }

    override fun onDestroyView() {
        // Stops the load so its result is not applied to a view that is being torn down; the
        // callbacks also null-check `binding`.
        loadJob?.cancel()
        binding = null
        super.onDestroyView()
    }

    /**
     * The host cleared the list on the server (or the carrier was unbound): nothing is left to show.
     */
    fun onInvoiceListCleared() {
        loadJob?.cancel()
        binding?.refresher?.isRefreshing = false
        // Setting `isLastPage` stops scroll paging from bringing back invoices after the list was
        // cleared.
        adapter.setData(null, emptyList())
        isLastPage = true
        showEmpty(true)
    }

    /**
     * The host bound a carrier: its invoices replace what the list showed.
     */
    fun onInvoiceCarrierBound() {
        // `loadInvoices` launches in `viewLifecycleOwner`, which is only available while the view
        // exists.
        binding ?: return
        loadInvoices(true)
    }

    private fun changePeriod(offset: Int) {
        // Out-of-range offsets are ignored, so the period and the banner never go past the newest
        // or the oldest period the arrows can reach.
        if (offset < 0 || offset > MAX_PERIOD_OFFSET) return
        periodOffset = offset
        updatePeriodBanner()
        loadInvoices(true)
    }

    /**
     * The period as the server names it: ROC year and the period's second month, e.g. "11304"
     * for March and April of 2024.
     */
    private fun getPeriod(offset: Int): Pair<Int, Int> {
        // Moves back two months per offset step, then rounds an odd month up to the even month
        // that ends its period. Example: in May 2024 with offset 1 the calendar reaches March,
        // month 3 becomes 4, and the result is (113, 4).
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.MONTH, -offset * MONTHS_PER_PERIOD)
        val month = calendar.get(Calendar.MONTH) + 1
        val endMonth = if (month % MONTHS_PER_PERIOD == 0) month else month + 1
        return Pair(calendar.get(Calendar.YEAR) - ROC_YEAR_OFFSET, endMonth)
    }

    private fun updatePeriodBanner() {
        val binding = binding ?: return
        val (year, endMonth) = getPeriod(periodOffset)
        // For (113, 4) the title reads "113/03-04".
        binding.headBannerTitle.text = "%d/%02d-%02d".format(year, endMonth - 1, endMonth)
        // INVISIBLE keeps the arrow's space, so the title does not shift at offsets 0 and 5.
        binding.arrowBack.visibility = if (periodOffset < MAX_PERIOD_OFFSET) View.VISIBLE else View.INVISIBLE
        binding.arrowNext.visibility = if (periodOffset > 0) View.VISIBLE else View.INVISIBLE
    }

    private fun loadInvoices(reload: Boolean) {
        // A paging request is dropped when the last page was reached or a load is still running. A
        // reload always goes ahead.
        if (!reload && (isLastPage || loadJob?.isActive == true)) return
        loadJob?.cancel()
        val (year, endMonth) = getPeriod(periodOffset)
        val period = "%d%02d".format(year, endMonth)
        // Paging continues after the invoices already shown. The header row is not counted,
        // because `invoiceCount` excludes it.
        val offset = if (reload) 0 else adapter.invoiceCount
        // Failures in the coroutine are logged and shown through `onLoadError` with no message.
        val exceptionHandler = CoroutineExceptionHandler { _, e ->
            Log.w(TAG, e)
            onLoadError(null)
        }
        loadJob = viewLifecycleOwner.lifecycleScope.launch(exceptionHandler) {
            val response = InvoiceApiClientImpl.getInvoiceList(period, offset, PAGE_COUNT)
            binding?.refresher?.isRefreshing = false
            if (response.isValid()) {
                // Example: 45 invoices come back as pages of 20, 20 and 5, and the third page sets
                // this flag.
                isLastPage = response.invoiceList.size < PAGE_COUNT
                val items = if (reload) response.invoiceList else adapter.invoices + response.invoiceList
                // The special item is only replaced on a reload; pages after the first keep the
                // header they already have.
                adapter.setData(if (reload) response.invoiceSpecial else adapter.special, items)
                // `itemCount` includes the header, so a period with a special item but no invoices
                // still shows the list.
                showEmpty(adapter.itemCount == 0)
            } else if (response.isVCodeExpiredError()) {
                // The carrier's verification code must be renewed on the carrier tab
                FujiToastUtils.showErrorMessage(response.errorDisplayMsg)
                hostPage.scrollToTab(InvoicePageActivity.TabIndex.TAB_POSITION_INVOICE_CARRIER)
            } else {
                onLoadError(response.errorDisplayMsg)
            }
        }
    }

    /**
     * An empty list gets a network-error view whose retry button reloads. A list that already has
     * rows keeps them and only shows a toast.
     */
    private fun onLoadError(errorMsg: String?) {
        val binding = binding ?: return
        binding.refresher.isRefreshing = false
        if (adapter.itemCount == 0) {
            binding.emptyView.setParams(ErrorEmptyView.NetWorkErrorParams.createParam(requireContext()) {
                loadInvoices(true)
            })
            binding.emptyView.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
        } else {
            FujiToastUtils.showErrorMessage(errorMsg)
        }
    }

    /**
     * Only the empty state sets new view params; hiding the empty view leaves its params as they
     * were.
     */
    private fun showEmpty(isEmpty: Boolean) {
        val binding = binding ?: return
        if (isEmpty) {
            binding.emptyView.setParams(
                ErrorEmptyView.Params(
                    CommonR.drawable.common_img_no_content,
                    getString(CommonR.string.common_empty_view_no_content),
                    false,
                    null,
                    null
                )
            )
        }
        binding.emptyView.visibility = if (isEmpty) View.VISIBLE else View.GONE
        binding.recyclerView.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    /**
     * The reward banner of the period, when the server sends one, above the invoices.
     */
    private class InvoiceListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var special: InvoiceSpecialItem? = null
            private set
        var invoices: List<InvoiceListItem> = emptyList()
            private set
        val invoiceCount: Int
            get() = invoices.size

        fun setData(special: InvoiceSpecialItem?, invoices: List<InvoiceListItem>) {
            this.special = special
            this.invoices = invoices
            // Both the header and the rows may change, so the whole list is rebound.
            notifyDataSetChanged()
        }

        /**
         * 1 when a special item exists, else 0. Every invoice position is shifted by this amount.
         */
        private val headerCount: Int
            get() = if (special != null) 1 else 0

        override fun getItemCount(): Int = headerCount + invoices.size

        override fun getItemViewType(position: Int): Int =
            if (position < headerCount) TYPE_SPECIAL else TYPE_ITEM

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return if (viewType == TYPE_SPECIAL) {
                InvoiceSpecialPrizeViewHolder(inflater.inflate(R.layout.item_invoice_yahoo_special, parent, false))
            } else {
                InvoiceListItemViewHolder(inflater.inflate(R.layout.item_invoice_list, parent, false))
            }
        }

        /**
         * Example: with a header, position 1 binds `invoices[0]`.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is InvoiceSpecialPrizeViewHolder -> special?.let { holder.bind(it) }
                is InvoiceListItemViewHolder -> holder.bind(invoices[position - headerCount])
            }
        }
    }
}
