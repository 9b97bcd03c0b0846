/*
 * Gson fills these package-private fields from JSON; the images key must hold a JSON array to
 * become the Image array.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems;

import com.google.gson.annotations.SerializedName;

public class Visualseek {
    @SerializedName("frequency")
    int frequency;
    @SerializedName("height")
    int height;
    @SerializedName("images")
    Image[] images;
    @SerializedName("width")
    int width;
}
