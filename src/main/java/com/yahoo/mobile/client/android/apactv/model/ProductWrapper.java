/*
 * Carries a Product built from a JSON object and moves it through parcels as one nested
 * parcelable. get() returns the Product made by the JSON or Parcel constructor.
 */
package com.yahoo.mobile.client.android.apactv.model;

import android.os.Parcel;

import com.yahoo.mobile.client.android.apactv.common.network.JsonModel;
import com.yahoo.mobile.client.android.livechat.core.model.ec.Product;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductWrapper extends JsonModel{

    private Product product;

    public ProductWrapper(JSONObject jsonObj) throws JSONException {
        super(jsonObj);
        // The same JSON object the base constructor received is handed whole to Product.
        product = new Product(jsonObj, null);
    }

    public Product get() {
        return product;
    }

    public static final Creator<ProductWrapper> CREATOR = new Creator<ProductWrapper>() {
        @Override
        public ProductWrapper createFromParcel(Parcel in) {
            return new ProductWrapper(in);
        }

        @Override
        public ProductWrapper[] newArray(int size) {
            return new ProductWrapper[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(product, flags);
    }

    protected ProductWrapper(Parcel in) {
        super(in);
        // Read with Product's class loader to match the single writeParcelable call.
        product = in.readParcelable(Product.class.getClassLoader());
    }
}
