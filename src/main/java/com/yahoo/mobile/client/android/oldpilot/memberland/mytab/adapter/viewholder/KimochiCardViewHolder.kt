/*
 * Binds one MyTabKimochiCard into a fixed card layout: four membership entry slots, an
 * auto-scrolling promo banner list, one referral challenge, one progress challenge and three
 * personal challenge slots. Construction looks up the views, sets the click listeners, sizes the
 * banner and sets the challenge icons once. After that, each bind call stores the card and refills
 * every section, hiding any section that has no matching data. Clicks go to the
 * KimochiCardViewClickListener, with the clicked view's context, through companion helpers that
 * receive this holder. The coroutine scope is passed to the banner when auto-scrolling starts, and
 * any touch-down on the banner stops it.
 */
package com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.viewholder

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.cg.CGFeatureControl
import com.yahoo.mobile.client.android.abu.common.utils.ContextUtils
import com.yahoo.mobile.client.android.abu.common.view.DrawableTextView
import com.yahoo.mobile.client.android.abu.membership.MembershipResourceHelper
import com.yahoo.mobile.client.android.abu.membership.viewholder.ChallengeItemVH
import com.yahoo.mobile.client.android.abu.membership.viewholder.ChallengeProgressItemVH
import com.yahoo.mobile.client.android.abu.membership.viewholder.ReferralItemVH
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.ChallengeViewModel
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.PersonalChallengeViewModel
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.ProgressChallengeViewModel
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.PromoBannerViewModel
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.ReferralChallengeViewModel
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.data.MembershipEntry
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.data.MyTabKimochiCard
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.promobanner.PromoBannerAdapter
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.promobanner.PromoBannerRecyclerView
import kotlinx.coroutines.CoroutineScope

/**
 * The scope runs the banner auto-scroll, and the callback receives the card's clicks and is also
 * handed to the banner for promo item clicks.
 */
