/*
 * Chat message model that adds the text_message field to the base fields and can be parcelled
 * through CREATOR. getTitle returns the message text instead of the base title, so code that reads
 * titles gets the message.
 */
package com.yahoo.mobile.client.android.apactv.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class CanvassMessage extends BaseModel {

    public static final Parcelable.Creator<CanvassMessage> CREATOR = new Parcelable.Creator<CanvassMessage>() {
        @Override
        public CanvassMessage createFromParcel(final Parcel source) {
            return new CanvassMessage(source);
        }

        @Override
        public CanvassMessage[] newArray(final int size) {
            return new CanvassMessage[size];
        }
    };
    private String message;

    public CanvassMessage(final JSONObject jObject) throws JSONException {
        super(jObject);
        // Empty string when text_message is absent.
        message = jObject.optString("text_message");
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String getTitle() {
        return message;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Base fields are written first, matching the Parcel constructor, which reads them through
        // super before the message.
        super.writeToParcel(dest, flags);
        dest.writeString(message);
    }

    protected CanvassMessage(final Parcel in) {
        super(in);
        message = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
