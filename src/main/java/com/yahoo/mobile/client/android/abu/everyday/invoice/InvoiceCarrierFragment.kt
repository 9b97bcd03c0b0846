/*
 * Shows the signed-in user's invoice carrier number as a Code 39 barcode, and lets the user copy
 * it or add a carrier by registering or binding one. After the view is created, the fragment fills
 * an optional special-prize area from remote config and listens for account changes. When the user
 * is logged in, it checks the invoice terms status; only when that status is AGREED does
 * getCarrierCardNumber run. That method first shows the number cached in InvoicePreference and
 * then replaces it with the server's value if that value differs. setEmptyCarrierBarcode and
 * showCarrierNumberBarcode switch the whole screen between the empty state and the bound state,
 * and both refresh the invoice widget. The cardNumber field is the change-detection baseline that
 * these methods share.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.annotation.WorkerThread
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.callbacktask.Result
import com.yahoo.mobile.client.android.abu.common.coroutine.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.abu.common.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.common.utils.ToastType
import com.yahoo.mobile.client.android.abu.common.view.DrawableTextView
import com.yahoo.mobile.client.android.abu.everyday.R
import com.yahoo.mobile.client.android.abu.everyday.invoice.api.InvoiceApiClientImpl
import com.yahoo.mobile.client.android.abu.everyday.invoice.binding.ui.BindInvoiceCarrierActivity
import com.yahoo.mobile.client.android.abu.everyday.invoice.binding.ui.RegisterInvoiceCarrierActivity
import com.yahoo.mobile.client.android.abu.everyday.invoice.model.InvoiceCredential
import com.yahoo.mobile.client.android.abu.everyday.invoice.model.InvoiceTos
import com.yahoo.mobile.client.android.abu.everyday.invoice.store.InvoicePreference
import com.yahoo.mobile.client.android.abu.everyday.invoice.tos.InvoiceUtil
import com.yahoo.mobile.client.android.abu.membership.ActionType
import com.yahoo.mobile.client.android.abu.membership.ManualAction
import com.yahoo.mobile.client.android.abu.membership.MemberShip
import com.yahoo.mobile.client.android.abu.membership.MembershipAction
import com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity
import com.yahoo.mobile.client.share.logging.Log

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Invoice carrier fragment for showing carrier barcode.
 */
@StabilityInferred(parameters = 0)
class InvoiceCarrierFragment : Fragment(), AccountHelper.Listener {

    /**
     * Holds the factory, the argument and config keys, and the off-main-thread barcode helper.
     */
    companion object {
        private const val KEY_DO_TASK_ACTION = "key_do_task_action"

        /**
         * Puts the flag in the fragment arguments rather than in a field, so the framework
         * restores it when the fragment is recreated; onViewCreated reads it back into
         * shouldDoAutoTaskAction.
         */
        fun getInstance(shouldDoTaskAction: Boolean = false): InvoiceCarrierFragment {
            val fragment = InvoiceCarrierFragment()
            val bundle = Bundle()
            bundle.putBoolean(KEY_DO_TASK_ACTION, shouldDoTaskAction)
            fragment.arguments = bundle
            return fragment
        }

        private const val TAG = "InvoiceCarrierFragment"
        /**
         * These keys are read from the special-prize config object in getSpecialPrizeConfigUi; the
         * enable flag decides whether the other four are used at all.
         */
        private const val CONFIG_KEY_SPECIAL_ENABLE = "enable"
        private const val CONFIG_KEY_SPECIAL_TITLE = "title"
        private const val CONFIG_KEY_SPECIAL_DESCRIPTION = "description"
        private const val CONFIG_KEY_SPECIAL_LINK_TEXT = "link_text"
        private const val CONFIG_KEY_SPECIAL_LINK_URL = "link_url"

        /**
         * Use [BarcodeGenerator] to instantiate expected [Bitmap] object.
         *
         * Meant to be called off the main thread.
         */
        @WorkerThread
        fun getInvoiceBarcodeBitmap(
            number: String,
            width: Int,
            height: Int
        ): Bitmap? {
            // A WriterException is caught and its stack trace printed, so this returns null
            // instead of throwing; setBarcodeBitmap treats null as a failed draw and shows the
            // recreate button.
            try {
                return BarcodeGenerator.encodeAsBitmap(number, width, height, BarcodeFormat.CODE_39)
            } catch (e: WriterException) {
                e.printStackTrace()
            }

            return null
        }
    }

