/*
 * Holds one product promotion, a title and a price, read from a JSON object with defaults and
 * carried inside Product's typed parcel list. The JSON constructor never fails on missing keys,
 * and the Parcel constructor and writeToParcel pass the two fields price first.
 */
package com.yahoo.mobile.client.android.livechat.core.model.ec;

import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.mobile.client.android.livechat.core.model.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class Promotion extends JsonModel {
    private String title;
    private int price;

    public Promotion(final JSONObject data) throws JSONException {
        super(data);

        // A missing price becomes -1 and a missing title becomes "", matching the defaults Product
        // uses for its own price and title.
        this.price = data.optInt("price", -1);
        this.title = data.optString("title", "");
    }

    public int getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The price is read before the title, mirroring writeToParcel; swapping either side would read
     * the title's data as an int.
     */
    public Promotion(Parcel in) {
        super(in);
        price = in.readInt();
        title = in.readString();
    }

    public static final Parcelable.Creator<Promotion> CREATOR = new Parcelable.Creator<Promotion>() {
        @Override
        public Promotion createFromParcel(Parcel in) {
            return new Promotion(in);
        }

        @Override
        public Promotion[] newArray(int size) {
            return new Promotion[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(price);
        parcel.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
