/*
 * Abstract base for channel models holding a type tag, uuid, title and follow flag; as a
 * FollowStateObserver it is identified by its uuid.
 */
package com.yahoo.mobile.client.android.livechat.core.model;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ChannelBase extends JsonModel implements FollowStateObserver {

    private final String type;

    public static String TYPE_CHANNEL_CATEGORY  = "type_channel_category";
    public static String TYPE_PARENT_INFO       = "type_parent_info";
    public static String TYPE_CHANNEL           = "type_channel";
    public static String TYPE_LATEST_FOLLOWED   = "type_latest_followed";
    public static String TYPE_PROMOTION         = "type_promotion";
    public static String TYPE_USER_CHANNEL       = "user_channel";

    protected String uuid;
    protected String title;
    protected boolean follow;

    /**
     * follow starts false; uuid and title stay null here until the subclass constructors set them
     * from the JSON.
     */
    public ChannelBase(String type, JSONObject channelJsonObject) throws JSONException {
        super(channelJsonObject);
        this.type = type;
        follow = false;
    }

    /**
     * Reads type, uuid, title and then a follow byte, in the order writeToParcel writes them; any
     * nonzero byte means followed.
     */
    public ChannelBase(Parcel in) {
        super(in);

        this.type = in.readString();
        this.uuid = in.readString();
        this.title = in.readString();
        this.follow = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getObservingId() {
        return uuid;
    }

    public String getTitle() {
        return title;
    }

    public final String getType() {
        return this.type;
    }

    public String getUuid() {
        return uuid;
    }

    @Override
    public boolean isFollow() {
        return follow;
    }

    @Override
    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    /**
     * Writes the four base fields; UserFollowingChannel calls this first and then appends its own
     * fields.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(type);
        out.writeString(uuid);
        out.writeString(title);
        out.writeByte((byte) (follow ? 1 : 0));
    }
}