    /**
     * [AccountHelper] for doing account related actions (e.g. user login state) when needed.
     */
    private val accountHelper = AccountHelper.getInstance()

    /**
     * Membership manual action for adding invoice device.
     */
    private var invoiceManualAction: MembershipAction? = null

    /**
     * Decide we need to do auto membership action or not.
     */
    private var shouldDoAutoTaskAction = false

    /**
     * Group for containing carrier information.
     */
    private lateinit var carrierArea: View

    /**
     * Main barcode view for invoice carrier.
     */
    private lateinit var barcodeImageView: ImageView

    /**
     * Text view for carrier number.
     *
     * Shows the carrier number when invoice carrier is available,
     * or empty when not available.
     */
    private lateinit var carrierNumber: TextView

    /**
     * Button for copying carrier number.
     */
    private lateinit var copyButton: TextView

    /**
     * Button for adding invoice carrier.
     */
    private lateinit var addCarrierButton: DrawableTextView

    /**
     * Redraw/regenerate barcode when something failed.
     */
    private lateinit var recreateBarcodeButton: View

    /**
     * Utility header for invoice carrier info.
     */
    private lateinit var infoTitle: TextView
    /**
     * Switched between the empty-state icon and the tutorial icon, together with infoTitle.
     */
    private lateinit var infoTitleImage: ImageView

    /**
     * Utility description for invoice carrier.
     */
    private lateinit var infoDescription1: TextView
    /**
     * The three description lines always change together, between the empty-state strings and the
     * bound-state strings.
     */
    private lateinit var infoDescription2: TextView
    private lateinit var infoDescription3: TextView

    /**
     * Utility note for carrier, only available when having carrier number.
     */
    private lateinit var infoNote: TextView

    /**
     * Cache carrier card number for checking, avoiding UI reset when the number not change.
     */
    private var cardNumber: String? = null

