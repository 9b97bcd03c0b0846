/*
 * String keys for the JSON request body, grouped by the nested object each key belongs to: the
 * top-level body, device, app, mobile data, user and placement.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

object TaboolaApiRequestConstants {
    //request body
    const val APP = "app"
    const val DEVICE_UI = "ui"
    const val CONSENT_GDPR_APPLIES = "gdprApplies"
    const val CONSENT_TC_STRING = "tcString"
    const val CONSENT_GPP = "gpp"
    const val CONSENT_GPP_SID = "gppSid"
    /**
     * The value "id" is also held by MOBILE_APP_ID, USER_ID and SOURCE_ID, so the constant chosen,
     * not its string, shows which object the key is for.
     */
    const val VIEW_ID = "id"
    const val ORGANIC_TYPE = "organicType"
    const val VIEW = "view"
    const val PLACEMENTS = "placements"

    //device
    const val DEVICE_NETWORK = "network"

    //app
    const val APP_ORIGIN = "origin"
    const val APP_TYPE = "type"
    const val APP_NAME = "name"
    const val APP_API_KEY = "apiKey"
    const val APP_MOBILE_DATA = "mobileData"

    //mobile data
    const val MOBILE_DATA_APP = "app"
    const val MOBILE_APP_VERSION = "version"
    const val MOBILE_APP_ID = "id"
    const val MOBILE_APP_NAME = "name"
    const val MOBILE_DATA_DEVICE = "device"
    const val DEVICE_MODEL = "model"
    const val DEVICE_VERSION = "version"
    const val DEVICE_OS = "os"
    const val DEVICE_LOCALE = "locale"

    //user
    const val USER = "user"
    const val USER_COORDINATES = "coordinates"
    const val USER_COORDINATES_LONGITUDE = "lng"
    const val USER_COORDINATES_LATITUDE = "lat"
    const val USER_DEVICE = "device"
    const val USER_ID = "id"
    const val USER_SESSION = "session"
    /**
     * Differs from USER_UNIFIED_ID, which is spelled "unifiedId". The two are separate keys, and
     * swapping them changes the field name that is sent.
     */
    const val USER_HYPHEN_ID = "unified-id"

    //placement
    const val PLACEMENT_REC_COUNT = "recCount"
    const val PLACEMENT_NAME = "name"
    /**
     * TaboolaApiSource serializes its type, id and url under SOURCE_TYPE, SOURCE_ID and
     * SOURCE_URL.
     */
    const val SOURCE = "source"
    const val SOURCE_ID = "id"
    const val SOURCE_URL = "url"
    const val SOURCE_TYPE = "type"
    const val PUBLISHER_CUSTOM_PARAMS = "publisherCustomParams"
    const val PBLOB = "pblob"
    const val THUMBNAIL_LIST = "thumbnailList"
    const val ICON = "icon"
    const val IMAGE_WIDTH = "width"
    const val IMAGE_HEIGHT = "height"
    const val USER_UNIFIED_ID = "unifiedId"

    const val APP_CONSENT = "consent"
}
