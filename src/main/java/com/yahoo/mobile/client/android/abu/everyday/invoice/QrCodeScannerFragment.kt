/*
 * Scans e-invoice QR codes with the camera and checks each one against lists of winning numbers. A
 * CameraScan built on the view's surface runs a QR-only analyzer, and every decoded frame reaches
 * analyzeListener. The listener takes the first barcode that matches INVOICE_QR_PATTERN and skips
 * the invoice shown last. Otherwise it calls checkInvoice, which tries the winning-number sets in
 * order and hands the first prize it finds to showResult. Winning numbers come from the arguments
 * when the view is created, or later through setWinNumbers. lastInvoiceNumber is reset whenever
 * the same invoice must be checked again.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.mlkit.vision.barcode.common.Barcode
import com.yahoo.mobile.client.android.abu.common.utils.VibrateUtils
import com.yahoo.mobile.client.android.abu.common.utils.makeToast
import com.yahoo.mobile.client.android.abu.everyday.R
import com.yahoo.mobile.client.android.abu.everyday.camera.AnalyzeResult
import com.yahoo.mobile.client.android.abu.everyday.camera.Analyzer
import com.yahoo.mobile.client.android.abu.everyday.camera.BarcodeScanningAnalyzer
import com.yahoo.mobile.client.android.abu.everyday.camera.CameraConfig
import com.yahoo.mobile.client.android.abu.everyday.camera.CameraScan
import com.yahoo.mobile.client.android.abu.everyday.databinding.FragmentQrCodeScannerBinding
import com.yahoo.mobile.client.android.abu.everyday.invoice.model.InvoiceWinNumbers
import com.yahoo.mobile.client.android.abu.everyday.invoice.model.checkWinNumbers

/**
 * The camera page of the reward check: reads the left QR code of an e-invoice, which starts with
 * the invoice number (two letters and eight digits) and the issue date (ROC year, month, day as
 * seven digits), and checks the number against the winning numbers of the invoice's period.
 */
class QrCodeScannerFragment : Fragment(), InvoiceCheckRewardActivity.CheckRewardPage {

    companion object {
        private const val KEY_WIN_NUMBER_LIST = "key_win_number_list"
        private const val VIBRATE_TIME_MILLI = 500L

        /**
         * Invoice number, then the date; the period is the ROC year and month, e.g. "11305".
         */
        private val INVOICE_QR_PATTERN = Regex("^([A-Z]{2}\\d{8})(\\d{5})\\d{2}")

        /**
         * Only the first three characters of the matched set's id go into the award description.
         */
        private const val YEAR_DIGIT = 3

        fun getInstance(winNumberList: List<InvoiceWinNumbers>?) =
            QrCodeScannerFragment().apply {
                // With a null list no arguments are set, so onViewCreated reads null and every
                // scan shows the no-numbers warning until setWinNumbers is called. The list is
                // copied into an ArrayList because putParcelableArrayList takes only that type.
                winNumberList?.let {
                    arguments = Bundle().apply {
                        putParcelableArrayList(KEY_WIN_NUMBER_LIST, ArrayList(it))
                    }
                }
            }
    }

    private var binding: FragmentQrCodeScannerBinding? = null
    private var cameraScan: CameraScan? = null
    private var winNumberList: List<InvoiceWinNumbers>? = null
    private var warningToast: Toast? = null

    /**
     * The invoice number shown last; the same invoice seen again in the next frames is not checked
     * again.
     */
    private var lastInvoiceNumber: String? = null

