/*
 * Abstract base activity that inflates the shared carrier layout, wires the toolbar close button
 * and the progress bar, and swaps fragments inside the container. It launches the terms-of-service
 * activity for a result and routes the returned code to one of three abstract callbacks.
 * Subclasses supply the close and TOS handling.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice.binding.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.abu.common.activity.BaseActivity
import com.yahoo.mobile.client.android.abu.common.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.common.utils.setupCommonToolbar
import com.yahoo.mobile.client.android.abu.everyday.R
import com.yahoo.mobile.client.android.abu.everyday.invoice.tos.InvoiceTosActivity

abstract class InvoiceCarrierBaseActivity: BaseActivity() {
    companion object {
        /**
         * Request code passed to startActivityForResult and matched in onActivityResult.
         */
        private const val REQ_TOS = 9527

        /**
         * Custom result code beside RESULT_OK and RESULT_CANCELED; 1 equals
         * Activity.RESULT_FIRST_USER.
         */
        const val RESULT_ERROR = 1

        const val RESULT_KEY_ERROR_TYPE = "error_type"
        const val RESULT_KEY_ERROR_MESSAGE = "error_msg"
        const val RESULT_KEY_INVOICE_CREDENTIAL = "invoice_credential"
    }

    private lateinit var toolbar: Toolbar
    private lateinit var toolbarCloseBtn: ImageView
    private lateinit var progressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_invoice_carrier)

        toolbar = findViewById(R.id.toolbar)
        toolbar.title = getString(R.string.everyday_invoice_carrier_bind)

        toolbarCloseBtn =
            toolbar.findViewById<ImageView>(com.yahoo.mobile.client.android.abu.common.R.id.toolbar_image_button).apply {
                setOnClickListener { onCloseButtonClicked() }
            }
        // The close button's listener is attached before setupCommonToolbar runs on the toolbar.
        setupCommonToolbar(toolbar, false)

        progressBar = findViewById(R.id.progressBar)
    }

    abstract fun onCloseButtonClicked()

    fun setToolbar(title: String) {
        toolbar.title = title
    }

    fun showFragment(f: Fragment) {
        // replace drops any fragment already in the container. commit is asynchronous, so
        // getCurrentFragment can still return the old fragment until the transaction executes.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, f).commit()
    }


    fun showErrorMessage(@StringRes msgResId: Int) {
        showErrorMessage(getString(msgResId))
    }

    fun showErrorMessage(msg: String) {
        FujiToastUtils.showErrorMessage(msg)
    }

    fun showProgressBar(show: Boolean) {
        // GONE removes the bar from layout rather than only hiding it.
        progressBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun startTosActivity() {
        val intent = InvoiceTosActivity.getIntent(this)
        startActivityForResult(intent, REQ_TOS)
    }

    abstract fun onTosCheckResultAgreed()

    abstract fun onTosCheckResultCancelled()

    abstract fun onTosCheckResultError(message: String?)

    fun getCurrentFragment(): Fragment? {
        return supportFragmentManager.findFragmentById(R.id.container)
    }

    /**
     * Other request codes only reach super. Result codes other than the three listed are ignored.
     * The error message comes from the "error_message" extra and is null when data is null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQ_TOS) {
            when (resultCode) {
                Activity.RESULT_OK -> onTosCheckResultAgreed()
                Activity.RESULT_CANCELED -> onTosCheckResultCancelled()
                RESULT_ERROR -> onTosCheckResultError(data?.getStringExtra("error_message"))
            }
        }
    }
}