    /**
     * Inflates without attaching to the container; every view lookup and listener happens in
     * onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_invoice_carrier, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no arguments, as when the fragment is built without getInstance, the auto
        // membership action stays off.
        shouldDoAutoTaskAction = arguments?.getBoolean(KEY_DO_TASK_ACTION) ?: false

        carrierArea = view.findViewById(R.id.carrier_area)
        // The screen starts with empty-state behaviour, where tapping the carrier area opens the
        // add dialog; showCarrierNumberBarcode removes this listener once a number is shown.
        carrierArea.setOnClickListener(::onEmptyCarrierAreaClick)

        barcodeImageView = carrierArea.findViewById(R.id.invoice_carrier_barcode)

        addCarrierButton = view.findViewById(R.id.add_carrier_button)
        val iconSize = resources.getDimensionPixelSize(R.dimen.everyday_invoice_add_button_icon_size)
        // The icon is drawn as a square, using the same dimension for width and height.
        addCarrierButton.setDrawableLeft(R.drawable.ic_add, iconSize, iconSize)
        addCarrierButton.setDrawableColor(R.color.common_icon_inverted_color)
        addCarrierButton.setOnClickListener(::onAddCarrierButtonClick)

        recreateBarcodeButton = view.findViewById(R.id.recreate_barcode_button)
        recreateBarcodeButton.setOnClickListener(::onRecreateBarcodeClick)

        carrierNumber = view.findViewById(R.id.carrier_number)
        copyButton = view.findViewById(R.id.copy_button)
        copyButton.setOnClickListener(::onCopyButtonClick)

        // The special-prize area is configured from remote config alone, whatever the login or
        // carrier state.
        getSpecialPrizeConfigUi(view)

        infoTitle = view.findViewById(R.id.info_title)
        infoTitleImage = view.findViewById(R.id.info_icon)
        infoDescription1 = view.findViewById(R.id.info_description_1)
        infoDescription2 = view.findViewById(R.id.info_description_2)
        infoDescription3 = view.findViewById(R.id.info_description_3)
        infoNote = view.findViewById(R.id.info_note)

        // Registered here and removed in onDestroyView, so onLogin and onLogout only run while the
        // lateinit views they touch exist.
        accountHelper.addListener(this)

        // The first load; while the user is logged out or has not agreed to the terms, the views
        // keep their inflated defaults.
        getTosStatus()
    }

    private fun getSpecialPrizeConfigUi(rootView: View) {
        val specialArea = rootView.findViewById<View>(R.id.invoice_special_area)
        val configManager: ConfigManager = ConfigManager.getInstance(context)
        val specialPrizesConfig = getInvoiceConfigurableUiObject(configManager)
        Log.d(TAG, "Special Prize Config Ui object: $specialPrizesConfig")

        // Hidden when there is no config object or the enable flag is missing or false.
        if (specialPrizesConfig == null || !specialPrizesConfig.optBoolean(CONFIG_KEY_SPECIAL_ENABLE)) {
            specialArea.visibility = View.GONE
        } else {
            val title: TextView = rootView.findViewById(R.id.special_title)
            val description: TextView = rootView.findViewById(R.id.special_description)
            val link: TextView = rootView.findViewById(R.id.special_link)
            title.text = specialPrizesConfig.optString(CONFIG_KEY_SPECIAL_TITLE)
            description.text = specialPrizesConfig.optString(CONFIG_KEY_SPECIAL_DESCRIPTION)
            link.text = specialPrizesConfig.optString(CONFIG_KEY_SPECIAL_LINK_TEXT)
            // The URL is read from the same config object each time the link is tapped.
            link.setOnClickListener {
                val webUrl = specialPrizesConfig.optString(CONFIG_KEY_SPECIAL_LINK_URL)
                AbuBrowserActivity.launch(
                    link.context,
                    webUrl
                )
            }
            specialArea.visibility = View.VISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with addListener in onViewCreated; without it, account events would reach views
        // that have been destroyed.
        accountHelper.removeListener(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Codes 1 and 2 are the request codes passed to startActivityForResult in
        // onAddCarrierOptionConfirmed, for register and for bind.
        when (requestCode) {
            // register or bind carrier
            1, 2 -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        // The credential may be null if the extra is absent; it is passed to
                        // saveCredentials as it is.
                        val credential: InvoiceCredential? =
                            data?.getParcelableExtra("invoice_credential")
                        Log.d(TAG, "credential: $credential")
                        InvoicePreference.saveCredentials(credential)
                        // Refetches the number with the new credentials, then tells the host
                        // activity if it implements InvoiceHostPage, and marks the pending
                        // membership action done.
                        getCarrierCardNumber()
                        (activity as? InvoiceHostPage)?.onInvoiceCarrierBound()

                        // notify action is done
                        if (invoiceManualAction is ManualAction) {
                            (invoiceManualAction as ManualAction).actionDone()
                        }
                    }
                    // RESULT_FIRST_USER carries an error message in the "error_msg" extra; other
                    // result codes, such as a cancel, do nothing.
                    Activity.RESULT_FIRST_USER -> {
                        showErrorToast(data?.getStringExtra("error_msg"))
                    }
                }
            }
            else -> {
                // no op.
            }
        }
    }

    private fun getTosStatus() {
        // Logged-out users trigger no request; onLogin calls this again after sign-in.
        if (accountHelper.isUserLoggedIn()) {
            // Runs in the view lifecycle scope, so it is cancelled with the view; an exception
            // goes to the default handler and leaves the UI unchanged.
            viewLifecycleOwner.lifecycleScope.launch(defaultCoroutineExceptionHandler(TAG)) {
                val response = InvoiceApiClientImpl.getInvoiceTos()

                // Any status other than AGREED, or an invalid response, leaves the screen as it
                // is.
                if (response.isValid() && response.status == InvoiceTos.InvoiceTosStatus.AGREED) {
                    getCarrierCardNumber()
                }
            }
        }
    }

    /**
     * Keeps the returned action so that onActivityResult can call actionDone on it after a
     * successful register or bind; it is called just before either activity is launched.
     */
    private fun getChallengePointAmount() {
        invoiceManualAction = MemberShip.callForAction(
            ActionType.INVOICE_DEVICE.value,
            accountHelper?.account?.getGUID(),
            { result: Result<Int> ->
                Log.d(TAG, "invoice carrier manual challenge points: ${result.data}")
            },
            true
        )
    }

