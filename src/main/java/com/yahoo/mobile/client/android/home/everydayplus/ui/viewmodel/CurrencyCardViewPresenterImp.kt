/*
 * Presents a currency-exchange card: it exposes the CurrencyCard fields, converts amounts through
 * CurrencyExchangeUtil against the configured primary currency, and builds and handles the
 * currency setting screen. The enabled code list is rebuilt on every access. It holds the primary
 * code first, then the stored list from EverydayPreferences or, when none is stored, the card's
 * codeList. defaultCodePosition and currentBaseNumber both search that list for the configured
 * default code. The primary currency has a fixed rate of 1, and other rates come from the card's
 * exchangeRateLinkedMap.
 */
package com.yahoo.mobile.client.android.home.everydayplus.ui.viewmodel

import android.app.Application
import android.content.Intent

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf

import com.yahoo.mobile.client.android.abu.core.AbuActivityLifeCycleCallbasks
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam
import com.yahoo.mobile.client.android.home.HomeModuleConfiguration
import com.yahoo.mobile.client.android.home.R
import com.yahoo.mobile.client.android.home.everydayplus.EverydayPreferences
import com.yahoo.mobile.client.android.home.everydayplus.Logger
import com.yahoo.mobile.client.android.home.everydayplus.model.CurrencyCard
import com.yahoo.mobile.client.android.home.everydayplus.ui.CurrencyExchangeUtil
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.CurrencyCardView
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.EverydayCardViewPresenter
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.HostPage
import com.yahoo.mobile.client.android.home.everydayplus.ui.currencysetting.CurrencySettingActivity

import java.math.BigDecimal

class CurrencyCardViewPresenterImp(private val currencyCard: CurrencyCard) : CurrencyCardView.CurrencyCardViewPresenter {

    override val userPreferenceId: String
        get() = currencyCard.userPreferenceId
    override val i13nType: String
        get() = "currency_exchange"
    override val i13nId: String
        get() = "currency_exchange"
    /**
     * Taken from the application object, and required non-null by the share colour and setting
     * intent getters.
     */
    private var context: Application? = AbuActivityLifeCycleCallbasks.application

    /**
     * The primary currency's rate is fixed at 1, because amounts are converted relative to it.
     */
    private val primaryExchangeRate =
        CurrencyCard.ExchangeRate(HomeModuleConfiguration.feature.currency.primaryName, HomeModuleConfiguration.feature.currency.primaryCode, BigDecimal(1))

    /**
     * With primary code X and a stored list [A, B] the result is [X, A, B]. Without a stored list,
     * the card's codeList follows X.
     */
    private fun getEnableListInner(): MutableList<String>{
        return mutableListOf(HomeModuleConfiguration.feature.currency.primaryCode)
                .apply {
                    addAll(EverydayPreferences.getEverydayCurrencyEnableList() ?: currencyCard.codeList)
                }
    }

    override fun exchangeFromPrimary(primaryValue: BigDecimal, dstCode: String): BigDecimal? {
        return CurrencyExchangeUtil.exchangeFromPrimary(currencyCard, primaryValue, dstCode, HomeModuleConfiguration.feature.currency.primaryCode)
    }

    override fun exchangeToPrimary(srcValue: BigDecimal, srcCode: String): BigDecimal? {
        return CurrencyExchangeUtil.exchangeToPrimary(currencyCard, srcValue, srcCode, HomeModuleConfiguration.feature.currency.primaryCode)
    }

    override fun getCurrencyRate(code: String): BigDecimal? {
        return CurrencyExchangeUtil.exchangeToPrimary(currencyCard, CurrencyCardView.DEFAULT_BASE_NUMBER, code)
    }

    /**
     * Returns DEFAULT_BASE_NUMBER when the default code appears anywhere in the enabled list, and
     * PRIMARY_BASE_NUMBER when it doesn't.
     */
    override val currentBaseNumber: BigDecimal get() {
        enableList.forEachIndexed { index, code ->
            if (code == HomeModuleConfiguration.feature.currency.defaultCode) {
                return if (index >= 0) {
                    CurrencyCardView.DEFAULT_BASE_NUMBER
                } else {
                    return CurrencyCardView.PRIMARY_BASE_NUMBER
                }
            }
        }
        return CurrencyCardView.PRIMARY_BASE_NUMBER
    }

