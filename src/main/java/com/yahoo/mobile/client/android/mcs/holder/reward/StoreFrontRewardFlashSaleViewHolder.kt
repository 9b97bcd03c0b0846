/*
 * Shows the flash sale section: a title, a horizontal product strip and a countdown that depends
 * on whether the sale has started. Before the start, a start-time hint shows, the clock is hidden,
 * and a timer runs to the start time. After the start, the start-time text and clock show, and the
 * timer runs to just past the end time. Each holder keeps at most one CountDownTimer: bind cancels
 * the old one before starting another. Detaching from the window cancels and clears it, and
 * reattaching rebinds the last model to restart it. When a timer finishes, the listener gets a
 * start or end event.
 */
package com.yahoo.mobile.client.android.mcs.holder.reward

import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.config
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.mcs.adapter.StoreFrontRewardFlashSaleAdapter
import com.yahoo.mobile.client.android.mcs.adapter.StoreFrontRewardFlashSaleItemAdapter
import com.yahoo.mobile.client.android.mcs.core.R
import com.yahoo.mobile.client.android.mcs.core.databinding.McsItemStoreFrontRewardFlashSaleBinding
import com.yahoo.mobile.client.android.mcs.decorator.GridSpacing
import com.yahoo.mobile.client.android.mcs.decorator.HorizontalGridSpacingItemDecoration
import com.yahoo.mobile.client.android.mcs.uimodel.StoreFrontRewardUiModel
import com.yahoo.mobile.client.android.mcs.util.MCSColorUtils

class StoreFrontRewardFlashSaleViewHolder(parent: ViewGroup, private val flashSaleActionListener: StoreFrontRewardFlashSaleAdapter.OnCountDownEventListener) :
    RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.mcs_item_store_front_reward_flash_sale, parent, false)
    ) {
    private val binding: McsItemStoreFrontRewardFlashSaleBinding = McsItemStoreFrontRewardFlashSaleBinding.bind(itemView)
    private val flashSaleItemAdapter = StoreFrontRewardFlashSaleItemAdapter()
    /**
     * Null means no timer is running; the attach listener checks this to decide whether to
     * restart.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * The last bound model, kept so the countdown can be rebuilt on reattach.
     */
    private var boundUiModel: StoreFrontRewardUiModel.FlashSale? = null

    init {
        config {
            eventHub.setClickableViews(binding.mcsRewardFlashSaleDetail)
            nestedRecyclerViews = listOf(binding.mcsRewardFlashSaleRecyclerView)
        }
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Rebinds only if a detach cleared the timer, so a holder bound while attached
                // does not restart its countdown.
                if (countDownTimer == null) boundUiModel?.let { bind(it) }
            }
            override fun onViewDetachedFromWindow(v: View) {
                countDownTimer?.cancel()
                countDownTimer = null
            }
        })
        binding.mcsRewardFlashSaleRecyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = flashSaleItemAdapter
            addItemDecoration(
                HorizontalGridSpacingItemDecoration(
                    1,
                    GridSpacing.withSpacing(getDpInt(8)),
                    false
                )
            )
        }
    }

    fun bind(uiModel: StoreFrontRewardUiModel.FlashSale) {
        boundUiModel = uiModel
        binding.mcsPropositionView.setBackgroundColor(with(MCSColorUtils) { uiModel.backgroundColor.toShapeColor(binding.root.context) })
        binding.mcsRewardFlashSaleTitle.text = binding.root.context.getString(R.string.mcs_reward_flash_sale)
        val currentTime = System.currentTimeMillis()
        // Example: with startTime 10000 and a current time of 9000, the sale has not started, so
        // the hint shows and the clock is hidden.
        val isStarted = currentTime >= uiModel.startTime
        binding.startTime.visibility = if (isStarted) View.VISIBLE else View.GONE
        binding.startSaleHint.visibility = if (isStarted) View.GONE else View.VISIBLE
        binding.clock.visibility = if (isStarted) View.VISIBLE else View.GONE

        // The countdown target is the end time when the sale has started and the start time
        // otherwise.
        val endCountdownMilli = if (isStarted) {
            binding.startTime.text = String.format(binding.startTime.context.getString(R.string.mcs_reward_flash_sale_now_start_time), uiModel.startTimeHourText)
            uiModel.endTime + 1000  // one extra second past the end time
        } else {
            binding.startSaleHint.text = String.format(binding.startSaleHint.context.getString(
                R.string.mcs_reward_flash_sale_now_start_hint), uiModel.startTimeText)
            uiModel.startTime
        }
        // Example: a current time of 5000 and an endTime of 65000 give a 61000 ms countdown. Zero
        // or less makes CountDownTimer finish as soon as it starts.
        val digitCountdownMilli = endCountdownMilli.minus(currentTime)
        countDownTimer?.cancel()
        // Ticks every 100 ms.
        countDownTimer = object : CountDownTimer(digitCountdownMilli, 100) {
            override fun onTick(millisUntilFinished: Long) {
                // Only a visible clock is updated, which is the case only after the start.
                if (binding.clock.visibility == View.VISIBLE) {
                    binding.clock.setTime(millisUntilFinished)
                }
            }
            // Clock visibility tells which countdown ran out: visible means the end, hidden means
            // the start.
            override fun onFinish() {
                binding.clock.setTime(0)
                if(binding.clock.visibility == View.VISIBLE) {
                    flashSaleActionListener.onFlashSaleActivityEnd()
                } else {
                    flashSaleActionListener.onFlashSaleActivityStart()
                }
            }
        }
        countDownTimer?.start()
        // Products are submitted on every bind, including rebinds from reattach.
        flashSaleItemAdapter.submitList(uiModel.products)
    }
}
