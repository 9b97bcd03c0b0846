/*
 * Builds the vertical list of a membership profile page from one ordered list of ITOSItem entries,
 * allItems, and picks each row's layout and view holder from the item's integer type.
 * initBasicItems lays down the fixed rows. setChallengeList, setRedeemList, setAd and setPromotion
 * then insert or replace blocks at positions found relative to rows already present, and each
 * change is reported with a matching notify call. The view holders read allItems at their adapter
 * position when clicked, and most click paths first pass through onClickInterceptor. A nested
 * adapter shows promo banners in a horizontal, snapping list that advances itself on a timer while
 * the host lifecycle is alive and the page is visible.
 */
package com.yahoo.mobile.client.android.oldpilot.membership.profile

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Lifecycle.State.DESTROYED
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

import com.flurry.android.internal.YahooNativeAd
import com.flurry.android.internal.YahooNativeAdUnit
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.core.utils.DisplayUtils
import com.yahoo.mobile.client.android.abu.core.utils.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.abu.membership.viewholder.ChallengeItemVH
import com.yahoo.mobile.client.android.abu.membership.viewholder.ReferralItemVH
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.ChallengeViewModel
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.PersonalChallengeViewModel
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.PromoBannerViewModel
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.RedeemViewModel
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.ReferralChallengeViewModel
import com.yahoo.mobile.client.android.abu.membership.MembershipResourceHelper
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.membership.YMadLiteViewHolder
import com.yahoo.mobile.client.android.oldpilot.membership.tos.ITOSItem
import com.yahoo.mobile.client.android.oldpilot.membership.tos.TOSCustomItem
import com.yahoo.mobile.client.android.oldpilot.membership.tos.TOSSectionMoreItem
import com.yahoo.mobile.client.share.crashmanager.YCrashManager

import java.lang.ref.WeakReference

/**
 * The lifecycle is kept only through a weak reference, so the banner timer can check whether the
 * host is destroyed without keeping it reachable. The listeners are shared by every view holder
 * this adapter creates.
 */
