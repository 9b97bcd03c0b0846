/*
 * Builds a content model from the "smartlink" object nested in a JSON item. It fills in type,
 * title, URL, description, attribution, the raw JSON, an optional caInfo block and one image URL.
 * The image URL is chosen by priority: first the caInfo main image or the first ecInfo image, then
 * "image.url", then "originalImage.url". In a Parcel, BaseModel's fields come first, then this
 * class's fields in a fixed order, with the attribution guarded by a presence flag.
 */
package com.yahoo.mobile.client.android.apactv.model.smartlink;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.apactv.ImageSelectorKt;
import com.yahoo.mobile.client.android.apactv.model.BaseModel;
import com.yahoo.mobile.client.android.apactv.model.Image;
import com.yahoo.mobile.client.android.apactv.model.smartlink.ca.CaInfo;
import com.yahoo.mobile.client.android.apactv.model.smartlink.ca.CavideoCaInfo;
import com.yahoo.mobile.client.android.apactv.model.smartlink.ca.StoryCaInfo;
import com.yahoo.mobile.client.android.apactv.model.smartlink.ca.ec.EcImage;
import com.yahoo.mobile.client.android.apactv.model.smartlink.ca.ec.EcInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartlinkContent extends BaseModel {
    private String url;
    private String description;
    @NonNull
    private String imageUrl;
    private Image image;
    private String rawJson;
    private SmartlinkAttribution attribution;

    private String infoIndex;
    private CaInfo caInfo;

    public SmartlinkContent(JSONObject jsonObject) throws JSONException {
        super(jsonObject);

        // Without a "smartlink" object the constructor stops once the base model is built, leaving
        // every field declared in this class null.
        JSONObject smartlinkJSONObject = jsonObject.optJSONObject("smartlink");

        if (null == smartlinkJSONObject){
            return;
        }

        // type and title are inherited fields, overwritten here with the smartlink's values.
        type = smartlinkJSONObject.optString("type");
        url = smartlinkJSONObject.optString("url");
        title = smartlinkJSONObject.optString("title");
        description = smartlinkJSONObject.optString("description");

        // parse attribution
        JSONObject attributionJSONObject = smartlinkJSONObject.optJSONObject("attribution");
        if (null != attributionJSONObject) {
            attribution = new SmartlinkAttribution(attributionJSONObject);
        }

        // Keeps the whole smartlink object as a string for getRawJson.
        rawJson = smartlinkJSONObject.toString();

        // A missing infoIndex becomes "", which matches neither case below.
        infoIndex = smartlinkJSONObject.optString("infoIndex", "");
        JSONObject infoObject = smartlinkJSONObject.optJSONObject(infoIndex);

        if (infoObject != null) {
            switch (infoIndex) {
                case "caInfo": {
                    String caType = infoObject.optString("type", "");

                    // Only "cavideo" and "story" produce a caInfo; any other type leaves it null
                    // and skips the main image step.
                    if ("cavideo".equals(caType)) {
                        caInfo = CavideoCaInfo.newInstance(infoObject);
                    } else if ("story".equals(caType)) {
                        caInfo = StoryCaInfo.newInstance(infoObject);
                    }

                    if (caInfo != null && null != caInfo.getMainImage()) {
                        this.image = ImageSelectorKt.convertToImage(caInfo.getMainImage());
                        // imageUrl takes the original-size URL of the converted image, and the
                        // converted image is kept for getImage.
                        imageUrl = this.image.getOriginImagUrl();
                    }
                    break;
                }
                case "ecInfo": {
                    EcInfo ecInfo = EcInfo.newInstance(infoObject);
                    caInfo = ecInfo;

                    List<EcImage> images = ecInfo.getEcImageList();

                    // The first EcImage wins. Its small URL is preferred, and the large one is
                    // used only when the small one is null or empty; for example, small "" and
                    // large "L" give imageUrl "L".
                    if (images != null && !images.isEmpty()) {
                        EcImage image = images.get(0);

                        String smallImageUrl = image.getUrlsmall();
                        String largeImageUrl = image.getUrlLarge();
                        imageUrl = TextUtils.isEmpty(smallImageUrl) ? largeImageUrl : smallImageUrl;
                    }
                }
            }
        }

        // fall back to the plain image, then the original image
        JSONObject imageJSONObject = smartlinkJSONObject.optJSONObject("image");
        // Each fallback runs only while imageUrl is still null or empty, so an image chosen from
        // the info block is never replaced.
        if (TextUtils.isEmpty(imageUrl) && imageJSONObject != null) {
            imageUrl = imageJSONObject.optString("url");
        }

        JSONObject original = smartlinkJSONObject.optJSONObject("originalImage");
        // When no source gives a URL, imageUrl ends as null, or as "" if an image object was
        // present without a url.
        if (TextUtils.isEmpty(imageUrl) && original != null) {
            imageUrl = original.optString("url");
        }
    }

    /**
     * @return url, or link if url is null or empty
     */
    @Nullable
    public String getUrl() {
        if (!TextUtils.isEmpty(url)) {
            return url;
        } else {
            return link;
        }
    }

    @NonNull
    public String getImageUrl() {
        return imageUrl;
    }

    public CaInfo getCaInfo() {
        return caInfo;
    }

    public Image getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public String getInfoIndex() {
        return infoIndex;
    }

    public String getRawJson() {
        return rawJson;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getType() {
        return type;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // After the base fields the order is type, url, description, imageUrl, image, rawJson and
        // then the attribution, and the Parcel constructor reads them in exactly this order.
        dest.writeString(this.type);
        dest.writeString(this.url);
        dest.writeString(this.description);
        dest.writeString(this.imageUrl);
        dest.writeParcelable(this.image, flags);
        dest.writeString(this.rawJson);

        // A long of 1 or 0 tells the reader whether attribution fields follow, because they are
        // written inline rather than as a Parcelable with its own null handling.
        if (this.attribution != null) {
            dest.writeLong(1);
            this.attribution.writeToParcel(dest, flags);
        } else {
            dest.writeLong(0);
        }
    }

    public SmartlinkContent(Parcel in) {
        super(in);
        this.type = in.readString();
        this.url = in.readString();
        this.description = in.readString();
        this.imageUrl = in.readString();
        this.image = in.readParcelable(Image.class.getClassLoader());
        this.rawJson = in.readString();

        if (in.readLong() == 1) {
            // Reads the inline attribution fields through SmartlinkAttribution's CREATOR, matching
            // the direct writeToParcel call in the writer.
            this.attribution = SmartlinkAttribution.CREATOR.createFromParcel(in);
        }
    }

    public static final Parcelable.Creator<SmartlinkContent> CREATOR = new Parcelable.Creator<SmartlinkContent>() {
        @Override
        public SmartlinkContent createFromParcel(Parcel source) {
            return new SmartlinkContent(source);
        }

        @Override
        public SmartlinkContent[] newArray(int size) {
            return new SmartlinkContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
