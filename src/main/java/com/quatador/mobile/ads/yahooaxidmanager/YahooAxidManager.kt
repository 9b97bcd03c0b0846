package com.quatador.mobile.ads.yahooaxidmanager

import android.content.Context
import com.quatador.mobile.ads.yahooaxidmanager.config.YahooAxidConfig
import com.quatador.mobile.ads.yahooaxidmanager.config.YahooFeatureConfig
import com.quatador.mobile.ads.yahooaxidmanager.model.connectId.ConnectIdData
import com.quatador.mobile.ads.yahooaxidmanager.model.liveIntent.LiveIntentData
import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.SelmeMexData
import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.SelmeMexId
import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.SelmeMexIdSet
import com.quatador.mobile.ads.yahooaxidmanager.utils.YahooAxidUtils
import com.quatador.mobile.privacy.ConsentRecord
import com.evnolin.mobile.acookieprovider.ACookieCallback
import com.evnolin.mobile.acookieprovider.ACookieData
import io.opentelemetry.api.logs.Severity
import java.io.IOException
import java.net.HttpCookie
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * End consumer facing object
 * */
object YahooAxidManager {
    val TAG = YahooAxidManager.javaClass.simpleName

    /**
     * Helper that converts privacy consent records into [YahooAxidConsentRecord]s.
     */
    private val consentManager: YahooAxidConsentManager = YahooAxidConsentManager()

    /**
     * Tracks whether current account has privacy user preference state opts out of data sales.
     */
    private var limitedAd = false

    /**
     * Tracks whether current account is in the GDPR region or not.
     */
    private var gdpr = false

    /**
     * List of YahooAxidConfig objects passed to fetchAxids.
     */
    internal var yahooAxidConfigList: MutableList<YahooAxidConfig> = mutableListOf()

    /**
     * Tracks whether the account is ageCompliant or not.
     *
     * An account is non-age compliant, if the consent data for that account states the user is < 18.
     */
    private var ageCompliant = true

    /**
     * Tracks the A3 cookie of the current consent record.
     */
    var currentA3Cookie: String? = null
        private set

    /**
     * Map storing a3 cookie for all GUIDs with consent records.
     * Key: GUID, Value: A3 cookie
     */
    private val a3CookieByGuid = HashMap<String, String>()

    /**
     * Set to true if the sdk needs to use hardcoded values instead of remote config.
     */
    var bypassRemoteConfig: AtomicBoolean = AtomicBoolean(false)

    /**
     * Tracks the current ACookieData for the current account.
     */
    var currentACookieData: ACookieData? = null


    /**
     * Returns true if the current account is age compliant, false otherwise.
     */
    fun isAgeCompliant(): Boolean {
        return ageCompliant
    }

    /**
     * Returns true if the current account is in the GDPR region, false otherwise.
     */
    fun isGDPR(): Boolean {
        return gdpr
    }

    /**
     * Returns true if the current account has opted out of data sales, false otherwise.
     */
    fun isLimitedAd(): Boolean {
        return limitedAd
    }

    /**
     * Returns the version number of the [YahooAxidManager] SDK.
     */
    val sdkVersion: String
        get() {
            return "1.24.0"
        }


    /**
     * Initialize the Yahoo Axid Manager
     *
     * This function should be called:
     * - Before any interaction with the SDK
     * - Typically as early as possible in the app lifecycle.
     * */
    /**
     * Initialize the Yahoo Axid Manager
     *
     * @param context Application context.
     * @param yahooAxidConfig Config for the yahoo axid manager.
     */
    fun initialize(
        context: Context,
        yahooAxidConfig: YahooAxidConfig,
        enableLiveIntent: Boolean = false,
        enableSelmeMex: Boolean = false,
        yahooFeatureConfigProvider: YahooFeatureConfig,
        enableConnectId: Boolean = false
    ) {
        // The two shorter overloads pass null for the flags they lack, so Global sees "not
        // specified" rather than false.
        Global.instance.initialize(context, yahooAxidConfig, enableLiveIntent, enableSelmeMex, yahooFeatureConfigProvider, enableConnectId)
    }

    fun initialize(
        context: Context,
        yahooAxidConfig: YahooAxidConfig,
        enableLiveIntent: Boolean = false,
        enableSelmeMex: Boolean = false
    ) {
        Global.instance.initialize(context, yahooAxidConfig, enableLiveIntent, enableSelmeMex, null)
    }

    /**
     * Initialize the Yahoo Axid Manager
     *
     * @param context Application context.
     * @param yahooAxidConfig Config for the yahoo axid manager.
     */
    fun initialize(context: Context, yahooAxidConfig: YahooAxidConfig) {
        Global.instance.initialize(context, yahooAxidConfig, null, null, null)
    }