    /**
     * Gated by the flag from the arguments. In a single load it can run twice: once for a
     * non-empty cached number, and again when the server returns a different non-empty number.
     */
    private fun doInvoiceAutoActionTask() {
        if (!shouldDoAutoTaskAction) {
            return
        }
        Log.d(TAG, "doInvoiceAutoActionTask")
        // The result is only logged; the UI does not depend on it.
        MemberShip.callForAction(
            ActionType.INVOICE_DEVICE.value,
            accountHelper?.account?.getGUID(),
            { result: Result<Int> ->
                Log.d(TAG, "invoice carrier auto challenge points: ${result.data}")
            }
        )
    }

    private fun getCarrierCardNumber() {
        // The cached value becomes the baseline that the server response is compared against
        // below.
        cardNumber = InvoicePreference.getCarrierNumber()

        // A non-empty cache switches the screen to the bound state at once; an empty cache leaves
        // the current state until the response arrives.
        if (!cardNumber.isNullOrEmpty()) {
            doInvoiceAutoActionTask()

            // Show the cached number before the request finishes
            showCarrierNumberBarcode(cardNumber)
        }

        // Covers exceptions thrown by the request; the screen resets only while the fragment is
        // still added and not detached or being removed, so views are not touched after teardown.
        val exceptionHandler = CoroutineExceptionHandler { _, _ ->
            if (isAdded && !isDetached && !isRemoving) {
                onGetCarrierNumberError(null)
            }
        }
        // For example, with cache "A1": if the server returns "A1", nothing happens; if it returns
        // "B2", "B2" is saved and drawn; if it returns an empty value, the saved number is cleared
        // and the empty state is shown.
        viewLifecycleOwner.lifecycleScope.launch(exceptionHandler) {
            val response = InvoiceApiClientImpl.getCarrierNumber()

            if (response.isValid()) {
                val newCardNumber = response.cardNumber
                Log.d(TAG, "get card number: $newCardNumber")

                // A change is detected only against the cached value read from InvoicePreference,
                // so an unchanged server number skips the save, the redraw and a second auto
                // action. A null or empty server number that differs from the cache clears the
                // saved number and resets the view to the empty state.
                if (newCardNumber != cardNumber) {
                    cardNumber = newCardNumber
                    if (!cardNumber.isNullOrEmpty()) {
                        doInvoiceAutoActionTask()
                    }

                    InvoicePreference.saveCarrierNumber(cardNumber)
                    if (cardNumber.isNullOrEmpty()) {
                        setEmptyCarrierBarcode()
                    } else {
                        showCarrierNumberBarcode(cardNumber)
                    }
                }
            } else {
                // An invalid response resets to the empty state even if a cached number was just
                // shown, and shows the server's display message in a toast.
                onGetCarrierNumberError(response.errorDisplayMsg)
            }
        }
    }

    /**
     * Only the in-memory cache and the views are reset here; the stored number in
     * InvoicePreference is not cleared.
     */
    override fun onLogout() {
        // reset card number
        cardNumber = null
        setEmptyCarrierBarcode()
    }

    /**
     * Reruns the terms check, which loads the carrier number if the terms were agreed.
     */
    override fun onLogin(username: String?) {
        getTosStatus()
    }

    /**
     * Public entry point for the host; clears the stored credentials and then shows the empty
     * state.
     */
    fun onInvoiceCarrierUnbound() {
        InvoicePreference.clearUserCredentials()

        setEmptyCarrierBarcode()
    }

