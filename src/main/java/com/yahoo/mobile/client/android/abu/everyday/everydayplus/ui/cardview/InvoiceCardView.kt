/*
 * Shows an invoice card with prize texts, an optional campaign link and the user's carrier
 * barcode, all filled from an InvoiceCardViewPresenter. inflateLayout binds the view fields and
 * click listeners, and updateUiInner later fills the views in a fixed sequence of setter steps.
 * Clicks go through onItemClick, which logs a label through Logger and then opens the list page or
 * the scanner, or shows a login prompt if no account is logged in. The barcode bitmap is built on
 * the IO dispatcher and applied on the main thread, with an empty image and a retry button if
 * building it throws. The view fields stay null until inflateLayout runs, and several update steps
 * dereference them with !!, so inflation must come before any update.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.popup.PopupDialogActivity
import com.yahoo.mobile.client.android.abu.everyday.R
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.Logger
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.model.InvoiceCard
import com.yahoo.mobile.client.android.abu.everyday.invoice.InvoiceCarrierFragment
import com.yahoo.mobile.client.android.abu.everyday.invoice.InvoicePageActivity

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InvoiceCardView(
    context: Context, hostPage: HostPage
) : EverydayCardView<InvoiceCardView.InvoiceCardViewPresenter>(context, hostPage) {
    /**
     * An empty prize4Txt hides the fourth prize row, and empty entries in getPrize3Txts are
     * skipped. A null getCarrierNum puts the card in its add-carrier state with an empty barcode
     * image.
     */
    interface InvoiceCardViewPresenter : EverydayCardViewPresenter, VisibilityChangeableCard {
        fun getTitleText(): String

        fun getPrize1Txt(): String

        fun getPrize2Txt(): String

        fun getPrize3Txts(): List<CharSequence>

        val prize4Txt: String

        fun getCarrierNum(): String?

        val campaign: InvoiceCard.Campaign?

        fun onCampaignItemClicked(position: Int)
    }

    companion object {
        /**
         * These labels go to Logger.logCardHomeClick so the log can tell which of the three click
         * targets was pressed.
         */
        const val PARAM_INVOICE_BARCODE = "invoice_barcode"
        const val PARAM_INVOICE_LIST = "invoice_list"
        const val PARAM_SCAN_INVOICE = "invoice_scan"
    }

    /**
     * setPrize3 uses this package name to resolve view ids from their resource names.
     */
    private val pkgName: String = context.packageName

    /**
     * Each view field is null until inflateLayout assigns it from the inflated layout.
     */
    private var tvCardTitle: TextView? = null
    private var tvPrize1: TextView? = null
    private var tvPrize2: TextView? = null
    private var tvPrize4: TextView? = null
    private var tvPrizeTitle4: TextView? = null
    private var vDivider2: View? = null;
    private var tvScanQrCode: TextView? = null
    private var tvInvoiceList: TextView? = null
    private var frCarrierArea: View? = null
    private var ivCarrierBarcode: ImageView? = null
    private var tvAddCarrierButton: TextView? = null
    private var tvRecreateBarcodeButton: View? = null
    private var campaignLinkItem: View? = null

    /**
     * The color is resolved once, at construction, and only setPrize4 applies it, to the fourth
     * prize value.
     */
    @ColorInt
    private val highlight: Int = ContextCompat.getColor(context, R.color.everyday_invoice_highlight_text)

    override fun inflateLayout(inflater: LayoutInflater, container: ViewGroup?): View {
        val v = inflater.inflate(R.layout.view_everyday_invoice, container, false)
        tvCardTitle = v.findViewById(R.id.tvTitle)
        tvPrize1 = v.findViewById(R.id.tvPrize1)
        tvPrize2 = v.findViewById(R.id.tvPrize2)
        tvPrize4 = v.findViewById(R.id.tvPrize4)
        tvPrizeTitle4 = v.findViewById(R.id.tvPrizeTitle4)
        vDivider2 = v.findViewById(R.id.vDivider2)
        tvScanQrCode = v.findViewById(R.id.tvScanQrCode)
        tvInvoiceList = v.findViewById(R.id.tvInvoiceList)
        frCarrierArea = v.findViewById(R.id.frCarrierArea)
        ivCarrierBarcode = v.findViewById(R.id.ivCarrierBarcode)
        tvAddCarrierButton = v.findViewById(R.id.tvAddCarrierButton)
        tvRecreateBarcodeButton = v.findViewById(R.id.tvRecreateBarcodeButton)
        campaignLinkItem = v.findViewById(R.id.campaign_link_item)

        // Each listener asks hostPage for the card's position when the click happens, not when the
        // layout is inflated.
        tvScanQrCode!!.setOnClickListener { onItemClick(it, hostPage.getLastPosition(this)) }
        tvInvoiceList!!.setOnClickListener { onItemClick(it, hostPage.getLastPosition(this)) }
        frCarrierArea!!.setOnClickListener { onItemClick(it, hostPage.getLastPosition(this)) }
        // The retry button runs setCarrierBarcode again, which reads the carrier number from the
        // presenter at that moment.
        tvRecreateBarcodeButton!!.setOnClickListener { setCarrierBarcode() }
        // set empty onClickListener to prevent the gradient area from letting the click passing through to the background
        v.findViewById<View>(R.id.ivBgGradient).setOnClickListener(null)
        return v
    }

    /**
     * Without a presenter nothing is changed, so the views keep their previous content.
     */
    override fun updateUiInner() {
        val p: InvoiceCardViewPresenter? = cardPresenter
        if (p != null) {
            tvCardTitle!!.text = p.getTitleText()
            tvPrize1!!.text = p.getPrize1Txt()
            tvPrize2!!.text = p.getPrize2Txt()
            setPrize3()
            setPrize4()
            setCampaignItem()
            setCarrierBarcode()
        }
    }

    /**
     * The view is matched by identity against the bound fields, so a click from any other view
     * does nothing.
     */
    private fun onItemClick(view: View, currentPosition: Int) {
        val p: InvoiceCardViewPresenter? = cardPresenter
        if (p != null) {
            if (view == tvInvoiceList) {
                Logger.logCardHomeClick(p, PARAM_INVOICE_LIST)
                openInvoiceListPage()
            } else if (view == tvScanQrCode) {
                Logger.logCardHomeClick(p, PARAM_SCAN_INVOICE)
                openScanInvoicePage()
            } else if (view == frCarrierArea) {
                Logger.logCardHomeClick(p, PARAM_INVOICE_BARCODE)
                // The add button is visible only when setCarrierBarcode found no carrier number.
                // When a barcode is shown, a click on the area is logged but opens nothing.
                if (tvAddCarrierButton != null && tvAddCarrierButton!!.visibility == View.VISIBLE) {
                    openInvoiceBarCodePage()
                }
            }
        }
    }

    /**
     * When logged out, this path asks hostPage for login directly. The scanner and barcode paths
     * show the login dialog first instead.
     */
    private fun openInvoiceListPage() {
        if (AccountHelper.getInstance().isUserLoggedIn) {
            context.startActivity(InvoicePageActivity.getIntentForInvoiceList(context))
        } else {
            hostPage.requestUserLogIn()
        }
    }

    private fun openScanInvoicePage() {
        if (AccountHelper.getInstance().isUserLoggedIn) {
            hostPage.checkAndOpenQrCodeScanner()
        } else {
            showRequestLoginDialog()
        }
    }

    private fun openInvoiceBarCodePage() {
        // check if user has logged in
        if (AccountHelper.getInstance().isUserLoggedIn) {
            context.startActivity(InvoicePageActivity.getIntent(context))
        } else {
            // pop up login request dialog
            showRequestLoginDialog()
        }
    }

    /**
     * The barcode uses the view's measured size once it has been laid out. Before the first
     * layout, measuredWidth is 0, so the dimension resources are used, and the size falls back to
     * 0 when there is no context.
     */
    private fun setBarcodeBitmap(displayCarrierNum: String) {
        val imageView: ImageView = ivCarrierBarcode ?: return
        val res: Resources? = getContext()?.getResources()
        val barcodeHeight = if (imageView.measuredHeight > 0) imageView.measuredHeight else res?.getDimensionPixelSize(R.dimen.everyday_invoice_carrier_barcode_height) ?: 0
        val barcodeWidth = if (imageView.measuredWidth > 0) imageView.measuredWidth else res?.getDimensionPixelSize(R.dimen.everyday_invoice_carrier_barcode_width) ?: 0

        // The coroutine reaches the image view and the retry button only through weak references,
        // so a pending job does not keep them reachable.
        val imageViewRef: WeakReference<ImageView?> = WeakReference(imageView)
        val resetButtonRef: WeakReference<View?> = WeakReference(tvRecreateBarcodeButton)
        // these method need to run on UI thread, launch job to main thread
        val scope: CoroutineScope = findViewTreeLifecycleOwner()?.lifecycleScope ?: MainScope()
        // A failure in the barcode job launches a new coroutine on the same scope. That coroutine
        // shows the empty barcode drawable and reveals the retry button.
        val exceptionHandler =
            CoroutineExceptionHandler { _, _ ->
                scope.launch {
                    imageViewRef.get()?.setImageResource(R.drawable.ic_invoice_barcode_empty)
                    resetButtonRef.get()?.isVisible = true
                }
            }
        scope.launch(exceptionHandler) {
            // The bitmap is generated off the main thread, and the coroutine resumes on the
            // scope's dispatcher to touch the views.
            val barcodeBitmap: Bitmap? =
                withContext(Dispatchers.IO) {
                    InvoiceCarrierFragment.getInvoiceBarcodeBitmap(
                        displayCarrierNum,
                        barcodeWidth,
                        barcodeHeight
                    )
                }
            // If the job was cancelled while the bitmap was being built, the views are left
            // unchanged. On success the retry button is hidden, and a null bitmap clears the
            // image.
            if (isActive) {
                imageViewRef.get()?.setImageBitmap(barcodeBitmap)
                resetButtonRef.get()?.isVisible = false
            }
        }
    }

    /**
     * Text at index i goes to the view named tvPrize3_(i+1). An empty entry is skipped, but i
     * still advances, so the entry at index 2 always goes to tvPrize3_3. The loop stops at the
     * first name the layout does not have, so later entries are dropped.
     */
    private fun setPrize3() {
        val p: InvoiceCardViewPresenter? = cardPresenter
        if (p == null) {
            return
        }

        val size: Int = p.getPrize3Txts().size
        var i = 0
        while (i < size) {
            if (p.getPrize3Txts().get(i).isNotEmpty()) {
                val id: Int =
                    resources.getIdentifier("tvPrize3_" + (i + 1), "id", pkgName)
                if (id != 0) {
                    // findViewById searches this card's own view hierarchy for the id that was
                    // looked up by name.
                    findViewById<TextView>(id).setText(p.getPrize3Txts().get(i))
                } else {
                    break
                }
            }
            i++
        }
    }

    /**
     * The divider, title and value of the fourth prize are always shown or hidden together.
     */
    private fun setPrize4() {
        val p: InvoiceCardViewPresenter? = cardPresenter
        if (p == null) {
            return
        }
        if (p.prize4Txt.isNotEmpty()) {
            vDivider2!!.visibility = View.VISIBLE
            tvPrizeTitle4!!.visibility = View.VISIBLE
            tvPrize4!!.visibility = View.VISIBLE
            tvPrize4!!.text = p.prize4Txt
            tvPrize4!!.setTextColor(highlight)
        } else {
            vDivider2!!.visibility = View.GONE
            tvPrizeTitle4!!.visibility = View.GONE
            tvPrize4!!.visibility = View.GONE
        }
    }

    /**
     * A missing presenter is handled the same way as a presenter that has no carrier number.
     */
    private fun setCarrierBarcode() {
        val p: InvoiceCardViewPresenter? = cardPresenter
        val displayCarrierNum: String? = p?.getCarrierNum()
        if (displayCarrierNum == null) {
            // no carrier: show add button and empty barcode
            tvAddCarrierButton?.isVisible = true
            ivCarrierBarcode?.setImageResource(R.drawable.ic_invoice_barcode_empty)
            // The retry button is hidden because there is no barcode to regenerate.
            tvRecreateBarcodeButton?.isVisible = false
        } else {
            // hide add button and generate the carrier barcode
            tvAddCarrierButton?.isVisible = false
            // The add button is hidden before generation starts, so a barcode-area click during
            // generation only logs.
            setBarcodeBitmap(displayCarrierNum)
        }
    }

    private fun setCampaignItem() {
        // This local copy shadows the field, and the !! requires that inflateLayout has already
        // run.
        var campaignLinkItem: View = campaignLinkItem!!
        val p: InvoiceCardViewPresenter? = cardPresenter
        val campaign: InvoiceCard.Campaign? = p?.campaign
        if (campaign != null) {
            campaignLinkItem.findViewById<ImageView>(R.id.icon)
                .setImageResource(R.drawable.ic_invoice_prize)
            // A null title or description is shown as an empty string.
            campaignLinkItem.findViewById<TextView>(R.id.title).setText(campaign.title ?: "")
            campaignLinkItem.findViewById<TextView>(R.id.description)
                .setText(campaign.description ?: "")
            // The listener reads cardPresenter when the click happens, so it reaches whichever
            // presenter is current at that time.
            campaignLinkItem.setOnClickListener {
                cardPresenter?.onCampaignItemClicked(hostPage.getLastPosition(this@InvoiceCardView))
            }
            campaignLinkItem.isVisible = true
        } else {
            campaignLinkItem.isVisible = false
        }
    }

    /**
     * The popup intent carries the scanner popup layout and the login request strings. It is
     * handed to hostPage.openSettingPage with two callbacks: the first requests login and the
     * second opens the QR code scanner. If there is no presenter, nothing is opened.
     */
    private fun showRequestLoginDialog() {
        val context: Context = context
        val intent: Intent = PopupDialogActivity.getIntent(
            context,
            R.layout.view_popup_top_qr_code_scan,
            resources.getString(R.string.everyday_invoice_request_login_popup_title),
            resources.getString(R.string.everyday_invoice_request_login_popup_description),
            resources.getString(R.string.everyday_invoice_request_login_popup_positive_button_text),
            resources.getString(R.string.everyday_invoice_request_login_popup_negative_button_text)
        )
        val p: InvoiceCardViewPresenter? = cardPresenter
        if (p != null) {
            hostPage.openSettingPage(
                intent, p,
                { data: Intent? -> hostPage.requestUserLogIn() },
                { hostPage.checkAndOpenQrCodeScanner() })
        }
    }
}
