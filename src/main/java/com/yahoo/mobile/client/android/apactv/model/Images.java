/*
 * Wraps a list of images parsed from a JSON array, with first-image lookup, and parcels at most
 * the first 50 entries. Senders keep their full list, but a receiver rebuilt from the parcel gets
 * the capped one.
 */
package com.yahoo.mobile.client.android.apactv.model;

import android.os.Parcel;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.apactv.common.network.JsonModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class Images extends JsonModel{

    List<Image> imageList = new ArrayList<>();

    public Images(JSONArray jsonArray) throws JSONException{
        // getJSONObject throws for an element that is not an object, which ends construction
        // rather than skipping that element.
        for (int i = 0; i < jsonArray.length(); i++){
            imageList.add(new Image(jsonArray.getJSONObject(i)));
        }
    }

    @Nullable
    public Image getFirstImage() {
        // Null when the list is empty.
        return imageList.size() > 0 ? imageList.get(0) : null;
    }

    public List<Image> getImageList() {
        return imageList;
    }

    public static final Creator<Images> CREATOR = new Creator<Images>() {
        @Override
        public Images createFromParcel(Parcel in) {
            return new Images(in);
        }

        @Override
        public Images[] newArray(int size) {
            return new Images[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing parcels a view of the first 50 images, so a list of 80 still holds 80
        // on the sender's side.
        List<Image> parcelList = imageList;
        if(imageList.size() > 50){
            // Only the first 50 images are parcelled
            parcelList = imageList.subList(0,50);
        }
        dest.writeTypedList(parcelList);
    }

    public Images(Parcel in) {
        super(in);
        // A list parcelled from more than 50 images comes back holding only 50.
        imageList = in.createTypedArrayList(Image.CREATOR);
    }
}
