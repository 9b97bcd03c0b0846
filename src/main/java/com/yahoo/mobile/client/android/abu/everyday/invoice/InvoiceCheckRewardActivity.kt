/*
 * Hosts two interchangeable invoice-checking pages, a QR scanner fragment and a manual-entry
 * fragment, and switches between them with a two-button RadioGroup by showing one and hiding the
 * other. Winning numbers are fetched once in onCreate on the lifecycle coroutine scope. When they
 * arrive they are pushed into whichever page already exists, and a page created later receives the
 * stored list through its getInstance factory. Choosing the scanner goes through
 * InvoiceScanLaunchHelper: the page appears only after camera permission is granted, and a denial
 * checks the manual button instead.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.abu.common.activity.BaseActivity
import com.yahoo.mobile.client.android.abu.common.dialogfragment.AlertDialogFragment
import com.yahoo.mobile.client.android.abu.common.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.common.utils.closeSoftInput
import com.yahoo.mobile.client.android.abu.common.utils.setupCommonToolbar
import com.yahoo.mobile.client.android.abu.everyday.R
import com.yahoo.mobile.client.android.abu.everyday.invoice.api.InvoiceApiClientImpl
import com.yahoo.mobile.client.android.abu.everyday.invoice.model.InvoiceWinNumbers
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Check invoice rewards page, supporting scanning via QR code scanner or manual input.
 * */
class InvoiceCheckRewardActivity : BaseActivity() {

    /**
     * showFragment assigns both page fragments to this type, so each implements it. The activity
     * uses it to hand over a win-number list that arrives after the page exists.
     */
    interface CheckRewardPage {
        fun setWinNumbers(winNumbers: List<InvoiceWinNumbers>?)
    }

    companion object {

        private const val TAG = "InvoiceCheckRewardActivity"

        /**
         * Any value other than PAGE_QR_CODE_SCAN, including an unknown string, opens the manual
         * page. A missing extra falls back to the scanner page.
         */
        const val KEY_INIT_PAGE = "key_initial_page"
        const val KEY_WIN_NUMBER_LIST = "key_win_number_list"
        const val PAGE_QR_CODE_SCAN = "page_qr_code_scan"
        const val PAGE_MANUAL_CHECK = "page_manual_check"
        const val DEFAULT_TARGET_PAGE = PAGE_QR_CODE_SCAN

        const val WIN_NUMBER_PERIOD_SIZE = 2

        fun getIntent(
            context: Context,
            targetPage: String = DEFAULT_TARGET_PAGE,
        ): Intent {
            return Intent(context, InvoiceCheckRewardActivity::class.java).apply {
                putExtra(KEY_INIT_PAGE, targetPage)
            }
        }
    }

    private lateinit var toolbar: Toolbar
    private lateinit var switchButton: RadioGroup
    private lateinit var scanButton: RadioButton
    private lateinit var manualButton: RadioButton