    /**
     * Helper method to construct [SelmeMexData] with differentiated bucket logic.
     *
     * Each [YahooAxidManager.SelmeMexIdType] uses a separate control bucket portion to prevent
     * eligibility co-mingling between RAMP ID and PAIR ID data paths. The same 0–1 random number
     * is compared against the corresponding control bucket threshold, ensuring:
     *  - Independent assignment per ID type (no shared bucket overlap)
     *  - Consistent assignment within the same run (deterministic per request)
     *
     * @param type The requested SelmeMex ID type ([RampId] or [PairId]).
     * @return [SelmeMexData] containing the resolved bucket and available ids (if enriched).
     *
     * Bucket semantics:
     *  1. UNAVAILABLE: Feature flag off, or no usable ID set / consent mismatch.
     *  2. CONTROL: User allocated to the corresponding control bucket for this type.
     *  3. NOT_ENRICHED: Enrichment failed / no identifiers returned for this type.
     *  4. ENRICHED: Successful enrichment with ids populated.
     */
    private fun buildSelmeMexData(type: SelmeMexIdType): SelmeMexData {
        val selmeMexExtent = Global.instance.selmeMexExtent

        if (!selmeMexExtent.featureEnabled.value()) {
            return SelmeMexData(emptyList(), null, SelmeMexData.Bucket.UNAVAILABLE)
        }

        // Determine control bucket threshold based on type
        val controlThreshold = when (type) {
            SelmeMexIdType.RampId -> selmeMexExtent.controlRampIdBucketSizePercent.value().toDouble()
            SelmeMexIdType.PairId -> selmeMexExtent.controlPairIdBucketSizePercent.value().toDouble()
        }

        // A single per-run random number from 0 to 1 is compared against the threshold for each
        // type. For example, with RampId at 0.1 and PairId at 0.3, the number 0.2 puts RampId
        // outside control and PairId inside it.
        if (selmeMexExtent.bucketAssignmentRandomNumber() < controlThreshold) {
            return SelmeMexData(emptyList(), null, SelmeMexData.Bucket.CONTROL)
        }

        val idSet = getCurrentSelmeMexIdSet()
        val envelopes = idSet?.envelopes

        if (idSet == null || envelopes == null) {
            return SelmeMexData(emptyList(), null, SelmeMexData.Bucket.UNAVAILABLE)
        }

        val ids: List<String>
        val source: String
        val envelope: String?
        val idType: Int
        // idType is a fixed code for each type that is passed through in SelmeMexId, together with
        // the source domain.
        when (type) {
            SelmeMexIdType.RampId -> {
                ids = idSet.rampIds
                envelope = envelopes.selmeMexEnvelope
                source = "selmemex.com"
                idType = 3
            }
            SelmeMexIdType.PairId -> {
                ids = idSet.pairIds
                envelope = envelopes.selmeMexPairId
                source = "google.com"
                idType = 571187
            }
        }

        // An empty list still returns the envelope, so callers can use the envelope even when
        // NOT_ENRICHED.
        if (ids.isEmpty()) {
            return SelmeMexData(emptyList(), envelope, SelmeMexData.Bucket.NOT_ENRICHED)
        }

        val selmeMexIdData = ids.map { id ->
            SelmeMexId(
                id,
                source,
                idType
            )
        }
        return SelmeMexData(selmeMexIdData, envelope, SelmeMexData.Bucket.ENRICHED)
    }



