/*
 * Holds the renditions of one image parsed from JSON: a list in arrival order and a tag-keyed map
 * for lookup, plus media id, description and original size. The JSON constructor puts an entry
 * under the original tag built from original_url, and every valid item in "resolutions" goes into
 * both the list and the map. Parcelling writes the list and the map's original entry separately.
 * The Parcel constructor rebuilds the map from the list and then restores that entry. toString
 * renders the map's entries as a JSON string.
 */
package com.yahoo.mobile.client.android.apactv.model;

import android.os.Parcel;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.apactv.common.network.JsonModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Image extends JsonModel {

    public static final String TAG_ORIGINAL = "original";
    /**
     * The list keeps every resolution, including repeated tags, while the map keeps the last one
     * per tag; two entries tagged "small" both stay in the list, and the map holds the second.
     */
    private List<ImageResolution> resolutions = new ArrayList<>();
    private Map<String, ImageResolution> resolutionMap = new HashMap<>();
    private String mediaId = "";
    private String imageDesc = "";
    private int originalWidth = 0;
    private int originalHeight = 0;

    public String getImageDesc() {
        return imageDesc;
    }

    /**
     * Returns null for a tag with no entry.
     */
    public ImageResolution getImageFromTag(String tag) {
        return resolutionMap.get(tag);
    }

    public String getImageUrlFromTag(String tag) {
        ImageResolution resolution = getImageFromTag(tag);
        return resolution != null ? resolution.getUrl() : null;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getOriginImagUrl(){
        return getImageUrlFromTag(Image.TAG_ORIGINAL);
    }

    public ImageResolution getOriginImage (){
        return getImageFromTag(Image.TAG_ORIGINAL);
    }

    public int getOriginalHeight() {
        return originalHeight;
    }

    public int getOriginalWidth() {
        return originalWidth;
    }

    public List<ImageResolution> getResolutions() {
        return resolutions;
    }

    /**
     * Walks the map, not the list, so the output has one entry per tag including the original, in
     * HashMap order; an entry that fails to serialize is logged and left out, and "" is returned
     * if the array cannot be attached.
     */
    @NonNull
    @Override
    public String toString() {
        JSONArray imageArray = new JSONArray();
        for(Map.Entry<String, ImageResolution> entry : resolutionMap.entrySet()){
            try {
                ImageResolution resolution = entry.getValue();
                JSONObject imageResolutionObj = new JSONObject();
                imageResolutionObj.put("tag", resolution.getTag());
                imageResolutionObj.put("width", resolution.getWidth());
                imageResolutionObj.put("height", resolution.getHeight());
                imageResolutionObj.put("url", resolution.getUrl());
                imageArray.put(imageResolutionObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        JSONObject imageObj = new JSONObject();
        try {
            imageObj.putOpt("resolutions", imageArray);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return imageObj.toString();

    }

    /**
     * Null id or description becomes ""; a null or empty list leaves both collections empty, and
     * no original entry exists unless one of the given resolutions carries the original tag.
     */
    public Image(String mediaId, String imageDesc, int width, int height, List<ImageResolution> resolutions) {

        this.mediaId = mediaId != null ? mediaId : "";
        this.imageDesc = imageDesc != null ? imageDesc : "";
        originalWidth = width;
        originalHeight = height;
        if (resolutions != null && !resolutions.isEmpty()) {
            for( ImageResolution resolution : resolutions) {
                this.resolutions.add(resolution);
                this.resolutionMap.put(resolution.getTag(), resolution);
            }
        }
    }

    public Image(JSONObject json) throws JSONException {

        super(json);

        // optString and optInt give "" and 0 for missing keys.
        mediaId = json.optString("media_id");
        imageDesc = json.optString("image_desc");
        originalWidth = json.optInt("original_width");
        originalHeight = json.optInt("original_height");

        // The original url is always registered under the original tag
        ImageResolution image = new ImageResolution(json.optString("original_url"), originalWidth,
            originalHeight,TAG_ORIGINAL);
        // This entry goes into the map only, so getResolutions does not include it unless a listed
        // resolution takes the original tag.
        resolutionMap.put(image.getTag(), image);

        JSONArray resolutionArray = json.optJSONArray("resolutions");
        if (resolutionArray != null && resolutionArray.length() > 0){

            JSONObject resolutionImage;

            for (int i = 0; i < resolutionArray.length(); i++){
                resolutionImage = resolutionArray.optJSONObject(i);
                if (resolutionImage != null) {
                    try {
                        // getInt throws when width or height is missing or not numeric, and the
                        // catch below then skips that entry.
                        int widthTemp = resolutionImage.getInt("width");
                        int heightTemp = resolutionImage.getInt("height");
                        String tagTemp;
                        // With an original of 1280x720, a 1280x720 item tagged "large" is stored
                        // under the original tag and replaces the original_url entry in the map,
                        // while a 640x360 item keeps its own tag.
                        if (widthTemp == image.getWidth() && heightTemp == image.getHeight()) {
                            // A resolution with the original's dimensions is tagged as the original
                            tagTemp = Image.TAG_ORIGINAL;
                        } else {
                            // A missing tag becomes "", and all such entries share that one map
                            // key.
                            tagTemp = resolutionImage.optString("tag");
                        }

                        ImageResolution image0 = new ImageResolution(resolutionImage.getString("url"), widthTemp,
                            heightTemp,tagTemp);
                        resolutions.add(image0);
                        resolutionMap.put(image0.getTag(), image0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The list, id, description, original width and height and the map's original entry are
     * written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeTypedList(resolutions);
        dest.writeString(mediaId);
        dest.writeString(imageDesc);
        dest.writeInt(originalWidth);
        dest.writeInt(originalHeight);
        // May be null when the map has no original entry, as with the list constructor; a null
        // marker is then written.
        dest.writeParcelable(resolutionMap.get(TAG_ORIGINAL), flags);
    }

    /**
     * The tag map is rebuilt from the list, and the original entry is restored from the parcel.
     */
    protected Image(Parcel in) {

        super(in);
        resolutions = in.createTypedArrayList(ImageResolution.CREATOR);
        for (ImageResolution resolution : resolutions) {
            resolutionMap.put(resolution.getTag(), resolution);
        }
        mediaId = in.readString();
        imageDesc = in.readString();
        originalWidth = in.readInt();
        originalHeight = in.readInt();
        // Read last so it replaces any list entry with the original tag, leaving the map as it was
        // at write time.
        ImageResolution original = in.readParcelable(ImageResolution.class.getClassLoader());
        if (original != null) {
            resolutionMap.put(TAG_ORIGINAL, original);
        }
    }
}
