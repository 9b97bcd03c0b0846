/*
 * Shows a dialog saying the user's message count has hit, or is about to hit, a limit, with an
 * upgrade button and a cancel button. Callers build it through newInstance, which stores the
 * scenario, both counts and the subscription in the arguments bundle. onViewCreated reads them
 * back, picks the text by scenario, and fills in the buttons and the cover image. Clicks go to a
 * listener set through setEventListener; it is a plain field, not an argument, so a recreated
 * fragment has none until it is set again.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentMessageLimitationBinding
import com.yahoo.mobile.client.android.tripledots.model.BcSubscription
import com.yahoo.mobile.client.android.tripledots.model.applyDefault
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.utils.loadImage
import kotlinx.parcelize.Parcelize

class MessageLimitationDialogFragment : BaseDialogFragment(R.layout.tds_fragment_message_limitation) {
    private val binding: TdsFragmentMessageLimitationBinding by viewBinding(TdsFragmentMessageLimitationBinding::bind)

    /**
     * Stays null until setEventListener is called; both buttons still dismiss the dialog without
     * one.
     */
    private var listener: EventListener? = null

    interface EventListener {
        fun onUpgradeClicked()
        fun onDismiss()
    }

    @Parcelize
    enum class Scenario : Parcelable {
        LimitExceeded, WillLimitExceeded,
    }

    fun loadCoverImage(url: String) {
        binding.tdsIvMessageLimitationCoverBackground.loadImage(url)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Color 0 is fully transparent, so only the layout's own background shows around the
        // content.
        requireDialog().window?.setBackgroundDrawable(ColorDrawable(0))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater = super.onGetLayoutInflater(savedInstanceState)
        // Inflating through a context wrapped by withTdsStyle makes every view in this layout
        // resolve the library's theme attributes.
        return layoutInflater.cloneInContext(requireContext().withTdsStyle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val scenario = arguments?.getParcelable<Scenario>(ARG_SCENARIO)

        // A missing subscription falls back to a default-filled one, so the button text and image
        // lookups below always have an object.
        val bcSubscription = arguments?.getParcelable<BcSubscription>(ARG_BC_SUBSCRIPTION)
            ?: BcSubscription().applyDefault()

        // Bundle.getInt already gives 0 for a missing key, so a missing count or limit becomes 0.
        val limitation = arguments?.getInt(ARG_LIMITATION) ?: 0
        val count = arguments?.getInt(ARG_COUNT) ?: 0

        // Any value but LimitExceeded, null included, uses the will-exceed text; both strings get
        // the count first and the limit second, for example 8 then 10.
        val content = if (scenario == Scenario.LimitExceeded) {
            string(R.string.tds_message_limit_exceeded, count, limitation)
        } else {
            string(R.string.tds_message_will_limit_exceeded, count, limitation)
        }

        binding.tdsTvMessageLimitContent.text = content

        binding.tdsBtnMessageLimitConfirm.text = bcSubscription.text
        binding.tdsBtnMessageLimitConfirm.throttle.setOnClickListener {
            listener?.onUpgradeClicked()
            // dismissAllowingStateLoss avoids an exception when a click lands after the fragment's
            // state is saved.
            dismissAllowingStateLoss()
        }
        binding.tdsBtnMessageLimitCancel.throttle.setOnClickListener {
            listener?.onDismiss()
            dismissAllowingStateLoss()
        }
        bcSubscription.img?.let { loadCoverImage(it) }
    }

    fun setEventListener(listener: EventListener) {
        this.listener = listener
    }

    companion object {
        const val TAG = "MessageLimitationDialogFragment"

        private const val ARG_SCENARIO = "arg_scenario"

        private const val ARG_COUNT = "arg_count"
        private const val ARG_LIMITATION = "arg_limitation"

        private const val ARG_BC_SUBSCRIPTION = "arg_bc_subscription"

        /**
         * The currentMsgCount parameter becomes ARG_COUNT; the arguments survive recreation, while
         * the listener does not.
         */
        fun newInstance(
            case: Scenario,
            limitation: Int,
            currentMsgCount: Int,
            bcSubscription: BcSubscription
        ): MessageLimitationDialogFragment {
            val fragment = MessageLimitationDialogFragment()
            val args = Bundle()
            args.putParcelable(ARG_SCENARIO, case)
            args.putInt(ARG_COUNT, currentMsgCount)
            args.putInt(ARG_LIMITATION, limitation)
            args.putParcelable(ARG_BC_SUBSCRIPTION, bcSubscription)
            fragment.arguments = args
            return fragment
        }
    }
}
