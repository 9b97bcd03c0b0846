/*
 * Shows the entities of one category as a scrolling list under a collapsing, arc-shaped banner
 * header. onCreate reads the category from the arguments, onCreateView wires the views and adapter
 * and then calls loadMore for the first page. getCategoryEntities fetches each page through
 * TvApiLoader's LiveData and appends it to the adapter. It updates the shared flags firstLoading,
 * loadingMore and doneGettingAllData, which the adapter reads to decide its row count and row
 * types. The scroll listener requests further pages near the end of the list, and login or logout
 * clears everything and reloads from offset 0.
 */
package com.yahoo.mobile.client.android.apactv.community.category

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Rect
import android.graphics.Shader
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.yahoo.mobile.client.android.abu.core.account.AccountHelper
import com.yahoo.mobile.client.android.abu.core.i13n.ImpressionUtil
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.core.utils.DisplayUtils
import com.yahoo.mobile.client.android.abu.core.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.core.utils.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.core.utils.StringFormatUtils
import com.yahoo.mobile.client.android.abu.core.utils.ToastType
import com.yahoo.mobile.client.android.abu.membership.ActionType
import com.yahoo.mobile.client.android.abu.membership.MemberShip
import com.yahoo.mobile.client.android.apactv.R
import com.yahoo.mobile.client.android.apactv.api.tv.TvApiLoader
import com.yahoo.mobile.client.android.apactv.common.follow.FollowItem
import com.yahoo.mobile.client.android.apactv.common.follow.LogFollowEvent
import com.yahoo.mobile.client.android.apactv.common.recyclerview.ItemViewHolder
import com.yahoo.mobile.client.android.apactv.common.viewholder.LoadingItemLottieViewHolder
import com.yahoo.mobile.client.android.apactv.common.viewholder.LoadingItemViewHolder
import com.yahoo.mobile.client.android.apactv.common.viewholder.ShowRankDescItemViewHolder
import com.yahoo.mobile.client.android.apactv.community.CommunityOnBoardingHelper
import com.yahoo.mobile.client.android.apactv.community.circle.ArcDrawable
import com.yahoo.mobile.client.android.apactv.community.circle.getBitmapAsync
import com.yahoo.mobile.client.android.apactv.community.circle.getCircleImageUrl
import com.yahoo.mobile.client.android.apactv.community.circle.removeSelfFromTransitionManager
import com.yahoo.mobile.client.android.apactv.discovery.viewholder.EntityListViewHolder
import com.yahoo.mobile.client.android.apactv.model.stream.CategoryInfo
import com.yahoo.mobile.client.android.apactv.model.stream.EntityGroup

import kotlin.math.abs

class CategoryEntitiesFragment : Fragment(), AccountHelper.Listener {
    /**
     * Preference key that hideBubbleView sets to true; once true, showTip never shows the bubble
     * again for this default preference store.
     */
    private val KEY_CATEGORY_ENTIES_TIP_DISPLAYED = "key_category_entities_tip_display"

    companion object {
        private const val SCREEN_NAME = "community_category_view_classic"

        /**
         * Resolved once and attached to every logged event and to each follow button's
         * LogFollowEvent.
         */
        private val SPACE_ID = SpaceIdUtils.getSpaceId("spaceIdCommunityCategory")
        /**
         * Normal page size; half of it (20 / 2 = 10) is also the number of placeholder rows shown
         * while firstLoading is true.
         */
        const val ITEM_LOADING_COUNT = 20
        /**
         * During onboarding one request asks for 200 entities, and getCategoryEntities then marks
         * the data as complete, so no second page is fetched.
         */
        const val ON_BOARDING_ITEM_LOADING_COUNT = 200
        /**
         * Row types returned by getItemViewType and consumed by onCreateViewHolder.
         */
        const val TYPE_ITEM = 0
        const val TYPE_LOADING = 1
        const val TYPE_LOADING_LOTTIE = 2
        const val TYPE_SHOW_RANK_DESC = 3

        /**
         * loadMore fires when the last visible position plus 3 reaches the item count; with 20
         * rows, last visible position 17 gives 20 <= 20, so the next page is requested.
         */
        const val VIEW_THRESHOLD = 3
        /**
         * Categories with 8 or fewer entities get a pinned, non-collapsing header via
         * disableScrollOfAppBarLayout.
         */
        const val SCROLLABLE_ITEM_NUMBER_THRESHOLD = 8

        const val BANNER_SETUP_DELAY = 1500L
        /**
         * The same four arc offsets are passed to every ArcDrawable, so the container background,
         * the dark mask, the bitmap and the gradient mask all share one outline.
         */
        const val BANNER_ARC_OFFSET_L = -0.8f
        const val BANNER_ARC_OFFSET_R = 1.8f
        const val BANNER_ARC_OFFSET_T = -2.5f
        const val BANNER_ARC_OFFSET_B = 1f
        const val BANNER_ALPHA_DURATION = 240L

        /**
         * Stores the category under "category_info", the key onCreate reads back; a null category
         * leaves categoryId null, so the first load goes straight to onError.
         */
        fun newInstance(categoryInfo: CategoryInfo?): CategoryEntitiesFragment {
            val categoryEntitiesFragment = CategoryEntitiesFragment()
            val bundle = Bundle()
            bundle.putParcelable("category_info", categoryInfo)
            categoryEntitiesFragment.arguments = bundle
            return categoryEntitiesFragment
        }

        private fun logEvent(eventName: String, params: Map<String, String>) {
            Yi13nUtil.logEvent(eventName, SPACE_ID, params)
        }
    }