    /**
     * Stays null until a valid API result arrives, so a page created before then is built with
     * null and receives the list later through setWinNumbers.
     */
    private var invoiceWinNumberList: List<InvoiceWinNumbers>? = null
    private var scannerFragment: QrCodeScannerFragment? = null
    private var manualCheckFragment: ManualCheckInvoiceFragment? = null
    private lateinit var invoiceScanLaunchHelper: InvoiceScanLaunchHelper
    /**
     * Remembers the last handled button so that a repeated callback for the same id does nothing.
     */
    private var lastCheckedId: Int? = null

    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            this@InvoiceCheckRewardActivity.closeSoftInput() // close soft input when back pressed
            // Disabling this callback before re-dispatching lets the dispatcher reach the next
            // callback or the default back handling instead of looping back here; it is re-enabled
            // afterwards for the next press.
            isEnabled = false
            onBackPressedDispatcher.onBackPressed()
            isEnabled = true
        }
    }

    private val onCheckChangeListener =
        RadioGroup.OnCheckedChangeListener { _, checkedId ->
            if (lastCheckedId == null || lastCheckedId != checkedId) {
                lastCheckedId = checkedId
                if (checkedId == R.id.scanner_button) {
                    // The scanner page is never shown directly from here. The helper's grantAction
                    // shows it, and denyAction checks the manual button, which re-enters this
                    // listener with the manual id.
                    invoiceScanLaunchHelper.launch()
                } else if (checkedId == R.id.manual_button) {
                    showFragment(PAGE_MANUAL_CHECK)
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Registered with the activity as lifecycle owner, so the dispatcher drops the callback
        // when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_qr_code_scanner)

        // set up toolbar
        toolbar = findViewById<Toolbar>(R.id.toolbar).apply {
            title = getString(R.string.everyday_invoice_scan_invoice)
        }
        setupCommonToolbar(toolbar)

        switchButton = findViewById(R.id.toggle_switch)
        scanButton = findViewById(R.id.scanner_button)
        manualButton = findViewById(R.id.manual_button)

        invoiceScanLaunchHelper = InvoiceScanLaunchHelper(
            activity = this,
            permissionRationaleCustomDialogCreator = { getCameraPermissionRequestDialog() },
            grantAction = { showFragment(PAGE_QR_CODE_SCAN) },
            denyAction = { switchButton.check(R.id.manual_button) }
        )

        val initialFragment = intent.getStringExtra(KEY_INIT_PAGE) ?: PAGE_QR_CODE_SCAN

        // The listener is attached only after this call, so the initial check does not start the
        // permission flow and lastCheckedId stays null.
        switchButton.check(
            if (initialFragment == PAGE_QR_CODE_SCAN)
                scanButton.id
            else
                manualButton.id
        )

        // Pages restored by the fragment manager after recreation are reused instead of added again.
        supportFragmentManager.fragments.forEach {
            when (it) {
                is QrCodeScannerFragment -> scannerFragment = it
                is ManualCheckInvoiceFragment -> manualCheckFragment = it
            }
        }

        Log.d(TAG, "initial fragment $initialFragment")
        showFragment(initialFragment)

        switchButton.setOnCheckedChangeListener(onCheckChangeListener)

        // Runs on every onCreate, including after recreation, so restored pages get a fresh list
        // as well.
        getWinNumbers()
    }

    override fun onDestroy() {
        closeSoftInput()
        super.onDestroy()
    }

    private fun getCameraPermissionRequestDialog(): AlertDialogFragment {
        return AlertDialogFragment.getInstance(
            getString(R.string.everyday_invoice_request_camera_again_title),
            getString(R.string.everyday_invoice_request_camera_again_message)
        ).apply {
            setButtonStyle(AlertDialogFragment.ButtonType.TYPE_TWO_BUTTON)
            setOkButtonText(getString(R.string.everyday_invoice_request_camera_again_positive_button))
            setCancelButtonText(getString(R.string.everyday_alert_dialog_negative_button_text))
        }
    }

    private fun getWinNumbers() {
        lifecycleScope.launch(
            context = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
                CoroutineExceptionHandler {
                override fun handleException(context: CoroutineContext, exception: Throwable) {
                    // The error toast is skipped once the activity is finishing or destroyed.
                    if (!isFinishing && !isDestroyed)
                        onGetWinNumbersError()
                }
            }
        ) {

            val apiResult = InvoiceApiClientImpl.getWinNumbers()

            // Only fragments that already exist are updated here; a page created later gets the
            // stored list from showFragment.
            if (apiResult.isValid()) {
                invoiceWinNumberList = apiResult.winNumberList
                scannerFragment?.setWinNumbers(invoiceWinNumberList)
                manualCheckFragment?.setWinNumbers(invoiceWinNumberList)
            } else {
                onGetWinNumbersError(apiResult.errorDisplayMsg)
            }
        }
    }

    private fun onGetWinNumbersError(errorMsg: String? = null) {
        FujiToastUtils.showErrorMessage(errorMsg)
    }

    /**
     * Closes the keyboard, returns early if the target page is already visible, and creates the
     * page on first use. It then adds or shows the target and hides the other page in one
     * transaction.
     */
    private fun showFragment(
        targetFragment: String,
    ) {
        Log.d(TAG, "showFragment $targetFragment")

        closeSoftInput()

        var isInit = false
        var fragment: Fragment?
        var fragmentInterface: CheckRewardPage?

        if (targetFragment == PAGE_QR_CODE_SCAN) {
            fragment = scannerFragment
            fragmentInterface = scannerFragment
        } else {
            fragment = manualCheckFragment
            fragmentInterface = manualCheckFragment
        }

        // This is true only for an existing, visible page; a null fragment continues so that it
        // can be created.
        if (fragment?.isHidden == false) {
            Log.d(TAG, "targetFragment is shown")
            return
        }

        val otherFragment: Fragment? = if (targetFragment == PAGE_QR_CODE_SCAN) {
            manualCheckFragment
        } else {
            scannerFragment
        }

        // A new page already receives the current list through getInstance, which is why isInit
        // skips the setWinNumbers refresh below.
        if (fragment == null) {
            isInit = true
            if (targetFragment == PAGE_QR_CODE_SCAN) {
                fragment = QrCodeScannerFragment.getInstance(invoiceWinNumberList)
                scannerFragment = fragment
            } else {
                fragment = ManualCheckInvoiceFragment.getInstance(invoiceWinNumberList)
                manualCheckFragment = fragment
            }
        }

        if (!isInit) {
            fragmentInterface?.setWinNumbers(invoiceWinNumberList)
        }

        supportFragmentManager.beginTransaction().apply {
            // A page that was restored or shown before is already added and only needs show; a
            // newly created one is added to the container.
            if (fragment?.isAdded == true) {
                show(fragment!!)
            } else {
                fragment?.let {
                    add(R.id.fragment_container, it)
                }
            }

            otherFragment?.let {
                hide(otherFragment)
            }
            commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The home button goes through the dispatcher so that onBackPressedCallback closes
                // the soft input as well.
                onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
