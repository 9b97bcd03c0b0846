/*
 * Extends the base channel with provider, description, banner and logo sources, and with a flag
 * set when the effective id does not contain a UUID. Its own uuid field comes from the "uuid" key
 * and overrides the base uuid, which the base constructor takes from "id" first. For
 * {"id":"a","uuid":"b"}, getUuid returns "b". The outSource flag is computed once during
 * construction and is parceled with the other fields.
 */
package com.yahoo.mobile.client.android.apactv.model.tv;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelCategory extends ChannelBase {


    /**
     * UUID format: 00000000-0000-0000-0000-000000000000
     */
    private static final String VIDEOID_PATTERN_EXPECTED =
            "([a-fA-F0-9]{8}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{12})";

    private static Pattern pattern = Pattern.compile(VIDEOID_PATTERN_EXPECTED);

    private boolean outSource = false;
    private String provider;
    private String description;
    private String bannerSrc;
    private String logoSrc;

    private String uuid;

    public ChannelCategory(JSONObject jsonObject) throws JSONException {
        super(jsonObject);


        // A missing key leaves uuid null, so getUuid then returns the base uuid.
        uuid = jsonObject.optString("uuid", null);
        provider = jsonObject.optString("provider");
        description = jsonObject.optString("description");
        bannerSrc = jsonObject.optString("banner");
        logoSrc = jsonObject.optString("logo");

        // getUuid already prefers the local uuid here. find accepts a UUID anywhere in the string,
        // so a prefix followed by a well-formed UUID is not out-source, while "sports" is.
        Matcher matcher = pattern.matcher(getUuid());
        if (!matcher.find()){
            outSource = true;
        }else{
            outSource = false;
        }

    }


    public String getBannerSrc() {
        return bannerSrc;
    }

    public String getDescription() {
        return description;
    }

    public String getLogoSrc() {
        return logoSrc;
    }

    public String getProvider() {
        return provider;
    }

    /**
     * override it to always get the correct uuid:
     * if uuid == null then return super.getUuid
     */
    @Override
    public String getUuid() {
        return (uuid == null) ? super.getUuid() : uuid;
    }

    public boolean isOutSource() {
        return outSource;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.provider);
        dest.writeString(this.description);
        dest.writeString(this.bannerSrc);
        dest.writeString(this.logoSrc);
        // outSource is stored as one byte, 1 for true, and the local uuid goes last; the Parcel
        // constructor reads all of these in the same order after the base fields.
        dest.writeByte(this.outSource ? (byte) 1 : (byte) 0);
        dest.writeString(this.uuid);
    }

    /**
     * The local uuid is parceled too, so after restore getUuid returns the same value.
     */
    protected ChannelCategory(Parcel in) {
        super(in);
        this.provider = in.readString();
        this.description = in.readString();
        this.bannerSrc = in.readString();
        this.logoSrc = in.readString();
        this.outSource = in.readByte() != 0;
        this.uuid = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ChannelCategory> CREATOR = new Parcelable.Creator<ChannelCategory>() {
        @Override
        public ChannelCategory createFromParcel(Parcel source) {
            return new ChannelCategory(source);
        }

        @Override
        public ChannelCategory[] newArray(int size) {
            return new ChannelCategory[size];
        }
    };
}
