/*
 * Holds feature switches and settings for each supported country and property pair, with one enum
 * constant per pair. Most switches have constructor defaults, so each constant lists only its
 * required fields and the values it overrides. The companion resolves a country and property to a
 * constant, throwing for any pair it does not list. It also maps a constant back to its pair, and
 * that mapping round-trips with the lookup.
 */
package com.yahoo.mobile.client.android.tripledots

/**
 * Role: determine feature support by environment
 */
enum class ConfigProvider(
        val enableAutoQna: Boolean,
        val enableChallenge: Boolean,
        val papiProperty: String,
        val useImGlobalProfile: Boolean,
        val enableOneIM: Boolean,
        val enableCarouselMessage: Boolean,
        val enablePureJuikerService: Boolean = false,
        val enableBanUser: Boolean = true,
        val enableMessageLimit: Boolean,
        val enableEmojiReaction: Boolean = true,
        val enablePinMessage: Boolean = true,
        val shouldAutoPlay: Boolean = false,
        val enableHideMessage: Boolean = true,
        val enableReadCountAnalytics: Boolean = true,
        val enableRecallMessage: Boolean = true,
        val enableReplyMessage: Boolean = true,
        val enableReportAbuseMessage: Boolean = true,
        val enableReportChannel: Boolean = false,
        val enablePartnerTrackingForRequest: Boolean = true,
        val enablePartnerTrackingForCallBack: Boolean = true,
        val shouldLinkifyUrl: Boolean = true,
        val customDateTimeFormat: Map<TDSDateTimeFormat, String> = mapOf(),
        val enableSearch: Boolean = true,
        val enableCustomChannelAttribute: Boolean = true,
        val enableStickers: Boolean = true,
        val enableChannelListSearch: Boolean = false,
        val enableChannelListTab: Boolean = true
){
    /**
     * Auction is the only constant with auto Q&A on, channel list search on and the channel list
     * tab off. Like TW_JOMA, it does not use the global IM profile.
     */
    TW_AUCTION(
            enableAutoQna = true,
            enableChallenge = false,
            papiProperty = "auction2",
            useImGlobalProfile = false,
            enableOneIM = false,
            enableCarouselMessage = true,
            enableMessageLimit = true,
            enableChannelListSearch = true,
            enableChannelListTab = false
    ),
    /**
     * Super app is the only constant with challenges on. Apart from that and the papi property, it
     * matches stock, store and bus.
     */
    TW_SUPER_APP(
            enableAutoQna = false,
            enableChallenge = true,
            papiProperty = "media",
            useImGlobalProfile = true,
            enableOneIM = true,
            enableCarouselMessage = true,
            enableMessageLimit = true
    ),
    /**
     * Stock, store and bus share the same settings and differ only in the papi property.
     */
    TW_STOCK(
            enableAutoQna = false,
            enableChallenge = false,
            papiProperty = "stock",
            useImGlobalProfile = true,
            enableOneIM = true,
            enableCarouselMessage = true,
            enableMessageLimit = true
    ),
    TW_STORE(
            enableAutoQna = false,
            enableChallenge = false,
            papiProperty = "mall",
            useImGlobalProfile = true,
            enableOneIM = true,
            enableCarouselMessage = true,
            enableMessageLimit = true
    ),
    TW_BUS(
            enableAutoQna = false,
            enableChallenge = false,
            papiProperty = "bus",
            useImGlobalProfile = true,
            enableOneIM = true,
            enableCarouselMessage = true,
            enableMessageLimit = true
    ),
    /**
     * Joma switches off most default-on features and is the only constant with the pure Juiker
     * service and the message limit off. Reply, report abuse, partner tracking and the channel
     * list tab stay on by default, and shouldAutoPlay restates its default.
     */
    TW_JOMA(
            enableAutoQna = false,
            enableChallenge = false,
            papiProperty = "joma-unsupported",
            useImGlobalProfile = false,
            enableOneIM = false,
            enableCarouselMessage = false,
            enableRecallMessage = false,
            enableBanUser = false,
            enableEmojiReaction = false,
            enableHideMessage = false,
            enableReadCountAnalytics = false,
            enablePinMessage = false,
            enablePureJuikerService = true,
            shouldLinkifyUrl = false,
            shouldAutoPlay = false,
            enableCustomChannelAttribute = false,
            enableSearch = false,
            enableStickers = false,
            enableMessageLimit = false
    );

    companion object {
        /**
         * The when matches on the Pair built from both arguments, so only TW with one of the six
         * listed properties resolves. For example, TW with STOCK gives TW_STOCK, and any other
         * combination throws IllegalArgumentException.
         */
        fun get(country: TDSEnvironment.Country, property: TDSEnvironment.Property) = when (country to property) {
            TDSEnvironment.Country.TW to TDSEnvironment.Property.AUCTION -> TW_AUCTION
            TDSEnvironment.Country.TW to TDSEnvironment.Property.SUPER_APP -> TW_SUPER_APP
            TDSEnvironment.Country.TW to TDSEnvironment.Property.STOCK -> TW_STOCK
            TDSEnvironment.Country.TW to TDSEnvironment.Property.STORE -> TW_STORE
            TDSEnvironment.Country.TW to TDSEnvironment.Property.BUS -> TW_BUS
            TDSEnvironment.Country.TW to TDSEnvironment.Property.JOMA -> TW_JOMA
            else -> throw IllegalArgumentException(
                    "Property $property with Country $country doesn't support")
        }

        /**
         * Overload for a pair that is already built; it delegates to the two-argument form and
         * throws for the same pairs.
         */
        fun get(property: Pair<TDSEnvironment.Country, TDSEnvironment.Property>) = get(property.first, property.second)

        /**
         * This when is an expression over the enum, so it must cover every constant: a new
         * constant without a branch fails to compile.
         */
        fun get(configProvider: ConfigProvider) = when (configProvider) {
            TW_AUCTION -> TDSEnvironment.Country.TW to TDSEnvironment.Property.AUCTION
            TW_SUPER_APP -> TDSEnvironment.Country.TW to TDSEnvironment.Property.SUPER_APP
            TW_STOCK -> TDSEnvironment.Country.TW to TDSEnvironment.Property.STOCK
            TW_STORE -> TDSEnvironment.Country.TW to TDSEnvironment.Property.STORE
            TW_BUS -> TDSEnvironment.Country.TW to TDSEnvironment.Property.BUS
            TW_JOMA -> TDSEnvironment.Country.TW to TDSEnvironment.Property.JOMA
        }
    }
}