    internal lateinit var adapter: EntityListAdapter
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var collapsingToolbarLayout: CollapsingToolbarLayout
    /**
     * Set when a page comes back empty or when onboarding is active; it stops shouldLoadMore and,
     * together with showRank, adds the trailing rank description row.
     */
    internal var doneGettingAllData = false
    private var preferences: SharedPreferences? = null
    private lateinit var bannerImage: ImageView
    private lateinit var bannerMask: ImageView
    private lateinit var flOnBoardingContainer: FrameLayout
    private lateinit var tvOnBoardingText: TextView
    private lateinit var ivCloseButton: ImageView
    private var categoryId: String? = null
    private var categoryInfo: CategoryInfo? = null
    private lateinit var ivToolbarClose: ImageView
    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Offset for the next request, advanced by each page's size and reset to 0 by reload.
     */
    internal var loadingIndex = 0
    /**
     * True from loadMore until setLoaded; it blocks overlapping requests and adds one trailing
     * loading row to the item count.
     */
    private var loadingMore = false
    private lateinit var recyclerView: RecyclerView
    private lateinit var tvCategoryDescription: TextView
    private lateinit var tvCategoryName: TextView
    private lateinit var toolbar: LinearLayout
    private lateinit var tvToolbarTitle: TextView
    /**
     * Looked up only inside showTip, so it stays null, and hideBubbleView does nothing visible,
     * until the tip has been shown.
     */
    private var bubbleTextView: View? = null
    private var showRank = true
    /**
     * True until the first response or error arrives; while true the adapter shows 10 lottie
     * placeholders and the scroll listener does not page.
     */
    internal var firstLoading = true
    private val handler by lazy { Handler() }
    /**
     * Hides the tip and records it as shown; preferences is only set by showTip, so before that
     * the write is skipped. It runs on the 3 s timeout, on the first app bar scroll, or in
     * onPause.
     */
    private val hideBubbleView = Runnable {
        bubbleTextView?.visibility = View.GONE
        preferences?.edit()?.putBoolean(KEY_CATEGORY_ENTIES_TIP_DISPLAYED, true)?.apply()
    }
    private val onBoardingHelper = CommunityOnBoardingHelper.getInstance()

