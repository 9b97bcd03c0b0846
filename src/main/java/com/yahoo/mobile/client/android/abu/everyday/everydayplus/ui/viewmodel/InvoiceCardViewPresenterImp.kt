/*
 * Turns an InvoiceCard model into the text, colors, links and click handling that the invoice card
 * view reads through InvoiceCardViewPresenter. The constructor does the one-time work. It builds
 * the prize 3 lines with a highlight span, joins the prize 4 entries, and decides whether to show
 * the red tip label by comparing the card title with the title last saved in EverydayPreferences.
 * The floating anchor button text follows from that label. Most other members read the card fields
 * on each access and fall back to string resources when a field is null. When the host page turns
 * invisible, the current title is saved, so the label stays hidden on later builds until the title
 * changes.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.viewmodel

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.everyday.EverydayConfiguration
import com.yahoo.mobile.client.android.abu.everyday.R
import com.yahoo.mobile.client.android.abu.everyday.common.EverydayPreferences
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.Logger
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.model.InvoiceCard
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.EverydayCardViewPresenter
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.InvoiceCardView

class InvoiceCardViewPresenterImp(
    private val context: Context,
    private val invoiceCard: InvoiceCard
) : InvoiceCardView.InvoiceCardViewPresenter {

    companion object {
        private const val EVENT_ID_SPECIAL_CAMPAIGN = "invoice_specialcampaign"
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this color must
     * stay above the init block that uses it for the prize 3 spans.
     */
    val highlight = ContextCompat.getColor(context, R.color.everyday_invoice_highlight_text)
    private var prize3Txts: List<CharSequence> = listOf()
    // The var's setter is the setPrize4Txt(String) the presenter offers.
    override var prize4Txt: String = ""
    override val tipRedLabelText: String?
    override val floatingAnchorButtonText: String?

    init {
        // A null prize 3 array is treated as empty, which leaves prize3Txts as an empty list.
        val prize3 = invoiceCard.prizeType3 ?: arrayOf()
        val prize3Spanned = mutableListOf<CharSequence>()
        // Every index adds exactly one entry, so the result keeps the size and order of
        // prizeType3. Null entries and entries of five characters or fewer become empty strings.
        // For example, "1234" becomes "", while "12345678" keeps "12345" plain and colors "678".
        prize3.indices.forEach { i ->
            val text = prize3[i]
            // Highlight everything after the first five characters
            if (text != null && text.length > 5) {
                val spanned =
                    SpannableStringBuilder(text).apply {
                        setSpan(
                            ForegroundColorSpan(highlight),
                            5,
                            text.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                prize3Spanned.add(spanned)
            } else {
                prize3Spanned.add("")
            }
        }
        setPrize3Txts(prize3Spanned)
        val prize4 = invoiceCard.prizeType4 ?: arrayOf()
        if (prize4.isNotEmpty()) {
            // For example, ["123", "456"] gives "123,456". A null or empty array leaves prize4Txt
            // as "".
            prize4Txt = prize4.joinToString(",")
        }

        // The label shows whenever the saved title differs from the current one. For example, if
        // "A" is saved and the card now has "B", the label is set. The saved value changes only in
        // onHostPageVisibilityChanged.
        if (EverydayPreferences.getEverydayInvoiceCardLastTitle() != getTitleText())
            tipRedLabelText = context.getString(R.string.everyday_tip_red_label_invoice)
        else
            tipRedLabelText = null

        // The anchor button text exists only when the red label is shown, so both are null
        // together.
        if (tipRedLabelText != null)
            floatingAnchorButtonText = context.getString(R.string.everyday_floating_anchor_button_invoice)
        else
            floatingAnchorButtonText = null
    }

    override val id: String get() = invoiceCard.id

    override val url: String get() = invoiceCard.anchorUrl ?: ""

    override val title: String get() = invoiceCard.displayName ?: context.getString(R.string.everyday_invoice)

    override fun getTitleText(): String = invoiceCard.title ?: ""

    override val label: String get() = invoiceCard.label ?: ""

    override fun getPrize1Txt(): String = invoiceCard.prizeType1 ?: ""

    override fun getPrize2Txt(): String = invoiceCard.prizeType2 ?: ""

    /**
     * This returns whatever list was last passed to setPrize3Txts, which the init block calls
     * first with the highlighted lines.
     */
    override fun getPrize3Txts(): List<CharSequence> = prize3Txts

    fun setPrize3Txts(prize3Txts: List<CharSequence>) {
        this.prize3Txts = prize3Txts
    }

    override fun getCarrierNum(): String? = invoiceCard.carrierNum

    override val campaign: InvoiceCard.Campaign? get() = invoiceCard.campaign

    override val shareUrl: String
        get() {
        return invoiceCard.shareUrl ?: context.getString(R.string.everyday_invoice_share_url)
    }

    /**
     * The text depends only on string resources and the app label, not on the card data.
     */
    override val getShareContentText: String?
        get() {
        return context.getString(
            R.string.common_share_fdl_content_basic,
            context.getString(R.string.everyday_card_share_title_invoice),
            context.packageManager.getApplicationLabel(context.applicationInfo).toString()
        )
    }

    /**
     * The order is gradient start, then gradient end.
     */
    override val iGShareColorStringArray: Array<String>
        get() {
        return arrayOf(
            ContextCompat.getColor(context, R.color.light_blue_gradient_start).getColorString(),
            ContextCompat.getColor(context, R.color.light_blue_gradient_end).getColorString()
        )
    }

    override val moreWording: String
        get() {
        return invoiceCard.moreWording ?: context.getString(R.string.everyday_invoice_more_info)
    }

    override val userPreferenceId: String get() = invoiceCard.userPreferenceId

    /**
     * The position is ignored. Nothing happens unless the campaign and its link are both non-null,
     * and no URL opens when launchHelper is null. The event map always gets the fixed event id and
     * the link, and gets the status only when the campaign has one.
     */
    override fun onCampaignItemClicked(position: Int) {
        campaign?.link?.let { link ->
            EverydayConfiguration.launchHelper?.launchUrl(link)

            // yi13n
            val yi13n = mutableMapOf<String, String>()
            yi13n[Yi13nParam.PSTAID] = EVENT_ID_SPECIAL_CAMPAIGN

            campaign?.status?.let { status ->
                yi13n[Yi13nParam.SLK] = status
            }

            yi13n[Yi13nParam.TITLE] = link
        }
    }

    /**
     * This always returns false, so this presenter is never treated as holding the same data as
     * another one.
     */
    override fun <M : EverydayCardViewPresenter> isSameData(cardPresenter: M?): Boolean = false

    override fun openMoreInfoPage(pos: Int, byFooter: Boolean) {
        // A footer tap logs "invoice_more" and any other tap logs "invoice_draw". The position is
        // not used.
        Logger.logCardHomeClick(this, if (byFooter) "invoice_more" else "invoice_draw")

        EverydayConfiguration.launchHelper?.launchUrl(
            invoiceCard.moreUrl ?: context.getString(R.string.everyday_invoice_more_url)
        )
    }


    override fun onHostPageVisibilityChanged(visible: Boolean) {
        // This saves the title only when the page is hidden. That is what the init block compares
        // against to decide on the red label next time.
        if (!visible) {
            EverydayPreferences.setEverydayInvoiceCardLastTitle(getTitleText())
        }
    }
}
