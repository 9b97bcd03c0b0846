/*
 * Gson-mapped series details: a series id, type, episode and season numbers, an alias and a
 * playlist id.
 */
package com.yahoo.mobile.client.android.yvideosdk.network.data;

import com.google.gson.annotations.SerializedName;

/**
 * Object representing a Video Series Info response
 */
public class SeriesInfoResponse {
    @SerializedName("seriesId")
    String seriesId;

    @SerializedName("type")
    String mType;

    /**
     * Primitive ints, so the episode and season numbers read 0 when absent.
     */
    @SerializedName("episode_number")
    int mEpisodeNumber;

    @SerializedName("season_number")
    int mSeasonNumber;

    @SerializedName("series_alias")
    String mSeriesAlias;

    /**
     * The alias can also arrive under the camelCase key seriesAlias, which fills this separate
     * field.
     */
    @SerializedName("seriesAlias")
    String mSeriesAlias2;

    @SerializedName("playlist_id")
    String mPlayListId;
}