    /**
     * Check if AXID can be fetched based on consent.
     * - If allowed: Request each enabled AXID
     * - If not allowed: Store empty values locally
     */
    private fun checkAndGenerateAxidIfAvailable(
        a3Cookie: String,
        guid: String,
        config: YahooAxidConfig
    ) {
        // Convert privacyConsentRecord to yahooAxidConsentRecord
        val privacyConsentRecord = Global.instance.privacy.getConsentRecordByGuid(guid)
        val yahooAxidConsentRecord =
            consentManager.getYahooAxidConsentRecord(privacyConsentRecord)

        // Eligibility decides whether any network request is made; when fetching is not allowed,
        // each requested AXID is stored as an empty string instead.
        val axidFetchingAllowed = yahooAxidConsentRecord.eligibility.isAxidFetchingAllowed()

        // The consent record is converted a second time from the same GUID; the fetch decision
        // uses the first conversion, and the logged fields use this one.
        val yahooAxidConsentRecord1 = consentManager.getYahooAxidConsentRecord(
            Global.instance.privacy.getConsentRecordByGuid(guid)
        )
        val eligibility = yahooAxidConsentRecord1.eligibility

        // True when the record is eligible (the cast gives null) or when no consents are missing,
        // so lmtAds is set only when at least one consent is missing.
        val hasOptedOutConsent =
            (eligibility as? AxidConsentEligibility.Ineligible)?.missingCriteria?.missingConsents.isNullOrEmpty()

        /*
            Track whether identifying ads flag is enabled or not
         */
        val lmtAds = hasOptedOutConsent.inverted()

        // This is true only for an ineligible record whose criteria say explicitly that it is not
        // age compliant; an unknown or null age counts as false.
        val isUserUnder18 =
            (eligibility as? AxidConsentEligibility.Ineligible)?.missingCriteria?.isAgeCompliant == false

        Global.instance.analytics.logEvent(
            Analytics.YahooAxidEvent.UPS_COMPLIANCE_STATUS.eventName,
            hashMapOf(
                "status" to axidFetchingAllowed.toString(),
                "hashed_guid" to YahooAxidUtils.getHashedGuid(guid),
                "a3c" to (a3Cookie.length > 0).toString(),
                "consent" to yahooAxidConsentRecord1.privacyConsentRecord.toMap().isNotEmpty().toString(),
                "opted_out_consents" to (eligibility as? AxidConsentEligibility.Ineligible)?.missingCriteria?.missingConsents?.toString(),
                "lmt_ads" to lmtAds.toBinary().toString(),
                "age_under_18" to isUserUnder18.toBinary().toString()
            ),
            Severity.INFO
        )
        if (axidFetchingAllowed) {
            // The four providers are requested in parallel on the IO dispatcher. The coroutine is
            // launched and not awaited, so this method returns before any AXID arrives; the
            // all-complete callback runs at the end of the coroutine, after every request.
            CoroutineScope(Global.instance.ioDispatcher).launch {
                val gamDeferred = async {
                    if (config.shouldRequestGamAxid) {
                        // A cached AXID is reported at once, before the network refresh, so
                        // listeners get a value quickly. The per-GUID flag makes sure the listener
                        // fires at most once, so the fresh value from the request below is stored
                        // but not announced again.
                        getGamAxid(guid)?.let {
                            if (config.isGamAxidCompleteGenerated[guid] != true) {
                                config.isGamAxidCompleteGenerated[guid] = true
                                config.yahooGamAxidListener?.onAxidComplete(guid, it)
                            }
                        }

                        val repository = Global.instance.yahooAxidRepository
                        if (repository != null)
                            repository.requestAxid(
                                guid,
                                a3Cookie,
                                YahooAxidRequestMode.GAM,
                                config,
                                yahooAxidConsentRecord
                            ).getOrNull().also {
                                storeAndNotifyAxids(
                                    guid,
                                    gamAxid = it,
                                    config = config
                                )
                            }
                        else {
                            // With no repository, nothing is stored, because every AXID argument
                            // is null.
                            storeAndNotifyAxids(guid, config = config)
                            null
                        }
                    } else null
                }
                val taboolaDeferred = async {
                    if (config.shouldRequestTaboolaAxid) {
                        getTaboolaAxid(guid)?.let {
                            if (config.isTaboolaAxidCompleteGenerated[guid] != true) {
                                config.isTaboolaAxidCompleteGenerated[guid] = true
                                config.yahooTaboolaAxidListener?.onAxidComplete(guid, it)
                            }
                        }

                        val repository = Global.instance.yahooAxidRepository
                        if (repository != null)
                            repository.requestAxid(
                                guid,
                                a3Cookie,
                                YahooAxidRequestMode.TABOOLA,
                                config,
                                yahooAxidConsentRecord
                            ).getOrNull().also {
                                storeAndNotifyAxids(
                                    guid,
                                    taboolaAxid = it,
                                    config = config
                                )
                            }
                        else {
                            storeAndNotifyAxids(guid, config = config)
                            null
                        }
                    } else null
                }
                val dv360Deferred = async {
                    if (config.shouldRequestDv360Axid) {
                        getDv360Axid(guid)?.let {
                            if (config.isDv360AxidCompleteGenerated[guid] != true) {
                                config.isDv360AxidCompleteGenerated[guid] = true
                                config.yahooDv360AxidListener?.onAxidComplete(guid, it)
                            }
                        }

                        val repository = Global.instance.yahooAxidRepository
                        if (repository != null)
                            repository.requestAxid(
                                guid,
                                a3Cookie,
                                YahooAxidRequestMode.DV360,
                                config,
                                yahooAxidConsentRecord
                            ).getOrNull().also {
                                storeAndNotifyAxids(
                                    guid,
                                    dv360Axid = it,
                                    config = config
                                )
                            }
                        else {
                            storeAndNotifyAxids(guid, config = config)
                            null
                        }
                    } else null
                }
                val ydspDeferred = async {
                    if (config.shouldRequestYdspAxid) {
                        getYdspAxid(guid)?.let {
                            if (config.isYdspAxidCompleteGenerated[guid] != true) {
                                config.isYdspAxidCompleteGenerated[guid] = true
                                config.yahooYdspAxidListener?.onAxidComplete(guid, it)
                            }
                        }

                        val repository = Global.instance.yahooAxidRepository
                        if (repository != null)
                            repository.requestAxid(
                                guid,
                                a3Cookie,
                                YahooAxidRequestMode.YDSP,
                                config,
                                yahooAxidConsentRecord
                            ).getOrNull().also {
                                storeAndNotifyAxids(
                                    guid,
                                    ydspAxid = it,
                                    config = config
                                )
                            }
                        else {
                            storeAndNotifyAxids(guid, config = config)
                            null
                        }
                    } else null
                }
                // All four awaits keep the launched coroutine alive until every request has
                // finished. Requests that were skipped resolve to null at once.
                gamDeferred.await()
                taboolaDeferred.await()
                dv360Deferred.await()
                ydspDeferred.await()
                if (config.guidList.contains(guid) || (guid == getCurrentConsentRecord()?.guid &&
                            config.guidList.contains(Global.CURRENT_ACCOUNT_GUID_PLACEHOLDER))
                ) {
                    if (config.isAllRequestedAxidCompleteGenerated[guid] != true) {
                        getStorageManager()?.let {
                            config.yahooAxidClient?.onAxidComplete(guid, it.getAxidMap(guid))
                        }
                        config.isAllRequestedAxidCompleteGenerated[guid] = true
                    }
                }
            }
        } else {
            // When consent is denied, each requested AXID is stored as an empty string so it
            // overwrites an earlier value. getAxids drops empty values, so the caller sees
            // nothing.
            if (config.shouldRequestGamAxid)
                storeAndNotifyAxids(guid, config = config, gamAxid = "")
            if (config.shouldRequestTaboolaAxid)
                storeAndNotifyAxids(
                    guid,
                    config = config,
                    taboolaAxid = ""
                )
            if (config.shouldRequestDv360Axid)
                storeAndNotifyAxids(guid, config = config, dv360Axid = "")
            if (config.shouldRequestYdspAxid)
                storeAndNotifyAxids(guid, config = config, ydspAxid = "")
        }

        // When fetching is not allowed, the all-complete callback fires here synchronously; when
        // it is allowed, the coroutine above fires it after all requests finish. The per-GUID
        // flag limits it to one call for each config.
        if (!axidFetchingAllowed && (config.guidList.contains(guid) || (guid == getCurrentConsentRecord()?.guid &&
                    config.guidList.contains(Global.CURRENT_ACCOUNT_GUID_PLACEHOLDER)))
        ) {
            if (config.isAllRequestedAxidCompleteGenerated[guid] != true) {
                getStorageManager()?.let {
                    config.yahooAxidClient?.onAxidComplete(guid, it.getAxidMap(guid))
                }
                config.isAllRequestedAxidCompleteGenerated[guid] = true
            }
        }
    }


