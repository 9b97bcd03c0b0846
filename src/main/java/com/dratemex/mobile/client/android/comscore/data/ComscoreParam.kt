package com.dratemex.mobile.client.android.comscore.data

import com.dratemex.mobile.client.android.InternalApi

/**
 * The comScore streaming metadata labels the player reports, each with the attribute name it is
 * sent under.
 */
@InternalApi
enum class ComscoreParam(val attributeName: String) {
    CONTENT_ID("ns_st_ci"),
    PUBLISHER_BRAND_NAME("ns_st_pu"),
    PROGRAM_TITLE("ns_st_pr"),
    EPISODE_TITLE("ns_st_ep"),
    CONTENT_GENRE("ns_st_ge"),
    STATION_TITLE("ns_st_st"),
    PUBLISHER_NAME("ns_st_pub"),
    VIDEO_METRIC_CLASSIFICATION_C3("c3"),
    VIDEO_METRIC_CLASSIFICATION_C4("c4"),
    VIDEO_METRIC_CLASSIFICATION_C6("c6"),
    COMPLETE_EPISODE_FLAG("ns_st_ce"),
    DIGITAL_AIRDATE("ns_st_ddt"),
    TV_AIRDATE("ns_st_tdt"),
    AD_LOAD_FLAG("ns_st_ia"),
    ASSET_LENGTH("ns_st_cl")
}
