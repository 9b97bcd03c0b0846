/*
 * Holds the fields shared by channel models: uuid, title, url, alias, follow flag, type, promotion
 * label and total video count. It is built from JSON, from a Builder, or from a Parcel, and
 * subclasses such as Channel and ChannelCategory call one of these first and then add their own
 * fields. Each path fills a different subset. The Parcel form carries only uuid, title, url, alias
 * and promotion label, and the Builder sets neither type nor promotion label.
 */
package com.yahoo.mobile.client.android.apactv.model.tv;

import android.os.Parcel;

import com.yahoo.mobile.client.android.apactv.common.network.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * an object represents a basic TV channel
 */
public class ChannelBase extends JsonModel {

    // ==================================================
    // internal fields
    // ==================================================
    private String uuid;
    private String title;
    private String url;
    private String alias;
    private String promotionLabel;
    private boolean isFollowable;
    private String type;
    private int totalVideoCount;

    // ==================================================
    // constructors
    // ==================================================
    public ChannelBase(JSONObject jsonObject) throws JSONException {
        super(jsonObject);

        // "id" is preferred, and "uuid" is read only when "id" is absent; getString throws
        // JSONException when "uuid" is missing too, so parsing fails rather than leaving uuid
        // unset. E.g. {"uuid":"x"} gives "x", and {} throws.
        uuid = jsonObject.optString("id", null);
        uuid =  (uuid == null) ? jsonObject.getString("uuid") : uuid;

        url = jsonObject.optString("url");
        title = jsonObject.optString("title");
        alias = jsonObject.optString("alias");
        isFollowable = jsonObject.optBoolean("is_followable", true); //default is followable
        type = jsonObject.optString("type");
        promotionLabel = jsonObject.optString("promotion_label");
        totalVideoCount = jsonObject.optInt("total_video_count");
    }

    // ==================================================
    // getter methods
    // ==================================================
    public String getAlias() {
        return alias;
    }
    public String getPromotionLabel(){return promotionLabel;}
    public String getTitle() {
        return title;
    }
    public int getTotalVideoCount() { return totalVideoCount;}
    public String getType(){return type;}
    public String getUrl() {
        return url;
    }
    public String getUuid() {
        return uuid;
    }
    public boolean isFollowable() {return isFollowable;}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Subclasses write their fields after this call and read them after super(in), so these
        // five writes and the reads in the Parcel constructor must stay in the same order.
        dest.writeString(this.uuid);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.alias);
        dest.writeString(this.promotionLabel);
    }

    /**
     * Only a null uuid is rejected here. The builder's follow flag defaults to false, unlike the
     * JSON default of true, and type and promotionLabel stay null.
     */
    protected ChannelBase(Builder builder) {
        uuid = builder.uuid;
        if (uuid == null){
            throw new RuntimeException("need uuid, uuid is empty!");
        }

        url = builder.url;
        title = builder.title;
        alias = builder.alias;
        isFollowable = builder.follow;
        totalVideoCount = builder.totalVideoCount;
    }

    protected ChannelBase(Parcel in) {
        super(in);
        uuid = in.readString();
        title = in.readString();
        url = in.readString();
        alias = in.readString();
        promotionLabel = in.readString();
    }

    /**
     * The follow and totalVideoCount values are kept on the builder and copied into the channel.
     */
    public static class Builder {
        private String uuid;
        private String title;
        private String url;
        private String alias;
        private int totalVideoCount;
        private boolean follow;

        public Builder withFollow(boolean follow) {
            this.follow = follow;
            return this;
        }

        public Builder withAlias(String alias) {
            this.alias = alias;
            return this;
        }

        public Builder withTotalVideoCount(int totalVideoCount){
            this.totalVideoCount = totalVideoCount;
            return this;
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder withUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder withUuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        /**
         * Produces a plain ChannelBase; Channel.Builder overrides build to produce a Channel.
         */
        public ChannelBase build() {
            return new ChannelBase(this);
        }

    }
}
