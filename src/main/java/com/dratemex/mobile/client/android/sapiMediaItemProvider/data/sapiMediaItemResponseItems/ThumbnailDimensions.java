/*
 * Holds a height and width pair read by Gson; an absent key leaves its value at 0.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems;

import com.google.gson.annotations.SerializedName;
import com.dratemex.mobile.client.android.InternalApi;

@InternalApi
public class ThumbnailDimensions {
  @SerializedName("height")
  int height;

  @SerializedName("width")
  int width;
}
