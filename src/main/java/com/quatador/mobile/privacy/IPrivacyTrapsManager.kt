/*
 * Declares the consent and privacy-trap operations shared by the app and the SDKs. These cover
 * registering consent and privacy-link listeners, fetching and reading consent records and traps
 * per account, GDPR and link-visibility checks, server selection, and clearing or deleting data.
 * Every account parameter is nullable. Fetches report through callbacks, while the getters and the
 * should-show checks return at once.
 */
package com.quatador.mobile.privacy

import android.net.Uri
import android.os.Handler
import java.lang.ref.WeakReference

/**
 * The privacy traps and consent service that the app and the SDKs use; [PrivacyTrapsManager.with]
 * hands out the implementation.
 */
interface IPrivacyTrapsManager {
    /**
     * Consent listeners come in two kinds. A plain IConsentListener is registered with an optional
     * weak handler reference, and an AccountConsentListener subtype is registered on its own. Each
     * kind has its own unregister method.
     */
    fun registerConsentListener(consentListener: IConsentListener, handlerWeakReference: WeakReference<Handler>?)

    fun registerConsentListener(accountConsentListener: AccountConsentListener)

    fun unregisterConsentListener(accountConsentListener: AccountConsentListener)

    fun onAdsIdChanged(account: IPrivacyAccount?)

    fun onDismissPrivacyLink(account: IPrivacyAccount?)

    fun registerPrivacyLinksListener(listener: IPrivacyLinksListener)

    fun unregisterPrivacyLinksListener(listener: IPrivacyLinksListener)

    fun getCurrentConsentRecord(): ConsentRecord

    fun fetchConsentRecord(account: IPrivacyAccount?, forceFetch: Boolean)

    /**
     * Same as the overload above but with a callback for the result, which may be null.
     */
    fun fetchConsentRecord(account: IPrivacyAccount?, forceFetch: Boolean, callback: ConsentRecordCallback?)

    fun fetchTrap(account: IPrivacyAccount?, params: Map<String, String>?, callback: TrapsCallback)

    /**
     * Differs from the overload above only by forceFetch.
     */
    fun fetchTrap(account: IPrivacyAccount?, forceFetch: Boolean, params: Map<String, String>?, callback: TrapsCallback)

    fun getConsentRecord(): Map<String, String>

    fun getConsentRecord(account: IPrivacyAccount?, callback: ConsentRecordCallback)

    fun getConsentRecordForCurrentAccount(callback: ConsentRecordCallback)

    /**
     * GDPR status can be asked per account with an optional callback, or with no arguments below.
     */
    fun isGDPR(account: IPrivacyAccount?, callback: GDPRStatusCallback?): Boolean

    fun isGpAdsIdChanged(): Boolean

    fun isAmazonAdsIdChanged(): Boolean

    fun onGpAdsIdChanged(account: IPrivacyAccount?)
    @Throws(IllegalArgumentException::class)
    fun getCachedTrap(account: IPrivacyAccount?): Uri?
    @Throws(IllegalArgumentException::class)
    fun onDismissTrap(account: IPrivacyAccount?)

    fun onDismissTrap(account: IPrivacyAccount?, queryParams: Map<String, String>)

    fun setCurrentAccount(account: IPrivacyAccount?)

    fun isGDPR(): Boolean

    fun shouldShowDoNotSellLink(account: IPrivacyAccount?): Boolean

    fun shouldShowYourPrivacyChoicesLink(account: IPrivacyAccount?): Boolean

    fun shouldShowATTLinks(account: IPrivacyAccount?, brand: String?): Boolean

    fun shouldShowWALinks(account: IPrivacyAccount?): Boolean

    fun shouldShowCAPrivacyNoticeLink(account: IPrivacyAccount?): Boolean

    fun shouldShowUTPrivacyNoticeLink(account: IPrivacyAccount?): Boolean

    /**
     * Looks up the record by account guid rather than by account object.
     */
    fun getConsentRecordByGuid(guid: String?): ConsentRecord

    fun getPrivacyLinksData(account: IPrivacyAccount?): PrivacyLinksData?

    fun getGppObjectFromConsentRecord(guid: String?): GppObject

    fun unregisterConsentListener(consentListener: IConsentListener)

    fun setUseStagingServerForTraps(useStagingServer: Boolean)

    fun setUseTrunkServerForTraps(useTrunkServer: Boolean)

    fun clearPrivacyDataForGuid(guid: String)
    @Throws(IllegalArgumentException::class)
    fun clearTrap(uri: Uri)

    /**
     * Deletion reports through a Kotlin function taking a nullable Exception, unlike the callback
     * interfaces of the other asynchronous calls.
     */
    fun deleteConsentRecord(account: IPrivacyAccount?, callback: (exception: Exception?) -> Unit)
}