    /**
     * Public so other code can report a failure; always resets to the empty state before showing
     * the toast.
     */
    fun onGetCarrierNumberError(errorMsg: String?) {
        setEmptyCarrierBarcode()
        showErrorToast(errorMsg)
    }

    private fun showErrorToast(errorMsg: String?) {
        // No toast appears while the fragment is not attached to an activity.
        activity ?: return
        FujiToastUtils.showErrorMessage(errorMsg)
    }

    private fun showToast(message: String, type: ToastType) {
        activity ?: return
        FujiToastUtils.showMessage(message, type)
    }

    private fun setBarcodeBitmap(
        barcodeImageView: ImageView,
        carrierNumber: String
    ) {
        // The size is read on the main thread, the bitmap is encoded on the IO dispatcher, and the
        // result is applied back on the main thread.
        viewLifecycleOwner.lifecycleScope.launch(defaultCoroutineExceptionHandler()) {
            val context = context
            val resources = context?.resources
            // Before layout the measured size is 0, so the dimension resource is used instead;
            // without a context the size falls back to 0.
            val barcodeHeight: Int = if (barcodeImageView.measuredHeight > 0) {
                barcodeImageView.measuredHeight
            } else {
                resources?.getDimensionPixelSize(R.dimen.everyday_invoice_carrier_barcode_height) ?: 0
            }
            val barcodeWidth: Int = if (barcodeImageView.measuredWidth > 0) {
                barcodeImageView.measuredWidth
            } else {
                resources?.getDimensionPixelSize(R.dimen.everyday_invoice_carrier_barcode_width) ?: 0
            }

            val barcodeBitmap = withContext(Dispatchers.IO) {
                getInvoiceBarcodeBitmap(
                    carrierNumber,
                    barcodeWidth,
                    barcodeHeight
                )
            }

            // The fragment may have been detached while encoding ran, so the result is dropped
            // rather than applied to stale views.
            if (!isAdded) {
                return@launch
            }

            // FIT_XY stretches the bitmap to fill the view's bounds exactly.
            if (barcodeBitmap != null) {
                barcodeImageView.setImageBitmap(barcodeBitmap)
                barcodeImageView.scaleType = ImageView.ScaleType.FIT_XY
                recreateBarcodeButton.visibility = View.GONE
            } else {
                // On failure the placeholder image stays in place and the recreate button offers a
                // retry, which redraws from cardNumber.
                barcodeImageView.setImageResource(R.drawable.ic_invoice_barcode_empty)
                recreateBarcodeButton.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Restores every empty-state element: a tappable carrier area, hidden number, copy and
     * recreate controls, a visible add button, and the empty-state info texts without the note.
     */
    private fun setEmptyCarrierBarcode() {
        barcodeImageView.setImageResource(R.drawable.ic_invoice_barcode_empty)
        carrierArea.setOnClickListener(::onEmptyCarrierAreaClick)
        carrierNumber.text = ""
        carrierNumber.visibility = View.GONE
        copyButton.visibility = View.GONE
        addCarrierButton.visibility = View.VISIBLE
        recreateBarcodeButton.visibility = View.GONE

        infoTitle.text = getString(R.string.everyday_invoice_carrier_info_empty_title)
        // The icon is skipped when the fragment has no context.
        if (context != null) {
            infoTitleImage.setImageResource(R.drawable.ic_invoice_info_empty)
        }
        infoDescription1.text = getString(R.string.everyday_invoice_carrier_info_empty_description_1)
        infoDescription2.text = getString(R.string.everyday_invoice_carrier_info_empty_description_2)
        infoDescription3.text = getString(R.string.everyday_invoice_carrier_info_empty_description_3)
        infoNote.visibility = View.GONE

        // Runs after every switch to the empty state, so the home widget matches the screen.
        InvoiceUtil.notifyInvoiceWidgetUpdate(context)
    }

    /**
     * A null or empty number leaves the screen unchanged, so the bound state is never shown
     * without a number.
     */
    private fun showCarrierNumberBarcode(carrierNumber: String?) {
        if (carrierNumber.isNullOrEmpty()) {
            return
        }

        // The bitmap is drawn asynchronously, while the text and visibility below change at once.
        setBarcodeBitmap(barcodeImageView, carrierNumber)
        // While a carrier is shown, tapping the area no longer opens the add dialog.
        carrierArea.setOnClickListener(null)
        this.carrierNumber.text = carrierNumber
        this.carrierNumber.visibility = View.VISIBLE
        copyButton.visibility = View.VISIBLE
        addCarrierButton.visibility = View.GONE

        infoTitle.text = getString(R.string.everyday_invoice_carrier_info_bound_title)
        if (context != null) {
            infoTitleImage.setImageResource(R.drawable.ic_image_invoice_tutorial)
        }
        infoDescription1.text = getString(R.string.everyday_invoice_carrier_info_bound_description_1)
        infoDescription2.text = getString(R.string.everyday_invoice_carrier_info_bound_description_2)
        infoDescription3.text = getString(R.string.everyday_invoice_carrier_info_bound_description_3)
        infoNote.visibility = View.VISIBLE

        InvoiceUtil.notifyInvoiceWidgetUpdate(context)
    }

    private fun onEmptyCarrierAreaClick(view: View) {
        openAddCarrierDialog()
    }

    private fun onAddCarrierButtonClick(view: View) {
        openAddCarrierDialog()
    }

    private fun onRecreateBarcodeClick(view: View) {
        // Redraws from the cached cardNumber field, not from the text view.
        showCarrierNumberBarcode(cardNumber)
    }

    /**
     * Copies whatever text the number view currently shows, labelled "invoice carrier", then
     * confirms with a success toast.
     */
    private fun onCopyButtonClick(view: View) {
        val context = context ?: return

        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(
            ClipData.newPlainText(
                "invoice carrier",
                carrierNumber.text
            )
        )

        showToast(
            context.getString(R.string.everyday_invoice_carrier_number_copied),
            ToastType.SUCCESS_POSITIVE
        )
    }

    /**
     * Callback for [openAddCarrierDialog].
     */
    private fun onAddCarrierOptionConfirmed(optionsView: View) {
        // If the view is not a RadioGroup or nothing is checked, the id is null or unmatched and
        // nothing happens.
        when ((optionsView as? RadioGroup)?.checkedRadioButtonId) {
            R.id.register_carrier -> {
                // Register
                getChallengePointAmount()
                // Request code 1 is handled as a register result in onActivityResult.
                startActivityForResult(
                    RegisterInvoiceCarrierActivity.getIntent(requireContext()),
                    1
                )
            }
            R.id.bind_carrier -> {
                // Bind
                getChallengePointAmount()
                // Request code 2 is handled as a bind result in onActivityResult.
                startActivityForResult(
                    BindInvoiceCarrierActivity.getIntent(requireContext()),
                    2
                )
            }
            else -> {
                // Do nothing since no option is checked.
            }
        }
    }

    /**
     * When logged out, this asks for login instead; after login, onLogin reloads the data but does
     * not reopen the dialog.
     */
    private fun openAddCarrierDialog() {
        if (accountHelper.isUserLoggedIn()) {
            context?.let {
                val builder = AlertDialog.Builder(it)
                builder.setTitle(getString(R.string.everyday_invoice_carrier_add))
                val dialogView = LayoutInflater.from(it).inflate(
                    R.layout.view_invoice_carrier_adding_options,
                    null
                )
                // Gives the options view layout params before it is placed in the dialog.
                dialogView.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )

                builder.setView(dialogView)
                // The radio selection is read when Confirm is tapped; the negative button has no
                // listener and just closes the dialog.
                builder.setPositiveButton(R.string.everyday_confirm) { _, _ ->
                    onAddCarrierOptionConfirmed(dialogView)
                }
                builder.setNegativeButton(
                    R.string.everyday_invoice_enter_verify_code_negative_text,
                    null
                )

                builder.show()
            }
        } else {
            accountHelper.requestLogIn(this.activity)
        }
    }
}
