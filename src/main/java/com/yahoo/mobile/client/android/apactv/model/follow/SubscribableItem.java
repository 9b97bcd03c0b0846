/*
 * Holds the subscription attributes read from a JSON object (type, created and updated times,
 * subscribed flag) next to an item of type T. The item is never read from JSON; it is attached
 * afterwards through setItem. Every field also has a setter, so callers can change the state after
 * parsing.
 */
package com.yahoo.mobile.client.android.apactv.model.follow;

import android.os.Parcel;

import com.yahoo.mobile.client.android.apactv.common.network.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps an item of type T together with its subscription attributes
 * (type, created/updated time, subscribed state).
 */
public class SubscribableItem<T> extends JsonModel {
    protected String type;
    protected boolean subscribed;
    protected long createdTime;
    protected long updatedTime;

    private T object;

    public SubscribableItem(JSONObject object) throws JSONException {
        super(object);
        // The opt reads fall back to defaults instead of throwing: "" for a missing type, 0 for
        // missing times and false for a missing is_subscribed.
        try {
            type = object.optString("type");
            createdTime = object.optLong("created_at");
            updatedTime = object.optLong("updated_at");

            subscribed = object.optBoolean("is_subscribed");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public long getCreatedTime() {
        return createdTime;
    }

    /**
     * Returns null until setItem has been called.
     */
    public T getItem() {
        return object;
    }

    public String getType() {
        return type;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setItem(T object) {
        this.object = object;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
