/*
 * Shows a paged two-column grid of products for one entity. The products are fetched from a query
 * string that is parsed as a Monocle deep link. onViewCreated wires the RecyclerView, the scroll
 * listener, the spacing decoration and the click hub, then reads the arguments and calls
 * fetchProductsByQuery. That method configures the adapter, resets paging and calls loadNextPage,
 * whose data-source callbacks (onPageLoaded / onPageFailed) append rows and switch the visible
 * view through updateViewStatus. PreloadTrigger calls loadNextPage again near the list end, and
 * the shared fields isLoadingMore, offset and totalCount stop overlapping or surplus loads. Item
 * clicks open a tracking URL and log an event.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.fragment

import android.annotation.SuppressLint
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.yahoo.mobile.client.android.abu.common.i13n.ImpressionUtil
import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView
import com.yahoo.mobile.client.android.abu.monocle_helper.MonocleHelper
import com.yahoo.mobile.client.android.abu.monocle_helper.R
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterEventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.childOf
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.showToast
import com.yahoo.mobile.client.android.libs.planeswalker.viewfinder.FragmentLifecycleViewReferenceFactory
import com.yahoo.mobile.client.android.libs.planeswalker.viewfinder.ViewFinder
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.adapter.MNCItemInflater
import com.yahoo.mobile.client.android.monocle.adapter.MNCProductImageViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder
import com.yahoo.mobile.client.android.monocle.criteria.MNCExtraCriteria
import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty
import com.yahoo.mobile.client.android.monocle.deeplink.MNCDeepLinkParser
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.network.IMNCSrpDataLoadedListener
import com.yahoo.mobile.client.android.monocle.network.MNCDefaultSrpDataSource
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.share.logging.Log
import kotlin.jvm.JvmStatic
import kotlin.math.max

class EntityProductFragment : Fragment() {

    companion object {
        private const val TAG = "EntityProductFragment"
        private const val KEY_ENTITY_ID = "key_entity_id"
        private const val KEY_QUERY_STRING = "key_query_string"
        private const val KEY_PARTNER_CODE = "key_partner_code"
        /**
         * Resolved once when the companion is initialized, and attached to every event sent
         * through logEvent.
         */
        private val SPACE_ID: Long = SpaceIdUtils.getSpaceIdGroup().spaceIdEntityPage
        private const val SCREEN_NAME = "entity_ec_classic"

        /**
         * The three values travel in the arguments Bundle and are read back in onViewCreated;
         * partnerCode may be null and is then read back as null.
         */
        @JvmStatic
        fun newInstance(
            entityId: String,
            queryString: String,
            partnerCode: String?
        ): EntityProductFragment {
            return EntityProductFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_ENTITY_ID, entityId)
                    putString(KEY_QUERY_STRING, queryString)
                    putString(KEY_PARTNER_CODE, partnerCode)
                }
            }
        }
    }

    /**
     * Each view is found lazily through requireView(), scoped by the fragment lifecycle, so these
     * properties are only usable while the fragment has a view.
     */
    private val recyclerView: RecyclerView by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) {
        requireView().findViewById(R.id.recycler_view)
    }
    private val loadingView: View by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) {
        requireView().findViewById(R.id.loading_view)
    }
    private val errorView: ErrorEmptyView by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) {
        requireView().findViewById(R.id.errorView)
    }

    /**
     * Being a lazy property of the fragment, one adapter instance is kept for the fragment's
     * lifetime, even if its view is recreated.
     */
    private val adapter: MNCProductAdapter by lazy { MNCProductAdapter() }
    private var conditionData: MNCSearchConditionData? = null
    private var dataSource: MNCDefaultSrpDataSource? = null
    private var property: MNCAppProperty? = null
    /**
     * Paging state: isLoadingMore blocks a second request while one is in flight, offset is the
     * start index of the next page, and totalCount stays null until the first page reports its
     * total.
     */
    private var isLoadingMore: Boolean = false
    private var offset: Int = 0
    private var totalCount: Int? = null
    /**
     * Sent with every request. "hits" of 20 matches the step of 20 that onPageLoaded adds to
     * offset, and the "offset" entry is overwritten before each load; offset is declared above, so
     * its initial value here is 0.
     */
    private val extraCriteria = MNCExtraCriteria().apply {
        put("offset", offset)
        put("hits", 20)
    }
    private lateinit var entityId: String
    private var queryString: String? = null
    private var partnerCode: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.monocle_helper_fragment_entity_product, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val ctx = requireContext()
        // The span count of 2 must match the value given to ProductItemDecoration below, which
        // computes column spacing from it.
        recyclerView.layoutManager = GridLayoutManager(ctx, 2)
        recyclerView.adapter = adapter
        // PreloadTrigger takes the layout manager and adapter assigned just above, so the `!!`
        // calls rely on these assignments coming first.
        recyclerView.addOnScrollListener(
            PreloadTrigger(
                layoutManager = recyclerView.layoutManager!!,
                adapter = recyclerView.adapter!!,
                needReload = { loadNextPage() },
                eventLogger = { event, params -> logEvent(event, params) }
            )
        )
        recyclerView.addItemDecoration(ProductItemDecoration(2))
        adapter.eventHub { setupClickListeners(this@EntityProductFragment, this) }

        // Loading is shown before the arguments are read; when arguments is null, nothing below
        // runs and the loading view stays visible.
        updateViewStatus(ErrorEmptyView.DataStatus.LOADING)

        arguments?.let { args ->
            entityId = args.getString(KEY_ENTITY_ID) ?: ""
            queryString = args.getString(KEY_QUERY_STRING)
            partnerCode = args.getString(KEY_PARTNER_CODE)
            fetchProductsByQuery(queryString)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun fetchProductsByQuery(queryString: String?) {
        if (queryString.isNullOrEmpty()) {
            updateViewStatus(ErrorEmptyView.DataStatus.EMPTY_DATA)
            Log.e(TAG, "The queryString is null or empty, can't fetch product list.")
            return
        }
        try {
            val link = MNCDeepLinkParser().parse(queryString).apply {
                // The parsed condition's space id is replaced with the entity-page space id before
                // the condition is stored and used for loading.
                conditionData.spaceId = SpaceIdUtils.getSpaceIdGroup().spaceIdEntityPage.toString()
            }
            dataSource = link.createDataSource()
            this.property = link.property
            this.conditionData = link.conditionData
            adapter.run {
                property = link.property
                conditionData = link.conditionData
                displayMode = MNCDisplayMode.Grid
                // Only Sas and Auction get a themed inflater; any other property throws, which the
                // catch below turns into the empty state.
                itemInflater = when (link.property) {
                    MNCAppProperty.Sas ->
                        MNCItemInflater(
                            ContextThemeWrapper(requireContext(), R.style.Theme_MyMonocle_SAS),
                            MNCAppProperty.Sas
                        )

                    MNCAppProperty.Auction ->
                        MNCItemInflater(
                            ContextThemeWrapper(requireContext(), R.style.Theme_MyMonocle_Auction),
                            MNCAppProperty.Auction
                        )

                    else -> throw IllegalStateException("Unsupported property ${this.property}")
                }
                // Clearing the list and resetting offset and totalCount makes a new query start
                // from offset 0 and take a fresh total from its first page.
                clear()
                this@EntityProductFragment.offset = 0
                this@EntityProductFragment.totalCount = null
                @Suppress("NotifyDataSetChanged")
                notifyDataSetChanged()
            }
            loadNextPage()
        } catch (e: Throwable) {
            e.printStackTrace()
            Log.e(TAG, "Can't parse this query string: $queryString")
            if (adapter.size == 0) {
                updateViewStatus(ErrorEmptyView.DataStatus.EMPTY_DATA)
            }
        }
    }

    private fun initEmptyView() {
        errorView.setParams(
            ErrorEmptyView.Params(
                title = getString(R.string.monocle_helper_no_product_description),
                showBtn = false,
                btnText = null,
                onClickListener = null,
            )
        )
    }

    /**
     * Does nothing until fetchProductsByQuery has set the data source and condition. Example with
     * a total of 45: pages at offsets 0, 20 and 40 load; after that offset is 60, which is at
     * least 45, so further calls return early.
     */
    private fun loadNextPage() {
        val ds = dataSource ?: return
        val cond = conditionData ?: return
        val total = totalCount
        val currentOffset = offset

        if (isLoadingMore) return
        if (total != null && currentOffset >= total) return
        isLoadingMore = true

        // Once products exist, later page loads hide the loading view instead of covering the list
        // with it.
        if (adapter.size > 0) {
            loadingView.isVisible = false
        }
        // The shared criteria get the offset captured above and are attached to the condition, so
        // this request asks for that page.
        extraCriteria.run { put("offset", currentOffset) }
        cond.extraCriteria = extraCriteria
        ds.load(cond, object : IMNCSrpDataLoadedListener {
            override fun onSuccess(result: MNCSearchResult?) {
                // A null result is handled as a failure.
                result?.let { onPageLoaded(it) } ?: onPageFailed("Result is null")
            }

            override fun onFailure(statusCode: Int, msg: String?) {
                onPageFailed("Load failed: statusCode=$statusCode, message=$msg")
            }
        })
    }

    /**
     * Clearing the flag lets the next scroll retry the load. The empty view appears only when
     * nothing is listed, and the toast is shown on every failure.
     */
    private fun onPageFailed(message: String) {
        isLoadingMore = false
        if (adapter.size == 0) {
            updateViewStatus(ErrorEmptyView.DataStatus.EMPTY_DATA)
        }
        showToast(message)
    }

    /**
     * Switches to the list, appends the page and notifies only the inserted range. For example, 20
     * products arriving while 40 are listed give notifyItemRangeInserted(40, 20). totalCount is
     * taken only when offset is still 0, and offset then advances by 20 whatever number of
     * products arrived.
     */
    private fun onPageLoaded(searchResult: MNCSearchResult) {
        isLoadingMore = false
        updateViewStatus(ErrorEmptyView.DataStatus.RESULT)

        searchResult.run {
            val startPosition = adapter.size
            val productCountInThisPage = products.size
            adapter.addAll(products)
            adapter.notifyItemRangeInserted(startPosition, productCountInThisPage)
            // An empty first page overrides the RESULT state set above with the empty view.
            if (adapter.size == 0) {
                updateViewStatus(ErrorEmptyView.DataStatus.EMPTY_DATA)
            }
            if (offset == 0) {
                totalCount = total
            }
            offset += 20
        }
    }

    /**
     * Returns early when the fragment is detached or being removed, because the views are looked
     * up through requireView(). Otherwise it hides all three views and shows the one matching the
     * status; any other status leaves all three hidden.
     */
    private fun updateViewStatus(status: ErrorEmptyView.DataStatus) {
        if (!isAdded || isRemoving) return
        recyclerView.isVisible = false
        loadingView.isVisible = false
        errorView.isVisible = false

        when (status) {
            ErrorEmptyView.DataStatus.LOADING -> loadingView.isVisible = true
            ErrorEmptyView.DataStatus.RESULT -> recyclerView.isVisible = true
            ErrorEmptyView.DataStatus.EMPTY_DATA -> {
                initEmptyView()
                errorView.isVisible = true
            }
            else -> {}
        }
    }

    /**
     * Adds the screen name to the caller's map itself, then logs the event with the entity-page
     * space id.
     */
    private fun logEvent(eventName: String, params: HashMap<String, String>) {
        params[Yi13nParam.SCREEN_NAME] = SCREEN_NAME
        Yi13nUtil.logEvent(
            eventName,
            SPACE_ID,
            params
        )
    }

    /**
     * Scroll listener that calls needReload when few items remain beyond the visible ones. When
     * scrolling stops after a downward move, it logs how deep the user scrolled.
     */
    class PreloadTrigger(
        private val layoutManager: RecyclerView.LayoutManager,
        private val adapter: RecyclerView.Adapter<*>,
        preloadThreshold: Int = 10,
        private val needReload: () -> Unit,
        private val eventLogger: (String, HashMap<String, String>) -> Unit
    ) : RecyclerView.OnScrollListener() {

        /**
         * A negative threshold is clamped to 0, which never triggers a reload because itemsLeft <
         * 0 would be required.
         */
        private val preloadThreshold = max(0, preloadThreshold)
        /**
         * Buffer reused for StaggeredGridLayoutManager span positions; getTempIntArray reallocates
         * it only when the span count changes.
         */
        private var reuseTempIntArray: IntArray? = null
        private var isLastScrollingDirectionDown: Boolean = false

        private fun getFirstVisibleItemPosition(): Int {
            // For a staggered grid, only the first span's position is used; unknown layout
            // managers report 0.
            return when (layoutManager) {
                is GridLayoutManager -> layoutManager.findFirstVisibleItemPosition()
                is LinearLayoutManager -> layoutManager.findFirstVisibleItemPosition()
                is StaggeredGridLayoutManager -> getTempIntArray()
                    ?.let { layoutManager.findFirstVisibleItemPositions(it) }?.get(0) ?: 0

                else -> 0
            }
        }

        private fun getLastVisibleItemPosition(): Int {
            return when (layoutManager) {
                is GridLayoutManager -> layoutManager.findLastVisibleItemPosition()
                is LinearLayoutManager -> layoutManager.findLastVisibleItemPosition()
                is StaggeredGridLayoutManager -> getTempIntArray()
                    ?.let { layoutManager.findLastVisibleItemPositions(it) }?.get(0) ?: 0

                else -> 0
            }
        }

        private fun getTempIntArray(): IntArray? {
            if (layoutManager is StaggeredGridLayoutManager) {
                if (reuseTempIntArray == null ||
                    reuseTempIntArray?.size != layoutManager.spanCount
                ) {
                    reuseTempIntArray = IntArray(layoutManager.spanCount)
                }
                return reuseTempIntArray!!
            }
            return null
        }

        /**
         * itemsLeft counts items after the visible block. Example: 40 items, first visible at 20
         * and 10 attached children give 40 - 1 - 20 - 10 = 9, which is below the default 10, so a
         * reload is requested. This runs on every scroll callback, so repeated requests depend on
         * loadNextPage's isLoadingMore guard.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val itemCount = adapter.itemCount

            val itemsLeft =
                itemCount - 1 - getFirstVisibleItemPosition() - recyclerView.childCount

            if (itemsLeft < preloadThreshold) needReload.invoke()

            // The direction is remembered so that onScrollStateChanged logs only scrolls that
            // ended moving down.
            isLastScrollingDirectionDown = dy > 0
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // The slot is 1-based: a last visible position of 11 is logged as slot "12".
            if (newState == RecyclerView.SCROLL_STATE_IDLE && isLastScrollingDirectionDown) {
                val lastVisibleItemPosition = getLastVisibleItemPosition()
                if (lastVisibleItemPosition != RecyclerView.NO_POSITION) {
                    val params = hashMapOf(
                        "slot" to (lastVisibleItemPosition + 1).toString()
                    )
                    eventLogger.invoke("stream_scroll", params)
                }
            }
        }
    }

    /**
     * Takes the product from the clicked holder's configuration data, or else from its first
     * container holder, and ignores the click when neither holds an MNCProduct. The link is opened
     * and the click logged only when MonocleHelper is initialized and the tracking URL is
     * non-empty.
     */
    private val onItemClicked: OnViewHolderClickListener =
        object : OnViewHolderClickListener {
            override fun onClicked(event: ViewHolderEvent) {
                val holder = event.holder
                val product = holder
                    .getConfiguration().data as? MNCProduct
                    ?: event.containerHolders.firstOrNull()?.getConfiguration()?.data as? MNCProduct
                    ?: return
                val trackingUrl = getTrackingUrl(product)
                context?.let {
                    val helper = MonocleHelper
                    if (helper.isInitialized && !TextUtils.isEmpty(trackingUrl)) {
                        MonocleHelper.linkOpener(it, trackingUrl)
                        logProductClick(holder.adapterPosition, product, entityId)
                    }
                }
            }
        }

    /**
     * Returns "" when the product has no item URL. Otherwise it appends four query parameters. For
     * example, with entityId "123", no partner code and a Store product, it adds
     * _co=superAppAndroid_123, utm_source=yahoo, utm_medium=superAppAndroid and utm_campaign=123.
     */
    private fun getTrackingUrl(product: MNCProduct): String {
        var trackingUrl = ""
        if (!TextUtils.isEmpty(product.itemUrl)) {
            val productItemUrl = Uri.parse(product.itemUrl)
            val coParam =
                if (product.property == MNCProperty.Store) "_co" else "co_servername"
            val utmCampaign = "superAppAndroid_${entityId}"
            trackingUrl = productItemUrl.buildUpon().appendQueryParameter(
                coParam,
                if (!TextUtils.isEmpty(partnerCode)) partnerCode else utmCampaign
            )
                .appendQueryParameter("utm_source", "yahoo")
                .appendQueryParameter("utm_medium", "superAppAndroid")
                .appendQueryParameter("utm_campaign", entityId)
                .build()
                .toString()
        }
        return trackingUrl
    }

    /**
     * Missing title or property become empty strings. The parameters pass through
     * ImpressionUtil.addImpressionParams before logEvent adds the screen name.
     */
    private fun logProductClick(position: Int, product: MNCProduct, entityId: String) {
        val params = hashMapOf(
            Yi13nParam.TITLE to (product.title ?: ""),
            Yi13nParam.TYPE to (product.property?.value ?: ""),
            Yi13nParam.PSTAID to product.id,
            Yi13nParam.CPOS to position.toString(),
            Yi13nParam.P_SEC to entityId
        )
        logEvent(
            eventName = "product_click",
            params = ImpressionUtil.addImpressionParams(params)
        )
    }

    /**
     * Spacing for a grid whose items carry a shadow. With 12dp inner spacing and a 2dp shadow,
     * space is 8dp. With 2 spans, column 0 gets right 4 and column 1 gets left 4, an 8dp gap
     * between them, while the outer edges are overridden to 12 - 2 = 10dp. The first row gets a
     * 12dp top offset, and every item gets an 8dp bottom offset.
     */
    class ProductItemDecoration(private val spanCount: Int) : RecyclerView.ItemDecoration() {

        private val innerSpacing = 12.dpInt()
        private val itemShadowSize: Int = 2.dpInt()
        private val outerSpacing = 12.dpInt()

        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            val space = innerSpacing - (itemShadowSize * 2)

            val id = parent.getChildAdapterPosition(view)
            // The cast requires the RecyclerView to use a GridLayoutManager, as onViewCreated
            // sets.
            val column = (view.layoutParams as GridLayoutManager.LayoutParams).spanIndex
            outRect.left = space - column * space / spanCount
            outRect.right = (column + 1) * space / spanCount
            if (column == 0) {
                outRect.left = outerSpacing - itemShadowSize
            }
            if (column == spanCount - 1) {
                outRect.right = outerSpacing - itemShadowSize
            }
            outRect.top = 0
            if ((id / spanCount) == 0) {
                outRect.top = outerSpacing
            }
            outRect.bottom = innerSpacing - (itemShadowSize * 2)
        }
    }

    /**
     * List operations are delegated to DefaultDataSet and configuration to
     * DefaultConfigurableAdapter. The four settings below throw until assigned, and
     * fetchProductsByQuery assigns all of them before the first load.
     */
    class MNCProductAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
        ConfigurableAdapter by DefaultConfigurableAdapter(),
        MutableList<MNCProduct> by DefaultDataSet() {
        private var itemInflaterValue: MNCItemInflater? = null
        private var propertyValue: MNCAppProperty? = null
        private var conditionDataValue: MNCSearchConditionData? = null
        private var displayModeValue: MNCDisplayMode? = null

        var itemInflater: MNCItemInflater
            get() = itemInflaterValue ?: throw IllegalStateException("itemInflater is null")
            set(value) {
                itemInflaterValue = value
            }
        var property: MNCAppProperty
            get() = propertyValue ?: throw IllegalStateException("property is null")
            set(value) {
                propertyValue = value
            }
        var conditionData: MNCSearchConditionData
            get() = conditionDataValue ?: throw IllegalStateException("conditionData is null")
            set(value) {
                conditionDataValue = value
            }
        var displayMode: MNCDisplayMode
            get() = displayModeValue ?: throw IllegalStateException("displayMode is null")
            set(value) {
                displayModeValue = value
            }

        override fun getItemCount(): Int {
            return size
        }

        override fun getItemViewType(position: Int): Int {
            // Every row uses the same view type, derived from the property ordinal, so a single
            // inflater path creates all holders.
            return property.ordinal
        }

        /**
         * Only MNCItemViewHolder instances are bound through the inflater with the current
         * condition data.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val product = get(position)
            holder.setData(position, product)
            if (holder is MNCItemViewHolder) {
                itemInflater.bindProductItemViewHolder(
                    holder, product, conditionData
                )
            }
        }

        /**
         * Each new holder comes from the property-specific inflater in the current display mode
         * and then receives the adapter's shared configuration.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return itemInflater.createProductItemViewHolder(parent, displayMode).also {
                configuration.applyTo(it)
            }
        }
    }

    /**
     * Routes clicks on children of MNCItemViewHolder and on MNCProductImageViewHolder to the same
     * onItemClicked handler.
     */
    private fun setupClickListeners(
        fragment: EntityProductFragment,
        hub: AdapterEventHub
    ) {
        hub.run {
            setOnClickListener(
                childOf(MNCItemViewHolder::class.java),
                fragment.onItemClicked
            )
            setOnClickListener(
                MNCProductImageViewHolder::class.java,
                fragment.onItemClicked
            )
        }
    }
}
