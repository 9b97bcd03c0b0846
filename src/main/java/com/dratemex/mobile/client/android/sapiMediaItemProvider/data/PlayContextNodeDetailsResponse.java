/*
 * Gson data holder for a play-context node: an id, tag strings, a weight that stays null when
 * absent, and a path.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import com.google.gson.annotations.SerializedName;

public class PlayContextNodeDetailsResponse {

    @SerializedName("id")
    String mId;
    @SerializedName("tags")
    String[] mTags;
    @SerializedName("weight")
    Long mWeight;
    @SerializedName("path")
    String mPath;
}