    private val analyzeListener = object : Analyzer.Listener<AnalyzeResult<List<Barcode>>> {
        override fun onSuccess(result: AnalyzeResult<List<Barcode>>) {
            // The pattern is anchored at the start, so only the value's prefix counts and any
            // trailing content is ignored. A frame with no matching barcode returns without
            // touching any state.
            val invoice = result.result.firstNotNullOfOrNull { barcode ->
                barcode.rawValue?.let { INVOICE_QR_PATTERN.find(it) }
            } ?: return
            val invoiceNumber = invoice.groupValues[1]
            // For a value beginning "AB1234567811305…", group 1 is "AB12345678" and group 2 is
            // "11305", which becomes the Int 11305.
            val invoicePeriod = invoice.groupValues[2].toInt()
            // Detector callbacks arrive on the main thread
            if (invoiceNumber != lastInvoiceNumber && isAdded) {
                lastInvoiceNumber = invoiceNumber
                checkInvoice(invoiceNumber, invoicePeriod)
            }
        }

        override fun onFailure() {
            // no QR code in this frame
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentQrCodeScannerBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments are read again each time the view is created, and the stored list is replaced.
        winNumberList = arguments?.getParcelableArrayList<InvoiceWinNumbers>(KEY_WIN_NUMBER_LIST)?.toList()
        showResult(null, null, null)
        // Without a binding no CameraScan is made, so the camera calls in onHiddenChanged do
        // nothing.
        val surfaceView = binding?.surfaceView ?: return
        // The scanner is tied to viewLifecycleOwner. Its config, analyzer and listener are set
        // before init() and startCamera().
        cameraScan = CameraScan(viewLifecycleOwner, surfaceView).apply {
            cameraConfig = CameraConfig()
            analyzer = BarcodeScanningAnalyzer(Barcode.FORMAT_QR_CODE)
            analyzeListener = this@QrCodeScannerFragment.analyzeListener
            init()
            startCamera()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // The camera only runs while this page is shown
        if (hidden) {
            cameraScan?.stopCamera()
        } else {
            // Cleared so that an invoice scanned before the page was hidden is shown again when
            // the page returns.
            lastInvoiceNumber = null
            showResult(null, null, null)
            cameraScan?.startCamera()
        }
        super.onHiddenChanged(hidden)
    }

    override fun onDestroyView() {
        // Nulled after release, so any later onHiddenChanged call does nothing through the safe
        // call.
        cameraScan?.release()
        cameraScan = null
        warningToast?.cancel()
        binding = null
        super.onDestroyView()
    }

    override fun setWinNumbers(winNumbers: List<InvoiceWinNumbers>?) {
        this.winNumberList = winNumbers
        // A scanned invoice is checked again once the winning numbers arrive
        lastInvoiceNumber = null
    }

    private fun checkInvoice(invoiceNumber: String, invoicePeriod: Int) {
        val winNumbers = winNumberList
        // The new toast replaces any earlier warning. Clearing lastInvoiceNumber means the next
        // frame of the same invoice runs the check, and the toast, again.
        if (winNumbers.isNullOrEmpty()) {
            warningToast?.cancel()
            warningToast = context?.makeToast(R.string.everyday_invoice_no_win_number)?.also { it.show() }
            lastInvoiceNumber = null
            return
        }
        var matched: InvoiceWinNumbers? = null
        var money: String? = null
        // money is reassigned on every pass, so after the loop it is non-null only when a set
        // matched and broke out. When several sets match, the list order decides which one is
        // shown.
        for (item in winNumbers) {
            money = item.checkWinNumbers(invoiceNumber, invoicePeriod)
            if (money != null) {
                matched = item
                break
            }
        }
        if (money != null) {
            // The device vibrates only for a winning invoice.
            context?.let { VibrateUtils.vibrateDevice(it, VIBRATE_TIME_MILLI) }
        }
        showResult(invoiceNumber, matched, money)
    }

    /**
     * With no invoice number the result area is cleared; otherwise it shows the award, or that
     * the scanned invoice won nothing.
     */
    private fun showResult(invoiceNumber: String?, winNumbers: InvoiceWinNumbers?, money: String?) {
        val binding = binding ?: return
        // A null invoice number hides all four result views, which is the idle state.
        if (invoiceNumber == null) {
            binding.resultTitle.visibility = View.GONE
            binding.description.visibility = View.GONE
            binding.promptBubble.visibility = View.GONE
            binding.qrCheck.visibility = View.GONE
            return
        }
        binding.qrCheck.visibility = View.VISIBLE
        binding.resultTitle.visibility = View.VISIBLE
        binding.promptBubble.visibility = View.VISIBLE
        // The award layout needs both the prize and its set; a missing prize falls to the no-award
        // layout, which shows the bare invoice number.
        if (money != null && winNumbers != null) {
            binding.resultTitle.text = getString(R.string.everyday_invoice_scanning_title_get_award)
            binding.resultTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.common_text_link_color))
            binding.description.text = getString(
                R.string.everyday_invoice_info_template,
                winNumbers.id?.take(YEAR_DIGIT),
                winNumbers.period,
                invoiceNumber
            )
            binding.description.visibility = View.VISIBLE
            binding.promptBubble.text = getString(R.string.everyday_invoice_scanning_prompt_get_award)
        } else {
            binding.resultTitle.text = getString(R.string.everyday_invoice_scanning_title_no_award)
            binding.resultTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.common_text_primary_color))
            binding.description.text = invoiceNumber
            binding.description.visibility = View.VISIBLE
            binding.promptBubble.text = getString(R.string.everyday_invoice_scanning_prompt_no_award)
        }
    }
}
