/*
 * Shows a lottery's result in a dialog. newInstance puts the event and lottery into the arguments,
 * onCreate reads them back, and each onStart passes them to the view model. The view model's
 * lottery and error LiveData drive the screen. A finished lottery with a rule fills a vertical
 * winner list. A missing or empty rule, or a load error, shows an empty view whose button
 * dismisses the dialog. Contact clicks from the list are forwarded to
 * lotteryResultAdapterListener.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.autoCleared
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.adapter.LotteryResultAdapter
import com.yahoo.mobile.client.android.tripledots.config.TDSEmptyViewConfig
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentLotteryResultBinding
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.LotteryResultViewModel
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.LotteryResultViewModelProvider
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.UserInfo
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.utils.setTint

class LotteryResultFragment : BaseDialogFragment(R.layout.tds_fragment_lottery_result) {

    private var event: TDSMessage.Event? = null
    private var lottery: TDSLottery? = null
    var lotteryResultAdapterListener: LotteryResultAdapter.LotteryEventListener? = null
    private var telemetryTracker: TelemetryTracker? = null
    /**
     * The provider gets telemetryTracker when viewModel is first read, in onStart. The tracker is
     * set only by newInstance and is not part of the arguments bundle.
     */
    private val viewModel: LotteryResultViewModel by viewModels { LotteryResultViewModelProvider(telemetryTracker) }
    private val binding: TdsFragmentLotteryResultBinding by viewBinding(TdsFragmentLotteryResultBinding::bind)
    /**
     * Set in onViewCreated from the inflated stub. displayWinnerList and displayEmptyView read it,
     * and they are reached only through observers bound to the view lifecycle.
     */
    private var loadingView: View by autoCleared()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_DialogWhenLarge)
        event = arguments?.getParcelable(ARG_EVENT)
        lottery = arguments?.getParcelable(ARG_LOTTERY)
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // Clones the inflater with the TDS-styled context so the dialog layout inflates with that
        // theme.
        return super.onGetLayoutInflater(savedInstanceState).cloneInContext(requireContext().withTdsStyle())
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so coming back to the fragment reloads the result. The observers
        // registered in onViewCreated, which precedes onStart, receive the outcome.
        viewModel.loadResult(event, lottery)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A ViewStub can be inflated only once. This runs once per view creation, each time with a
        // fresh binding.
        loadingView = binding.tdsLotteryResultLoadingStub.inflate()
        binding.tdsIvFragmentLotteryResultHeaderClose.setTint(color(R.color.tds_icon))
        binding.tdsIvFragmentLotteryResultHeaderClose.setOnClickListener(::onCloseClicked)

        viewModel.lottery.observe(viewLifecycleOwner, ::onLotteryLoaded)
        viewModel.error.observe(viewLifecycleOwner, ::showLoadError)
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    private fun onLotteryLoaded(lottery: TDSLottery) {
        displayWinnerList(lottery)
    }

    private fun showLoadError(e: Throwable) {
        displayEmptyView()
    }

    private fun displayWinnerList(lottery: TDSLottery) {
        loadingView.visibility = View.GONE
        val rule = lottery.rule
        // A null or "" rule shows the empty view whatever the status is.
        if (rule.isNullOrEmpty()) {
            displayEmptyView()
            return
        }
        // Any status other than DONE hides the list without showing the empty view. The loading
        // view is already hidden at this point.
        when (lottery.status) {
            TDSLottery.Status.DONE -> {
                binding.tdsRvFragmentLotteryResultWinnerList.visibility = View.VISIBLE
                // The listener reads lotteryResultAdapterListener at click time, so a listener
                // assigned after the list is shown is still called.
                val adapter = LotteryResultAdapter(lottery.isOwner(), object : LotteryResultAdapter.LotteryEventListener {
                    override fun onContactUser(winner: TDSLottery.Winner) {
                        lotteryResultAdapterListener?.onContactUser(winner)
                    }
                })
                adapter.submitList(lottery.getWinnersList())
                val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                binding.tdsRvFragmentLotteryResultWinnerList.layoutManager = layoutManager
                binding.tdsRvFragmentLotteryResultWinnerList.adapter = adapter

                // Each reload builds a new adapter. Removing this owner's earlier observers keeps
                // user info going only to the current adapter rather than to every adapter created
                // before it.
                viewModel.currentUserInfo.removeObservers(viewLifecycleOwner)
                viewModel.currentUserInfo.observe(
                    viewLifecycleOwner
                ) { notifyUserInfoChanged(adapter, it) }
            }
            else -> {
                binding.tdsRvFragmentLotteryResultWinnerList.visibility = View.GONE
            }
        }
    }

    private fun notifyUserInfoChanged(adapter: LotteryResultAdapter, userInfo: UserInfo) {
        adapter.notifyUserInfo(userInfo)
    }

    private fun displayEmptyView() {
        loadingView.visibility = View.GONE
        binding.tdsRvFragmentLotteryResultWinnerList.visibility = View.GONE
        binding.tdsEmptyView.visibility = View.VISIBLE
        // The trailing lambda is the button action, which closes the dialog.
        TDSEmptyViewConfig(
            message = string(R.string.tds_lottery_result_error_title),
            buttonText = string(R.string.tds_lottery_result_error_button_text)
        ) {
            dismiss()
        }.setup(binding.tdsEmptyView)
    }

    companion object {
        private const val ARG_EVENT = "arg_event"
        private const val ARG_LOTTERY = "arg_lottery"

        fun newInstance(
            event: TDSMessage.Event? = null,
            lottery: TDSLottery? = null,
            telemetryTracker: TelemetryTracker? = null
        ): LotteryResultFragment {
            val bundle = Bundle()
            // A null event or lottery is stored as null, and onCreate then reads null back.
            bundle.putParcelable(ARG_EVENT, event)
            bundle.putParcelable(ARG_LOTTERY, lottery)
            return LotteryResultFragment().also {
                it.arguments = bundle
                it.telemetryTracker = telemetryTracker
            }
        }
    }
}