    /**
     * verticalOffset runs from 0 (expanded) down to -totalScrollRange (collapsed). It drives
     * recycler side margins, header text fade and the compact toolbar fade.
     */
    private val offsetChangedListener = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
        val layoutParams: ViewGroup.MarginLayoutParams? = recyclerView.layoutParams as? ViewGroup.MarginLayoutParams
        val spacing = resources.getDimensionPixelSize(R.dimen.stream_spacing)
        // Fully collapsed, or a zero scroll range with zero offset, lands here, so the division in
        // the else branch never sees a zero range from that case.
        if (abs(verticalOffset) - (appBarLayout?.totalScrollRange ?: 0) == 0) {
            layoutParams?.let {
                it.leftMargin = 0
                it.rightMargin = 0
            }
            tvCategoryName.alpha = 0f
            tvCategoryDescription.alpha = 0f
            toolbar.alpha = 1f
            recyclerView.requestLayout()
        } else {
            // Fraction of the header still expanded; with range 400 and offset -300 this is 100 /
            // 400 = 0.25, giving margins of 0.25 * stream_spacing and header text alpha 0.25.
            val scrollPercentage: Float = (appBarLayout!!.totalScrollRange - abs(verticalOffset))
                    .toFloat() / appBarLayout.totalScrollRange
            val margin: Float = scrollPercentage * spacing
            layoutParams?.let {
                it.leftMargin = margin.toInt()
                it.rightMargin = margin.toInt()
            }
            tvCategoryName.alpha = scrollPercentage
            tvCategoryDescription.alpha = scrollPercentage
            // The toolbar appears only in the last half of the collapse; at 0.25 its alpha is 1 -
            // 0.5 = 0.5, and at 0.5 or more it stays invisible.
            if (scrollPercentage <= 0.5f) {
                toolbar.alpha = 1 - scrollPercentage * 2
            } else {
                toolbar.alpha = 0f
            }
            recyclerView.requestLayout()
        }
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        // Remembered from the latest onScrolled, so the idle-state event is logged only after a
        // downward scroll.
        var isLastScrollingDirectionDown: Boolean = false

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE && isLastScrollingDirectionDown) {
                val lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition()
                if (lastVisibleItemPosition != RecyclerView.NO_POSITION) {
                    // The slot is logged 1-based, so last visible position 9 is reported as "10".
                    logEvent("stream_scroll", mapOf(
                            Yi13nParam.SCREEN_NAME to SCREEN_NAME,
                            Yi13nParam.P_CT to (categoryId ?: ""),
                            "slot" to (lastVisibleItemPosition + 1).toString()))
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            isLastScrollingDirectionDown = dy > 0
            // The firstLoading guard keeps the 10 placeholder rows from triggering a second
            // request before the first page arrives.
            if (adapter.itemCount <= (linearLayoutManager.findLastVisibleItemPosition() + VIEW_THRESHOLD)
                    && !firstLoading) {
                loadMore()
            }
        }
    }

    /**
     * Used for small categories and after errors. It hides the compact toolbar, detaches the fade
     * listener, and clears the scroll flags so the header stays fully expanded; reassigning
     * layoutParams makes the new flags take effect.
     */
    private fun disableScrollOfAppBarLayout() {
        toolbar.visibility = View.GONE
        appBarLayout.removeOnOffsetChangedListener(offsetChangedListener)
        (collapsingToolbarLayout.layoutParams as AppBarLayout.LayoutParams).run {
            scrollFlags = 0
            collapsingToolbarLayout.layoutParams = this
        }
    }

    /**
     * An empty or null categoryId goes straight to onError. Otherwise one page is requested from
     * loadingIndex and the LiveData is observed with the activity as lifecycle owner. The observer
     * detaches on its first value, so each call handles exactly one response.
     */
    private fun getCategoryEntities() {
        categoryId?.takeIf {
            it.isNotEmpty()
        }?.also {
            TvApiLoader.getInstance(context)
                    .getEntityGroup(it, loadingIndex,
                            if (onBoardingHelper.shouldOnBoarding(context)) ON_BOARDING_ITEM_LOADING_COUNT
                            else ITEM_LOADING_COUNT,
                            showRank, CategoryInfo.Ranking.MOST_FOLLOWED_PERIOD).also { liveData ->
                        activity?.run {
                            liveData.observe(this, object : Observer<EntityGroup> {
                                override fun onChanged(entityGroup: EntityGroup) {
                                    // Removed before handling, so any later emission of the same
                                    // LiveData cannot append this page a second time.
                                    liveData.removeObserver(this)
                                    // Followed entities are registered with the onboarding helper
                                    // before updateFollowingPrompt, so the prompt's count already
                                    // includes this page.
                                    entityGroup.entities.forEach { item ->
                                        if (item.isFollowed) {
                                            item.getId().run {
                                                onBoardingHelper.addFollowingEntity(this)
                                            }
                                        }
                                    }
                                    updateFollowingPrompt()

                                    // After two pages of 20 the next request starts at offset 40.
                                    loadingIndex += entityGroup.entities.size
                                    adapter.addEntityList(entityGroup.entities)
                                    // The first-use tip is shown only when the membership hint for
                                    // following is not needed.
                                    if (!MemberShip.shouldShowHintForAction(ActionType.FOLLOW.value)) {
                                        showTip()
                                    }
                                    // Clears loadingMore; while firstLoading is still true it
                                    // sends no removal notification and relies on the full refresh
                                    // from addEntityList.
                                    adapter.setLoaded()

                                    // An empty page means the end was reached; onboarding always
                                    // stops after its single 200-item request.
                                    if (entityGroup.entities.size == 0 || onBoardingHelper.shouldOnBoarding(context)) {
                                        doneGettingAllData = true
                                    }

                                    // Cleared last, so row count and row types switch from
                                    // placeholders to real entities on the next layout pass.
                                    if (firstLoading) {
                                        firstLoading = false
                                    }
                                }
                            })
                        }
                    }
        } ?: run {
            onError()
        }
    }

    /**
     * loadingMore is set before the request, so scroll callbacks during the request cannot start
     * another one.
     */
    private fun loadMore() {
        if (shouldLoadMore()) {
            loadingMore = true
            adapter.setLoading(true)
            getCategoryEntities()
        }
    }

    private fun logScreenView() {
        Yi13nUtil.logScreenView(
                SCREEN_NAME,
                true,
                SPACE_ID,
                mapOf(Yi13nParam.P_SEC to (categoryId ?: "")))
    }

    /**
     * Ends the loading state so placeholders are replaced. It shows a network error toast only
     * while the view exists, then pins the header.
     */
    private fun onError() {
        adapter.setLoaded()
        if (firstLoading) {
            firstLoading = false
        }
        view?.let {
            FujiToastUtils.showMessage(it.context.getString(R.string.network_error), ToastType.FAIL)
        }
        disableScrollOfAppBarLayout()
    }

    /**
     * Resets list, end flag, offset and firstLoading, then requests from offset 0; the adapter
     * shows placeholders until that page arrives.
     */
    private fun reload() {
        adapter.resetEntityList()
        doneGettingAllData = false
        loadingIndex = 0
        firstLoading = true
        loadMore()
        adapter.notifyDataSetChanged()
    }

    /**
     * Needs a live activity and returns early otherwise. It paints the gradient container
     * background and an optional half-transparent dark arc, then fetches the banner bitmap after
     * 1500 ms and draws it with its gradient mask.
     */
    private fun setupBanner(rootView: View) {
        val context = activity ?: return

        val bannerContainer = rootView.findViewById<View>(R.id.banner_container)
        bannerImage = rootView.findViewById(R.id.banner_image)
        bannerMask = rootView.findViewById(R.id.banner_mask)
        val bannerMaskArcView = rootView.findViewById<View>(R.id.banner_container_mask)

        val circleGradientStart = ContextCompat.getColor(context, R.color.tv_circle_bubble_gradient_start)
        val circleGradientEnd = ContextCompat.getColor(context, R.color.tv_circle_bubble_gradient_end)
        bannerContainer.background = ArcDrawable(
                BANNER_ARC_OFFSET_L, BANNER_ARC_OFFSET_T,
                BANNER_ARC_OFFSET_R, BANNER_ARC_OFFSET_B) { w: Int, h: Int ->
            LinearGradient(w.toFloat(), 0f, 0f, h.toFloat(),
                    circleGradientEnd,
                    circleGradientStart,
                    Shader.TileMode.CLAMP)
        }

        var vibrantColor = ContextCompat.getColor(context, R.color.midnight_color)
        // A color that resolves to 0 (fully transparent) leaves the dark arc hidden instead of
        // drawing it.
        if (vibrantColor != 0) {
            // Only alpha is halved; an opaque 0xFF alpha becomes 255 / 2 = 127, with the RGB
            // channels unchanged.
            vibrantColor = Color.argb(
                    Color.alpha(vibrantColor) / 2,
                    Color.red(vibrantColor),
                    Color.green(vibrantColor),
                    Color.blue(vibrantColor))
            bannerMaskArcView.background = ArcDrawable(
                    BANNER_ARC_OFFSET_L, BANNER_ARC_OFFSET_T,
                    BANNER_ARC_OFFSET_R, BANNER_ARC_OFFSET_B) { w: Int, h: Int ->
                LinearGradient(w.toFloat(), 0f, 0f, h.toFloat(),
                        vibrantColor,
                        vibrantColor,
                        Shader.TileMode.CLAMP)
            }
            bannerMaskArcView.visibility = View.VISIBLE
        } else {
            bannerMaskArcView.visibility = View.GONE
        }

        // asynchronously load and display banner image
        val bannerImageWidth = DisplayUtils.getDisplayWidthPixels(context)
        val bannerImageHeight = bannerContainer.layoutParams.height
        val imageUrl = getCircleImageUrl(categoryInfo)

        // The fetch starts 1500 ms after setup and only if the view is still attached to post; a
        // null bitmap leaves the banner without image or mask.
        bannerImage.postDelayed( {
            getBitmapAsync(activity, imageUrl, bannerImageWidth, bannerImageHeight, true) {
                it?.let {
                    setupBannerImage(it)
                    setupBannerMask(context)
                }
            }
        }, BANNER_SETUP_DELAY)
    }

    /**
     * A clamped BitmapShader lets the arc outline clip the bitmap instead of tiling it; the image
     * then fades to full opacity over 240 ms.
     */
    internal fun setupBannerImage(bitmap: Bitmap) {
        bannerImage.setImageDrawable(ArcDrawable(
                BANNER_ARC_OFFSET_L, BANNER_ARC_OFFSET_T,
                BANNER_ARC_OFFSET_R, BANNER_ARC_OFFSET_B) { _: Int, _: Int ->
            BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        })
        bannerImage.animate()
                .alpha(1f)
                .setDuration(BANNER_ALPHA_DURATION)
                .start()
    }

    /**
     * The gradient runs from the top-right corner (w, 0) to the bottom-left corner (0, h). Alpha
     * is forced to 0 first so the mask always fades in from transparent.
     */
    internal fun setupBannerMask(context: Context) {
        val maskStartColor = ContextCompat.getColor(context, R.color.tv_circle_category_banner_gradient_start)
        val maskEndColor = ContextCompat.getColor(context, R.color.tv_circle_category_banner_gradient_end)
        bannerMask.setImageDrawable(ArcDrawable(
                BANNER_ARC_OFFSET_L, BANNER_ARC_OFFSET_T,
                BANNER_ARC_OFFSET_R, BANNER_ARC_OFFSET_B) { w: Int, h: Int ->
            LinearGradient(w.toFloat(), 0f, 0f, h.toFloat(),
                    maskStartColor,
                    maskEndColor,
                    Shader.TileMode.CLAMP)
        })
        bannerMask.alpha = 0f
        bannerMask.animate()
                .alpha(1f)
                .setDuration(BANNER_ALPHA_DURATION)
                .start()
    }

    /**
     * Only one request at a time, and none after the end of data has been reached.
     */
    private fun shouldLoadMore(): Boolean {
        return !loadingMore && !doneGettingAllData
    }

    /**
     * Runs after each loaded page but shows the bubble only once per preference store. The bubble
     * is placed 10 dp above the expanded header's bottom plus page margin, orb image size and
     * stream spacing. It hides after 3 s or on the first header scroll.
     */
    internal fun showTip() {
        if (context == null) {
            return
        }
        preferences = PreferenceManager.getDefaultSharedPreferences(context)

        if (preferences?.getBoolean(KEY_CATEGORY_ENTIES_TIP_DISPLAYED, false) == false) {
            bubbleTextView = view?.findViewById(R.id.bubbleTextView)
            bubbleTextView?.also {
                var tvTipBottomY = 0f
                view?.findViewById<AppBarLayout>(R.id.app_bar)?.also { appBar ->
                    appBar.measure(View.MeasureSpec.makeMeasureSpec(appBar.width, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                    tvTipBottomY = appBar.measuredHeight.toFloat()
                            .plus(context?.resources?.getDimension(R.dimen.page_margin) ?: 0f)
                            .plus(context?.resources?.getDimension(R.dimen.core_orb_image_medium) ?: 0f)
                            .plus(context?.resources?.getDimension(R.dimen.stream_spacing) ?: 0f)

                    // tip will dismiss on scroll
                    appBar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                        override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                            // One-shot: any nonzero offset hides the tip at once, cancels the
                            // timer, and detaches this listener.
                            if (abs(verticalOffset) > 0) {
                                handler.removeCallbacks(hideBubbleView)
                                hideBubbleView.run()
                                appBar.removeOnOffsetChangedListener(this)
                            }
                        }
                    })
                }

                val layoutParams = it.layoutParams
                if(layoutParams is CoordinatorLayout.LayoutParams) {
                    layoutParams.setMargins(layoutParams.leftMargin,
                            (tvTipBottomY - DisplayUtils.toPixels(context, 10.0f)).toInt(),
                            layoutParams.rightMargin, layoutParams.bottomMargin)
                }
                it.visibility = View.VISIBLE
                handler.postDelayed(hideBubbleView, 3000)
            }
        }
    }

    /**
     * The banner views are hidden before the shared-element exit transition runs; returning true
     * tells the caller the back press was consumed.
     */
    fun onBackPressed(): Boolean {
        bannerImage.visibility = View.INVISIBLE
        bannerMask.visibility = View.INVISIBLE
        activity?.supportFinishAfterTransition()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.also {
            categoryInfo = it.getParcelable("category_info")
            categoryId = categoryInfo?.id
            // Rank numbers and the rank description row default to on when the category omits the
            // flag.
            showRank = categoryInfo?.showRank ?: true
        }
    }

    /**
     * The banner is set up first, then adapter and layout manager before the recycler is wired.
     * Every lateinit view used by updateFollowingPrompt, the offset listener and
     * disableScrollOfAppBarLayout is assigned before those run, and the first loadMore comes last.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_community_entiites, container, false).apply {
            setupBanner(this)

            adapter = EntityListAdapter()
            linearLayoutManager = LinearLayoutManager(this@CategoryEntitiesFragment.context,
                    LinearLayoutManager.VERTICAL, false)

            recyclerView = findViewById(R.id.recycler_view)
            recyclerView.adapter = adapter
            recyclerView.layoutManager = linearLayoutManager
            recyclerView.addItemDecoration(PaddingDecorator(this@CategoryEntitiesFragment.context))
            recyclerView.addOnScrollListener(scrollListener)

            // The ranking period suffix is appended only when the category explicitly has showRank
            // true.
            val categoryName = categoryInfo?.name + if (categoryInfo?.showRank == true) {
                this@CategoryEntitiesFragment.resources.getString(R.string.apactv_ranking_entity_period)
            } else { "" }

            tvCategoryName = findViewById(R.id.category_name)
            tvCategoryName.text = categoryName
            tvCategoryDescription = findViewById(R.id.category_description)
            // A missing count is 0, which is within the threshold below, so the header is pinned.
            val entityCount = categoryInfo?.entityCount ?: 0
            // Onboarding replaces the total-count text with an onboarding description; otherwise
            // the count is formatted by separateFormat.
            val description = if (onBoardingHelper.shouldOnBoarding(this@CategoryEntitiesFragment.context)) {
                getString(R.string.apactv_onboarding_desciption)
            } else {
                getString(R.string.apactv_circle_category_total_entities,
                        StringFormatUtils.separateFormat(entityCount))
            }
            tvCategoryDescription.text = description

            ivCloseButton = findViewById(R.id.close)
            ivCloseButton.setOnClickListener { onBackPressed() }

            collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar_layout)

            toolbar = findViewById(R.id.toolbar_container)
            tvToolbarTitle = findViewById(R.id.toolbar_title)
            tvToolbarTitle.text = categoryName
            ivToolbarClose = findViewById(R.id.toolbar_close)
            ivToolbarClose.setOnClickListener { onBackPressed() }

            appBarLayout = findViewById(R.id.app_bar)
            flOnBoardingContainer = findViewById(R.id.on_boarding_container)
            tvOnBoardingText = findViewById(R.id.on_boarding_text)
            // Tapping the prompt asks the onboarding helper to jump to followed entities, closes
            // the activity, and logs the click.
            flOnBoardingContainer.setOnClickListener {
                onBoardingHelper.setShouldJumpToFollowingEntities(true)
                activity?.run {
                    finish()
                }
                logEvent(
                    "community_category_button_click",
                    mapOf(
                        Yi13nParam.SCREEN_NAME to SCREEN_NAME,
                        "sec" to "onboard"
                    )
                )
            }
            updateFollowingPrompt()


            // Added for every category; disableScrollOfAppBarLayout just below removes it again
            // for small categories.
            appBarLayout.addOnOffsetChangedListener(offsetChangedListener)

            if (entityCount <= SCROLLABLE_ITEM_NUMBER_THRESHOLD) {
                disableScrollOfAppBarLayout()
            }

            // The list slides in from the bottom; 100 ms after the animation ends, the placeholder
            // rows start their lottie animation.
            AnimationUtils.loadAnimation(this@CategoryEntitiesFragment.context,
                    R.anim.item_animation_slide_from_bottom).also { animation ->
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        Handler().postDelayed({
                            adapter.playLoadingLottie()
                        }, 100)
                    }

                    override fun onAnimationStart(animation: Animation?) {
                    }

                })
                recyclerView.startAnimation(animation)
            }

            // Login and logout callbacks trigger reload until onDestroyView unregisters the
            // fragment.
            AccountHelper.getInstance().addListener(this@CategoryEntitiesFragment)
            loadMore()
        }
    }

    /**
     * Unregisters account callbacks, drops the banner drawables that hold the bitmap shader, and
     * clears avatars on attached entity holders. It then detaches the fragment from the activity's
     * transition manager.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        AccountHelper.getInstance().removeListener(this)
        bannerImage.setImageDrawable(null)
        bannerMask.setImageDrawable(null)
        // Children that getChildAt returns as null are skipped, and only rows wrapping an
        // EntityListViewHolder are cleared.
        for (i in 0..recyclerView.childCount) {
            recyclerView.getChildAt(i)?.also {
                val holder = recyclerView.getChildViewHolder(it)
                (holder as? ItemViewHolder)?.viewHolder?.run {
                    (this as? EntityListViewHolder)?.clearAvatarView()
                }
            }
        }
        removeSelfFromTransitionManager(activity)
    }

    /**
     * Account changes refetch the list from offset 0.
     */
    override fun onLogin(username: String?) {
        reload()
    }

    override fun onLogout() {
        reload()
    }

    /**
     * Cancels the pending hide and hides immediately, so the tip counts as shown once the screen
     * is left.
     */
    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(hideBubbleView)
        hideBubbleView.run()
    }

    /**
     * Refreshes the prompt each time the screen returns, since follow counts held by the shared
     * onboarding helper may have changed elsewhere.
     */
    override fun onResume() {
        super.onResume()
        updateFollowingPrompt()
        logScreenView()
    }

    /**
     * Acts only while the helper wants a prompt. A positive following count shows the container
     * with that count; zero hides it and turns the prompt off until updateEntityFollowedOnBoarding
     * turns it back on.
     */
    fun updateFollowingPrompt() {
        if (onBoardingHelper.shouldShowPrompt()) {
            if (onBoardingHelper.getFollowingCount() > 0) {
                tvOnBoardingText.text = context?.getString(
                        R.string.apactv_onboarding_has_followed, onBoardingHelper.getFollowingCount()) ?: ""
                flOnBoardingContainer.visibility = View.VISIBLE
            } else {
                flOnBoardingContainer.visibility = View.GONE
                onBoardingHelper.setShouldShowPrompt(false)
            }
        }
    }

    /**
     * Reads the fragment's loading flags directly. Rows 0..n-1 are entities, optionally followed
     * by one loading row or one rank description row; while firstLoading is true every row is a
     * lottie placeholder.
     */
    inner class EntityListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Null until the first page arrives and again after reload.
         */
        private var entityList: MutableList<FollowItem>? = null
        /**
         * Starts false so placeholders bound before the slide-in animation ends stay still.
         */
        private var shouldPlayLoadingLottie = false

        /**
         * Logs only CategoryEntityListModel clicks, with a 1-based card position, so position 0 is
         * sent as "1".
         */
        private fun onEntityPageLaunched(model: EntityListViewHolder.Model) {
            (model as? CategoryEntityListModel)?.also {
                logEvent("entity_click", ImpressionUtil.addImpressionParams(hashMapOf(
                        Yi13nParam.SCREEN_NAME to SCREEN_NAME,
                        Yi13nParam.P_CT to (categoryId ?: ""),
                        Yi13nParam.TYPE to it.getType(),
                        Yi13nParam.PSTAID to it.getId(),
                        Yi13nParam.CPOS to (it.getPosition() + 1).toString()
                )))
            }
        }

        /**
         * Mirrors a follow or unfollow into the helper; removal happens only while the count is
         * positive. If the prompt is currently hidden, it is re-enabled so the next
         * updateFollowingPrompt can show it.
         */
        private fun updateEntityFollowedOnBoarding(followItem: FollowItem) {
            if (followItem.isFollowed) {
                onBoardingHelper.addFollowingEntity(followItem.getId())
            } else {
                if (onBoardingHelper.getFollowingCount() > 0) {
                    onBoardingHelper.removeFollowingEntity(followItem.getId())
                }
            }
            if (flOnBoardingContainer.visibility == View.GONE) {
                onBoardingHelper.setShouldShowPrompt(true)
            }
        }

        /**
         * The first page's list object becomes entityList itself, and later pages are appended
         * into it; a null page after the first is ignored.
         */
        fun addEntityList(newList: MutableList<FollowItem>?) {
            entityList?.run {
                newList?.apply {
                    entityList?.addAll(newList)
                }
            } ?: run {
                entityList = newList
            }
            notifyDataSetChanged()
        }

        /**
         * With 40 entities, 41 rows while another page is loading. After the end with showRank
         * also 41, the last being the rank description; during the first load always 10.
         */
        override fun getItemCount(): Int {
            return if (firstLoading) {
                ITEM_LOADING_COUNT / 2
            } else {
                var loadingCount = 0
                if (loadingMore) {
                    loadingCount = 1
                }

                var showRankDesCount = 0
                if (showRank && doneGettingAllData) {
                    showRankDesCount = 1
                }

                (entityList?.size ?: 0) + loadingCount + showRankDesCount
            }
        }

        /**
         * Any position at or beyond the entity count is the trailing row; it is the rank
         * description only once all data is in and ranks are shown.
         */
        override fun getItemViewType(position: Int): Int {
            return if (firstLoading) {
                TYPE_LOADING_LOTTIE
            } else {
                var returnValue = TYPE_ITEM
                if (position >= (entityList?.size ?: 0)) {
                    returnValue = if (doneGettingAllData && showRank) {
                        TYPE_SHOW_RANK_DESC
                    } else {
                        TYPE_LOADING
                    }
                }
                returnValue
            }
        }

        /**
         * Entity rows get rank position + 1, or 0 when ranks are off. The non-null entityList is
         * assumed because entity rows are only created for positions inside the list.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ItemViewHolder) {
                val viewHolder = holder.viewHolder as? EntityListViewHolder ?: return
                val rank = position + 1
                val item = entityList!![position]
                val model = CategoryEntityListModel(item, position)
                model.setRank(if (showRank) rank else 0)
                viewHolder.bind(model)

                viewHolder.getFollowButton().setLogFollow(LogFollowEvent(
                        model.getType(),
                        SPACE_ID,
                        SCREEN_NAME,
                        categoryInfo?.id))
            } else if (holder is LoadingItemLottieViewHolder) {
                if (shouldPlayLoadingLottie) {
                    holder.playAnimation()
                }
            }
        }

        /**
         * The default branch builds entity rows. During onboarding their follow buttons suppress
         * the followed notification and report to the onboarding helper; a click also refreshes
         * the prompt, a follow callback only updates the helper.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                TYPE_LOADING -> {
                    LoadingItemViewHolder.newInstance(context, parent)
                            .setBackgroundColor(ContextCompat.getColor(context!!, R.color.background_level_2_color))
                }

                TYPE_LOADING_LOTTIE -> {
                    LoadingItemLottieViewHolder.newInstance(context, parent)
                }

                TYPE_SHOW_RANK_DESC -> {
                    ShowRankDescItemViewHolder.newInstance(context, parent)
                }

                else -> {
                    LayoutInflater.from(parent.context).inflate(R.layout.item_entity_list, parent, false)
                            .setBackgroundColor(
                                    ContextCompat.getColor(context!!,
                                            android.R.color.transparent))
                    EntityListViewHolder(LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_entity_list, parent, false))
                            .apply {
                                setOnEntityLaunchedListener {
                                    onEntityPageLaunched(it)
                                }

                                if (onBoardingHelper.shouldOnBoarding(this@CategoryEntitiesFragment.context)) {
                                    getFollowButton().setShowFollowedNotify(false)
                                    getFollowButton().setClickCallback {
                                        updateEntityFollowedOnBoarding(it)
                                        updateFollowingPrompt()
                                    }

                                    getFollowButton().setFollowCallback {
                                        updateEntityFollowedOnBoarding(it)
                                    }
                                }
                            }.run {
                                ItemViewHolder(this)
                            }
                }
            }
        }

        /**
         * Rebinds every row so placeholder holders already on screen start their animation.
         */
        fun playLoadingLottie() {
            shouldPlayLoadingLottie = true
            notifyDataSetChanged()
        }

        fun resetEntityList() {
            entityList = null
            notifyDataSetChanged()
        }

        /**
         * Removes the trailing loading row at index size, for example index 20 with 20 entities,
         * or 1 when the list is still null.
         */
        fun setLoaded() {
            loadingMore = false
            if (!firstLoading) {
                notifyItemRemoved(entityList?.size ?: 1)
            }
        }

        /**
         * Inserts the trailing loading row at the same index setLoaded later removes.
         */
        fun setLoading(loading: Boolean) {
            loadingMore = loading
            if (!firstLoading) {
                notifyItemInserted(entityList?.size ?: 1)
            }
        }
    }

    /**
     * Adds stream spacing above the first row and below the last row; others get the default
     * offsets. With a single row, position 0 matches first, so it gets only the top padding.
     */
    inner class PaddingDecorator(context: Context?) : RecyclerView.ItemDecoration() {
        private val padding = context?.resources?.getDimensionPixelOffset(R.dimen.stream_spacing) ?: 0

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            when (position) {
                0 -> {
                    outRect.set(/* left = */0,
                            /* top = */padding,
                            /* right = */0,
                            /* bottom = */0)
                }

                state.itemCount - 1 -> {
                    outRect.set(/* left = */0,
                            /* top = */0,
                            /* right = */0,
                            /* bottom = */padding)
                }

                else -> {
                    super.getItemOffsets(outRect, view, parent, state)
                }
            }
        }
    }
}
