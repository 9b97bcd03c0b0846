/*
 * Models an outbound link from JSON: description, title and target link, plus an optional image
 * and attribution. The video accessors pass through the attribution's fields and return null when
 * no attribution was parsed. Parcelling writes the base state first and then four fields in the
 * order the Parcel constructor reads them.
 */
package com.yahoo.mobile.client.android.apactv.model;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

public class OutLink extends BaseModel {

    private String description;
    private String title;

    private Image image;
    private LinkAttribution attribution;

    public String getDescription() {
        return description;
    }

    public Image getImage() {
        return image;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * Video title comes from the attribution name, video URL from its source, and domain from its
     * url field.
     */
    public String getVideoTitle() {
        return attribution != null ? attribution.getName() : null;
    }

    public String getVideoUrl() {
        return attribution != null ? attribution.getSource() : null;
    }

    public String getVideoUrlDomain() {
        return attribution != null ? attribution.getUrl() : null;
    }

    public OutLink(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
        description = jsonObject.optString("outlink_description");
        title = jsonObject.optString("outlink_title");
        // Fills the inherited link field from "outlink"; a missing key gives "".
        link = jsonObject.optString("outlink");

        JSONObject jsonObj = jsonObject.optJSONObject("outlink_image");
        // image and attribution stay null when their keys are absent or not objects, and are then
        // parcelled as null markers.
        if (jsonObj != null) {
            image = new Image(jsonObj);
        }

        jsonObj = jsonObject.optJSONObject("link_attribution");
        if (jsonObj != null) {
            attribution = new LinkAttribution(jsonObj);
        }
    }

    public static final Creator<OutLink> CREATOR = new Creator<OutLink>() {
        @Override
        public OutLink createFromParcel(Parcel in) {
            return new OutLink(in);
        }

        @Override
        public OutLink[] newArray(int size) {
            return new OutLink[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(description);
        dest.writeString(title);
        dest.writeParcelable(image, flags);
        dest.writeParcelable(attribution, flags);
    }

    protected OutLink(Parcel in) {
        super(in);
        description = in.readString();
        title = in.readString();
        image = in.readParcelable(Image.class.getClassLoader());
        attribution = in.readParcelable(LinkAttribution.class.getClassLoader());
    }
}