    /**
     *  Helper method to get current SelmeMex ID set.
     */
    private fun getCurrentSelmeMexIdSet(): SelmeMexIdSet? {
        try {
            val userExtent = Global.instance.selmeMexExtent.currentUser.value()
            val isLimitedAdTracking = Global.instance.globalExtent.isLimitedAdTrackingEnabled.value()

            if (userExtent != null) {
                val idSet = userExtent.idSet.value()
                val consentRecord = userExtent.consentRecord.value()
                // A cached ID set is used only if it still matches the current consent hash, the
                // limited-ad-tracking flag, and the TCF string, and came from a successful
                // response. Any mismatch makes it unavailable, so no stale IDs leak after a
                // consent change. A null tracking flag also rejects the set.
                if (idSet != null && idSet.consentRecordHash == YahooAxidUtils.getConsentRecordHash(consentRecord) && isLimitedAdTracking != null && idSet.lat == isLimitedAdTracking && idSet.tcf == Global.instance.tcfString && idSet.responseType == SelmeMexIdSet.ResponseType.SUCCESS) {
                    return idSet
                }
            }
            return null
        } catch (e: Exception) {
            Debug.logException(TAG, "Failed to get SelmeMex data", e)
            return null
        }
    }

    /**
     * Gets the current [YahooAxidStorageManager] instance.
     */
    private fun getStorageManager(): YahooAxidStorageManager? {
        return Global.instance.yahooAxidStorageManager
    }

