/*
 * User identity (guid, nickname, thumbnail URL and type), built directly or from JSON and
 * parcelled as four strings. The JSON constructor uses optString, so missing keys become empty
 * strings. The four-argument constructor stores its arguments as given, so fields can be null
 * there.
 */
package com.yahoo.mobile.client.android.apactv.model;

import android.os.Parcel;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.apactv.common.network.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class User extends JsonModel {
    @Nullable
    protected String guid;
    @Nullable
    protected String nickname;
    @Nullable
    protected String thumbnailUrl;
    protected String type;

    /**
     * No defaulting: null arguments stay null.
     */
    public User(String guid, String nickname, String thumbnailUrl, String type) {
        this.guid = guid;
        this.nickname = nickname;
        this.thumbnailUrl = thumbnailUrl;
        this.type = type;
    }

    public User(JSONObject metaObject) throws JSONException {
        super(metaObject);
        this.guid = metaObject.optString("guid");
        this.nickname = metaObject.optString("nickname");
        // The JSON key is "thumbnail", stored in thumbnailUrl.
        this.thumbnailUrl = metaObject.optString("thumbnail");
        this.type = metaObject.optString("type");
    }

    @Nullable
    public String getGuid() {
        return guid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    @Nullable
    public String getType() {
        return type;
    }

    /**
     * Reads guid, nickname, thumbnail and type in the order written by writeToParcel.
     */
    protected User(Parcel in) {
        super(in);
        guid = in.readString();
        nickname = in.readString();
        thumbnailUrl = in.readString();
        type = in.readString();
    }

    /**
     * Field order must match the Parcel constructor: guid, nickname, thumbnail, type.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(guid);
        dest.writeString(nickname);
        dest.writeString(thumbnailUrl);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
