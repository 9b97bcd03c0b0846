package com.quatador.mobile.privacy

/**
 * Type of a consent view that can be presented.
 *
 * @property value the native url resources type string
 */
enum class ConsentViewType(val value: String) {
    /**
     * LOCATION: displays location settings
     */
    LOCATION("location"),

    /**
     * COMMUNICATIONS: displays communication setting
     */
    COMMUNICATIONS("communications"),

    /**
     * SEARCH_HISTORY: displays search history settings
     */
    SEARCH_HISTORY("searchHistory"),

    /**
     * CONTENT_PERSONALIZATION: displays allow content settings
     */
    CONTENT_PERSONALIZATION("contentPersonalization"),

    /**
     * SELL_PERSONAL_INFORMATION: displays do not sell settings
     */
    SELL_PERSONAL_INFORMATION("sellPersonalInformation"),

    /**
     * ADVERTISING_SETTINGS: displays advertising settings
     */
    ADVERTISING_SETTINGS("advertisingSettings"),

    /**
     * MAIL_CONSENTS: displays mail consent setting
     */
    MAIL_CONSENTS("mailConsents");
}