    /**
     * Stores AXID in storage and notifies the appropriate listener.
     *
     * @param guid The GUID to associate with the AXID
     * @param gamAxid The GAM AXID value (null means don't store)
     * @param taboolaAxid The Taboola AXID value (null means don't store)
     * @param dv360Axid The DV360 AXID value (null means don't store)
     * @param ydspAxid The YDSP AXID value (null means don't store)
     * @param config The YahooAxidConfig containing listeners
     */
    private fun storeAndNotifyAxids(
        guid: String,
        gamAxid: String? = null,
        taboolaAxid: String? = null,
        dv360Axid: String? = null,
        ydspAxid: String? = null,
        config: YahooAxidConfig
    ) {
        // Store and notify GAM AXID
        gamAxid?.let {
            getStorageManager()?.storeAxid(guid, it, YahooAxidRequestMode.GAM)
            // Listeners are notified only for GUIDs the config asked for. The current-account
            // placeholder matches only while this GUID is the current consent record's GUID.
            if (config.guidList.contains(guid) || (guid == getCurrentConsentRecord()?.guid &&
                        config.guidList.contains(Global.CURRENT_ACCOUNT_GUID_PLACEHOLDER))
            ) {
                if (config.isGamAxidCompleteGenerated[guid] != true) {
                    config.isGamAxidCompleteGenerated[guid] = true
                    config.yahooGamAxidListener?.onAxidComplete(guid, it)
                }
            }
        }

        // Store and notify Taboola AXID
        taboolaAxid?.let {
            getStorageManager()?.storeAxid(guid, it, YahooAxidRequestMode.TABOOLA)
            if (config.guidList.contains(guid) || (guid == getCurrentConsentRecord()?.guid &&
                        config.guidList.contains(Global.CURRENT_ACCOUNT_GUID_PLACEHOLDER))
            ) {
                if (config.isTaboolaAxidCompleteGenerated[guid] != true) {
                    config.isTaboolaAxidCompleteGenerated[guid] = true
                    config.yahooTaboolaAxidListener?.onAxidComplete(guid, it)
                }
            }
        }

        // Store and notify DV360 AXID
        dv360Axid?.let {
            getStorageManager()?.storeAxid(guid, it, YahooAxidRequestMode.DV360)
            if (config.guidList.contains(guid) || (guid == getCurrentConsentRecord()?.guid &&
                        config.guidList.contains(Global.CURRENT_ACCOUNT_GUID_PLACEHOLDER))
            ) {
                if (config.isDv360AxidCompleteGenerated[guid] != true) {
                    config.isDv360AxidCompleteGenerated[guid] = true
                    config.yahooDv360AxidListener?.onAxidComplete(guid, it)
                }
            }
        }

        // Store and notify YDSP AXID
        ydspAxid?.let {
            getStorageManager()?.storeAxid(guid, it, YahooAxidRequestMode.YDSP)
            if (config.guidList.contains(guid) ||(guid == getCurrentConsentRecord()?.guid &&
                        config.guidList.contains(Global.CURRENT_ACCOUNT_GUID_PLACEHOLDER))
            ) {
                if (config.isYdspAxidCompleteGenerated[guid] != true) {
                    config.isYdspAxidCompleteGenerated[guid] = true
                    config.yahooYdspAxidListener?.onAxidComplete(guid, it)
                }
            }
        }
    }

    /**
     * Get all AXIDs for the given GUID (from storage)
     *
     * @param guid The GUID to fetch AXIDs for. If null, uses the current consent record's GUID.
     * @return Map with keys: "tbla", "gam", "dv360", "ydsp"
     */
    fun getAxids(guid: String? = null): Map<String, String> {
        // Empty AXIDs, which are written when consent is denied, are left out, so the map holds
        // only real values under "tbla", "gam", "dv360", and "ydsp".
        if (!Global.instance.isInitialized) return HashMap()
        val map = HashMap<String, String>()
        getTaboolaAxid(guid)?.takeIf { it.isNotEmpty() }?.let { map["tbla"] = it }
        getGamAxid(guid)?.takeIf { it.isNotEmpty() }?.let { map["gam"] = it }
        getDv360Axid(guid)?.takeIf { it.isNotEmpty() }?.let { map["dv360"] = it }
        getYdspAxid(guid)?.takeIf { it.isNotEmpty() }?.let { map["ydsp"] = it }
        return map
    }

    /**
     * Returns current ConnectId value with corresponding enum
     *
     * @return ConnectIdData with string value of custom ConnectId and related enum
     */
    fun getConnectId(): ConnectIdData {
        val connectIdExtent = Global.instance.connectIdExtent

        val connectIdFeatureEnabled = connectIdExtent.featureEnabled.value()
        
        if (!connectIdFeatureEnabled) {
            return ConnectIdData(null, ConnectIdData.Bucket.UNAVAILABLE)
        }

        val user = try {
            val userExtent = Global.instance.connectIdExtent.currentUser.value()
            if (userExtent != null) {
                val connectId = userExtent.id.value()
                val consentRecord = userExtent.consentRecord.value()
                // A ConnectId is used only when its hash matches the current consent record and
                // its limited-ad-tracking flag equals the global flag; otherwise it counts as
                // absent.
                if (connectId != null && connectId.hashDigest == YahooAxidUtils.getConsentRecordHash(consentRecord) && connectId.lat == Global.instance.globalExtent.isLimitedAdTrackingEnabled.value()) {
                    connectId
                } else {
                    null
                }
            } else {
                null
            }

        } catch (e: Exception) {
            Debug.logException(TAG, "Failed to get ConnectId data", e)
            null
        }

        // The control check comes after the user lookup, so a control-bucket user gets CONTROL
        // even when no ID exists.
        if (connectIdExtent.bucketAssignmentRandomNumber() <
            connectIdExtent.controlBucketSize.value().toDouble()
        ) {
            return ConnectIdData(null, ConnectIdData.Bucket.CONTROL)
        }
        // A user with limited ad tracking enabled is reported as UNAVAILABLE even when the ID is
        // valid.
        if (user != null && !user.lat) {
            if (user.id.isEmpty()) {
                return ConnectIdData(user, ConnectIdData.Bucket.NOT_ENRICHED)
            } else {
                return ConnectIdData(user, ConnectIdData.Bucket.ENRICHED)
            }
        } else {
            return ConnectIdData(null, ConnectIdData.Bucket.UNAVAILABLE)
        }
    }

    /**
     * Returns the stored ConsentRecord with the latest value
     *
     * @return the latest stored ConsentRecord or null if the value is absent
     */
    fun getCurrentConsentRecord(): ConsentRecord? {
        return Global.instance.currentConsentRecord
    }

