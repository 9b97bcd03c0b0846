package com.quatador.mobile.ads.sponsoredmoments.utils

/**
 * Targeting key names sent with GAM ad requests. Each targetingKey is the exact string used as the
 * map key, so renaming one changes what the ad server receives. The keys do not have to be unique:
 * VERSION and PRODUCT_VERSION both use "ver". If both are put into one map, they fill the same
 * slot, and whichever is written last wins. Some concepts appear under more than one key, each for
 * a different consumer. For example, language is sent as "lang", and "language" is used for PBLOB.
 * The space id is sent as "spaceid", and "spid" is used for PBLOB. AdInstrumentationForGam uses
 * only part of this list. It writes region, language, age, gender, device, bucket, cobrand,
 * partner, axid, bundle id, login state, site, space id, location, ppid, app version, ver and
 * human script id. The remaining keys are for callers that build their own targeting maps.
 */
public enum class CustomTargetingKeys(public val targetingKey: String) {
    /** Delivery system site sids (eg. News). */
    SITE(targetingKey = "site"),

    /**
     * The two character abbreviation of the region (eg. US: united states is REGION=US). Note that
     * in the delivery system this property is called country.
     */
    REGION(targetingKey = "region"),

    /** The two character abbreviation of the language (eg. English is LANG=en). */
    LANG(targetingKey = "lang"),

    /** The language targeting key for PBLOB */
    LANGUAGE(targetingKey = "language"),

    /** The bucket number of the experiment. */
    BUCKET(targetingKey = "bucket"),

    /** The cobrand code of the app. */
    COBRAND(targetingKey = "cobrand"),

    /** The ids of all the ad spaces contained on the page. */
    SPACE_ID(targetingKey = "spaceid"),

    /** The SpaceId targeting key for PBLOB */
    PBLOB_SPACE_ID(targetingKey = "spid"),

    /** The form factor ordinal for the device. */
    DEVICE(targetingKey = "device"),

    /** The version of the application presenting the ad. */
    VERSION(targetingKey = "ver"),

    /** The version of the SDK. */
    SDK_VERSION(targetingKey = "sdkVersion"),

    /**
     * The location of the ad on the page this differentiates between multiple ads on the same page
     * (e.g. BEC: slug, floodgate: pos).
     */
    AD_LOCATION(targetingKey = "loc"),

    /** The best known age of the user. */
    BEST_KNOWN_AGE(targetingKey = "bka"),

    /** The best known gender of the user. */
    BEST_KNOWN_GENDER(targetingKey = "bkg"),

    /** The cobrand partner associated with the application. */
    PARTNER(targetingKey = "partner"),

    /** The axid (alternate visitor id) associated with given request. */
    AXID(targetingKey = "axid"),

    /** The bundle id associated with the running app. */
    BUNDLE_ID(targetingKey = "bundleId"),

    /** The user's login state (0=anonymous, 1=logged-in). */
    LOGGED_IN_STATE(targetingKey = "lu"),

    /** The id for the publisher that’s being targeted. */
    PPID(targetingKey = "ppid"),

    /** The screen name that’s being targeted. */
    SCREEN_NAME(targetingKey = "_sn"),

    /** The version of the app that’s being targeted. */
    APP_VERSION(targetingKey = "appver"),

    /** The value of the human script that’s being targeted. */
    HUMAN_SCRIPT_ID(targetingKey = "humanscriptid"),

    /** The value of the page type that’s being targeted in GAM. */
    PAGE_TYPE(targetingKey = "pt"),

    /** The value of the page content type that’s being targeted in GAM. */
    PAGE_CONTENT_TYPE(targetingKey = "pct"),

    /** The page URL string that's being targeted. */
    PAGE_URL_STRING(targetingKey = "pageUrl"),

    /** The page URL that’s being targeted. */
    PAGE_URL(targetingKey = "pu"),

    /** The value of the lmsid id that’s being targeted. */
    LMSID(targetingKey = "lmsid"),

    /** The value of the pstaid id that’s being targeted. */
    PSTAID(targetingKey = "pstaid"),

    /** Story HashTags as Key and story ids as the Values. */
    EDITORIAL_TAGS(targetingKey = "hashtag"),

    /** Page design value that’s being targeted in GAM. */
    PAGE_DESIGN(targetingKey = "pd"),

    /** Product Version value that’s being targeted in GAM. */
    PRODUCT_VERSION(targetingKey = "ver"),

    /** Contains details of the specific page being visited in GAM. */
    PAGE_NAME(targetingKey = "pg_name"),

    /** The type of commerce article that’s being targeted in GAM. */
    COMM_ARTICLE_TYPE(targetingKey = "commercearticletype"),

    /** Contains deep extracted keywords from the page being visited in GAM. */
    EXTRACTED_KEYWORDS(targetingKey = "extractedkeywords"),

    /** The site id associated with the site that's being targeted in GAM. */
    COMM_SITE_ID(targetingKey = "commercesiteid"),

    /** The level 1 taxonomy of the topic that the page is about. */
    KAMINO_LEVEL_1(targetingKey = "senderkaminolevel1"),

    /** The level 2 taxonomy of the topic that the page is about. */
    KAMINO_LEVEL_2(targetingKey = "senderkaminolevel2"),

    /** The domain of the sender. */
    SENDER_DOMAIN(targetingKey = "senderdomain"),

    /** The ID that associates with the slug and placement. (Needed for native ads). */
    CLIENT(targetingKey = "client"),

    /** The ID that associates with the adcode in a pbm/gam bucket. (Needed for native ads). */
    GAM_AD_CODE(targetingKey = "gamAdCode"),

    /** The ID that associates with the TOP_SLOT in a pbm/gam bucket. (Needed for native ads). */
    GAM_AD_LOC(targetingKey = "gamLoc"),

    /** The ID that associates with the GAM_TMPL_ID to place in template. (Needed for native ads). */
    GAM_AD_TMPL(targetingKey = "gamTmpl"),

    /** Prefetch value. (Needed for native ads). */
    PREFETCH(targetingKey = "prefetch")
}
