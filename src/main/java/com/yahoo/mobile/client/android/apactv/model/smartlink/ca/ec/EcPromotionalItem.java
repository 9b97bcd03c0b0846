/*
 * One entry of ec_promotional_item, holding an activity type, an id, an image URL, a title, a
 * link, nested ActivityRules, start and end times and an integer promo price. Gson fills it, and
 * the Parcel copies the fields in the order the constructor shows. Only promoPrice is exposed, and
 * EcInfo reads it from the first entry only.
 */
package com.yahoo.mobile.client.android.apactv.model.smartlink.ca.ec;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EcPromotionalItem implements Parcelable {

    public static final Creator<EcPromotionalItem> CREATOR = new Creator<EcPromotionalItem>() {
        @Override
        public EcPromotionalItem createFromParcel(Parcel in) {
            return new EcPromotionalItem(in);
        }

        @Override
        public EcPromotionalItem[] newArray(int size) {
            return new EcPromotionalItem[size];
        }
    };

    /**
     * Here startTime comes before endTime, the reverse of EcPromotion; each class's writeToParcel
     * matches only its own constructor.
     */
    protected EcPromotionalItem(Parcel in) {
        activityType = in.readString();
        id = in.readString();
        imageUrl = in.readString();
        title = in.readString();
        url = in.readString();
        // ActivityRules' class loader lets readParcelable find its CREATOR, and a rule written as
        // null reads back as null.
        rule = in.readParcelable(ActivityRules.class.getClassLoader());
        startTime = in.readLong();
        endTime = in.readLong();
        promoPrice = in.readInt();
    }

    @SerializedName("activity_type")
    protected String activityType;

    @SerializedName("id")
    protected String id;

    @SerializedName("image_url")
    protected String imageUrl;

    @SerializedName("title")
    protected String title;

    @SerializedName("url")
    protected String url;

    /**
     * The JSON key activity_rules maps onto this field, whose name differs from the key.
     */
    @SerializedName("activity_rules")
    protected ActivityRules rule;

    @SerializedName("start_time")
    protected long startTime;

    @SerializedName("end_time")
    protected long endTime;

    /**
     * An int like EcPromotion.price, so a fractional promo_price fails Gson's integer parsing.
     */
    @SerializedName("promo_price")
    protected int promoPrice;

    public int getPromoPrice() {
        return promoPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(activityType);
        dest.writeString(id);
        dest.writeString(imageUrl);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeParcelable(rule, flags);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeInt(promoPrice);
    }
}