    /**
     * Returns the current account GUID
     *
     * @return the current account GUID or null if the value is absent
     */
    fun getCurrentGuid(): String? {
        return Global.instance.currentGuid
    }

    /**
     * Returns a DV360 AXID value for the given account
     *
     * @param guid The account guid or null to target current account
     * @return A string containing the DV360 AXID value for the given guid
     */
    fun getDv360Axid(guid: String? = null): String? {
        // With no GUID and no current consent record, the lookup uses the empty string as the key.
        val effectiveGuid = guid ?: getCurrentConsentRecord()?.guid ?: ""
        return getStorageManager()?.getAxid(effectiveGuid, YahooAxidRequestMode.DV360)
    }

    /**
     * Returns a GAM AXID value for the given account
     *
     * @param guid The account guid or null to target current account
     * @return A string containing the GAM AXID value for the given guid
     */
    fun getGamAxid(guid: String? = null): String? {
        val effectiveGuid = guid ?: getCurrentConsentRecord()?.guid ?: ""
        return getStorageManager()?.getAxid(effectiveGuid, YahooAxidRequestMode.GAM)
    }

    /**
     * Returns a GAM PPID value for the given account
     *
     * @param guid The account guid or null to target current account
     * @return A string containing the GAM PPID value for the given guid
     */
    @Throws(IOException::class)
    fun getGamPPID(guid: String? = null): String? {
        // A missing GAM AXID is passed as an empty string, so the hex result then depends on the
        // empty input.
        return YahooAxidUtils.generateHexPPID(this.getGamAxid(guid) ?: "")
    }

    /**
     * Returns current LiveIntent ID data with corresponding enum
     *
     * @return LiveIntentData containing the ID set and its bucket status
     */
    fun getLiveIntentData(): LiveIntentData? {
        try {
            val current =  Global.instance.liveIntentExtent
            val idSet = current.idSet.value()
            // This is UNAVAILABLE when the feature is off, there is no set, consent is blocked, or
            // the blocked flag differs from the global limited-ad-tracking flag (null treated as
            // false). After the first two checks, this amounts to requiring limited ad tracking to
            // be off.
            if(!current.featureEnabled.value() || idSet == null || (idSet?.consentBlocked == true) || (idSet?.consentBlocked != Global.instance.globalExtent.isLimitedAdTrackingEnabled.value() ?: false)) {
                return LiveIntentData(emptyList(), LiveIntentData.Bucket.UNAVAILABLE)
            }

            // The control bucket is checked before emptiness, so control users never see
            // NOT_ENRICHED.
            if(current.bucketAssignmentRandomNumber() < current.controlBucketSize.value().toDouble()) {
                return LiveIntentData(emptyList(), LiveIntentData.Bucket.CONTROL)
            }
            if(idSet.ids.isEmpty()) {
                return LiveIntentData(emptyList(), LiveIntentData.Bucket.NOT_ENRICHED)
            }
            return LiveIntentData(idSet.ids, LiveIntentData.Bucket.ENRICHED)
        } catch (e: Exception) {
            Debug.logException(TAG, "Failed to get LiveIntent data", e)
            return LiveIntentData(emptyList(), LiveIntentData.Bucket.UNAVAILABLE)
        }
    }

    /**
     * Returns a list of SelmeMex ATS IDs for the given account
     *
     * @return list of string containing SelmeMex ATS IDs, or empty list if unavailable
     */
    fun getSelmeMexATSIds(): List<String> {
        val selmeMexExtent = Global.instance.selmeMexExtent
        if (!selmeMexExtent.featureEnabled.value()) return emptyList()
        val idSet = getCurrentSelmeMexIdSet()
        return idSet?.atsDirectIds ?: emptyList()
    }

    /**
     * Returns current SelmeMex RampId value with corresponding enum
     *
     * @return SelmeMexData containing ramp id set and bucket status
     */
    fun getSelmeMexIds(): SelmeMexData {
        return buildSelmeMexData(SelmeMexIdType.RampId)
    }

    /**
     * Returns current SelmeMex PairId value with corresponding enum
     *
     * @return SelmeMexData containing ramp id set and bucket status
     */
    fun getSelmeMexPairIds(): SelmeMexData {
        return buildSelmeMexData(SelmeMexIdType.PairId)
    }

    /**
     * Enum for SelmeMex ID types
     */
    enum class SelmeMexIdType {
        RampId,
        PairId
    }

    /**
     * Returns a Taboola AXID value for the given account
     *
     * @param guid The account guid or null to target current account
     * @return A string containing the taboola AXID value for the given guid
     */
    fun getTaboolaAxid(guid: String? = null): String? {
        val effectiveGuid = guid ?: getCurrentConsentRecord()?.guid ?: ""
        return getStorageManager()?.getAxid(effectiveGuid, YahooAxidRequestMode.TABOOLA)
    }

    /**
     * Returns US privacy string
     */
    fun getUsPrivacyString(): String {
        return Global.instance.usPrivacyString ?: ""
    }

