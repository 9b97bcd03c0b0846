/*
 * Shopping item that extends the common fields with a product title, images, list and sale prices,
 * a promotion, promotional items, a property code and an event tag. newInstance uses a plain Gson
 * with no Image adapter, so any main_image is mapped onto Image's fields by name. newInstance also
 * keeps the source JSON text. getTitle returns ecTitle rather than the base title.
 */
package com.yahoo.mobile.client.android.apactv.model.smartlink.ca.ec;

import android.os.Parcel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.apactv.model.smartlink.ca.CaInfo;

import java.util.List;

import org.json.JSONObject;

public class EcInfo extends CaInfo {

    public static final Creator<EcInfo> CREATOR = new Creator<EcInfo>() {
        @Override
        public EcInfo createFromParcel(Parcel in) {
            return new EcInfo(in);
        }

        @Override
        public EcInfo[] newArray(int size) {
            return new EcInfo[size];
        }
    };

    /**
     * Reads in the same order writeToParcel writes: base fields, then title, ec title, images,
     * prices, promotion, items, property, tag, raw JSON.
     */
    protected EcInfo(Parcel in) {
        super(in);
        // title was already read by super; it is read again because writeToParcel writes it a
        // second time, and skipping this read would misalign everything after it.
        title = in.readString();
        ecTitle = in.readString();
        // writeList stores each element's class, so the items come back as EcImage through this
        // class loader.
        ecImageList = in.readArrayList(EcImage.class.getClassLoader());
        // listPrice and ecPrice are floats written with writeFloat; a price missing from the JSON
        // stays 0.
        listPrice = in.readFloat();
        ecPrice = in.readFloat();
        ecPromotion = in.readParcelable(EcPromotion.class.getClassLoader());
        ecPromotionalItem = in.readArrayList(EcPromotionalItem.class.getClassLoader());
        ecProperty = in.readInt();
        eventTag = in.readString();
        rawJSON = in.readString();
    }

    @SerializedName("ec_multi_images")
    protected List<EcImage> ecImageList;

    @SerializedName("ec_title")
    protected String ecTitle;

    @SerializedName("ec_listprice")
    protected float listPrice; // List price of product

    @SerializedName("ec_price")
    protected float ecPrice;

    @SerializedName("ec_promotion")
    protected EcPromotion ecPromotion;

    @SerializedName("ec_promotional_item")
    protected List<EcPromotionalItem> ecPromotionalItem;

    @SerializedName("ec_property")
    protected int ecProperty;

    @SerializedName("event_tag")
    protected String eventTag;

    private String rawJSON;

    public static EcInfo newInstance(JSONObject json) {
        // A null input returns null instead of failing. Malformed field values make Gson throw
        // instead.
        if (json == null) {
            return null;
        }
        Gson gson = new GsonBuilder().create();
        EcInfo ecInfo = gson.fromJson(json.toString(), EcInfo.class);
        // Set after parsing, so rawJSON holds the input exactly as org.json prints it and replaces
        // anything Gson put into the field.
        ecInfo.setRawJSON(json.toString());
        return ecInfo;
    }

    /**
     * These are known ecProperty values. Nothing in this class checks the parsed value against
     * them, so other codes pass through unchanged.
     */
    public static final int TYPE_EC_PROPERTY_STORE = 3;
    public static final int TYPE_EC_PROPERTY_AUCTION = 4;
    public static final int TYPE_EC_PROPERTY_SHOPPING = 5;
    public static final int TYPE_EC_PROPERTY_SHOPPING1 = 12;

    @Override
    public int describeContents() {
        return 0;
    }

    public List<EcImage> getEcImageList() {
        return ecImageList;
    }

    public float getEcPrice() {
        return ecPrice;
    }

    public int getEcPromotionPrice() {
        // Returns 0 both when there is no promotion and when the promotion has no price, so
        // callers cannot tell those two cases apart.
        return ecPromotion != null ? ecPromotion.price : 0;
    }

    public int getEcPromotionalItemPrice() {
        // Uses only the first item's price. For example, items priced 90 and 80 give 90, and an
        // absent or empty list gives 0.
        return (ecPromotionalItem != null && ecPromotionalItem.size() > 0) ? ecPromotionalItem.get(0).getPromoPrice() : 0;
    }

    public int getEcProperty() {
        return ecProperty;
    }

    public String getEventTag() {
        return eventTag;
    }

    public float getListPrice() {
        return listPrice;
    }

    public String getRawJSON() {
        return rawJSON;
    }

    @Override
    public String getTitle() {
        return ecTitle;
    }

    public void setRawJSON(String rawJSON) {
        this.rawJSON = rawJSON;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These ten writes after super must match the constructor's reads one for one.
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(ecTitle);
        // Written with writeList so readArrayList can restore it; a null list comes back as null.
        dest.writeList(ecImageList);
        dest.writeFloat(listPrice);
        dest.writeFloat(ecPrice);
        dest.writeParcelable(ecPromotion, flags);
        dest.writeList(ecPromotionalItem);
        dest.writeInt(ecProperty);
        dest.writeString(eventTag);
        dest.writeString(rawJSON);
    }
}
