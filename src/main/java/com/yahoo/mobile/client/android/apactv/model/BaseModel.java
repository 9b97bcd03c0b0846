/*
 * Common base for JSON-backed models that carry uuid, type, title and link. A model is built from
 * a JSON object, a Parcel, or a subclass Builder. Subclasses extend the JSON and Parcel
 * constructors and writeToParcel, calling super first so the base fields come first in the parcel.
 */
package com.yahoo.mobile.client.android.apactv.model;

import android.os.Parcel;

import com.yahoo.mobile.client.android.apactv.common.network.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseModel extends JsonModel {
    protected String uuid;
    protected String type;
    protected String title;
    protected String link;

    public BaseModel(final JSONObject jObject) throws JSONException {
        super(jObject);
        // When uuid is missing, the id key is used instead. getString throws JSONException when id
        // is missing too, so an object with neither key is rejected. Type, title and link default
        // to empty strings.
        uuid = jObject.optString("uuid", null);
        if (uuid == null) {
            uuid = jObject.getString("id");
        }
        type = jObject.optString("type");
        /* set title and link */
        title = jObject.optString("title");
        link = jObject.optString("link");
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The order here must match the Parcel constructor: uuid, type, title, link.
        dest.writeString(uuid);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(link);
    }

    protected BaseModel(final Parcel in) {
        super(in);
        uuid = in.readString();
        type = in.readString();
        title = in.readString();
        link = in.readString();
    }

    /**
     * Self-typed builder: T is the concrete builder subclass, so chained setters return it. The
     * (T) casts are unchecked.
     */
    public static abstract class Builder<T extends Builder> {
        private String uuid;
        private String type;
        private String title;
        private String link;

        public abstract BaseModel build();

        public Builder() {
        }

        public T uuid(final String uuid) {
            this.uuid = uuid;
            return (T) this;
        }

        public T type(final String type) {
            this.type = type;
            return (T) this;
        }

        public T title(final String title) {
            this.title = title;
            return (T) this;
        }

        public T link(final String link) {
            this.link = link;
            return (T) this;
        }
    }

    protected BaseModel(final Builder builder) {
        uuid = builder.uuid;
        // Only uuid is required, and a builder without one throws RuntimeException. Unlike the
        // JSON constructor, this path has no id fallback.
        if (uuid == null) {
            throw new RuntimeException("need uuid, uuid is empty!");
        }
        type = builder.type;
        title = builder.title;
        link = builder.link;
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
