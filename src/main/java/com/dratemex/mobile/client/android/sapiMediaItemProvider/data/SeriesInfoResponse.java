/*
 * Gson data holder for series details: episode and season numbers stay 0 when absent, and the
 * "seriesAlias" and "series_alias" keys fill two separate fields.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import com.google.gson.annotations.SerializedName;

public class SeriesInfoResponse {

    @SerializedName("episode_number") int mEpisodeNumber;
    @SerializedName("season_number") int mSeasonNumber;
    @SerializedName("seriesAlias") String mSeriesAlias2;
    @SerializedName("series_alias") String mSeriesAlias;
    @SerializedName("playlist_id") String mPlayListId;
    @SerializedName("type") String mType;
    @SerializedName("seriesId") String seriesId;
}