    /**
     * The index counts the primary code at position 0, so a default code first in the stored list
     * is at 1. Returns -1 when the default code is absent.
     */
    override val defaultCodePosition: Int get() {
        getEnableListInner().forEachIndexed { index, s ->
            if (s == HomeModuleConfiguration.feature.currency.defaultCode) {
                return index
            }
        }
        return -1
    }

    override val enableList: List<String> get() {
        return getEnableListInner()
    }

    /**
     * The primary code never goes through the card's rate map.
     */
    override fun getExchangeRate(code: String): CurrencyCard.ExchangeRate? {
        return if (code == HomeModuleConfiguration.feature.currency.primaryCode) {
            primaryExchangeRate
        } else {
            currencyCard.exchangeRateLinkedMap[code]
        }
    }

    override val iGShareColorStringArray: Array<String>
        get() {
        return arrayOf(
            getColorString(ContextCompat.getColor(context!!, R.color.dark_blue_gradient_start)),
            getColorString(ContextCompat.getColor(context!!, R.color.dark_blue_gradient_end))
        )
    }

    override val id: String
        get() {
        return currencyCard.id
    }

    override val label: String
        get() {
        return currencyCard.label ?: ""
    }

    override val moreWording: String
        get() {
        return currencyCard.moreWording ?: context?.getString(R.string.everyday_currency_more_info) ?: ""
    }

    override val settingIntent: Intent get() {
        // This payload comes back in the setting result, where processSettingResult reads its
        // "type" and "id".
        val payload = bundleOf("type" to i13nType, "id" to i13nId)
        val defaultList = currencyCard.codeList
        // Without stored preferences up to the first ENABLED_ROW_MAX_COUNT (3) codes are
        // preselected.
        val enableList = (EverydayPreferences.getEverydayCurrencyEnableList()
                ?: defaultList.take(ENABLED_ROW_MAX_COUNT))

        return CurrencySettingActivity.getIntent(context!!, enableList, defaultList, payload)
    }

    override val shareUrl: String
        get() {
        return currencyCard.shareUrl ?: ""
    }

    override val title: String
        get() {
        return currencyCard.displayName ?: ""
    }

    override val url: String
        get() {
        return currencyCard.anchorUrl ?: ""
    }

    /**
     * Always false for the generic comparison. The typed overload further down compares the card
     * models.
     */
    override fun <M : EverydayCardViewPresenter> isSameData(newCard: M?): Boolean {
        return false
    }

    override fun logClick(pos: Int) {
        Logger.logCardEvent(Yi13nParam.EVENT_UTILITY_CARD_CLICK, pos, i13nType, i13nId)
    }

    /**
     * Does nothing when the card has no moreUrl, and otherwise logs the URL itself in the id slot.
     */
    override fun openMoreInfoPage(currentPosition: Int) {
        if (currencyCard.moreUrl != null) {
            HomeModuleConfiguration.launchHelper?.launchUrl(currencyCard.moreUrl!!)
            Logger.logCardEvent(Yi13nParam.EVENT_UTILITY_CARD_CLICK, currentPosition, i13nType, currencyCard.moreUrl!!)
        }
    }

    /**
     * Logs the enabled list now stored in preferences, joined by commas, when the payload is
     * present. The UI is refreshed for any non-null result, with or without a payload.
     */
    override fun processSettingResult(result: Intent?, hostPage: HostPage) {
        if (result != null) {
            val bundle = CurrencySettingActivity.extractPayloadFromResult(result)
            val list = EverydayPreferences.getEverydayCurrencyEnableList()
            if (bundle != null) {
                Logger.logSettingResult(bundle.getString("type")!!, bundle.getString("id")!!,
                        list?.joinToString(","))
            }
            hostPage.refreshUIForData(this)
        }
    }

    /**
     * Uses == on the card models, and gives false for a presenter of another class, since the as?
     * cast then yields null.
     */
    override fun isSameData(bindViewModel: CurrencyCardView.CurrencyCardViewPresenter): Boolean {
        return currencyCard == (bindViewModel as? CurrencyCardViewPresenterImp)?.currencyCard
    }

    companion object {
        /**
         * Caps how many codes are preselected when no enabled list has been stored.
         */
        const val ENABLED_ROW_MAX_COUNT = 3
    }
}
