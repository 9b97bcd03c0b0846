/*
 * Shows the membership member panel as one optional row in a RecyclerView, with a flag deciding
 * whether the row exists. showMemberPanel flips that flag and sends the matching insert or remove
 * notification at position 0, and the panel's first-load failure calls it to drop the row. Each
 * created panel gets an event listener and a check-in challenge built from string resources and
 * the tracking values of yi13nSender. Binding only asks the panel to refresh, without forcing it.
 */
package com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.abu.common.callbacktask.Result
import com.yahoo.mobile.client.android.abu.membership.ActionType
import com.yahoo.mobile.client.android.abu.membership.memberpanel.ChallengeConfig
import com.yahoo.mobile.client.android.abu.membership.memberpanel.MemberPanelContainer
import com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist.VideoChallengeCard
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.databinding.ItemDisneylandRushbuyMemberPanelBinding
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.RushBuyYi13NSender

/**
 * Writing showPanelCard directly changes getItemCount without any notify call, whereas
 * showMemberPanel keeps the count and the RecyclerView's notifications in step.
 */
internal class MemberPanelAdapter(
    var showPanelCard: Boolean = true,
    val yi13nSender: RushBuyYi13NSender
) : RecyclerView.Adapter<MemberPanelAdapter.ViewHolder>() {

    class ViewHolder(
        private val binding: ItemDisneylandRushbuyMemberPanelBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun onBind() {
            // Runs on every bind, so a row that is rebound after scrolling back asks the panel to
            // refresh again, still without forcing.
            binding.disneylandRushBuyMemberPanel.refresh(forceRefresh = false)
        }
    }

    /**
     * The layout id doubles as the view type, and onCreateViewHolder never reads viewType.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.item_disneyland_rushbuy_member_panel
    }

    override fun getItemCount(): Int { // Show the panel only while it is enabled.
        return if (showPanelCard) {
            1
        } else {
            0
        }
    }

    fun showMemberPanel(show: Boolean) {
        // The guard ignores repeated calls with the same value, so an insert or remove at position
        // 0 is never reported twice, which would not match getItemCount.
        if (showPanelCard != show) {
            showPanelCard = show
            if (show) {
                notifyItemInserted(0)
            } else {
                notifyItemRemoved(0)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemDisneylandRushbuyMemberPanelBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        binding.disneylandRushBuyMemberPanel.apply {
            eventListener = (object : MemberPanelContainer.EventListener {
                override fun onFirstLoadReady() {
                    super.onFirstLoadReady()
                }

                override fun onFirstLoadFail() {
                    // Remove the panel item once the first load fails.
                    post {
                        // post runs the removal later on the view's message queue instead of
                        // inside the panel's own callback.
                        showMemberPanel(false)
                    }
                }

                override fun onVideoChallengeCardWatchTimeHidden(card: VideoChallengeCard) {
                    super.onVideoChallengeCardWatchTimeHidden(card)
                }

                override fun onDoActionComplete(config: ChallengeConfig, result: Result<Int>) {
                    super.onDoActionComplete(config, result)
                }
            })

            // DoActionDirectly receives two messages from string resources, one for the success
            // case and one for the zero-point case.
            val type = ActionType.CHECKIN_SHP
            val actionResultPair = ChallengeConfig.DoActionDirectly(
                actionSuccessMessage = parent.context.getString(R.string.membership_member_panel_rush_buy_action_result_complete),
                actionZeroPointMessage = parent.context.getString(R.string.membership_member_panel_rush_buy_action_result_exceeds_quota)
            )
            val yi13nParams = ChallengeConfig.YI13nParams(
                spaceId = yi13nSender.spaceIdDisneylandRushBuy,
                p_sec = yi13nSender.memberPanelPsec,
                p_subsec = yi13nSender.memberPanelPSubsec
            )

            // Each ViewHolder's panel gets its own listener and ChallengeConfig, built once here
            // and not again in onBindViewHolder.
            currentChallenge = (
                ChallengeConfig(
                    actionType = type,
                    action = actionResultPair,
                    yi13nParams = yi13nParams
                )
            )
        }

        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind()
    }
}
