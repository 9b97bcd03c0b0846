/*
 * A row that hosts a carousel view passed in from outside, with an optional daily check-in panel
 * above it. bindTo picks one of two looks. With a DsDailyCheckIn it fills the panel, tints the row
 * background and hides the row title. Without one it hides the panel, clears the background and
 * shows the title. In both cases it then moves the shared carousel instance into this row and
 * hides the carousel's own title. Theme colors are resolved lazily on first use.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsDiscoverCarouselBinding
import com.yahoo.mobile.client.android.tripledots.model.gql.DsDailyCheckIn
import com.yahoo.mobile.client.android.tripledots.ui.TDSChatroomCarouselView
import com.yahoo.mobile.client.android.abu.common.view.CenterImageSpan
import com.yahoo.mobile.client.android.tripledots.utils.ViewUtils

class DiscoverCarouselViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.tds_discover_carousel)) {
    private val binding = TdsDiscoverCarouselBinding.bind(itemView)

    /**
     * Resolved once per holder from the itemView context, on first access by either color below.
     */
    private val styledAttrs: StyledAttrs by lazy {
        itemView.context.getStyledAttrs()
    }

    /**
     * Background applied by bindTo only when a check-in is present.
     */
    private val challengeBgColor by lazy {
        styledAttrs.getColor(R.attr.tdsBackgroundIndicator)
    }

    private fun addCarouselView(carouselView: TDSChatroomCarouselView) {
        // If the carousel already belongs to this row, nothing is done. Otherwise it is detached
        // from its current parent first, since Android rejects adding a view that still has a
        // parent.
        val containerView = carouselView.parent as? ViewGroup
        if (containerView != itemView) {
            containerView?.removeView(carouselView)
            // Placed below the check-in panel; a view added without constraints would sit over it.
            (itemView as ViewGroup).addView(carouselView, ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { topToBottom = R.id.tds_layout_carousel_challenge })
            // Registration repeats each time the carousel moves into this row, because it may have
            // been registered by another holder in the meantime.
            configuration.setNestedRecyclerViews(listOf(carouselView.recyclerView))
        }
    }

    /**
     * Tint for the info icon drawn in front of the note text.
     */
    private val challengeInfoColor by lazy {
        styledAttrs.getColor(R.attr.tdsTextLinkActive)
    }

    init {
        // The info text is reported as a click target even while it is hidden.
        eventHub {
            setClickableViews(binding.tdsLayoutCarouselChallenge.tdsTvCarouselChallengeInfo)
        }
    }

    private fun updateChallengeView(dailyCheckIn: DsDailyCheckIn) {
        // Made visible here because the no-check-in branch of bindTo hides it, and recycled
        // holders keep that state.
        binding.tdsLayoutCarouselChallenge.tdsVgDiscoverCarouselChallengeContainer.visibility =
            View.VISIBLE

        // Update title
        binding.tdsLayoutCarouselChallenge.tdsTvCarouselChallengeTitle.text = dailyCheckIn.title
        binding.tdsLayoutCarouselChallenge.tdsTvCarouselChallengeDesc.text = dailyCheckIn.subtitle

        // Update reward type
        if (dailyCheckIn.rewardType != null) {
            // A reward type without an icon is not possible here: the icon always comes from the
            // reward type. When there is no reward type, only the info line is hidden, and the
            // title and subtitle above are still set.
            binding
                .tdsLayoutCarouselChallenge
                .tdsIvCarouselChallengeIcon
                .setImageResource(dailyCheckIn.rewardType!!.iconResId)

            // The screen width is compared in pixels against 320 dp converted to pixels. On a 360
            // dp screen the note shows; on a 300 dp screen only the icon does.
            val showNote = ViewUtils.screenWidth >= 320.dpInt
            val noteText = if (showNote) dailyCheckIn.note ?: "" else ""
            val noteIcon = drawable(R.drawable.tds_vt_ic_information).apply {
                // A span draws the drawable at its bounds, so this sets a fixed 16 dp square.
                setBounds(0, 0, 16.dpInt, 16.dpInt)
                setTint(challengeInfoColor)
            }
            binding.tdsLayoutCarouselChallenge.tdsTvCarouselChallengeInfo.text =
                SpannableString("  $noteText").apply {
                    setSpan(CenterImageSpan(noteIcon), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            binding.tdsLayoutCarouselChallenge.tdsTvCarouselChallengeInfo.visibility = View.VISIBLE
        } else {
            binding.tdsLayoutCarouselChallenge.tdsTvCarouselChallengeInfo.visibility = View.GONE
        }
    }

    fun bindTo(
        carouselView: TDSChatroomCarouselView,
        dailyCheckIn: DsDailyCheckIn?
    ) {
        if (dailyCheckIn != null) {
            updateChallengeView(dailyCheckIn)
            itemView.setBackgroundColor(challengeBgColor)
            binding.tdsTvDiscoverCarouselTitle.visibility = View.GONE
        } else {
            binding.tdsLayoutCarouselChallenge.tdsVgDiscoverCarouselChallengeContainer.visibility =
                View.GONE
            // Resource 0 removes the tinted background left from an earlier check-in bind.
            itemView.setBackgroundResource(0)
            binding.tdsTvDiscoverCarouselTitle.visibility = View.VISIBLE
        }

        // Add carousel view
        addCarouselView(carouselView)
        // Called on every bind, since this row supplies its own title instead.
        carouselView.hideTitle()
    }
}