    /**
     * Returns a YDSP AXID value for the given account
     *
     * @param guid The account guid or null to target current account
     * @return A string containing the YDSP AXID value for the given guid
     */
    fun getYdspAxid(guid: String? = null): String? {
        val effectiveGuid = guid ?: getCurrentConsentRecord()?.guid ?: ""
        return getStorageManager()?.getAxid(effectiveGuid, YahooAxidRequestMode.YDSP)
    }

    /**
     * Enum for request modes
     */
    enum class YahooAxidRequestMode {
        GAM,
        TABOOLA,
        DV360,
        YDSP,
        ALL
    }

    /**
     * Updates remote config values for SDK sites
     */
    fun initializeYahooFeatureConfig(yahooFeatureConfigProvider: YahooFeatureConfig) {
        // Before initialization, this call is silently ignored; the config is not queued for
        // later.
        if (!Global.instance.isInitialized) return
        try {
            Global.instance.graph.action(thunk = FeaturesUpdateThunk(
                Global.instance,
                yahooFeatureConfigProvider
            ))

        } catch (e: Exception) {
            Debug.logException(
                TAG,
                "Failed to update remote config values, error",
                e
            )
        }
    }

    /**
     * Provides a callback for the SDK to extract Yahoo cookies for a given account binding.
     *
     * @param callbackForCookiesByGUID a suspendable lambda that takes an account binding as an argument and returns a list of
     * cookies.
     */
    fun provideCookiesForGuid(callbackForCookiesByGUID: (suspend (guid: String) -> List<HttpCookie?>)?) {
        Global.instance.cookiesCallback = callbackForCookiesByGUID
    }

    /**
     * Provides a callback for the SDK to extract Yahoo cookies for a given account binding.
     *
     * @param callbackForCookiesByGUIDSync a blocking (synchronous) lambda that takes an account binding as an argument and returns a list of
     * cookies.
     */
    fun provideCookiesForGuidSync(
        callbackForCookiesByGUIDSync: (guid: String) -> List<HttpCookie?>) {
        Global.instance.cookiesCallbackSync = callbackForCookiesByGUIDSync

    }

    /**
     * Provides a callback for the SDK to extract Email ID for a given account binding.
     *
     * @param callbackForEmailByGUID a suspendable lambda that takes an account binding as an argument and returns a String.
     */
    fun provideEmailIdForGuid(callbackForEmailByGUID: (suspend (guid: String) -> String?)?) {
        Global.instance.emailCallback = callbackForEmailByGUID
    }

    /**
     * Provides a callback for the SDK to extract Email ID for a given account binding.
     *
     * @param callbackForEmailByGUIDSync a blocking (synchronous) lambda that takes an account binding as an argument and returns a String.
     */
    fun provideEmailIdForGuidSync(callbackForEmailByGUIDSync: (guid: String) -> String?) {
        Global.instance.emailCallbackSync = callbackForEmailByGUIDSync
    }

    /**
     * Removes Listener to consent and unregisters the BroadcastReceiver.
     */
    fun removeListener() {
        Global.instance.privacy.unregisterConsentListener()
    }

    /**
     * Removes the YahooAxidConfig object from the list of configs.
     * */
    fun removeYahooAxidClient(yahooAxidConfig: YahooAxidConfig) {
        yahooAxidConfigList.remove(yahooAxidConfig)
    }

    /**
     * Updates SDK configuration values.
     * Only the specified parameters will be updated.
     *
     * - Null parameter = No change (skip that parameter).
     *
     * @param site Optional site name
     * @param enableLiveIntent Optional LiveIntent feature flag
     * @param enableSelmeMex Optional SelmeMex feature flag
     * @param enableConnectId Optional Custom ConnectId feature flag
     */
    fun updateSdkProviderConfig(
        site: String? = null,
        enableLiveIntent: Boolean? = null,
        enableSelmeMex: Boolean? = null,
        enableConnectId: Boolean? = null
    ) {
        // Null arguments leave their settings unchanged; before initialization, the whole call is
        // ignored.
        if (!Global.instance.isInitialized) return
        try {
            Global.instance
                .graph
                .action(thunk = SdkConfigApplier(
                    site, Global.instance, enableLiveIntent, enableSelmeMex, enableConnectId
                ))

        } catch (e: Exception) {
            Debug.logException(
                TAG,
                "Failed to update remote config values, error",
                e
            )
        }
    }

    /**
     * Check if a3Cookie for a GUID has changed and update accordingly
     */
    internal fun checkAndUpdateAxidIfNeeded(guid: String, yahooAxidConfig: YahooAxidConfig) {
        // The cached cookie is read before the async request, so the comparison in the callback is
        // against the value at call time. AXIDs are regenerated only when the A3 cookie string
        // differs; an unchanged cookie causes no network work.
        val currentA3Cookie = a3CookieByGuid[guid]
        Global.instance.aCookieProvider?.let { provider ->
            provider.getACookieForAccount(guid, object : ACookieCallback {
                override fun onACookieReady(aCookieData: ACookieData) {
                    val a3Cookie: String = aCookieData.a3CookieHttpCookie.toString()
                    // The first call for a GUID with no cached cookie always counts as a change,
                    // because null never equals a string.
                    if (a3Cookie != currentA3Cookie) {
                        a3CookieByGuid[guid] = a3Cookie
                        checkAndGenerateAxidIfAvailable(a3Cookie, guid, yahooAxidConfig)
                    }
                }
            })
        }
    }

