/*
 * Wraps a list of JsonModel items and parcels it as a count, then the first item's class, then the
 * list; the Parcel constructor reads these back in the same order.
 */
package com.yahoo.mobile.client.android.apactv.common.network;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class JsonModelList<T extends JsonModel> extends JsonModel {

    public static final Parcelable.Creator<JsonModelList> CREATOR = new Parcelable.Creator<JsonModelList>() {
        @Override
        public JsonModelList createFromParcel(Parcel source) {
            return new JsonModelList(source);
        }

        @Override
        public JsonModelList[] newArray(int size) {
            return new JsonModelList[size];
        }
    };

    private List<T> items;

    public JsonModelList(List<T> items) {
        // The cast picks the Parcel overload of the parent constructor.
        super((Parcel) null);
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null and empty lists both write only a zero count, so both read back as null.
        if (items == null || items.size() == 0) {
            dest.writeInt(0);
        } else {
            dest.writeInt(items.size());
            dest.writeSerializable(items.get(0).getClass());
            dest.writeList(items);
        }
    }

    protected JsonModelList(Parcel source) {
        super(source);
        int size = source.readInt();

        if (size == 0) {
            items = null;
        } else {
            Class model = (Class) source.readSerializable();
            items = new ArrayList<>(size);
            // The class loader of the first item's class is used to read every item.
            source.readList(items, model.getClassLoader());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
