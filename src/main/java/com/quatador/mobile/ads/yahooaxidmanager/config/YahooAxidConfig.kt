package com.quatador.mobile.ads.yahooaxidmanager.config

import com.quatador.mobile.ads.yahooaxidmanager.YahooAxidManager

/**
 * Listener-based construction enables a network only when its listener is non-null; client-based
 * construction enables networks from a request-mode list instead.
 */
class YahooAxidConfig(
    var guidList: ArrayList<String> = arrayListOf(),
    val yahooGamAxidListener: YahooAxidListener? = null,
    val yahooTaboolaAxidListener: YahooAxidListener? = null,
    val yahooDv360AxidListener: YahooAxidListener? = null,
    val yahooYdspAxidListener: YahooAxidListener? = null
) {
    /**
     * Set from listeners in init, then overwritten by the client-based constructor from
     * requestNetworks.
     */
    var shouldRequestGamAxid: Boolean = false
    var shouldRequestTaboolaAxid: Boolean = false
    var shouldRequestDv360Axid: Boolean = false
    var shouldRequestYdspAxid: Boolean = false
    var yahooAxidClient: YahooAxidClient? = null

    // Completion state per guid for each network
    val isGamAxidCompleteGenerated = HashMap<String, Boolean>()
    /**
     * Each map is keyed by guid and starts false only for networks whose listener is present.
     */
    val isTaboolaAxidCompleteGenerated = HashMap<String, Boolean>()
    val isDv360AxidCompleteGenerated = HashMap<String, Boolean>()
    val isYdspAxidCompleteGenerated = HashMap<String, Boolean>()
    /**
     * Filled only by the client-based constructor; otherwise it stays empty.
     */
    val isAllRequestedAxidCompleteGenerated = HashMap<String, Boolean>()

    /**
     * Runs before any secondary constructor body, so guidList must already hold guids for the maps
     * to be seeded.
     */
    init {
        if (yahooGamAxidListener != null) {
            shouldRequestGamAxid = true
            initCompletionMap(isGamAxidCompleteGenerated)
        }

        if (yahooTaboolaAxidListener != null) {
            shouldRequestTaboolaAxid = true
            initCompletionMap(isTaboolaAxidCompleteGenerated)
        }

        if (yahooDv360AxidListener != null) {
            shouldRequestDv360Axid = true
            initCompletionMap(isDv360AxidCompleteGenerated)
        }

        if (yahooYdspAxidListener != null) {
            shouldRequestYdspAxid = true
            initCompletionMap(isYdspAxidCompleteGenerated)
        }
    }

    /**
     * Supply an [ArrayList] of consent user guids to retrieve AXIDs for along with an optional
     * [YahooAxidListener] for the GAM and Taboola networks. A network whose listener is null is
     * not requested.
     */
    constructor(
        guidList: ArrayList<String> = arrayListOf(),
        yahooGamAxidListener: YahooAxidListener? = null,
        yahooTaboolaAxidListener: YahooAxidListener? = null
    ) :
            this(guidList, yahooGamAxidListener, yahooTaboolaAxidListener, null, null)

    /**
     * Additionally supply the webpage [site] calling the request.
     */
    constructor(
        guidList: ArrayList<String> = arrayListOf(),
        yahooGamAxidListener: YahooAxidListener? = null,
        yahooTaboolaAxidListener: YahooAxidListener? = null,
        site: String? = null
    ) :
            this(guidList, yahooGamAxidListener, yahooTaboolaAxidListener, null, null) {
        // site is declared after init, so it is assigned here in the constructor body, never by
        // the primary constructor.
        this.site = site
    }

    /**
     * Supply listeners for all supported networks along with the webpage [site] calling the request.
     */

    constructor(
        guidList: ArrayList<String> = arrayListOf(),
        yahooGamAxidListener: YahooAxidListener? = null,
        yahooTaboolaAxidListener: YahooAxidListener? = null,
        yahooDv360AxidListener: YahooAxidListener? = null,
        yahooYdspAxidListener: YahooAxidListener? = null,
        site: String? = null
    ) :
            this(guidList, yahooGamAxidListener, yahooTaboolaAxidListener, yahooDv360AxidListener, yahooYdspAxidListener) {
            this.site = site
    }

    /**
     * Supply a [YahooAxidClient] implementation along with an [ArrayList] of [YahooAxidManager.YahooAxidRequestMode]s.
     * Any combination of network AXIDs can be requested. To request all supported network AXIDs,
     * include [YahooAxidManager.YahooAxidRequestMode.ALL] in the list.
     * @param guidList The list of guids need for the request
     */
    constructor(
        yahooAxidClient: YahooAxidClient,
        requestNetworks: ArrayList<YahooAxidManager.YahooAxidRequestMode>,
        guidList: ArrayList<String> = arrayListOf()
    ) :
            this(guidList) {
        // ALL enables every network regardless of which specific modes are listed; an empty list
        // enables none.
        shouldRequestGamAxid =
            requestNetworks.contains(YahooAxidManager.YahooAxidRequestMode.GAM) || requestNetworks.contains(YahooAxidManager.YahooAxidRequestMode.ALL)
        shouldRequestTaboolaAxid =
            requestNetworks.contains(YahooAxidManager.YahooAxidRequestMode.TABOOLA) || requestNetworks.contains(YahooAxidManager.YahooAxidRequestMode.ALL)
        shouldRequestDv360Axid =
            requestNetworks.contains(YahooAxidManager.YahooAxidRequestMode.DV360) || requestNetworks.contains(YahooAxidManager.YahooAxidRequestMode.ALL)
        shouldRequestYdspAxid =
            requestNetworks.contains(YahooAxidManager.YahooAxidRequestMode.YDSP) || requestNetworks.contains(YahooAxidManager.YahooAxidRequestMode.ALL)

        // Listeners are all null on this path, so per-network maps stay empty and results go
        // through the client.
        this.yahooAxidClient = yahooAxidClient

        // Track completion across all requested networks per guid
        initCompletionMap(isAllRequestedAxidCompleteGenerated)
    }

    /**
     * Supply [YahooAxidClient] while also supplying webpage domain information
     * @param site The webpage domain calling the request
     * @param guidList The list of guids need for the request
     */
    constructor(
        yahooAxidClient: YahooAxidClient,
        requestNetworks: ArrayList<YahooAxidManager.YahooAxidRequestMode>,
        guidList: ArrayList<String> = arrayListOf(),
        site: String? = null
    ) :
            this(yahooAxidClient, requestNetworks, guidList) {
        this.site = site
    }

    var site: String? = null

    /**
     * Duplicate guids collapse into one key; an empty guidList leaves the map empty. Existing
     * entries are reset to false.
     */
    fun initCompletionMap(map: HashMap<String, Boolean>) {
        for (guid in guidList) {
            map[guid] = false
        }
    }
}
