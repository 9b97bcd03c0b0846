/*
 * Promotion attached to a shopping item through ec_promotion. It holds an audience type, banner
 * and logo URLs, start and end times, an id, an integer price, a short description, a title and a
 * link. Gson fills it and the Parcel copies the fields in a fixed order. Only price has a getter,
 * which EcInfo.getEcPromotionPrice reads.
 */
package com.yahoo.mobile.client.android.apactv.model.smartlink.ca.ec;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EcPromotion implements Parcelable {

    public static final Creator<EcPromotion> CREATOR = new Creator<EcPromotion>() {
        @Override
        public EcPromotion createFromParcel(Parcel in) {
            return new EcPromotion(in);
        }

        @Override
        public EcPromotion[] newArray(int size) {
            return new EcPromotion[size];
        }
    };

    /**
     * endTime is read before startTime, the reverse of their declaration order, and writeToParcel
     * uses the same order. Changing the order on only one side would silently swap the two longs.
     */
    protected EcPromotion(Parcel in) {
        audienceType = in.readString();
        bannerUrl = in.readString();
        endTime = in.readLong();
        startTime = in.readLong();
        id = in.readString();
        logoUrl = in.readString();
        price = in.readInt();
        shortDescription = in.readString();
        title = in.readString();
        url = in.readString();
    }

    @SerializedName("audience_type")
    protected String audienceType;

    @SerializedName("banner_url")
    protected String bannerUrl;

    /**
     * Both times are stored as received; nothing here converts or compares them.
     */
    @SerializedName("end_time")
    protected long endTime;

    @SerializedName("start_time")
    protected long startTime;

    @SerializedName("id")
    protected String id;

    @SerializedName("logo_url")
    protected String logoUrl;

    /**
     * Held as an int, so a fractional price in the JSON fails Gson's integer parsing and aborts
     * the whole EcInfo parse.
     */
    @SerializedName("price")
    protected int price;

    @SerializedName("short_description")
    protected String shortDescription;

    @SerializedName("title")
    protected String title;

    @SerializedName("url")
    protected String url;

    public int getPrice() {
        return price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay identical to the constructor's reads, including end time
        // before start time.
        dest.writeString(audienceType);
        dest.writeString(bannerUrl);
        dest.writeLong(endTime);
        dest.writeLong(startTime);
        dest.writeString(id);
        dest.writeString(logoUrl);
        dest.writeInt(price);
        dest.writeString(shortDescription);
        dest.writeString(title);
        dest.writeString(url);
    }
}
