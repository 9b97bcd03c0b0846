/*
 * Holds one user tag read from a JSON object and lets it move between Android components as a
 * Parcelable. The JSON constructor reads every field with strict getters, so the tag is only built
 * when each key is present, and it turns the hex color string into a packed int with a fixed top
 * byte. The Parcel constructor and writeToParcel move the same fields in the same order. equals
 * and hashCode use one shared subset of fields, so tags that compare equal also hash equally.
 */
package com.yahoo.mobile.client.android.livechat.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserTag extends JsonModel {
    private static final String TAG = "UserTag";

    private String questionId;
    private String optionId;
    private int color;
    private String colorString;
    private String iconUrl;
    private String tintIconUrl;
    private String name;
    private boolean isPublic;
    private String type;
    private String videoId;
    private String channelId;
    private String channelName;
    private String channelAvatar;
    private String desc;
    private long time;

    /**
     * getString, getInt and getLong each throw JSONException when their key is absent, so a JSON
     * object missing any of the fourteen keys read here fails the whole construction instead of
     * leaving a field unset.
     */
    public UserTag(final JSONObject data) throws JSONException {
        super(data);
        this.questionId = data.getString("qid");
        this.optionId = data.getString("oid");
        this.colorString = data.getString("color");
        // The hex text is parsed base 16 and OR-ed with 0xFF000000, so "1A2B3C" becomes 0xFF1A2B3C
        // whatever the text holds in its top byte. Text that is not hex, or an eight-digit value
        // above 7FFFFFFF, makes parseInt throw NumberFormatException, which is not a
        // JSONException.
        this.color = colorString != null ? 0xFF000000 | Integer.parseInt(this.colorString, 16) : 0xFF000000;
        this.iconUrl = data.getString("iconUrl");
        this.tintIconUrl = data.getString("tintIconUrl");
        this.name = data.getString("name");
        // Only a positive number counts as public: 1 gives true, while 0 or -1 gives false.
        this.isPublic = data.getInt("isPublic") > 0;
        this.type = data.getString("type");
        this.videoId = data.getString("videoId");
        this.channelId = data.getString("channelId");
        this.channelName = data.getString("channelName");
        this.channelAvatar = data.getString("channelAvatar");
        this.desc = data.getString("desc");
        this.time = data.getLong("time");
    }

    // Parsing is done in the constructor
    public void fillFromJson(final JSONObject data) throws JSONException {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, and isPublic comes back from
     * a single byte where any non-zero value means true. Reordering either side shifts every later
     * value.
     */
    public UserTag(Parcel in) {
        super(in);

        this.questionId = in.readString();
        this.optionId = in.readString();
        this.color = in.readInt();
        this.colorString = in.readString();
        this.iconUrl = in.readString();
        this.tintIconUrl = in.readString();
        this.name = in.readString();
        this.isPublic = in.readByte() != 0;
        this.type = in.readString();
        this.videoId = in.readString();
        this.channelId = in.readString();
        this.channelName = in.readString();
        this.channelAvatar = in.readString();
        this.desc = in.readString();
        this.time = in.readLong();
    }

    /**
     * Lets Parcel-based APIs rebuild tags through the Parcel constructor and size typed arrays of
     * them.
     */
    public static final Parcelable.Creator<UserTag> CREATOR = new Parcelable.Creator<UserTag>() {
        @Override
        public UserTag createFromParcel(Parcel in) {
            return new UserTag(in);
        }

        @Override
        public UserTag[] newArray(int size) {
            return new UserTag[size];
        }
    };

    /**
     * Writes the boolean as one byte, 1 or 0, and the time as a long, so the reader must use
     * readByte and readLong at the same positions.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(questionId);
        parcel.writeString(optionId);
        parcel.writeInt(color);
        parcel.writeString(colorString);
        parcel.writeString(iconUrl);
        parcel.writeString(tintIconUrl);
        parcel.writeString(name);
        parcel.writeByte((byte) (isPublic ? 1 : 0));
        parcel.writeString(type);
        parcel.writeString(videoId);
        parcel.writeString(channelId);
        parcel.writeString(channelName);
        parcel.writeString(channelAvatar);
        parcel.writeString(desc);
        parcel.writeLong(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getOptionId() {
        return optionId;
    }

    public String getColorString() {
        return colorString;
    }

    public int getColor() {
        return color;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTintIconUrl() {
        return tintIconUrl;
    }

    public String getName() {
        return name;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public String getType() {
        return type;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelAvatar() {
        return channelAvatar;
    }

    public String getDesc() {
        return desc;
    }

    public long getTime() {
        return time;
    }

    /**
     * Compares color, isPublic, questionId, optionId, iconUrl, tintIconUrl, name, type, videoId,
     * channelId and channelName, with two nulls counting as equal. colorString, channelAvatar,
     * desc and time play no part, so two tags differing only in those fields are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserTag)) return false;

        UserTag userTag = (UserTag) o;

        if (color != userTag.color) return false;
        if (isPublic != userTag.isPublic) return false;
        if (questionId != null ? !questionId.equals(userTag.questionId) : userTag.questionId != null)
            return false;
        if (optionId != null ? !optionId.equals(userTag.optionId) : userTag.optionId != null)
            return false;
        if (iconUrl != null ? !iconUrl.equals(userTag.iconUrl) : userTag.iconUrl != null)
            return false;
        if (tintIconUrl != null ? !tintIconUrl.equals(userTag.tintIconUrl) : userTag.tintIconUrl != null)
            return false;
        if (name != null ? !name.equals(userTag.name) : userTag.name != null) return false;
        if (type != null ? !type.equals(userTag.type) : userTag.type != null) return false;
        if (videoId != null ? !videoId.equals(userTag.videoId) : userTag.videoId != null)
            return false;
        if (channelId != null ? !channelId.equals(userTag.channelId) : userTag.channelId != null)
            return false;
        return channelName != null ? channelName.equals(userTag.channelName) : userTag.channelName == null;

    }

    /**
     * Folds the same eleven fields that equals compares, multiplying by 31 before each addition,
     * with a null contributing 0 and isPublic contributing 1 or 0. Keeping the two field lists the
     * same is what keeps equal tags' hashes equal.
     */
    @Override
    public int hashCode() {
        int result = questionId != null ? questionId.hashCode() : 0;
        result = 31 * result + (optionId != null ? optionId.hashCode() : 0);
        result = 31 * result + color;
        result = 31 * result + (iconUrl != null ? iconUrl.hashCode() : 0);
        result = 31 * result + (tintIconUrl != null ? tintIconUrl.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (isPublic ? 1 : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (videoId != null ? videoId.hashCode() : 0);
        result = 31 * result + (channelId != null ? channelId.hashCode() : 0);
        result = 31 * result + (channelName != null ? channelName.hashCode() : 0);
        return result;
    }
}
