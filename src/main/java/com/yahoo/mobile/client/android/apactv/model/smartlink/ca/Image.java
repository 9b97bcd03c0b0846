/*
 * Holds one image's original URL and size plus a list of sized variants. It is built either from
 * JSON by Image(JSONObject), which ImageDeserializer calls, or from a Parcel. Both build paths
 * fill the variant list and a tag-to-variant map together. Only the list and the original fields
 * go into the Parcel, and the map is rebuilt from the list when the Parcel is read.
 */
package com.yahoo.mobile.client.android.apactv.model.smartlink.ca;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.apactv.model.ImageResolution;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Image implements Parcelable {

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    public static final String TAG_ORIGINAL = "original";

    private List<ImageResolution> resolutions = new ArrayList<>();
    /**
     * transient keeps Gson from serializing this map. When two variants share a tag, the later one
     * replaces the earlier in the map, but both stay in the list.
     */
    private transient HashMap<String, ImageResolution> resolutionMap = new HashMap<>();

    @SerializedName("original_url")
    private String originalUrl;
    @SerializedName("original_height")
    private int originalHeight;
    @SerializedName("original_width")
    private int originalWidth;

    /**
     * Reads in the order writeToParcel writes: list, URL, height, width. The map is filled from
     * the list before the remaining fields are read.
     */
    protected Image(Parcel in) {
        resolutions = in.createTypedArrayList(ImageResolution.CREATOR);
        for (ImageResolution iRes : resolutions) {
            resolutionMap.put(iRes.getTag(), iRes);
        }
        originalUrl = in.readString();
        originalHeight = in.readInt();
        originalWidth = in.readInt();
    }

    // Get the first one.
    public String getImageUrl() {
        // The first entry is whichever variant came first in the JSON array, which is not
        // necessarily the original size. An empty list gives null.
        if (resolutions != null && !resolutions.isEmpty()) {
            return resolutions.get(0).getUrl();
        }
        return null;
    }

    public String getOriginImagUrl() {
        return originalUrl;
    }

    public int getOriginalHeight() {
        return originalHeight;
    }

    public int getOriginalWidth() {
        return originalWidth;
    }

    public String getRawJSON() {
        // Like CavideoCaInfo.getRawJson, uses default Gson field names, so the map is omitted.
        return new Gson().toJson(this);
    }

    public List<ImageResolution> getResolutions() {
        return resolutions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(resolutions);
        dest.writeString(originalUrl);
        dest.writeInt(originalHeight);
        dest.writeInt(originalWidth);
    }

    /**
     * Missing original fields become 0 or an empty string through optInt and optString.
     * getJSONArray throws when "resolutions" is absent or is not an array, so the whole
     * construction fails.
     */
    public Image(JSONObject imageJson) throws JSONException {
        originalHeight = imageJson.optInt("original_height");
        originalWidth = imageJson.optInt("original_width");
        originalUrl = imageJson.optString("original_url");

        // origin serves only as a size reference for tagging variants. It is never added to the
        // list or the map.
        ImageResolution origin = new ImageResolution(originalUrl, originalWidth, originalHeight, TAG_ORIGINAL);

        JSONArray resJson = imageJson.getJSONArray("resolutions");
        if (resJson != null && resJson.length() > 0) {
            for (int j = 0; j < resJson.length(); j++) {
                JSONObject iO = resJson.optJSONObject(j);
                // Array entries that are not objects are skipped silently.
                if (iO != null) {
                    try {
                        int width = iO.getInt("width");
                        int height = iO.getInt("height");
                        String tag;
                        // For example, with an original of 1200x800, the entry {width:1200,
                        // height:800, tag:"large"} is stored under "original" instead of "large".
                        // An entry with a different size and no tag is stored under an empty
                        // string.
                        if (width == origin.getWidth() && height == origin.getHeight()) {
                            tag = TAG_ORIGINAL;
                        } else {
                            tag = iO.optString("tag");
                        }
                        ImageResolution ires = new ImageResolution(iO.getString("url"), width, height, tag);
                        resolutions.add(ires);
                        resolutionMap.put(tag, ires);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }
}