class TosAdapter constructor(
    private val context: Context,
    lifecycle: Lifecycle,
    private val memberItemClickListener: MemberItemClickListener,
    private val sectionItemClickListener: SectionItemClickListener,
    private val taskItemClickList: (ChallengeViewModel) -> Unit,
    private val redeemItemClickListener: RedeemItemClickListener,
    private val urlClickListener: UrlClickListener,
    private val onClickInterceptor: OnClickInterceptor
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Sets the spacing around each banner in the horizontal promo list. Dimension values are read
     * again on every call, not cached.
     */
    private class RecyclerViewDecoration(
        private val context: Context
    ) : RecyclerView.ItemDecoration() {

        /**
         * Worked example with three banners: position 0 gets member_padding at the start and
         * redeem_margin at the end. Position 1 gets 0 and redeem_margin. Position 2 gets 0 and
         * member_padding. Every banner gets section_padding_top below it.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            var sideDecorationSize: Int
            var endDecorationSize: Int
            val bottomDecorationSize: Int

            context.resources.apply {
                sideDecorationSize = getDimensionPixelSize(R.dimen.member_padding)
                endDecorationSize = getDimensionPixelSize(R.dimen.redeem_margin)
                bottomDecorationSize = getDimensionPixelSize(R.dimen.section_padding_top)
            }
            val position = parent.getChildAdapterPosition(view)


            // only the first item keeps the start padding; the last one ends with the page padding
            val adapter = parent.adapter ?: return
            // Despite its name, this holds the index of the last item. For 3 banners it is 2.
            val itemCount = adapter.itemCount - 1
            // A view that is being removed or is not yet bound has no adapter position, so no
            // offsets are set for it.
            if (position == RecyclerView.NO_POSITION)
                return
            // With a single banner, position 0 is also the last index, but it takes this
            // first-item path and keeps redeem_margin at the end.
            if (position != 0) {
                if (position == itemCount) {
                    endDecorationSize = sideDecorationSize
                }
                sideDecorationSize = 0
            }
            outRect.set(sideDecorationSize, 0, endDecorationSize, bottomDecorationSize)
        }
    }

    /**
     * The three lateinit rows are assigned by initBasicItems, which the init block runs. Methods
     * that search allItems by identity depend on these exact instances.
     */
    private lateinit var functionEntries: ITOSItem
    private lateinit var loadingLottie: ITOSItem
    private lateinit var tosMemberEntries: ITOSItem
    /**
     * The single source for positions and view types. Every insert and removal here must be
     * followed by the matching notify call, or the RecyclerView falls out of sync.
     */
    private val allItems = mutableListOf<ITOSItem>()
    /**
     * Type 5 selects PromotionViewHolder. Its object is a banner list that setPromotion replaces
     * in place. clearAll does not swap this instance, so initBasicItems re-adds the same card with
     * its current banners.
     */
    private var promotedCard: ITOSItem = TOSCustomItem(emptyList<PromoBannerViewModel>(), 5)

    /**
     * Mirrors the task rows currently inside allItems. setChallengeList relies on these exact
     * instances to find and remove the old block.
     */
    private val challengeList: MutableList<ITOSItem> = mutableListOf()
    private val redeemList: MutableList<ITOSItem> = mutableListOf()
    /**
     * Null until the first setRedeemList call. Once set, it marks that the redeem block exists and
     * anchors where later refills go.
     */
    private var redeemHeader: ITOSItem? = null
    private val lifecycleReference = WeakReference(lifecycle)
    /**
     * Read by PromotionViewHolder.bind to decide whether to restart the banner timer.
     */
    private var hostPageIsVisible = true

    init {
        initBasicItems()
    }

    /**
     * Removes the loading row by identity, so a second call finds nothing and changes nothing.
     */
    private fun disableLoadingLottie() {
        val index = allItems.indexOf(loadingLottie)
        if (index >= 0) {
            allItems.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    /**
     * Wraps each element in a TOSCustomItem typed by the converter. A null element throws at the
     * non-null assertion.
     */
    fun <T> transformITOSItems(units: List<T>, typeConverter: (T) -> Int): List<ITOSItem> {
        val items = mutableListOf<ITOSItem>()
        units.forEach { unit ->
            items.add(TOSCustomItem(unit!!, typeConverter(unit)))
        }
        return items
    }

    /**
     * Same wrapping as the generic overload, but every element gets the one given type.
     */
    fun transformITOSItems(units: List<Any>, type: Int): List<ITOSItem> {
        val items = mutableListOf<ITOSItem>()
        for (i in units.indices) {
            items.add(TOSCustomItem(units[i], type))
        }
        return items
    }

    /**
     * Hosts the nested banner RecyclerView. The card's own onItemClicked does nothing, so banner
     * taps reach onPromoBannerClick through PromoBannerAdapter instead.
     */
    inner class PromotionViewHolder(containerView: View) :
        TosViewHolder(containerView),
        PromoBannerAdapter.OnPromoItemClick {

        /**
         * count is the banner index the timer last scrolled to. bind resets it to 0.
         */
        var recyclerView: RecyclerView = containerView.findViewById(R.id.recyclerView)
        var count = 0
        val adapter: PromoBannerAdapter = PromoBannerAdapter(context, this)
        /**
         * Created without a Looper argument, so it posts to the thread that builds the view
         * holder, normally the main thread.
         */
        internal val autoScrollHandler: Handler = Handler() //自動換banner的Handler
        /**
         * Each run schedules the next one, so one post keeps the rotation going until the
         * lifecycle is destroyed or gone, or until a touch or bind removes the pending callback.
         */
        private val runnable = object : Runnable {
            override fun run() {
                // If the lifecycle is destroyed or collected, the runnable returns without
                // reposting, which ends the loop.
                val state = lifecycleReference.get()?.currentState

                // Post only while the lifecycle exists and is not destroyed
                if (state != null && state != DESTROYED) {
                    // Wraps around after the last banner. With 3 banners, count goes 0, 1, 2, 0,
                    // and so on. With 0 banners, count stays 0.
                    if (count < adapter.itemCount - 1) {
                        count++
                    } else {
                        count = 0
                    }


                    // Because of the snap helper, the smooth scroll ends aligned on the target
                    // banner.
                    recyclerView.smoothScrollToPosition(count)
                    autoScrollHandler.postDelayed(this, PROMO_BANNER_AUTO_SCROLL_DURATION_MILLI)
                }
            }
        }

        /**
         * Left empty because the base class registers the whole card as clickable by default.
         */
        override fun onItemClicked(v: View, position: Int) {
        }

        init {
            val recyclerViewDecoration = RecyclerViewDecoration(recyclerView.context)
            recyclerView.addItemDecoration(recyclerViewDecoration)

            // Matches the parent width and wraps the banner height, so the card is as tall as the
            // banners sized in PromoBannerViewHolder.
            recyclerView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
            // Turned off so this horizontal list does not take part in nested scrolling with the
            // outer page.
            recyclerView.setNestedScrollingEnabled(false)

            // LinearSnapHelper settles on the banner nearest the centre after a fling or a drag.
            val snapHelper: SnapHelper = LinearSnapHelper()
            snapHelper.attachToRecyclerView(recyclerView)

            // Any touch cancels the pending auto-advance. Returning false lets the RecyclerView
            // still handle the gesture. The timer resumes only at the next bind.
            recyclerView.setOnTouchListener { v, event ->
                autoScrollHandler.removeCallbacks(runnable)
                false
            }

        }

        /**
         * bannerIndex comes from the position tag set in PromoBannerAdapter.onBindViewHolder. The
         * interceptor can consume the click before any URL is opened.
         */
        override fun onPromoBannerClick(bannerIndex: Int, v: View) {
            if (adapterPosition != RecyclerView.NO_POSITION && !onClickInterceptor.onIntercept(v, adapterPosition)) {
                val urlClickListener = urlClickListener
                // The card's banners are re-read from allItems, so the tapped index refers to the
                // list the card holds now.
                val item = allItems[adapterPosition] as? TOSCustomItem<*> ?: return
                val allBanner = item.`object` as List<PromoBannerViewModel>? ?: return
                // Guards against a tag left over from a longer list. For example, index 3 with
                // only 3 banners is ignored.
                if (allBanner.size > bannerIndex) {
                    val banner = allBanner?.get(bannerIndex)
                    banner?.apply {
                        urlClickListener.onClick(link)
                        logBannerClickEvent(link)
                    }
                }
            }
        }

        /**
         * The banner link is logged as the PSTAID parameter under the space id looked up for the
         * key shown.
         */
        private fun logBannerClickEvent(link: String) {
            val event = HashMap<String, String>()
            event[Yi13nParam.PSTAID] = link
            Yi13nUtil.logEvent(Yi13nParam.EVENT_MEMBER_BANNER_CLICK, SpaceIdUtils.getSpaceId("spaceIdMy"), event)
        }

        /**
         * Runs on every rebind, including the full refresh triggered by visibilityChanged. That
         * makes it the single place where the timer is stopped or restarted.
         */
        fun bind(data: List<PromoBannerViewModel>) {
            val state = lifecycleReference.get()?.currentState
            // Do not add or remove any Runnable when the lifecycle is gone or destroyed
            if (state == null || state == DESTROYED) return
            // Attaching the adapter here, not in init, means a holder rejected by the lifecycle
            // check never gets a banner adapter.
            recyclerView.adapter = adapter
            adapter.setData(data)
            // Restarts the rotation from the first banner on each bind.
            count = 0
            // Removing first ensures at most one pending runnable per holder, even when bind runs
            // repeatedly.
            autoScrollHandler.removeCallbacks(runnable)
            if (hostPageIsVisible && data.isNotEmpty()) {
                autoScrollHandler.postDelayed(runnable, PROMO_BANNER_AUTO_SCROLL_DURATION_MILLI)
            }
        }
    }

    /**
     * Rebinds every row. Through PromotionViewHolder.bind, this starts the banner timer when
     * visible and leaves it stopped when hidden.
     */
    fun visibilityChanged(visible: Boolean) {
        hostPageIsVisible = visible
        notifyDataSetChanged()
    }

    /**
     * Shows one redeemable product from a TOSCustomItem holding a RedeemViewModel.
     */
    inner class RedeemViewHolder(val containerView: View) :
        TosViewHolder(containerView) {
        init {
            // Set once at creation. The paint flag stays on the view across recycling, so bind
            // does not need to reapply it.
            setStrike(containerView.findViewById(R.id.kimochi_origin), true)
        }

        /**
         * OR adds the strike-through bit and AND with its inverse clears only that bit, leaving
         * the other paint flags unchanged.
         */
        private fun setStrike(textView: TextView, isEnable: Boolean) {
            if (isEnable) {
                textView.paintFlags = textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                textView.paintFlags = textView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            }
        }

        /**
         * Items whose object is not a RedeemViewModel leave the row with whatever a previous bind
         * put there.
         */
        fun bind(data: TOSCustomItem<*>) {
            (data.`object` as? RedeemViewModel)?.apply {
                containerView.findViewById<TextView>(R.id.redeem_name).text = name
                containerView.findViewById<TextView>(R.id.kimochi_real).text = finalReqPoint

                containerView.findViewById<TextView>(R.id.kimochi_origin).let {
                    if (!TextUtils.isEmpty(originReqPoint)) {
                        it.text = originReqPoint
                        it.visibility = View.VISIBLE
                    } else {
                        it.visibility = View.GONE
                    }
                }

                containerView.findViewById<TextView>(R.id.redeem_tag).let {
                    if (!TextUtils.isEmpty(tag)) {
                        it.text = tag
                        it.visibility = View.VISIBLE
                    } else {
                        it.visibility = View.GONE
                    }
                }

                // The expiry label is hidden on every bind, whatever the model holds.
                containerView.findViewById<TextView>(R.id.redeem_expire).let {
                    it.visibility = View.GONE
                }

                // The mask appears when the product is sold out or not yet started. If both are
                // true, the not-started text wins because the when checks it first.
                containerView.findViewById<TextView>(R.id.redeem_status_mask).apply {
                    visibility = if (isSoldOut || isNotStarted) View.VISIBLE else View.GONE
                    text = when {
                        isNotStarted -> this@TosAdapter.context.getString(R.string.membership_redeem_about_to_start)
                        isSoldOut -> this@TosAdapter.context.getString(R.string.membership_redeem_sold_out)
                        else -> ""
                    }
                }

                // Records the image URL as a crash breadcrumb before loading, so a crash during
                // loading carries the URL.
                YCrashManager.leaveBreadcrumb("redeem image: $imgUrl")
                containerView.findViewById<ImageView>(R.id.redeem_image).apply {
                    // The big core radius rounds the image corners. The placeholder shows while
                    // loading and if the load fails.
                    val radius = this@TosAdapter.context.resources.getDimensionPixelOffset(R.dimen.core_radius_big)

                    ImageLoader.load(imgUrl)
                        .centerCrop()
                        .roundCorner(radius)
                        .placeholder(R.drawable.ic_redeem_default)
                        .into(this)
                }
            }
        }

        /**
         * Assumes the row at this position is a TOSCustomItem holding a RedeemViewModel. Any other
         * item makes the cast throw.
         */
        override fun onItemClicked(v: View, position: Int) {
            redeemItemClickListener?.apply {
                onClick((allItems[position] as TOSCustomItem<*>).`object` as RedeemViewModel)
            }
        }
    }

    /**
     * Every entry passes its own view id to memberItemClickListener, and the listener uses that id
     * to tell the entries apart.
     */
    inner class MemberViewHolder(val containerView: View) : TosViewHolder(containerView) {

        override fun onItemClicked(v: View, position: Int) {
            memberItemClickListener.onClick(v.id)
        }

        /**
         * Runs during the base-class init, before this class's own initializers. It may use only
         * itemView, which is already set at that point.
         */
        override fun provideClickableView(): MutableList<View> {
            return mutableListOf(
                itemView.findViewById(R.id.ll_daily),
                itemView.findViewById(R.id.ll_task),
                itemView.findViewById(R.id.ll_redeem),
                itemView.findViewById(R.id.ll_member_passes)
            )
        }
    }

    /**
     * Shows a section item's title and description. Tapping anywhere on the row sends that item to
     * sectionItemClickListener.
     */
    inner class FetchErrorViewHolder(val containerView: View) :
        TosViewHolder(containerView) {

        init {
            itemView.setOnClickListener(this)
        }

        /**
         * Fills the shared task title and subtitle ids from the item's title and description.
         */
        fun bind(data: TOSSectionMoreItem) {
            containerView.findViewById<TextView>(R.id.task_main_title).text = data.title
            containerView.findViewById<TextView>(R.id.task_sub_title).text = data.description
        }

        /**
         * Assumes the row is a TOSSectionMoreItem. Any other item makes the cast throw.
         */
        override fun onItemClicked(v: View, position: Int) {
            sectionItemClickListener.onClick(allItems[position] as TOSSectionMoreItem)
        }
    }

    /**
     * Only the button is clickable, because this override replaces the default whole-row
     * registration.
     */
    inner class NoMoreRedeemViewHolder(itemView: View) : TosViewHolder(itemView) {

        override fun onItemClicked(v: View, position: Int) {
            sectionItemClickListener.onClick(allItems[position] as TOSSectionMoreItem)
        }

        override fun provideClickableView(): MutableList<View> {
            return mutableListOf(itemView.findViewById(R.id.btnNoMoreRedeem))
        }
    }

    /**
     * Row for type 6, the placeholder that setChallengeList inserts when it gets an empty task
     * list.
     */
    inner class TaskCompletedViewHolder(val containerView: View) : TosViewHolder(containerView) {

        fun bind(data: TOSSectionMoreItem) {
            containerView.findViewById<TextView>(R.id.task_main_title).text = data.title
            containerView.findViewById<TextView>(R.id.task_sub_title).text = data.description
        }

        override fun onItemClicked(v: View, position: Int) {
            sectionItemClickListener.onClick(allItems[position] as TOSSectionMoreItem)
        }
    }

    /**
     * Header row for a block. The title and the more text come from a TOSSectionMoreItem.
     */
    inner class SectionViewHolder(val containerView: View) : TosViewHolder(containerView) {
        fun bind(data: TOSSectionMoreItem) {
            containerView.findViewById<TextView>(R.id.tos_title).text = data.title
            containerView.findViewById<TextView>(R.id.tos_more).text = data.description
        }

        override fun onItemClicked(v: View, position: Int) {
            sectionItemClickListener?.apply {
                onClick(allItems[position] as TOSSectionMoreItem)
            }
        }
    }

    /**
     * Plain holder for the loading row, type 7. It has no click handling and no bind.
     */
    inner class LottieViewHolder(val itemView: View) : RecyclerView.ViewHolder(itemView)
    /**
     * Grid of function entries. Clicks are forwarded by view id, like MemberViewHolder.
     */
    inner class BasicFunctionViewHolder(val containerView: View) : TosViewHolder(containerView) {

        override fun onItemClicked(v: View, position: Int) {
            memberItemClickListener.onClick(v.id)
        }

        override fun provideClickableView(): MutableList<View> {
            return mutableListOf(
                itemView.findViewById(R.id.ll_follow),
                itemView.findViewById(R.id.ll_save),
                itemView.findViewById(R.id.ll_tv_history),
                itemView.findViewById(R.id.ll_customer_care),
                itemView.findViewById(R.id.ll_itinerary_page),
                itemView.findViewById(R.id.ll_movie_page),
                itemView.findViewById(R.id.ll_my_restaurant)
            )
        }
    }

    /**
     * Maps each view type to a layout and holder. The ids a holder looks up must exist in the
     * layout inflated for it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        when (viewType) {
            2 -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_tos_member, parent, false)
                // Types 2, 3 and 4 set the point icon when the holder is created, not when it is
                // bound, since the icon does not depend on the item.
                itemView.findViewById<ImageView>(R.id.kimochi_icon)
                    .apply {
                        setImageResource(MembershipResourceHelper.getKimochiIconRes())
                    }
                holder = MemberViewHolder(itemView)
            }
            1 -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_tos_section, parent, false)
                holder = SectionViewHolder(itemView)
            }
            4 -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_tos_redeem, parent, false)
                itemView.findViewById<ImageView>(R.id.kimochi_icon)
                    .apply {
                        setImageResource(MembershipResourceHelper.getKimochiIconRes())
                    }
                holder = RedeemViewHolder(itemView)
            }
            3 -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_membership_task_list_item, parent, false)
                val icon = itemView.findViewById<ImageView>(R.id.taskKimochi)
                icon.setImageResource(MembershipResourceHelper.getKimochiIconRes())
                holder = ChallengeItemVH(itemView, taskItemClickList)
            }

            // Inflates with the adapter's context rather than the parent's, then sets a top margin
            // for this page.
            11 -> {
                val itemView = LayoutInflater.from(context)
                    .inflate(R.layout.view_membership_task_list_referral_item, parent, false)
                // The cast works because inflating with a parent gives the view the parent's
                // layout params type, which supports margins.
                val params = itemView.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = context.resources
                    .getDimensionPixelSize(R.dimen.membership_referral_item_margin_top_for_profile_page)
                holder = ReferralItemVH(itemView, taskItemClickList)
            }

            6 -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_tos_task_completed, parent, false)
                holder = TaskCompletedViewHolder(itemView)
            }

            8 -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_tos_fetch_error, parent, false)
                holder = FetchErrorViewHolder(itemView)
            }

            9 -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_tos_no_more_redeem, parent, false)
                holder = NoMoreRedeemViewHolder(itemView)
            }

            5 -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_only_recyclerview, parent, false)
                holder = PromotionViewHolder(itemView)
            }
            10 -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_basic_function, parent, false)
                holder = BasicFunctionViewHolder(itemView)
            }
            7 -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_membership_lottie, parent, false)
                holder = LottieViewHolder(itemView)
            }
            // The ad holder builds its own view through its factory.
            1001 -> {
                val inflater = LayoutInflater.from(parent.context)
                holder = YMadLiteViewHolder.create(inflater, parent)
            }
            else -> {
                // Also catches the -1 that getItemViewType returns for an out-of-range position,
                // so a SectionViewHolder is created.
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_tos_section, parent, false)
                holder = SectionViewHolder(itemView)
            }
        }
        return holder
    }

    /**
     * Counts every row in allItems, including the loading row and the ad row.
     */
    override fun getItemCount(): Int = allItems.size

    /**
     * Each branch checks the item's class before binding, so an item of the wrong kind leaves the
     * holder unbound. View types without a branch show only their inflated layout.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            4 -> {
                val data = allItems[position]
                if (data is TOSCustomItem<*>) {
                    (holder as RedeemViewHolder).bind(data)
                }
            }
            11 -> {
                ((allItems[position] as? TOSCustomItem<*>)?.`object` as? ReferralChallengeViewModel)?.let {
                    (holder as ReferralItemVH).bind(it)
                }
            }
            3 -> {
                ((allItems[position] as? TOSCustomItem<*>)?.`object` as? PersonalChallengeViewModel)?.let {
                    (holder as ChallengeItemVH).bind(it)
                }
            }
            8 -> {
                (allItems[position] as? TOSSectionMoreItem)?.apply {
                    (holder as FetchErrorViewHolder).bind(this)
                }
            }
            // The card's object is cast to a banner list without checking the element type.
            5 -> {
                (allItems[position] as? TOSCustomItem<*>)?.apply {
                    (holder as PromotionViewHolder)
                        .bind(`object` as List<PromoBannerViewModel>)
                }
            }
            1 -> {
                (allItems[position] as? TOSSectionMoreItem)?.let {
                    (holder as SectionViewHolder).bind(it)
                }
            }
            // Binds the ad unit that setAd stored as the item's object.
            1001 -> {
                val data = allItems[position]
                if (data is TOSCustomItem<*>) {
                    (holder as YMadLiteViewHolder).bind(data.`object` as YahooNativeAdUnit)
                }
            }
        }
    }

    /**
     * Returning true consumes the click, and the holder's own handler is skipped.
     */
    interface OnClickInterceptor {
        fun onIntercept(v: View, position: Int): Boolean
    }

    /**
     * Base holder that routes clicks from the views returned by provideClickableView through the
     * interceptor to onItemClicked.
     */
    abstract inner class TosViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {

        /**
         * provideClickableView is an open call made from the constructor. Overrides run before
         * subclass properties are set and must rely on itemView only.
         */
        init {
            val listeners = provideClickableView()
            listeners.forEach {
                it?.setOnClickListener(this)
            }
        }

        /**
         * adapterPosition is NO_POSITION while the row is being removed or waits for layout.
         * Clicks in that window are dropped.
         */
        override fun onClick(v: View) {
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return
            } else if (!onClickInterceptor.onIntercept(v, adapterPosition)) {
                onItemClicked(v, adapterPosition)
            }
        }

        abstract fun onItemClicked(v: View, position: Int)

        /**
         * By default the whole row is clickable. Subclasses return specific child views instead.
         */
        open fun provideClickableView(): MutableList<View> {
            return mutableListOf(itemView)
        }
    }

    /**
     * Clears every block and rebuilds the fixed rows. redeemHeader is reset to null, so the next
     * setRedeemList inserts a new header instead of refilling.
     */
    fun clearAll() {
        challengeList.clear()
        redeemList.clear()
        redeemHeader = null
        allItems.clear()

        initBasicItems()
        notifyDataSetChanged()
    }

    /**
     * Appends five rows in this order: function entries (type 10) at index 0, the member-entries
     * header (type 1) at 1, the member entries (type 2) at 2, the promo card (type 5) at 3 and the
     * loading row (type 7) at 4. It appends without clearing, so callers must empty allItems
     * first, as the init block and clearAll do.
     */
    fun initBasicItems() {
        // 我的追蹤
        functionEntries = TOSSectionMoreItem(context.getString(R.string.membership_my_follow), "", 10)

        // 個會每日任務入口
        tosMemberEntries = TOSSectionMoreItem(context.getString(R.string.membership_daily_check_in), "", 2)
        // The loading row has empty text. It is found again by identity, in disableLoadingLottie
        // and setAd.
        loadingLottie = TOSSectionMoreItem("", "", 7)

        allItems.add(functionEntries)
        allItems.add(TOSSectionMoreItem(context.getString(R.string.membership_tos_member_entries_title),
            context.getString(R.string.membership_tos_member_entries_more), 1))
        allItems.add(tosMemberEntries)

        // This is the same promotedCard instance every time, so banners set earlier come back
        // after clearAll.
        allItems.add(promotedCard)
        allItems.add(loadingLottie)
    }

    /**
     * Takes the first ad unit, across all map entries, that is non-null and has no video section.
     * A missing map or no matching unit leaves the list unchanged.
     */
    fun setAd(adNative: YahooNativeAd) {
        val adUnit = adNative.adUnitsMap?.flatMap {
            it.value
        }?.firstOrNull { adUnit ->
            adUnit != null && adUnit.videoSection == null
        }

        if (null == adUnit) {
            return
        }

        // Type 1001 selects the ad holder in onCreateViewHolder and onBindViewHolder.
        val item = TOSCustomItem(adUnit, 1001)
        var index = allItems.indexOfFirst {
            it.type == 1001
        }

        // An existing ad row is replaced in place, so there is never more than one row of type
        // 1001.
        if (index >= 0) {
            allItems.set(index, item)
            notifyItemChanged(index)
        } else {

            // no ad yet: put it right after the loading animation, else after the last task
            index = allItems.indexOfFirst {
                it.type == 7
            }
            if (index >= 0) {
                allItems.add(index + 1, item)
                notifyItemInserted(index + 1)
            } else {
                // If there is neither a loading row nor a type-3 task row, for example when only
                // the type-6 placeholder was inserted, the ad is not added.
                index = allItems.indexOfLast {
                    it.type == 3
                }
                if (index >= 0) {
                    allItems.add(index + 1, item)
                    notifyItemInserted(index + 1)
                }
            }
        }
    }

    interface MemberItemClickListener {
        fun onClick(viewId: Int)
    }

    interface RedeemItemClickListener {
        fun onClick(redeem: RedeemViewModel)
    }

    interface SectionItemClickListener {
        fun onClick(task: TOSSectionMoreItem)
    }

    /**
     * Swaps the banner list inside the shared card and rebinds only that row. The change still
     * applies after clearAll, because the same card is re-added.
     */
    fun setPromotion(promotions: List<PromoBannerViewModel>) {
        (promotedCard as TOSCustomItem<List<PromoBannerViewModel>>).`object` = promotions
        notifyItemChanged(allItems.indexOf(promotedCard))
    }

    /**
     * Loaded content replaces the loading row first, so the indexes below are computed without it.
     */
    fun setRedeemList(redeemItems: List<ITOSItem>) {
        disableLoadingLottie()
        // First call only: the header and products go after the ad row if there is one, else after
        // the last task row, else after the promo card, else after the function entries.
        if (redeemHeader == null) {
            redeemList.addAll(redeemItems)
            val nativeAd = allItems.find {
                it.type == 1001
            }

            // Example on the basic rows with 2 tasks loaded and no ad: promo card at 3, task
            // header at 4, tasks at 5 and 6. The anchor is 6, the header goes to 7 and the
            // products start at 8.
            val index = if (null != nativeAd) {
                allItems.indexOf(nativeAd)
            } else {
                if (challengeList.size > 0) {
                    allItems.indexOf(challengeList[challengeList.size - 1])
                } else {
                    if (allItems.contains(promotedCard))
                        allItems.indexOf(promotedCard)
                    else {
                        allItems.indexOf(functionEntries)
                    }
                }
            }
            // One change notification covers the header and the products together, so the range
            // length is the product count plus one.
            redeemHeader = TOSSectionMoreItem(context.getString(R.string.membership_top_redeem_products),
                context.getString(R.string.apactv_follow_see_all), 1)
            allItems.add(index + 1, redeemHeader!!)
            allItems.addAll(index + 2, redeemList)
            notifyItemRangeInserted(index + 1, redeemList.size + 1)
        } else {
            // Locates the block right after its header. The old items must still be in allItems,
            // and the block is refilled at the same position.
            val redeemInitIndex = allItems.indexOf(redeemHeader!!) + 1
            allItems.removeAll(redeemList)
            notifyItemRangeRemoved(redeemInitIndex, redeemList.size)

            redeemList.clear()
            redeemList.addAll(redeemItems)
            allItems.addAll(redeemInitIndex, redeemList)
            notifyItemRangeInserted(redeemInitIndex, redeemList.size)
        }
    }

    /**
     * Challenges always go directly after the promo card, or after the function entries if the
     * card is gone. They therefore come before a redeem block, whichever loads first.
     */
    fun setChallengeList(challengeItems: List<ITOSItem>) {
        disableLoadingLottie()
        // An empty challengeList means the task header has not been inserted yet. The later-call
        // branch reuses the existing header.
        if (challengeList.size == 0) {
            val index = if (allItems.contains(promotedCard))
                allItems.indexOf(promotedCard)
            else {
                allItems.indexOf(functionEntries)
            }
            allItems.add(index + 1,
                TOSSectionMoreItem(context.getString(R.string.membership_earns_kimochi),
                    context.getString(R.string.apactv_follow_see_all), 1))

            // An empty result shows a single type-6 "task completed" row instead of task rows, so
            // challengeList is never empty after this call.
            if (challengeItems.isEmpty()) {
                challengeList.add(TOSSectionMoreItem(context.getString(R.string.membership_task_completed),
                    context.getString(R.string.membership_see_you_tomorrow), 6))
            } else {
                challengeList.addAll(challengeItems)
            }
            allItems.addAll(index + 2, challengeList)
            // Example on the basic rows after the loading row is removed: the promo card is at 3,
            // the header goes to 4, and 2 tasks go to 5 and 6. The notification covers 3 rows
            // starting at 4.
            notifyItemRangeInserted(index + 1, challengeList.size + 1)

        } else {
            // The old block is found through its first row and refilled at that same index. With 2
            // old tasks at 5 and 6 and 4 new ones, the new ones take 5 to 8.
            val tosTaskInitIndex = allItems.indexOf(challengeList[0])
            allItems.removeAll(challengeList)
            notifyItemRangeRemoved(tosTaskInitIndex, challengeList.size)

            challengeList.clear()
            if (challengeItems.isEmpty()) {
                challengeList.add(TOSSectionMoreItem(context.getString(R.string.membership_task_completed),
                    context.getString(R.string.membership_see_you_tomorrow), 6))
            } else {
                challengeList.addAll(challengeItems)
            }
            allItems.addAll(tosTaskInitIndex, challengeList)
            notifyItemRangeInserted(tosTaskInitIndex, challengeList.size)
        }
    }

    /**
     * Positions outside the list return -1, which onCreateViewHolder handles in its else branch.
     */
    override fun getItemViewType(position: Int): Int =
        if (position in 0..allItems.size - 1) {
            allItems[position].type
        } else {
            -1
        }

    companion object {
        /**
         * Interval between automatic banner advances, 3000 ms.
         */
        const val PROMO_BANNER_AUTO_SCROLL_DURATION_MILLI = 3 * 1000L
    }

    /**
     * Adapter for the horizontal banner list. One click listener serves every banner and reports
     * the tapped index to listener, which may be null, in which case taps are ignored.
     */
    class PromoBannerAdapter constructor(
        val context: Context,
        val listener: OnPromoItemClick? = null
    ) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

        /**
         * setData fills this list with a copy of the caller's items, so later changes to the
         * caller's list are not seen here.
         */
        private val promoBanners: MutableList<PromoBannerViewModel> = mutableListOf()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_promo_banner, parent, false)
            // The adapter registers itself as every banner's click listener, and each banner's
            // position tag tells the clicks apart.
            return PromoBannerViewHolder(view).apply {
                itemView.setOnClickListener(this@PromoBannerAdapter)
            }
        }

        override fun getItemCount() = promoBanners.size

        /**
         * Replaces all banners and refreshes the whole list, because the old and new lists are not
         * compared.
         */
        fun setData(promoBanners: List<PromoBannerViewModel>) {
            this.promoBanners.apply {
                clear()
                this.addAll(promoBanners)
            }
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is PromoBannerViewHolder) {
                holder.bind(promoBanners[position])
                // The position is stored on the view at bind time, so onClick can find the index
                // without a reference to the holder.
                holder.itemView.setTag(R.id.position, position)
            }
        }

        /**
         * Views without an Int position tag, such as ones never bound, produce no callback.
         */
        override fun onClick(v: View) {
            val tag = v.getTag(R.id.position)

            if (tag is Int) {
                listener?.onPromoBannerClick(tag, v)
            }
        }

        interface OnPromoItemClick {
            fun onPromoBannerClick(bannerIndex: Int, v: View)
        }

        /**
         * Each banner is sized once, when the holder is created, from the display width and the
         * configured aspect ratio.
         */
        class PromoBannerViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

            private val context: Context = itemView.context
            private val ivBanner: ImageView = view.findViewById(R.id.banner_img)

            init {
                resizeBannerView()
            }

            /**
             * Width is the display width minus member_padding on both sides. Height keeps the
             * ratio of the banner dimens. Example: a 1080 px display with 16 px padding gives 1048
             * px. Dimens of 300 by 100 give a ratio of about 0.333, so the height is 349 px.
             */
            private fun resizeBannerView() {
                val width = context.resources.getDimensionPixelSize(R.dimen.membership_promo_banner_width)
                val height = context.resources.getDimensionPixelSize(R.dimen.membership_promo_banner_height)
                val padding = context.resources.getDimensionPixelSize(R.dimen.member_padding)
                @Suppress("DEPRECATION")
                val screenWidth = DisplayUtils.getDisplayWidthPixels(context) - padding * 2
                val canvasRatio = height.toFloat() / width
                val layoutParams = FrameLayout.LayoutParams(screenWidth, (screenWidth * canvasRatio).toInt())
                ivBanner.layoutParams = layoutParams
            }

            /**
             * A light gray placeholder shows while the image loads. Any Throwable from the load
             * call is caught and printed, so binding continues.
             */
            fun bind(promoBanner: PromoBannerViewModel) {
                try {
                    ImageLoader.load(promoBanner.backgroundImageURL)
                        .placeholder(ColorDrawable(ContextCompat.getColor(context, R.color.core_gray_light)))
                        .into(ivBanner)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

    interface UrlClickListener {
        fun onClick(url: String)
    }
}
