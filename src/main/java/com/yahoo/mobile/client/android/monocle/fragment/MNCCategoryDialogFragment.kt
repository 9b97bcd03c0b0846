/*
 * Shows a dialog where the user narrows a product search by category, one layer at a time, working
 * on its own copy of the search condition taken from the fragment arguments. Tapping a category
 * rewrites that copy's category and calls fetchData, which asks MonocleApiClient for one product
 * so the response brings the category tree, categories and total that updateUi hands to
 * CategoryLayerAdapter. The arguments must be set by newInstance before onCreate reads them, and
 * onViewCreated must assign property and loadingView before any fetch runs. Confirming dismisses
 * the dialog, then reports the category to an optional custom handler and, unless it intercepts,
 * to the confirm listener.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.edgeToEdgeModifier
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.enableEdgeToEdge
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.setAppearanceLightStatusBars
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterEventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.autoCleared
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.CategoryLayerAdapter
import com.yahoo.mobile.client.android.monocle.adapter.CategoryLayerViewHolder
import com.yahoo.mobile.client.android.monocle.databinding.YmncFragmentCategoryLayerBinding
import com.yahoo.mobile.client.android.monocle.model.MNCCategory
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.network.MonocleApiClient
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.network.listener.WeakResponseListener
import com.yahoo.mobile.client.android.monocle.theme.withMonocleStyle
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.setLimit
import com.yahoo.mobile.client.android.monocle.uimodel.setOffset
import com.yahoo.mobile.client.android.monocle.util.isDarkMode
import com.yahoo.mobile.client.android.monocle.view.presenter.EmptyViewPresenter
import com.yahoo.mobile.client.android.monocle.view.presenter.MNCEmptyViewPresentSpec
import java.util.UUID

class MNCCategoryDialogFragment : DialogFragment() {

    companion object {

        internal const val EXTRA_CONDITION_DATA = "condition_data"

        internal const val EXTRA_SEARCH_RESULT = "search_result"

        internal const val EXTRA_TRACKING_PARAMS = "tracking_parameter"

        private fun createEmptyViewPresenter(): EmptyViewPresenter {
            return EmptyViewPresenter()
        }

        /**
         * Routes clicks on CategoryLayerViewHolder rows to onCategoryClicked; it is called from
         * the adapter's eventHub block in onViewCreated, when that field is already initialized.
         */
        private fun registerCategoryClickListener(fragment: MNCCategoryDialogFragment, adapterEventHub: AdapterEventHub) {
            adapterEventHub.setOnClickListener(CategoryLayerViewHolder::class.java, fragment.onCategoryClicked)
        }

        /**
         * The public factory uses MNCSpaceId.None, which fetchData later writes into the
         * condition's spaceId through toString.
         */
        private fun configureTrackingParams(b: MNCTrackingParams.Builder) {
            b.setSpaceId(MNCSpaceId.None)
        }

        @JvmStatic
        fun newInstance(conditionData: MNCSearchConditionData): MNCCategoryDialogFragment {
            val dialog = MNCCategoryDialogFragment()
            val arg = Bundle()
            // The arguments hold conditionData.clone(), not the caller's instance, so the dialog's
            // later writes to category, srpEntry, limit and offset go to the cloned object.
            arg.putParcelable(EXTRA_CONDITION_DATA, conditionData.clone())
            arg.putParcelable(EXTRA_TRACKING_PARAMS, MNCTrackingParams.buildTrackingParams(::configureTrackingParams))
            dialog.arguments = arg
            return dialog
        }

        /**
         * An optional searchResult lets onViewCreated show categories at once instead of starting
         * with a network request.
         */
        internal fun newInstance(
            conditionData: MNCSearchConditionData,
            searchResult: MNCSearchResult?,
            trackingParams: MNCTrackingParams,
        ): MNCCategoryDialogFragment {
            val dialog = MNCCategoryDialogFragment()
            val arg = Bundle()
            arg.putParcelable(EXTRA_CONDITION_DATA, conditionData.clone())
            searchResult?.let {
                arg.putParcelable(EXTRA_SEARCH_RESULT, it)
            }
            arg.putParcelable(EXTRA_TRACKING_PARAMS, trackingParams)
            dialog.arguments = arg
            return dialog
        }
    }

    private val binding by viewBinding(YmncFragmentCategoryLayerBinding::bind)

    internal val emptyViewPresenter: EmptyViewPresenter by lazy {
        createEmptyViewPresenter()
    }

    /**
     * Assigned in onViewCreated from the inflated stub; fetchData, updateUi and the failure path
     * all touch it, so they must not run before that assignment.
     */
    private var loadingView: View by autoCleared()

    /**
     * Shared working state: click handling and fetchData change it in place, and the confirm
     * button reads it.
     */
    private lateinit var conditionData: MNCSearchConditionData

    /**
     * Holds the latest result seen, so the confirm button can fill the category level even when no
     * new request was made.
     */
    private var searchResult: MNCSearchResult? = null

    private lateinit var property: MNCAppProperty

    private lateinit var trackingParams: MNCTrackingParams

    /**
     * Id of the request in flight, kept so a newer fetch or onDestroyView can cancel it.
     */
    private var currentTaskId: UUID? = null

    /**
     * Created once per fragment instance; the isInitialized check in onViewCreated keeps it, and
     * its data, across view recreation.
     */
    private lateinit var adapter: CategoryLayerAdapter

    private var customBehaviorHandler: MNCCustomBehaviorHandler? = null

    private var onCategoryConfirmListener: OnCategoryConfirmListener? = null

    /**
     * launchWhenStarted holds a response that arrives while the fragment is stopped until it is
     * started again, so views are not updated in the background.
     */
    private val onCategoriesLoaded = object : ResponseListener<MNCSearchResult> {
        override fun onSuccess(result: MNCSearchResult) {
            lifecycleScope.launchWhenStarted {
                updateUi(result)
            }
        }

        // The status code and message are ignored; every failure shows the same no-network
        // message, and its refresh action repeats fetchData with the current condition.
        override fun onFailure(statusCode: Int, msg: String?) {
            lifecycleScope.launchWhenStarted {
                loadingView.visibility = View.GONE
                emptyViewPresenter.showEmptyView(
                    binding.ymncEmptyView,
                    MNCEmptyViewPresentSpec(
                        message = string(R.string.ymnc_search_no_network),
                        actionText = string(R.string.ymnc_search_refresh),
                        onActionClicked = {
                            fetchData()
                        },
                    )
                )
            }
        }
    }

    /**
     * Example: with condition category P, tapping a real category C records P as C's original
     * path, appends C to its own path, sets the condition to C and refetches; tapping None clears
     * the category and refetches; a fake category other than None changes only srpEntry.
     */
    private val onCategoryClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val category = event.data as? MNCCategory ?: return
            val isNone = category == MNCCategory.None
            val isFake = category.isFake
            // With no handler the dialog handles clicks itself; a handler returning false gets
            // onCategoryClicked instead, and no fetch happens.
            val shouldHandleClick = if (customBehaviorHandler == null) {
                true
            } else {
                customBehaviorHandler!!.shouldHandleCategoryClickByDefault()
            }
            // Set before the None and fake checks, so it changes even when the click is then
            // ignored.
            conditionData.srpEntry = MNCSearchConditionData.SrpEntry.CategoryNarrowDownFromDialog
            if (isNone || !isFake) {
                if (shouldHandleClick) {
                    when {
                        !isNone -> {
                            category.setOriginalCategoryPath(conditionData.category)
                            category.addCategoryPath(category)
                            conditionData.category = category
                        }

                        else -> {
                            conditionData.category = null
                        }
                    }
                    fetchData()
                } else {
                    customBehaviorHandler?.onCategoryClicked(category)
                }
            }
        }
    }

    /**
     * Cancelling the previous request first means rapid taps leave only the latest request in
     * flight.
     */
    internal fun fetchData() {
        currentTaskId?.let {
            MonocleApiClient.cancelRequest(it)
        }
        loadingView.visibility = View.VISIBLE
        // apply mutates the shared conditionData itself, so forSearch is that same object; a limit
        // of 1 at offset 0 requests just one product, since only the categories and total are
        // used.
        val forSearch = conditionData.apply {
            setLimit(1)
            setOffset(0)
            spaceId = trackingParams.spaceId.toString()
        }
        currentTaskId = MonocleApiClient.getProductList(
            property,
            forSearch,
            WeakResponseListener.from(onCategoriesLoaded),
        )
    }

    /**
     * A null result leaves the stored result and the adapter unchanged but shows a count of zero.
     */
    @SuppressLint("UseSparseArrays")
    internal fun updateUi(searchResult: MNCSearchResult?) {
        searchResult?.let { this.searchResult = it }
        // This local shadows the field for the rest of the method, so the count and the adapter
        // see the condition as filled from this result.
        val conditionData = conditionData.fillCategoryLevel(searchResult)
        val nearestCategory = conditionData.category
        var resultCount = 0L
        searchResult?.let {
            val catTree = it.catTree
            // With a seller, the custom categories for the current category are used; if there are
            // none, the top-level categories apply when no category is chosen and an empty list
            // otherwise. Without a seller, the result's categories are used directly.
            val categories = if (conditionData.hasSeller) {
                it.getCustomCategories(nearestCategory) ?: if (nearestCategory == null) {
                    it.categories
                } else {
                    listOf()
                }
            } else {
                it.categories
            }
            resultCount = it.total.toLong()
            adapter.setData(
                catTree,
                conditionData,
                categories,
                resultCount,
            )
            nearestCategory?.buildCategoryPath(catTree)
        } ?: run {
            resultCount = 0
        }
        // Example: total 42 with a real, non-fake category gives the result-count string formatted
        // with 42; a fake category without a seller gives an empty string; a seller or no category
        // always shows the count.
        binding.ymncProductCount.text = when {
            conditionData.hasSeller || nearestCategory == null -> {
                string(R.string.ymnc_filter_result_count, resultCount.toInt())
            }

            nearestCategory.isFake -> {
                ""
            }

            else -> {
                string(R.string.ymnc_filter_result_count, resultCount.toInt())
            }
        }
        // Hiding the empty view here clears an earlier failure state once data arrives.
        loadingView.visibility = View.GONE
        binding.ymncEmptyView.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Theme_Monocle_Dialog)
        // checkNotNull throws IllegalStateException when the arguments, condition data or tracking
        // params are missing; the search result may be absent.
        checkNotNull(arguments) { "missing arguments" }.also {
            conditionData = checkNotNull(it.getParcelable(EXTRA_CONDITION_DATA)) {
                "missing search condition data"
            }
            searchResult = it.getParcelable(EXTRA_SEARCH_RESULT)
            trackingParams = checkNotNull(it.getParcelable(EXTRA_TRACKING_PARAMS)) {
                "missing track parameters"
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also {
            // Dark status-bar icons are requested only when the context is not in dark mode.
            it.window?.setAppearanceLightStatusBars(!requireContext().isDarkMode())
            it.window?.enableEdgeToEdge()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ymnc_fragment_category_layer, container, false)
    }

    override fun onDestroyView() {
        // Cancelling here stops a response from reaching views that are being destroyed; clearing
        // the id avoids cancelling it again.
        currentTaskId?.let {
            MonocleApiClient.cancelRequest(it)
            currentTaskId = null
        }
        super.onDestroyView()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // Uses the theme chosen by uiSpec.forceThemeId; it relies on conditionData, which onCreate
        // has already set.
        return super.onGetLayoutInflater(savedInstanceState).cloneInContext(
            requireContext().withMonocleStyle(conditionData.uiSpec.forceThemeId),
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // fetchData passes property to the API client, so it must be set before the first fetch
        // below.
        property = MonocleEnvironment.appProperty
        loadingView = binding.ymncLoadingStub.inflate().also {
            it.visibility = View.GONE
            // A clickable loading view takes the touches meant for the list underneath while a
            // request runs.
            it.isClickable = true
        }
        binding.ymncRecyclerView.layoutManager = LinearLayoutManager(requireContext()).also {
            it.orientation = LinearLayoutManager.VERTICAL
        }
        binding.ymncToolbar.title = if (conditionData.isInStoreOrSeller) {
            MNCAppProperty.getCategoryDialogTitleInBooth(MonocleEnvironment.appProperty, conditionData)
        } else {
            getString(R.string.ymnc_category_layer_title)
        }
        binding.ymncToolbar.setNavigationOnClickListener {
            dismiss()
        }
        binding.ymncToolbar.edgeToEdgeModifier.extendToTopSystemBar()
        binding.ymncEmptyView.visibility = View.GONE
        binding.ymncProductCount.setTextColor(binding.ymncConfirmButton.textColors)
        binding.ymncProductCount.edgeToEdgeModifier.fitsSystemBarsByPadding(bottom = true)
        // The confirm area is hidden only when a handler explicitly returns false; with no handler
        // it is shown.
        binding.ymncConfirmContainer.visibility =
            if (customBehaviorHandler?.shouldDisplayConfirmButton() != false) {
                View.VISIBLE
            } else {
                View.GONE
            }
        binding.ymncConfirmButton.setOnClickListener {
            // The dialog is dismissed first and the listeners run afterwards with the category
            // level filled from the latest search result.
            dismiss()
            val conditionData = conditionData.fillCategoryLevel(searchResult)
            // A handler returning true takes over confirmation and the listener is skipped; with
            // no handler the listener is always called.
            if (customBehaviorHandler?.onInterceptCategoryConfirmed(conditionData.category, conditionData.seller) != true) {
                onCategoryConfirmListener?.onCategoryConfirmed(conditionData.category)
            }
        }
        binding.ymncConfirmButton.edgeToEdgeModifier.extendToBottomSystemBar()

        // When the view is recreated the existing adapter is reattached without another request.
        if (!::adapter.isInitialized) {
            adapter = CategoryLayerAdapter().apply {
                eventHub {
                    registerCategoryClickListener(this@MNCCategoryDialogFragment, this)
                }
            }
            // A search result passed in through the arguments is shown directly; otherwise the
            // first layer is fetched.
            searchResult?.let {
                updateUi(it)
            } ?: run {
                fetchData()
            }
        }
        binding.ymncRecyclerView.adapter = adapter
    }

    /**
     * This method must be called before showing this dialog to make customer behavior take effect.
     *
     * @param listener the handler of custom behaviors
     */
    fun setCustomBehaviorHandler(listener: MNCCustomBehaviorHandler) {
        customBehaviorHandler = listener
    }

    /**
     * Stores the listener the confirm button calls, unless a custom handler intercepts the
     * confirmation.
     */
    fun setOnCategoryConfirmListener(listener: OnCategoryConfirmListener) {
        onCategoryConfirmListener = listener
    }

    /**
     * This is a abstraction layer for customer specific behaviors.
     */
    interface MNCCustomBehaviorHandler {
        /**
         * @see com.yahoo.mobile.client.android.monocle.fragment.MNCCategoryDialogFragment.OnCategoryConfirmListener
         */
        fun onInterceptCategoryConfirmed(category: MNCCategory?, seller: MNCSeller?): Boolean

        /**
         * @return true to display the confirm button; otherwise false
         */
        fun shouldDisplayConfirmButton(): Boolean

        /**
         * If **false** returned, [onCategoryClicked] is called instead of the default category click handling
         *
         * @return true to let this component handle category click action by default
         */
        fun shouldHandleCategoryClickByDefault(): Boolean

        /**
         * Invoked when user click a category item
         */
        fun onCategoryClicked(category: MNCCategory?)
    }

    /**
     * Returns the values that match the dialog's built-in behavior, so subclasses can override
     * only the hooks they need.
     */
    open class MNCSimpleCustomBehaviorHandler : MNCCustomBehaviorHandler {
        override fun onInterceptCategoryConfirmed(category: MNCCategory?, seller: MNCSeller?): Boolean {
            return false
        }

        override fun shouldDisplayConfirmButton(): Boolean {
            return true
        }

        override fun shouldHandleCategoryClickByDefault(): Boolean {
            return true
        }

        override fun onCategoryClicked(category: MNCCategory?) {
        }
    }

    /**
     * Declared as a fun interface so callers can pass a lambda to setOnCategoryConfirmListener.
     */
    fun interface OnCategoryConfirmListener {
        fun onCategoryConfirmed(category: MNCCategory?)
    }
}
