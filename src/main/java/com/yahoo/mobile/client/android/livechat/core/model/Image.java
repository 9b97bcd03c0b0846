/*
 * Models an image with text fields and resolutions parsed from JSON or a Parcel. Resolutions are
 * kept twice: a list in input order and a map from tag to resolution. getImageForTag and getThumb
 * look resolutions up in the map. The tag 640x360 is folded into fit-width-640 both when parsing
 * JSON and when looking up.
 */
package com.yahoo.mobile.client.android.livechat.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Image extends JsonModel {
    public static final String TAG_ORIGINAL = "original";
    public static final String TAG_FIT_WIDTH_640 = "fit-width-640";
    public static final String TAG_WDITH_640_ALIAS = "640x360";
    public static final String TAG_606_168 = "606x168";

    private String provider;
    private String title;
    private String caption;

    /**
     * The constructors and addResolutions put each resolution into both this list and
     * resolutionMap. With duplicate tags, the list keeps every entry while the map keeps only the
     * last.
     */
    private List<ImageResolution> resolutions = new ArrayList<ImageResolution>();
    private Map<String, ImageResolution> resolutionMap = new HashMap<String, ImageResolution>();

    /**
     * provider, title and caption default to empty strings. A missing or empty resolutions array
     * gives no resolutions, and non-object entries are skipped. An entry lacking url, width or
     * height throws JSONException and aborts the whole Image. A missing tag stays null and is
     * stored under the null key.
     */
    public Image(JSONObject jsonObject) throws JSONException {
        super(jsonObject);

        provider = jsonObject.optString("provider", "");
        title = jsonObject.optString("title", "");
        caption = jsonObject.optString("caption", "");

        JSONArray resolutionsJsonObject = jsonObject.optJSONArray("resolutions");
        if (resolutionsJsonObject != null && resolutionsJsonObject.length() > 0) {
            for (int i=0, s=resolutionsJsonObject.length(); i<s; i++) {
                JSONObject sizeObj = resolutionsJsonObject.optJSONObject(i);

                if (sizeObj != null) {
                    String tag = sizeObj.optString("tag", null);
                    // 640x360 is stored under the fit-width-640 tag
                    if (TAG_WDITH_640_ALIAS.equals(tag)) {
                        tag = Image.TAG_FIT_WIDTH_640;
                    }

                    ImageResolution resolution = new ImageResolution(
                            sizeObj.getString("url"),
                            sizeObj.getInt("width"),
                            sizeObj.getInt("height"),
                            tag);

                    resolutions.add(resolution);
                    resolutionMap.put(tag, resolution);
                }
            }
        }

    }

    /**
     * Reads the three strings and the list in writeToParcel order, then rebuilds the map from the
     * list, since the map itself is never written.
     */
    public Image(Parcel in) {
        super(in);

        this.provider = in.readString();
        this.title =  in.readString();
        this.caption =  in.readString();

        this.resolutions = in.createTypedArrayList(ImageResolution.CREATOR);
        for(ImageResolution resolution : resolutions) {
            resolutionMap.put(resolution.getTag(), resolution);
        }
    }

    public void setDescriptions(String title, String provider, String caption) {
        this.title = title;
        this.provider = provider;
        this.caption = caption;
    }

    /**
     * The tag is used as given, without the 640x360 mapping that the JSON constructor applies.
     */
    public void addResolutions(ImageResolution resolution){
        resolutions.add(resolution);
        resolutionMap.put(resolution.getTag(), resolution);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(provider);
        dest.writeString(title);
        dest.writeString(caption);

        dest.writeTypedList(resolutions);
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };


    public ImageResolution getImageForTag(String tag) {
        // 640x360 is stored under the fit-width-640 tag
        if (TAG_WDITH_640_ALIAS.equals(tag)) {
            tag = Image.TAG_FIT_WIDTH_640;
        }

        return resolutionMap.get(tag);
    }

    public String getProvider() {
        return provider;
    }

    /**
     * Returns the live list, untyped; changes made through it do not reach resolutionMap.
     */
    public List getResolutions() {
        return resolutions;
    }

    public String getTitle() {
        return title;
    }

    public String getCaption() {
        return caption;
    }

    /**
     * Prefers fit-width-640, then original, else returns null. For example, resolutions tagged
     * 640x360 and original give the 640x360 one, because it was stored as fit-width-640.
     */
    public ImageResolution getThumb() {
        ImageResolution tempResolution = resolutionMap.get(TAG_FIT_WIDTH_640);
        if (tempResolution == null) {
            tempResolution = resolutionMap.get(TAG_ORIGINAL);
        }

        return tempResolution;
    }
}
