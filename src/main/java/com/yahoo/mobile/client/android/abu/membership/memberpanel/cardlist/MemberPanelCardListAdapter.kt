/*
 * Shows member panel cards in a RecyclerView, with one view holder class per card class.
 * getItemViewType turns a card's class into an int through itemViewTypeMap, and onCreateViewHolder
 * maps that int back to the class to pick a layout and holder, wiring the holder's clicks to
 * EventListener methods. Layouts are inflated through inflate, which can force night or day
 * resources based on uiMode. The diff callback matches cards by class alone and makes partial
 * payloads only for VideoChallengeCard. Changing uiMode clears the list and submits it again so
 * that every holder is created anew.
 */
package com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist

import android.content.Context
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.abu.common.error.DeveloperError
import com.yahoo.mobile.client.android.abu.membership.R
import com.yahoo.mobile.client.android.abu.membership.memberpanel.UiMode

/**
 * [androidx.recyclerview.widget.RecyclerView.Adapter] to show a list of [MemberPanelCard].
 */
@StabilityInferred(parameters = 0)
class MemberPanelCardListAdapter constructor(
    uiMode: UiMode = UiMode.SYSTEM,
    private val eventListener: EventListener
) :
    ListAdapter<MemberPanelCard, RecyclerView.ViewHolder>(
        object : DiffUtil.ItemCallback<MemberPanelCard>() {
            override fun areItemsTheSame(
                oldItem: MemberPanelCard,
                newItem: MemberPanelCard
            ): Boolean {
                // Identity is the card's class only, so any two cards of the same class count as
                // the same item. A changed ChallengeCard therefore shows as an update in place
                // rather than a removal plus an insertion.
                return oldItem.javaClass == newItem.javaClass
            }

            override fun areContentsTheSame(
                oldItem: MemberPanelCard,
                newItem: MemberPanelCard
            ): Boolean {
                // Uses the cards' own equals. DiffUtil asks getChangePayload only for pairs whose
                // classes match but which are not equal here.
                return oldItem == newItem
            }

            /**
             * A null result means no partial change, so the holder gets a full bind through the
             * two-argument onBindViewHolder.
             */
            override fun getChangePayload(oldItem: MemberPanelCard, newItem: MemberPanelCard): Any? {
                return when {
                    oldItem is VideoChallengeCard && newItem is VideoChallengeCard -> {
                        VideoChallengeCardVH.createChangePayload(oldItem, newItem)
                    }

                    else -> {
                        null
                    }
                }
            }
        }
    ) {
    // The constructor value is only the starting mode. Later assignments go through the setter
    // below, and inflate reads the field each time a holder is created.
    var uiMode: UiMode = uiMode
        set(newValue) {
            // Assigning the same mode again does nothing, which avoids a needless blank-and-refill
            // of the list.
            if (field != newValue) {
                field = newValue
                // When the adapter is empty there is nothing to redraw. Holders created later
                // already read the updated field in inflate.
                if (itemCount > 0) {
                    // Submitting an empty list first to ensure entire RecyclerView re-draw.
                    // But, this will lead to a brief period of blank RecyclerView.
                    // So only refresh if the adapter is not empty.

                    // Copy the current list before submitting an empty one.
                    val currentList = ArrayList(currentList)
                    // The callback runs only after the empty list is committed. The nested
                    // submitList therefore diffs from empty, and every card is inserted and bound
                    // by a freshly created holder.
                    submitList(emptyList()) {
                        // Called while the list is empty, between the two submissions.
                        eventListener.resetRecyclerViewLayoutManagerAndViewPool()

                        // Re-submit the copied list once the empty list is committed.
                        submitList(currentList)
                    }
                }
            }
        }

    // The cast succeeds because the holder was created from the view type of this same item's
    // class, for example VideoChallengeCard to 101 to VideoChallengeCardVH.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = getItem(position)
        when (holder) {
            is UserNonLoginCardVH -> holder.bind(data as UserNonLoginCard)
            is UserAtosCardVH -> holder.bind(data as UserAtosCard)
            is ProductCardVH -> holder.bind(data as ProductCard)
            is ChallengeCardVH -> holder.bind(data as ChallengeCard)
            is VideoChallengeCardVH -> holder.bind(data as VideoChallengeCard)
            is MultiChallengeProgressCardVH -> holder.bind(data as MultiChallengeProgressCard)
            is AllChallengeCompletionCardVH -> holder.bind(data as AllChallengeCompletionCard)
            is PlaceholderCardVH -> {
                // Nothing to bind.
            }

            else -> {
                (holder.itemView as TextView).text = getItem(position).toString()
            }
        }
    }

    // This overload is the one RecyclerView calls. It forwards to the full bind unless DiffUtil
    // supplied payloads.
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Payloads are empty on a first bind, on a rebind after a null change payload, and for any
        // non-video card.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }

        // Every payload is applied in order, so changes merged before this bind are all kept.
        payloads.forEach { payload ->
            when (payload) {
                is VideoChallengeCardVH.VideoChallengeCardChange -> {
                    (holder as? VideoChallengeCardVH)?.onChange(payload)
                }
            }
        }
    }

    // Returns a detached view whose resources and theme follow uiMode rather than always following
    // the device.
    private fun inflate(@LayoutRes layoutId: Int, parent: ViewGroup): View {
        val themedContext = when {
            // Force DARK version resources regardless of the device setting
            uiMode == UiMode.DARK -> {
                parent.context.createConfigurationContext(
                    Configuration(parent.resources.configuration).apply {
                        // Inside apply the receiver is the copied Configuration, so this sets its
                        // uiMode field, not the adapter's property. The parent's own configuration
                        // stays unchanged.
                        uiMode = Configuration.UI_MODE_NIGHT_YES
                    }
                ).also {
                    // The theme has to be set explicitly on the new context.
                    it.setTheme(
                        com.yahoo.mobile.client.android.abu.membership.R.style.Theme_Common_Super_NoActionBar
                    )
                }
            }

            uiMode == UiMode.LIGHT -> {
                parent.context.createConfigurationContext(
                    Configuration(parent.resources.configuration).apply {
                        uiMode = Configuration.UI_MODE_NIGHT_NO
                    }
                ).also {
                    // The theme has to be set explicitly on the new context.
                    it.setTheme(
                        com.yahoo.mobile.client.android.abu.membership.R.style.Theme_Common_Super_NoActionBar
                    )
                }
            }

            else -> {
                // UiMode.SYSTEM, and any other value, keeps the parent's context, so resources
                // follow the device's night setting.
                parent.context
            }
        }

        val layoutInflater = LayoutInflater.from(themedContext)

        // Passing attachToRoot as false leaves attaching to RecyclerView, while parent still
        // supplies the layout params.
        return layoutInflater.inflate(layoutId, parent, false)
    }

    // For example, a VideoChallengeCard at any position yields 101. A card class missing from the
    // map throws DeveloperError instead of returning a type.
    override fun getItemViewType(position: Int): Int {
        return itemViewTypeMap[getItem(position).javaClass]
            ?: throw DeveloperError("unknown data at $position")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // This is a linear reverse search of the map, so each int must belong to only one class,
        // or the first match wins. Adding a card type needs a map entry, a branch here and a
        // branch in onBindViewHolder.
        return when (itemViewTypeMap.entries.find { it.value == viewType }?.key) {
            UserNonLoginCard::class.java -> UserNonLoginCardVH(
                inflate(
                    R.layout.membership_view_member_panel_user_non_login_card,
                    parent
                ),
                eventListener::onUserNonLoginCardActionClicked
            )

            UserAtosCard::class.java -> UserAtosCardVH(
                inflate(
                    R.layout.membership_view_member_panel_user_atos_card,
                    parent
                ),
                eventListener::onUserAtosCardActionClicked
            )

            ProductCard::class.java -> ProductCardVH(
                inflate(
                    R.layout.membership_view_member_panel_product_card,
                    parent
                ),
                eventListener::onProductCardActionClicked,
                eventListener::onProductCardRedeemableTextClicked
            )

            ChallengeCard::class.java -> ChallengeCardVH(
                inflate(
                    R.layout.membership_view_member_panel_challenge_card,
                    parent
                ),
                eventListener::onChallengeCardActionClicked,
                eventListener::onChallengeCardSecondaryDescriptionClicked
            )

            VideoChallengeCard::class.java -> VideoChallengeCardVH(
                inflate(
                    R.layout.membership_view_member_panel_video_challenge_card,
                    parent
                ),
                eventListener::onVideoChallengeCardActionClicked,
                eventListener::onVideoChallengeCardWatchTimeHidden
            )

            MultiChallengeProgressCard::class.java -> MultiChallengeProgressCardVH(
                inflate(
                    R.layout.membership_view_member_panel_multi_challenge_progress_card,
                    parent
                ),
                eventListener::onMultiChallengeProgressCardActionClicked
            )

            AllChallengeCompletionCard::class.java -> AllChallengeCompletionCardVH(
                inflate(
                    R.layout.membership_view_member_panel_all_challenge_completion_card,
                    parent
                ),
                eventListener::onAllChallengeCompletionCardActionClicked
            )

            PlaceholderCard::class.java -> PlaceholderCardVH(
                inflate(
                    R.layout.membership_view_member_panel_placeholder_card,
                    parent
                )
            )

            else -> throw DeveloperError("unknown view type $viewType")
        }
    }

    // itemViewTypeMap is shared by all adapter instances and is the only place that assigns view
    // type ints to card classes.
    companion object {
        /**
         * Define your mapping here.
         */
        val itemViewTypeMap: Map<Class<out MemberPanelCard>, Int> = mapOf(
            // User
            UserNonLoginCard::class.java to 1,
            UserAtosCard::class.java to 2,

            // Innovation Catalog
            ProductCard::class.java to 10,

            // Challenge
            ChallengeCard::class.java to 100,
            VideoChallengeCard::class.java to 101,
            MultiChallengeProgressCard::class.java to 102,
            AllChallengeCompletionCard::class.java to 103,

            // Misc
            PlaceholderCard::class.java to 10000
        )
    }

    // The adapter takes one instance in its constructor and keeps it for its whole lifetime.
    // Holders receive its methods as function references when they are created, so card clicks
    // reach the listener without the adapter in between.
    interface EventListener {
        // User
        fun onUserNonLoginCardActionClicked()
        fun onUserAtosCardActionClicked()

        // Product
        fun onProductCardActionClicked(productCard: ProductCard)
        fun onProductCardRedeemableTextClicked(productCard: ProductCard)

        // Challenge
        fun onChallengeCardActionClicked(challengeCard: ChallengeCard)
        fun onChallengeCardSecondaryDescriptionClicked(challengeCard: ChallengeCard)
        fun onVideoChallengeCardActionClicked(challengeCard: VideoChallengeCard)
        fun onVideoChallengeCardWatchTimeHidden(challengeCard: VideoChallengeCard)
        fun onMultiChallengeProgressCardActionClicked()
        fun onAllChallengeCompletionCardActionClicked()

        /**
         * Only the uiMode setter calls this, after the empty list has been committed and before
         * the saved cards are submitted again.
         */
        fun resetRecyclerViewLayoutManagerAndViewPool()
    }
}