class KimochiCardViewHolder(
    itemView: View,
    private val scope: CoroutineScope,
    private val callback: KimochiCardViewClickListener
) : RecyclerView.ViewHolder(itemView) {

    private val loyaltyProgramLink = itemView.findViewById<View>(R.id.mytab_kimochi_card_loyalty_program_link)
    /**
     * The slot order is the index used both when binding entries and when reporting taps, so slot
     * i always shows and reports the i-th entry of the list.
     */
    private val membershipEntryViews: List<DrawableTextView> = listOf<DrawableTextView>(
        itemView.findViewById(R.id.mytab_kimochi_card_membership_entry0),
        itemView.findViewById(R.id.mytab_kimochi_card_membership_entry1),
        itemView.findViewById(R.id.mytab_kimochi_card_membership_entry2),
        itemView.findViewById(R.id.mytab_kimochi_card_membership_entry3))
    private val promoBannerRecyclerView: PromoBannerRecyclerView = itemView.findViewById(R.id.mytab_kimochi_card_promo_banner)
    /**
     * The referral card's elevation is set to zero before it is wrapped, and its click lambda
     * captures this holder so the companion helper can reach the callback.
     */
    private val referralVH: ReferralItemVH = ReferralItemVH(
        (itemView.findViewById<View?>(R.id.mytab_kimochi_card_referral_item) as CardView).also {
            it.setCardElevation(0.0f)
        },
        { onReferralChallengeClicked(this, itemView, it) })
    private val challengeProgressVH: ChallengeProgressItemVH = ChallengeProgressItemVH(
        itemView.findViewById<View>(R.id.mytab_kimochi_card_task_progress_item),
        { onProgressChallengeClicked(this, itemView, it) })
    // challenges (aka tasks)
    private val challengeVHs: List<ChallengeItemVH> = listOf<ChallengeItemVH>(
        ChallengeItemVH(
            itemView.findViewById<View>(R.id.mytab_kimochi_card_task_item0),
            { onPersonalChallengeItemClicked(this, itemView, it) }),
        ChallengeItemVH(
            itemView.findViewById<View>(R.id.mytab_kimochi_card_task_item1),
            { onPersonalChallengeRowClicked(this, itemView, it) }),
        ChallengeItemVH(
            itemView.findViewById<View>(R.id.mytab_kimochi_card_task_item2),
            { onPersonalChallengeSlotClicked(this, itemView, it) }))
    private val bottomSeparator = itemView.findViewById<View>(R.id.mytab_kimochi_card_bottom_divider)
    private val seeMoreChallengesView = itemView.findViewById<View>(R.id.mytab_kimochi_card_see_more_tasks)
    /**
     * Stays null until the first bind; taps before then are ignored by onMembershipEntryTapped.
     */
    private var data: MyTabKimochiCard? = null

    /**
     * Only referral and personal challenges set the visible flag, not the progress challenge. A
     * list holding only a progress challenge therefore shows that card but hides the separator and
     * the see-more link.
     */
    private fun bindChallengeList(challenges: List<ChallengeViewModel>) {

        // Only the first referral challenge is shown; any further ones are ignored.
        val referralChallenge = challenges.filterIsInstance<ReferralChallengeViewModel>().firstOrNull()
        var visible = false
        if (referralChallenge != null) {
            referralVH.bind(referralChallenge)
            referralVH.itemView.visibility = View.VISIBLE
            visible = true
        } else {
            referralVH.itemView.visibility = View.GONE
        }

        val progressChallenge = challenges.filterIsInstance<ProgressChallengeViewModel>().firstOrNull()
        if (progressChallenge != null) {
            challengeProgressVH.itemView.visibility = View.VISIBLE
            challengeProgressVH.bind(progressChallenge)
        } else {
            challengeProgressVH.itemView.visibility = View.GONE
        }

        // Slot i shows the i-th PersonalChallengeViewModel in list order. For example, with two
        // personal challenges, slots 0 and 1 are bound and slot 2 is hidden; a fourth challenge or
        // more is never shown.
        challengeVHs.forEachIndexed { index, personalChallengeVH ->
            val challenge = challenges.filterIsInstance<PersonalChallengeViewModel>().getOrNull(index)
            if (challenge != null) {
                personalChallengeVH.bind(challenge)
                personalChallengeVH.itemView.visibility = View.VISIBLE
                visible = true
            } else {
                personalChallengeVH.itemView.visibility = View.GONE
            }
        }
        // The separator and see-more link are shown or hidden together, based on whether any
        // referral or personal challenge was bound.
        if (visible) {
            bottomSeparator.visibility = View.VISIBLE
            seeMoreChallengesView.visibility = View.VISIBLE
        } else {
            bottomSeparator.visibility = View.GONE
            seeMoreChallengesView.visibility = View.GONE
        }
    }

    /**
     * Each of the four slots reads entries[index], so a list shorter than four throws
     * IndexOutOfBoundsException; entries past the fourth are not shown.
     */
    private fun bindMembershipEntry(entries: List<MembershipEntry>) {
        membershipEntryViews.forEachIndexed { index, drawableTextView ->
            val entriesItem = entries[index]
            drawableTextView.setDrawableTop(entriesItem.icon)
            drawableTextView.setText(entriesItem.title)
        }
    }

    private fun bindPromoBanner(promoBannerList: List<PromoBannerViewModel>) {

        // Auto-scroll from a previous bind is halted before the data is replaced, and it is
        // restarted only when the new list is non-empty, so an empty banner is hidden and never
        // scrolls.
        promoBannerRecyclerView.stopAutoScrolling()
        promoBannerRecyclerView.setData(promoBannerList)
        if (promoBannerList.isEmpty()) {
            promoBannerRecyclerView.visibility = View.GONE
        } else {
            promoBannerRecyclerView.visibility = View.VISIBLE
            promoBannerRecyclerView.startAutoScrolling(scope)
        }
    }

    /**
     * The Kimochi icon is set once per personal challenge view at construction; bind does not set
     * it here again.
     */
    private fun initChallengeList() {
        for (challenge in challengeVHs) {
            challenge.itemView.findViewById<ImageView>(R.id.taskKimochi).setImageResource(
                MembershipResourceHelper.getKimochiIconRes()
            )
        }
    }

    private fun initMembershipEntryViews() {
        membershipEntryViews.forEachIndexed { index, drawableTextView ->
            drawableTextView.setOnClickListener { view -> onMembershipEntryTapped(index, view) }
        }
    }

    /**
     * The entry is looked up in the card held at tap time, so a tap reports the latest bound data.
     * It does nothing if no card is bound yet, the list is null or the index is past its end.
     */
    private fun onMembershipEntryTapped(index: Int, view: View) {
        val myTabKimochiCard = data ?: return
        val membershipEntryList = myTabKimochiCard.membershipEntryList

        val item = membershipEntryList?.getOrNull(index) ?: return

        val context = view.context

        callback.onMembershipEntryClicked(context, index, item)
    }

    /**
     * The feature flag picks the width, height and edge-space dimensions together, so the banner's
     * aspect ratio and side margins come from the same set.
     */
    private fun initPromoBanner() {
        val resources = this.itemView.resources
        val isMemberPageEnabled = CGFeatureControl.isMemberPageEnabled()
        val promoBannerWidth = resources.getDimensionPixelSize(
            if (isMemberPageEnabled) R.dimen.membership_promo_banner_width else R.dimen.membership_promo_banner_width_original
        )
        val promoBannerHeight = resources.getDimensionPixelSize(
            if (isMemberPageEnabled) R.dimen.membership_promo_banner_height else R.dimen.membership_promo_banner_height_original
        )
        val paddingHorizontal = resources.getDimensionPixelSize(R.dimen.common_page_padding)
        val edgeSpace = paddingHorizontal + resources.getDimensionPixelSize(
            if (isMemberPageEnabled) R.dimen.mytab_promo_banner_edge_space else R.dimen.mytab_promo_banner_edge_space_original
        )

        // Banner fills the display width minus the edge spaces; height keeps the dimension ratio
        val screenWidth = ContextUtils.getDisplayWidthPixels(this.itemView.context) - edgeSpace * 2
        // The ratio is computed in float and then truncated. For example, a 1080 px display with
        // an edge space of 48 px gives a width of 984; with a height/width ratio of 0.4, the
        // height is 393.6, which becomes 393.
        val screenHeight = (screenWidth * (promoBannerHeight.toFloat() / promoBannerWidth)).toInt()
        promoBannerRecyclerView.init(
            screenWidth, screenHeight,
            ResourcesCompat.getColor(resources, R.color.common_gray_light_5, null), callback
        )
        // Runs after init so the listener is attached to the banner that has already been set up.
        setPromoBannerStopAutoScrollingWhenTouch()
    }

    /**
     * Stops the promo banner auto-scroll as soon as the user touches it.
     */
    private fun setPromoBannerStopAutoScrollingWhenTouch() {
        // Adds to the banner's touch listeners rather than replacing them; this is called only
        // once, from init.
        promoBannerRecyclerView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(recyclerView: RecyclerView, event: MotionEvent): Boolean {
                // Only the touch-down stops scrolling, and nothing here restarts it; the next bind
                // with a non-empty list restarts it.
                if (event.action == MotionEvent.ACTION_DOWN) {
                    promoBannerRecyclerView.stopAutoScrolling()
                }
                // Returning false leaves the gesture to the RecyclerView, so the user can still
                // swipe the banner by hand.
                return false
            }

            override fun onTouchEvent(recyclerView: RecyclerView, event: MotionEvent) {
                // Do nothing
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
                // Do nothing
            }
        })
    }

    /**
     * The card is stored before the sections are filled, so tap handlers read this card. Bind may
     * run again on a recycled holder, and each section then replaces its previous content and
     * visibility.
     */
    fun bind(data: MyTabKimochiCard) {
        this.data = data
        bindMembershipEntry(data.membershipEntryList)
        bindPromoBanner(data.promoBannerList)
        bindChallengeList(data.challengeList)
    }

    /**
     * Extends the promo click interface so that a single listener object can serve both this card
     * and the banner passed to init.
     */
    interface KimochiCardViewClickListener : PromoBannerAdapter.OnPromoItemClick {
        fun onLoyaltyProgramLinkClicked(context: Context)
        fun onMembershipEntryClicked(context: Context, index: Int, entry: MembershipEntry)
        fun onChallengeClicked(context: Context, challenge: ChallengeViewModel)
        fun onSeeMoreChallengesClicked(context: Context)
    }

    /**
     * The helpers take the holder explicitly and forward to its callback with the clicked view's
     * context. The three personal challenge helpers all make the same onChallengeClicked call, and
     * so do the referral and progress helpers.
     */
    companion object {
        private fun onReferralChallengeClicked(holder: KimochiCardViewHolder, view: View, challenge: ReferralChallengeViewModel) {
            holder.callback.onChallengeClicked(view.context, challenge)
        }

        private fun onProgressChallengeClicked(holder: KimochiCardViewHolder, view: View, challenge: ProgressChallengeViewModel) {
            holder.callback.onChallengeClicked(view.context, challenge)
        }

        private fun onPersonalChallengeSlotClicked(holder: KimochiCardViewHolder, view: View, challenge: PersonalChallengeViewModel) {
            holder.callback.onChallengeClicked(view.context, challenge)
        }

        private fun onSeeMoreChallengesTapped(holder: KimochiCardViewHolder, view: View) {
            holder.callback.onSeeMoreChallengesClicked(view.context)
        }

        private fun onLoyaltyProgramLinkTapped(holder: KimochiCardViewHolder, view: View) {
            holder.callback.onLoyaltyProgramLinkClicked(view.context)
        }

        private fun onPersonalChallengeRowClicked(holder: KimochiCardViewHolder, view: View, challenge: PersonalChallengeViewModel) {
            holder.callback.onChallengeClicked(view.context, challenge)
        }

        private fun onPersonalChallengeItemClicked(holder: KimochiCardViewHolder, view: View, challenge: PersonalChallengeViewModel) {
            holder.callback.onChallengeClicked(view.context, challenge)
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so because this
     * block comes last, every view and child holder it uses already exists.
     */
    init {
        loyaltyProgramLink.setOnClickListener({ onLoyaltyProgramLinkTapped(this, it) })
        initMembershipEntryViews()
        initPromoBanner()
        initChallengeList()
        seeMoreChallengesView.setOnClickListener({ onSeeMoreChallengesTapped(this, it) })
    }
}
