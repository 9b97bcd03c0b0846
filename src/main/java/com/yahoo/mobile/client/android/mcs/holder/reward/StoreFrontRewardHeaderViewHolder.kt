/*
 * Binds the store front reward header card from a header model. bind hands the model to
 * bindProposition. When details is empty, bindProposition hides the card; otherwise it fills the
 * title, tints the next icon and sets the title, amount, button and reward-info states from the
 * login flag and the Uniopen flag. For a logged-in Uniopen user, bindUniopenOverview takes over
 * and chooses by whether the account is bound. The click zone, title, reward info, amount and
 * login button are passed to setClickableViews once at construction, so clicks are wired before
 * any bind.
 */
package com.yahoo.mobile.client.android.mcs.holder.reward

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.core.databinding.McsItemStoreFrontRewardHeaderBinding
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel
import com.yahoo.mobile.client.android.mcs.util.PointIconUtils

class StoreFrontRewardHeaderViewHolder(
    parent: ViewGroup,
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.mcs_item_store_front_reward_header, parent, false)
) {

    /**
     * View binding over the inflated item view, used by every bind helper in this holder.
     */
    private val binding = McsItemStoreFrontRewardHeaderBinding.bind(itemView)

    init {
        eventHub {
            setClickableViews(
                binding.mcsPropositionClickZone,
                binding.mcsRewardHeaderTitleText,
                binding.mcsRewardHeaderRewardInfo,
                binding.mcsRewardHeaderAmountText,
                binding.mcsRewardHeaderLoginButton,
            )
        }
    }

    private fun bindProposition(uiModel: StoreFrontRewardUiModel.Header) {
        // An empty details string is the only case that hides the whole card; no other view is
        // touched then.
        if (uiModel.details.isEmpty()) {
            binding.mcsPropositionHeaderCard.isGone = true
        } else {
            binding.mcsPropositionHeaderCard.isVisible = true
            binding.mcsPropositionHeaderTitleText.text = uiModel.details

            // Bind the data for reward
            val context = binding.root.context
            // The next icon's tint is read from the theme attribute mcsIconStoreFront on each
            // bind.
            ImageViewCompat.setImageTintList(
                binding.mcsPropositionHeaderNextIcon,
                ColorStateList.valueOf(context.getStyledAttrs().getColor(R.attr.mcsIconStoreFront))
            )

            // There are four outcomes. Logged in with Uniopen defers to bindUniopenOverview.
            // Logged in without Uniopen shows the point amount and hides the login button. Logged
            // out always shows the login reminder button and hides the amount, and the title and
            // reward-info choice depends on Uniopen.
            when (uiModel.isUserLogin) {
                true -> {
                    if (uiModel.isEnableUniopen) {
                        // The amount is hidden here because bindUniopenOverview never sets the
                        // amount view.
                        binding.mcsRewardHeaderAmountText.isGone = true
                        bindUniopenOverview(binding, uiModel)
                    } else {
                        binding.mcsRewardHeaderTitleText.text = string(R.string.mcs_reward_header_title_login)
                        binding.mcsRewardHeaderAmountText.text =
                            string(R.string.mcs_reward_header_reward_unit, uiModel.currentRewardPoint)
                        binding.mcsRewardHeaderAmountText.isVisible = true
                        binding.mcsRewardHeaderLoginButton.isGone = true
                    }
                }
                false -> {
                    binding.mcsRewardHeaderLoginButton.text =
                        string(R.string.mcs_reward_header_reward_login_reminder)
                    binding.mcsRewardHeaderAmountText.isGone = true
                    binding.mcsRewardHeaderLoginButton.isVisible = true
                    if (uiModel.isEnableUniopen) {
                        binding.mcsRewardHeaderTitleText.text =
                            string(R.string.mcs_reward_header_uniopen_title_logout)
                        binding.mcsRewardHeaderRewardInfo.isGone = true
                    } else {
                        binding.mcsRewardHeaderTitleText.text = string(R.string.mcs_reward_header_title_logout)
                    }
                }
            }
            // The point icon depends only on the Uniopen flag, not on login state, and is set in
            // every non-empty case.
            binding.mcsPropositionHeaderTitleIcon.setImageDrawable(
                PointIconUtils.getPointIcon(context, uiModel.isEnableUniopen)
            )
        }
    }

    /**
     * Sets the title, button label and reward-info visibility for a logged-in Uniopen user. The
     * login button is shown in both cases and only its label changes, so the same view serves as a
     * check-points or a start-binding action. The binding arrives as a parameter, which is the
     * same object as the field when called from bindProposition.
     */
    private fun bindUniopenOverview(
        binding: McsItemStoreFrontRewardHeaderBinding,
        uiModel: StoreFrontRewardUiModel.Header
    ) {
        when (uiModel.isBoundUniopen()) {
            true -> {
                binding.mcsRewardHeaderTitleText.text =
                    string(R.string.mcs_reward_header_uniopen_title_bounded)
                binding.mcsRewardHeaderLoginButton.isVisible = true
                binding.mcsRewardHeaderLoginButton.text =
                    string(R.string.mcs_reward_header_uniopen_button_check_point)
                binding.mcsRewardHeaderRewardInfo.isGone = true
            }
            false -> {
                binding.mcsRewardHeaderTitleText.text =
                    string(R.string.mcs_reward_header_uniopen_title_bound_hint)
                binding.mcsRewardHeaderLoginButton.isVisible = true
                binding.mcsRewardHeaderLoginButton.text =
                    string(R.string.mcs_reward_header_uniopen_button_start_bound)
                binding.mcsRewardHeaderRewardInfo.isVisible = true
            }
        }
    }

    /**
     * Public entry point for each bind; all of the work is done in bindProposition.
     */
    fun bind(uiModel: StoreFrontRewardUiModel.Header) {
        bindProposition(uiModel)
    }
}
