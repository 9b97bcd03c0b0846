/*
 * Runs the invoice terms-of-service flow. It builds the toolbar and progress bar, then hands
 * control to InvoiceTosPresenter, which calls back through the InvoiceTosView methods to show
 * loading, dialogs or the page, and to end the flow. The page is an InvoiceTosPageFragment placed
 * in R.id.container; that fragment's web-view callbacks reach the presenter through this activity
 * as its host. Agreement, user cancel and API errors each set a result code before finish(), and a
 * page error does so only after its dialog's OK. The presenter field must be set in onCreate
 * before any back press or host callback uses it.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice.tos

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.abu.common.activity.BaseActivity
import com.yahoo.mobile.client.android.abu.common.dialogfragment.AlertDialogFragment
import com.yahoo.mobile.client.android.abu.common.utils.setupCommonToolbar
import com.yahoo.mobile.client.android.abu.everyday.R
import com.yahoo.mobile.client.android.abu.everyday.invoice.api.InvoiceApiClientImpl
import com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity

/**
 * Invoice TOS viewer activity.
 */
class InvoiceTosActivity : BaseActivity(), InvoiceTosPresenter.InvoiceTosView,
    InvoiceTosPageFragment.InvoiceTosPageFragmentHost {
    companion object {
        /**
         * Encounters some error when we fail to load Invoice TOS from backend.
         */
        const val RESULT_ERROR = 1

        /**
         * Key under which finishByTosApiError stores its message in the result intent; the stored
         * value may be null.
         */
        const val RESULT_KEY_ERROR_MESSAGE = "error_message"

        fun getIntent(context: Context): Intent = Intent(
            context, InvoiceTosActivity::class.java
        )
    }

    private lateinit var presenter: InvoiceTosPresenter

    private lateinit var progressBar: ProgressBar

    private lateinit var toolbar: Toolbar

    private lateinit var toolbarCloseBtn: ImageView

    /**
     * The callback is enabled from the start, so it sees each back press first and asks the
     * presenter. If the presenter does not consume the press, the callback disables itself and
     * re-dispatches so the next callback or the default behaviour runs. It then re-enables itself
     * so later presses come back here. Without the disable step, the re-dispatch would loop into
     * this same callback.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(
        true
    ) {
        override fun handleOnBackPressed() {
            if (!presenter.handleOnBackPressed()) {
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered with this activity as lifecycle owner, so the dispatcher drops the callback
        // when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invoice_tos)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.everyday_invoice_tos_page_title)
        // The close button lives inside the toolbar layout. SRC_ATOP paints the icon in the
        // primary icon colour until showTosPage sets a different tint.
        toolbarCloseBtn = toolbar.findViewById<ImageView>(R.id.toolbar_image_button).apply {
            setOnClickListener { onToolbarCloseClick(it) }
            setColorFilter(
                ResourcesCompat.getColor(
                    toolbar.resources,
                    R.color.common_icon_primary_color,
                    null
                ),
                PorterDuff.Mode.SRC_ATOP
            )
        }
        setupCommonToolbar(toolbar, false)
        this.toolbar = toolbar
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        this.progressBar = progressBar
        // The presenter gets lifecycleScope, so its coroutines are cancelled when the activity is
        // destroyed. onCreate is called last because it may call back into showLoading or
        // showTosPage, which need progressBar, toolbar and toolbarCloseBtn already set.
        presenter = InvoiceTosPresenter(
            this,
            lifecycleScope,
            InvoiceApiClientImpl
        )
        presenter.onCreate()
    }

    private fun onToolbarCloseClick(view: View) {
        presenter.onCloseButtonClicked()
    }

    /**
     * Lets the presenter check before touching the UI; it returns false once finishing has begun
     * or the activity is destroyed.
     */
    override fun isAlive(): Boolean =
        !(isDestroyed || isFinishing)

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    override fun shouldOverrideUrlLoadingOnTosPage(url: String): Boolean =
        presenter.shouldOverrideUrlLoadingOnTosPage(url)

    override fun onTosPageLinkClicked(url: String) {
        presenter.onTosPageLinkClicked(url)
    }

    override fun openBrowser(url: String) {
        AbuBrowserActivity.launch(this, url)
    }

    /**
     * Reads the flag from whatever fragment is currently in the container; it returns false when
     * none is attached or the fragment is of another type.
     */
    override fun hasTosWebError(): Boolean {
        val f = supportFragmentManager.findFragmentById(R.id.container)
        return (f as? InvoiceTosPageFragment)?.hasWebError ?: false
    }

    override fun showLoading(show: Boolean) {
        progressBar.isVisible = show
    }

    /**
     * Shows TOS not agree dialog.
     *
     */
    override fun showTosNotAgreeDialog() {
        // Not cancelable, so the user must choose: OK leaves them on the page, and cancel ends
        // with RESULT_CANCELED.
        val dialog = AlertDialogFragment.getInstance(
            getString(R.string.everyday_invoice_tos_not_agree_alert_dialog_title),
            getString(R.string.everyday_invoice_tos_not_agree_alert_dialog_message)
        ).apply {
            isCancelable = false
            setOkButtonText(getString(R.string.everyday_invoice_tos_not_agree_alert_dialog_positive))
            setCancelButtonText(getString(R.string.everyday_invoice_tos_not_agree_alert_dialog_negative))
            setOnButtonClickListener(object : AlertDialogFragment.OnButtonClickListener {
                override fun onOKClick() {
                    // Do nothing.
                }

                override fun onCancelClick() {
                    finishByUserCancelled()
                }
            })
        }
        dialog.show(supportFragmentManager, "InvoiceTosDialog-NotAgreed")
    }

    override fun showTosPage(tosUrl: String, isUpdate: Boolean) {
        // Configure toolbar for TOS page.
        toolbar.apply {
            this.title = getString(R.string.everyday_invoice_tos_page_title)
        }
        // While the page is shown, the close icon is tinted common_gray_dark.
        val closeColorText = ContextCompat.getColor(this, R.color.common_gray_dark)
        toolbarCloseBtn.imageTintList = ColorStateList.valueOf(
            closeColorText
        )

        // For an updated TOS, the page is attached only after the user accepts the update dialog;
        // otherwise it is attached at once.
        if (isUpdate) {
            showTosUpdateDialog(tosUrl)
        } else {
            attachTosPage(tosUrl)
        }
    }

    override fun finishByTosAgreed() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * An API failure returns straight away with RESULT_ERROR and the message extra, with no dialog
     * shown.
     */
    override fun finishByTosApiError(message: String?) {
        val intent = Intent()
        intent.putExtra(RESULT_KEY_ERROR_MESSAGE, message)
        setResult(RESULT_ERROR, intent)
        finish()
    }

    /**
     * Shows a one-button, non-cancelable dialog with a fixed message. Only its OK ends the
     * activity, with RESULT_ERROR and no extras.
     */
    override fun finishByTosPageError(message: String?) {
        val dialog = AlertDialogFragment.getInstance(
            null,
            getString(R.string.everyday_invoice_tos_page_error_dialog_message)
        ).apply {
            isCancelable = false
            setButtonStyle(AlertDialogFragment.ButtonType.TYPE_ONE_BUTTON)
            setOkButtonText(getString(R.string.everyday_invoice_tos_page_error_dialog_positive))
            setOnButtonClickListener(object : AlertDialogFragment.OnButtonClickListener {
                override fun onOKClick() {
                    setResult(RESULT_ERROR)
                    finish()
                }

                override fun onCancelClick() {
                    // Do nothing.
                }
            })
        }
        dialog.show(supportFragmentManager, "InvoiceTosDialog-PageError")
    }

    override fun finishByUserCancelled() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * replace keeps at most one page fragment in the container. Calling it again swaps in a new
     * fragment whose hasWebError starts false.
     */
    private fun attachTosPage(url: String) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, InvoiceTosPageFragment.getInstance(url)).commit()
    }

    /**
     * Non-cancelable dialog: OK attaches the page for the given URL, and cancel ends with
     * RESULT_CANCELED.
     */
    private fun showTosUpdateDialog(tosUrl: String) {
        val dialog = AlertDialogFragment.getInstance(
            getString(R.string.everyday_invoice_tos_update_alert_dialog_title),
            getString(R.string.everyday_invoice_tos_update_alert_dialog_message)
        ).apply {
            isCancelable = false
            setOkButtonText(getString(R.string.everyday_invoice_tos_update_alert_dialog_positive))
            setCancelButtonText(getString(R.string.everyday_invoice_tos_update_alert_dialog_negative))
            setOnButtonClickListener(object : AlertDialogFragment.OnButtonClickListener {
                override fun onOKClick() {
                    attachTosPage(tosUrl)
                }

                override fun onCancelClick() {
                    finishByUserCancelled()
                }
            })
        }
        dialog.show(supportFragmentManager, "InvoiceTosDialog-Update")
    }
}
