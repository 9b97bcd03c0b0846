/*
 * Shows a themed bottom sheet with three statistics for one message: read percentage, read count
 * and sent count. The counts and the message come from the fragment's argument bundle, which
 * onViewCreated reads through FragmentArgs. initReadCount formats each figure and writes it into a
 * shared info layout through initUiContainer. The action button asks the listener first whether it
 * intercepts the click, and only if not asks it to launch the center. The listener comes from
 * setReadAnalyticsActionListener and is cleared in onDestroyView, so after the view is recreated
 * it must be set again.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentReadAnalyticsBinding
import com.yahoo.mobile.client.android.tripledots.databinding.TdsViewReadAnalyticsInfoBinding
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.addThousandsSeparators

/**
 * Fragment for read analytics
 */
class ReadAnalyticsFragment : BottomSheetDialogFragment() {

    /**
     * Listener for read analytics actions
     */
    interface ReadAnalyticsActionListener {

        /**
         * Callback when the read analytics button is clicked; returning true stops the center from being launched.
         */
        fun onInterceptReadAnalyticsClicked(message: TDSMessage): Boolean

        /**
         * Callback when read analytics center should be launched
         */
        fun onReadAnalyticsCenterLaunch()
    }

    /**
     * Cleared in onDestroyView; while it is null, clicking the action button does nothing.
     */
    private var listener: ReadAnalyticsActionListener? = null

    private val binding: TdsFragmentReadAnalyticsBinding by viewBinding(TdsFragmentReadAnalyticsBinding::bind)

    /**
     * Typed view over the argument bundle: callers set these properties to build the arguments,
     * and onViewCreated reads them back from requireArguments(), so arguments must be attached
     * before the view is created.
     */
    class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var readCount: Long by LongArg()
        var unReadCount: Long by LongArg()
        var totalReadCount: Long by LongArg()
        var message: TDSMessage? by ParcelableArg()
    }

    /**
     * The dialog uses the same TDS-styled context as the inflater in onGetLayoutInflater, so the
     * sheet and its content share one theme.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        return BottomSheetDialog(
            requireContext().withTdsStyle(),
            R.style.Widget_TripleDots_BottomSheetDialog
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.tds_fragment_read_analytics, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        listener = null
    }

    /**
     * Cloning the inflater with the styled context makes the layout inflated in onCreateView
     * resolve theme attributes from the TDS style.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        return super.onGetLayoutInflater(savedInstanceState).cloneInContext(requireContext().withTdsStyle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val fragmentArgs = FragmentArgs(requireArguments())

        initReadCount(fragmentArgs)
        binding.tdsIvFragmentHeaderClose.setOnClickListener { dismiss() }

        val message = fragmentArgs.message
        binding.tdsReadAnalyticsBtn.setOnClickListener {
            message?.let { tdsMessage ->
                if (listener?.onInterceptReadAnalyticsClicked(tdsMessage) != true) {
                    listener?.onReadAnalyticsCenterLaunch()
                }
            }
        }
    }

    private fun initReadCount(fragmentArgs: FragmentArgs) {
        val readCount = fragmentArgs.readCount
        val unReadCount = fragmentArgs.unReadCount
        val totalReadCount = fragmentArgs.totalReadCount

        val readPercentage = getReadPercentage(readCount, unReadCount, totalReadCount)
        val subject = string(R.string.tds_read_analytics_dialog_read_percentage_text)
        val uiBinding = binding.tdsReadPercentage.tdsContainer
        initUiContainer(readPercentage, subject, uiBinding)

        val readCountString = toReadCountText(readCount)
        val subject2 = string(R.string.tds_read_analytics_dialog_read_count_text)
        val uiBinding2 = binding.tdsReadCount.tdsContainer
        initUiContainer(readCountString, subject2, uiBinding2)

        // When no total is given, the sent count is read plus unread, e.g. 30 read and 10 unread
        // show 40.
        val sendCount = if (totalReadCount == 0L) { readCount + unReadCount } else { totalReadCount }
        val sendCountString = toReadCountText(sendCount)
        val subject3 = string(R.string.tds_read_analytics_dialog_send_count_text)
        val uiBinding3 = binding.tdsSendCount.tdsContainer
        initUiContainer(sendCountString, subject3, uiBinding3)
    }

    /**
     * Above 9999 the count is divided by 1000 with integer division, so 12,345 shows "12K" and
     * 10,999 shows "10K". Smaller counts get thousands separators, or an empty string if the
     * helper returns null.
     */
    private fun toReadCountText(readCount: Long) = if (readCount > 9999) {
        "${readCount / 1000}K"
    } else {
        readCount.addThousandsSeparators() ?: ""
    }

    private fun getReadPercentage(readCount: Long, unReadCount: Long, totalReadCount: Long): String {
        // The denominator is the total when it is non-zero, otherwise read plus unread. E.g. 3
        // read of total 8 gives 37.5, truncated to 37. Reads above the total are capped at 100.
        // With read and unread both 0, 0f/0f is NaN and toInt() gives 0.
        val percentage = if (totalReadCount == 0L) {
            ((readCount.toFloat()) / (unReadCount + readCount).toFloat() * 100).toInt().coerceAtMost(100)
        } else {
            ((readCount.toFloat()) / (totalReadCount.toFloat()) * 100).toInt().coerceAtMost(100)
        }

        return string(R.string.tds_read_analytics_dialog_read_percentage, percentage.toString())
    }

    private fun initUiContainer(value: String, summary: String, container: View) {
        // All three statistic rows include the same info layout, so a new binding is made over
        // each given container.
        val binding = TdsViewReadAnalyticsInfoBinding.bind(container)
        binding.tdsSubject.text = value
        binding.tdsSummary.text = summary
    }

    /**
     * Sets the listener for read analytics actions.
     */
    fun setReadAnalyticsActionListener(listener: ReadAnalyticsActionListener) {
        this.listener = listener
    }
}
