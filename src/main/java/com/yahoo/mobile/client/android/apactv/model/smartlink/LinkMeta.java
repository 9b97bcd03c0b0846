/*
 * Parses link preview metadata (URLs, title, description, attribution and image URLs) from a JSON
 * object on top of SmartLinkBase. It also picks one extra info block by the key named in
 * "infoIndex" and stores it as caInfo: a story or cavideo object parsed with Gson for "caInfo", or
 * an EcInfo for "ecInfo". In a Parcel the base fields come first, and caInfo is preceded by its
 * class name so the reader can find the class loader it needs to rebuild caInfo.
 */
package com.yahoo.mobile.client.android.apactv.model.smartlink;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.yahoo.mobile.client.android.apactv.model.smartlink.ca.CaInfo;
import com.yahoo.mobile.client.android.apactv.model.smartlink.ca.CavideoCaInfo;
import com.yahoo.mobile.client.android.apactv.model.smartlink.ca.Image;
import com.yahoo.mobile.client.android.apactv.model.smartlink.ca.ImageDeserializer;
import com.yahoo.mobile.client.android.apactv.model.smartlink.ca.StoryCaInfo;
import com.yahoo.mobile.client.android.apactv.model.smartlink.ca.ec.EcInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkMeta extends SmartLinkBase {

    /**
     * These are the infoIndex values that getInfoByIndex acts on, and each one is also the JSON
     * key that holds the info block.
     */
    public static final String TYPE_INDEX_EC_INFO = "ecInfo";
    public static final String TYPE_INDEX_CA_INFO = "caInfo";
    private String url;
    private String canonicalUrl;
    private String title;
    private String description;
    private String originalImageUrl;
    private String imageUrl;
    private LinkAttribution attribution;

    private String infoIndex;
    private CaInfo caInfo;

    public LinkMeta(@NonNull JSONObject jsonObject) throws JSONException {
        super(jsonObject);

        url = jsonObject.optString("url");
        canonicalUrl = jsonObject.optString("canonicalUrl");
        title = jsonObject.optString("title");
        description = jsonObject.optString("description");
        // A missing infoIndex becomes "", which skips the info lookup below.
        infoIndex= jsonObject.optString("infoIndex");

        // parse attribution
        JSONObject attributionJson = jsonObject.optJSONObject("attribution");
        if (null != attributionJson) {
            attribution = new LinkAttribution(attributionJson);
        }

        // parse image
        if (null != jsonObject.optJSONObject("image")) {
            imageUrl = jsonObject.optJSONObject("image").optString("url");
        }

        if (null != jsonObject.optJSONObject("originalImage")) {
            originalImageUrl = jsonObject.optJSONObject("originalImage").optString("url");
        }

        if(!TextUtils.isEmpty(infoIndex)){
            getInfoByIndex(infoIndex, jsonObject);
        }

    }

    /**
     * Reads the object stored under the key named by index and sets caInfo from it. If that key
     * holds no object, or if index matches neither constant, caInfo stays null. For example,
     * infoIndex "caInfo" with {"caInfo":{"type":"story"}} gives a StoryCaInfo.
     */
    private void getInfoByIndex(String index, JSONObject jsonObject){
        JSONObject infoObject = jsonObject.optJSONObject(index);

        if (infoObject == null) {
            return;
        }

        switch (index){
            case TYPE_INDEX_CA_INFO:
                // Any Image field in the CaInfo classes is read through the ImageDeserializer
                // registered here.
                GsonBuilder builder = new GsonBuilder();
                builder.registerTypeAdapter(Image.class, new ImageDeserializer());
                Gson gson = builder.create();

                String type = infoObject.optString("type");

                if ("story".equals(type)) {
                    caInfo = gson.fromJson(infoObject.toString(), StoryCaInfo.class);
                } else if ("cavideo".equals(type)) {
                    caInfo = gson.fromJson(infoObject.toString(), CavideoCaInfo.class);
                }
                break;
            case TYPE_INDEX_EC_INFO:
                caInfo = EcInfo.newInstance(infoObject);
            default:
                break;
        }
    }

    public LinkAttribution getAttribution() {
        return attribution;
    }

    public CaInfo getCaInfo() {
        return caInfo;
    }

    public String getCanonicalUrl() {
        return canonicalUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getInfoIndex() {
        return infoIndex;
    }

    public String getOriginalImageUrl() {
        return originalImageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base type and the JSON string go first, matching super(in) in the Parcel
        // constructor.
        super.writeToParcel(dest, flags);

        dest.writeString(this.url);
        dest.writeString(this.canonicalUrl);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.originalImageUrl);
        dest.writeString(this.imageUrl);
        dest.writeParcelable(this.attribution, flags);

        dest.writeString(this.infoIndex);
        // The class name works as a marker: null means no caInfo follows, and a name tells the
        // reader which class loader to use.
        if(this.caInfo != null){
            dest.writeString(this.caInfo.getClass().getName());
            dest.writeParcelable(this.caInfo, flags);
        }else{
            dest.writeString(null);
        }
    }

    protected LinkMeta(Parcel in) {
        super(in);
        this.url = in.readString();
        this.canonicalUrl = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.originalImageUrl = in.readString();
        this.imageUrl = in.readString();
        this.attribution = in.readParcelable(LinkAttribution.class.getClassLoader());

        this.infoIndex = in.readString();

        // A null or empty marker means the writer stored no caInfo, so nothing more is read.
        String modelType = in.readString();
        if(!TextUtils.isEmpty(modelType)){
            try {
                // The class is looked up only for its class loader; readParcelable then rebuilds
                // the object through the CREATOR that this class defines.
                Class clazz = Class.forName(modelType);
                this.caInfo = in.readParcelable(clazz.getClassLoader());
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public static final Parcelable.Creator<LinkMeta> CREATOR = new Parcelable.Creator<LinkMeta>() {
        @Override
        public LinkMeta createFromParcel(Parcel source) {
            return new LinkMeta(source);
        }

        @Override
        public LinkMeta[] newArray(int size) {
            return new LinkMeta[size];
        }
    };
}
