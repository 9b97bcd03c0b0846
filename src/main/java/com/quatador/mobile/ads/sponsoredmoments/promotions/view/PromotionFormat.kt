package com.quatador.mobile.ads.sponsoredmoments.promotions.view

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)

class PromotionFormat {
    val format: Format
    val viewType: String


    /**
     * Constructor for class PromotionFormat
     *
     * @param format - type of the PromotionFormat
     */
    constructor(format: Format) {
        this.format = format
        viewType = format.type
    }

    /**
     * Used to return a string describing this PromotionFormat
     *
     * @return string containing the format of this PromotionFormat
     */
    override fun toString(): String {
        return "[View format: $format]"
    }

    /**
     * Enum class for different PromotionFormat
     */
    enum class Format(val type: String) {
        BANNER(
            "banner"
        ),
        CARD(
            "card"
        ),
        /**
         * UNKNOWN has its own type string, "unknown", so it can be told apart from the known
         * formats.
         */
        UNKNOWN(
            "unknown"
        );
    }

    /**
     * Enum class for different PromotionImage types
     */
    enum class ImageType(val type: String) {
        SMALL_LOGO(
            "smallLogo"
        ),
        LARGE_LOGO(
            "largeLogo"
        ),
        SMALL_THUMBNAIL(
            "smallThumbnail"
        ),
        LARGE_THUMBNAIL(
            "largeThumbnail"
        ),
        SMALL_BANNER(
            "smallBanner"
        ),
        MEDIUM_BANNER(
            "mediumBanner"
        ),
        LARGE_BANNER(
            "largeBanner"
        ),
        SMALL_BANNER_DARKMODE(
            "smallBannerDarkMode"
        ),
        LARGE_BANNER_DARKMODE(
            "largeBannerDarkMode"
        );
    }
}
