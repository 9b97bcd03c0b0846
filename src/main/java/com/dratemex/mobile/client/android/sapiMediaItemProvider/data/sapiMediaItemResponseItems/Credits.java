/*
 * Holds four credit strings that Gson reads from JSON keys such as main_artists; an absent key
 * leaves its field null.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems;

import com.google.gson.annotations.SerializedName;
import com.dratemex.mobile.client.android.InternalApi;

@InternalApi
public class Credits {
    @SerializedName("director")
    String director;

    @SerializedName("label")
    String label;

    @SerializedName("main_artists")
    String mainArtists;

    @SerializedName("featured_artists")
    String featuredArtists;
}