    /**
     * Fetch AXID for all the given client list
     */
    fun fetchAllAxids() {
        if (!Global.instance.isInitialized) return
        yahooAxidConfigList.forEach { config ->
            config.guidList.forEach { guid ->
                checkAndUpdateAxidIfNeeded(guid, config)
            }
        }
    }

    /**
     * Fetches GAM, Taboola, DV360, YDSP AXID caches for a given account.
     */
    fun fetchAxids(yahooAxidConfig: YahooAxidConfig) {
        if (!Global.instance.isInitialized) {
            return
        }
        // The config is appended on every call, with no duplicate check, so fetching twice with
        // one config makes fetchAllAxids process it twice.
        this.yahooAxidConfigList.add(yahooAxidConfig)

        // Always get the current consent record and ACookie regardless of GUID
        getAndUpdateConsentRecordForCurrentAccount()
        getAndUpdateACookieForCurrentAccount()

        // Retrieve current account guid after the current account consent record has been updated
        val currentActiveAccountGUID =
            getCurrentGuid()


        // An empty guidList means "current account only": the placeholder is added so the loop
        // below targets the active GUID, and it stays in the list so later notification checks
        // still match the current account.
        if (currentActiveAccountGUID != null && yahooAxidConfig.guidList.isEmpty()) {
            yahooAxidConfig.guidList.add(Global.CURRENT_ACCOUNT_GUID_PLACEHOLDER)
        }
        // A placeholder GUID is swapped for the active account GUID; if there is no active account
        // it is passed through unchanged, so the ACookie request goes out under the placeholder
        // string itself.
        yahooAxidConfig.guidList.forEach { guid: String ->
            val guid =
                if (guid == Global.CURRENT_ACCOUNT_GUID_PLACEHOLDER && currentActiveAccountGUID != null) currentActiveAccountGUID else guid

            // Always get the ACookie for this GUID and store it in the map
            getAndUpdateACookieByGuid(guid, yahooAxidConfig)
        }
    }

    /**
     * Gets and updates the ACookie for a given GUID by making a request.
     */
    internal fun getAndUpdateACookieByGuid(guid: String, yahooAxidConfig: YahooAxidConfig) {
        Global.instance.aCookieProvider?.let { provider ->
            provider.getACookieForAccount(guid, object : ACookieCallback {
                override fun onACookieReady(aCookieData: ACookieData) {
                    val a3Cookie: String = aCookieData.a3CookieHttpCookie.toString()
                    // Unlike checkAndUpdateAxidIfNeeded, this path always regenerates, even when
                    // the cookie is unchanged.
                    a3CookieByGuid[guid] = a3Cookie

                    checkAndGenerateAxidIfAvailable(a3Cookie, guid, yahooAxidConfig)
                }
            })
        }
    }

    /**
     * Gets and updates the ACookie for the current account.
     */
    internal fun getAndUpdateACookieForCurrentAccount() {
        Global.instance.aCookieProvider?.let { provider ->
            provider.getACookie(object : ACookieCallback {
                override fun onACookieReady(aCookieData: ACookieData) {
                    // Store the ACookie data
                    currentACookieData = aCookieData

                    // Extract and store the a3Cookie value
                    val a3Cookie: String = aCookieData.a3CookieHttpCookie.toString()
                    // The qualifier is needed to write the object's property rather than the
                    // anonymous callback's scope.
                    this@YahooAxidManager.currentA3Cookie = a3Cookie
                }
            })
        }
    }

    /**
     * Gets and updates the consent record for the current account.
     */
    internal fun getAndUpdateConsentRecordForCurrentAccount() {
        val currentConsentRecord: ConsentRecord =
            Global.instance.privacy.currentConsentRecord

        // These flags are refreshed only here, so the getters return values from the last
        // fetchAxids call.
        limitedAd = consentManager.hasConsentOptedOut(currentConsentRecord)
        gdpr =
            currentConsentRecord.isGDPR()
        val userAge =
            currentConsentRecord.toMap()["userAge"]
        // A missing or non-numeric userAge counts as compliant; only a parsed age under 18 sets
        // this false. For example, "17" gives false, and "abc" or a missing entry gives true.
        ageCompliant = userAge?.toIntOrNull()?.let { it >= 18 } ?: true

        try {
            // A failure to propagate the consent change is logged and swallowed, so the flags
            // above stay updated even if the graph update throws.
            Global.instance.globalExtent.currentUserConsentRecordChange.updateWithAction(
                currentConsentRecord
            )
        } catch (e: Exception) {
            Debug.logException(TAG, "Failed to update currentUserConsentRecordChange", e)
        }

    }
}
