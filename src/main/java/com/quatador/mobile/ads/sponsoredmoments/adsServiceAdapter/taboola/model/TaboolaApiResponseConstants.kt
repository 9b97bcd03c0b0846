/*
 * JSON keys read from the response, covering the user, placements, each ad in a placement's list,
 * thumbnails, events and ECPA values. TaboolaApiResponseBody maps its two fields by USER and
 * PLACEMENTS.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

object TaboolaApiResponseConstants {
    const val PLACEMENT_NAME = "name"
    const val USER = "user"
    const val PLACEMENT_ID = "id"
    const val PLACEMENT_UI = "ui"
    const val PLACEMENTS = "placements"

    const val USER_SESSION = "session"

    const val PLACEMENT_LIST = "list"
    const val AD_BEACONS = "beacons"
    const val AD_DESCRIPTION = "description"
    const val AD_BRANDING = "branding"
    const val AD_URL = "url"
    const val AD_THUMBNAIL = "thumbnail"
    const val AD_NAME = "name"
    const val AD_TAT = "tat"
    const val AD_TBLCI = "tblci"
    /**
     * Unlike most keys here, this one, AD_CTA_TEXT and AD_ICON_URL are hyphenated, and they must
     * match the response text exactly.
     */
    const val AD_EXCLUDE_ITEM_URL = "exclude-item"
    const val AD_ORIGIN = "origin"
    const val AD_CREATED = "created"
    const val THUMBNAIL_HEIGHT = "height"
    const val THUMBNAIL_WIDTH = "width"
    const val THUMBNAIL_URL = "url"
    const val AD_CTA_TEXT = "cta-text"
    const val AD_TYPE = "type"
    const val AD_CAMPAIGN_SIGNALS = "campaignSignals"
    const val AD_DURATION = "duration"
    const val AD_VIEWS = "views"
    const val EVENT_VISIBLE = "visible"
    const val EVENT_AVAILABLE = "available"
    const val ON_EVENT = "onEvent"
    const val AD_ID = "id"
    const val PLACEMENT_EVENTS = "events"
    const val AD_ICON_URL = "icon-url"

    //ECPA Values
    const val ECPA_VALUE = "value"
    const val ECPA_PERSENTILE_INDICATION = "ecpaPercentileIndication"
    const val AD_VALUE = "value"
}
