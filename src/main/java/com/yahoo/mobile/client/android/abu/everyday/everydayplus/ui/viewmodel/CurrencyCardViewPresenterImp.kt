/*
 * Adapts a CurrencyCard for CurrencyCardView by exposing the card's text, URLs and share data with
 * fallbacks, and by converting amounts through the card's exchange functions using the configured
 * primary currency code. The enabled currency list puts the primary code first, then the codes
 * saved in EverydayPreferences, or the card's codeList if none are saved. defaultCodePosition and
 * currentBaseNumber are both derived from that list. getSettingIntent opens
 * CurrencySettingActivity, and processSettingResult asks the host page to refresh after a non-null
 * result.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.viewmodel

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.yahoo.mobile.client.android.abu.everyday.EverydayConfiguration
import com.yahoo.mobile.client.android.abu.everyday.R
import com.yahoo.mobile.client.android.abu.everyday.common.EverydayPreferences
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.Logger
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.model.CurrencyCard
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.exchangeFromPrimary
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.exchangeToPrimary
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.CurrencyCardView
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.EverydayCardViewPresenter
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.HostPage
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.currencysetting.CurrencySettingActivity
import java.math.BigDecimal

class CurrencyCardViewPresenterImp(private val context: Context, private val currencyCard: CurrencyCard) : CurrencyCardView.CurrencyCardViewPresenter {

    /**
     * The primary currency has a fixed rate of 1 and is returned by getExchangeRate directly,
     * because it is not looked up in the card's rate map.
     */
    private val primaryExchangeRate = CurrencyCard.ExchangeRate(
            EverydayConfiguration.feature.currency.primaryName,
            EverydayConfiguration.feature.currency.primaryCode,
            BigDecimal(1))

    override val defaultCodePosition: Int
        get() {
        // Each read rebuilds the list and re-reads preferences; the primary code sits at index 0,
        // so primary plus saved [USD, JPY] with default JPY gives 2, and a default that is absent
        // gives -1.
        getEnableListInner().forEachIndexed { index, st ->
            if (st == EverydayConfiguration.feature.currency.defaultCode) return index
        }
        return -1
    }

    override val userPreferenceId: String get() = currencyCard.userPreferenceId

    /**
     * This generic overload always reports a change; only the typed overload below compares cards.
     */
    override fun <M : EverydayCardViewPresenter> isSameData(cardPresenter: M?): Boolean = false

    override fun isSameData(bindViewModel: CurrencyCardView.CurrencyCardViewPresenter): Boolean {
        // Gives true only when the other presenter is this class and holds an equal card; any
        // other implementation casts to null and gives false.
        return currencyCard == (bindViewModel as? CurrencyCardViewPresenterImp)?.currencyCard
    }

    override val url get() = currencyCard.anchorUrl ?: ""

    override val title get() = currencyCard.displayName ?: ""

    override val id get() = currencyCard.id

    override val moreWording get() = currencyCard.moreWording ?: context.getString(R.string.everyday_currency_more_info)

    /**
     * Formats the currency share title and the app's label into the shared content string
     * resource.
     */
    override val getShareContentText get()
            = context.getString(R.string.common_share_fdl_content_basic,
            context.getString(R.string.everyday_card_share_title_currency),
            context.packageManager.getApplicationLabel(context.applicationInfo).toString())

    override val iGShareColorStringArray: Array<String> get() = arrayOf(
            ContextCompat.getColor(context, R.color.dark_blue_gradient_start).getColorString(),
            ContextCompat.getColor(context, R.color.dark_blue_gradient_end).getColorString())

    override val shareUrl get() = currencyCard.shareUrl ?: ""

    override fun getSettingIntent(): Intent {
        val args = bundleOf("id" to id)
        val codeList = currencyCard.codeList
        // With no saved list, takes at most ENABLED_ROW_MAX_COUNT leading codes: 5 codes give the
        // first 3, and 2 codes give both; this list has no primary code in front.
        val enableList = EverydayPreferences.getEverydayCurrencyEnableList()
                ?: codeList.subList(0, minOf(ENABLED_ROW_MAX_COUNT, codeList.size))
        return CurrencySettingActivity.getIntent(context, enableList, codeList, args)
    }

    override val label get() = currencyCard.label ?: ""

    override fun processSettingResult(result: Intent?, hostPage: HostPage) {
        // A null result, such as a cancelled setting screen, leaves the card as it is.
        if (result != null) {
            hostPage.refreshUIForData(this)
        }
    }

    override fun openMoreInfoPage(currentPosition: Int, byFooter: Boolean) {
        // Nothing is logged or launched when moreUrl is null; a null launchHelper still logs the
        // click but launches nothing.
        currencyCard.moreUrl?.let { moreUrl ->
            Logger.logCardHomeClick(this, "currencyexchange_more")
            EverydayConfiguration.launchHelper?.launchUrl(moreUrl)
        }
    }

    override val enableList: List<String> get() = getEnableListInner()

    // The primary currency always comes first, followed by the saved or the card's codes.
    private fun getEnableListInner(): List<String>{
        // Unlike getSettingIntent, the fallback here is the whole codeList with no cap.
        return arrayListOf(EverydayConfiguration.feature.currency.primaryCode).apply {
            addAll(EverydayPreferences.getEverydayCurrencyEnableList() ?: currencyCard.codeList)
        }
    }

    override val currentBaseNumber: BigDecimal
        get() {
        // Returns DEFAULT_BASE_NUMBER as soon as the default code appears anywhere in the list;
        // otherwise falls through to PRIMARY_BASE_NUMBER.
        enableList.forEachIndexed { index, s ->
            if (s==EverydayConfiguration.feature.currency.defaultCode) {
                if (index >= 0) {
                    return CurrencyCardView.DEFAULT_BASE_NUMBER
                } else return@forEachIndexed
            }
        }

        return CurrencyCardView.PRIMARY_BASE_NUMBER
    }

    /**
     * Both conversions pass the configured primary code so the card converts against the same base
     * as primaryExchangeRate.
     */
    override fun exchangeToPrimary(srcValue: BigDecimal, srcCode: String)
            = currencyCard.exchangeToPrimary(srcValue, srcCode, EverydayConfiguration.feature.currency.primaryCode)

    override fun exchangeFromPrimary(primaryValue: BigDecimal, dstCode: String)
            = currencyCard.exchangeFromPrimary(primaryValue, dstCode, EverydayConfiguration.feature.currency.primaryCode)

    /**
     * Codes missing from exchangeRateLinkedMap give null.
     */
    override fun getExchangeRate(code: String)
            = if (code == EverydayConfiguration.feature.currency.primaryCode) primaryExchangeRate else currencyCard.exchangeRateLinkedMap[code]

    override fun getCurrencyRate(code: String): BigDecimal? {
        // Converts DEFAULT_BASE_NUMBER units of the code into the primary currency, calling the
        // card's two-argument form without the configured primary code.
        return currencyCard.exchangeToPrimary(CurrencyCardView.DEFAULT_BASE_NUMBER, code)
    }

    companion object {
        /**
         * Caps only the fallback list built in getSettingIntent.
         */
        const val ENABLED_ROW_MAX_COUNT = 3
    }

}
