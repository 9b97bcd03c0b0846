/*
 * A model for a followable entity: its id, display fields, follow state, notification frequency,
 * follower count and list, and unseen and live content info. It is built either through Builder,
 * which rejects a null id and turns a null frequency into UNKNOW's name, or by parsing a JSON
 * object, which needs "id" and reads every other key with opt defaults. After construction, only
 * the followed flag, the notification frequency and the count can change.
 */
package com.yahoo.mobile.client.android.apactv.common.follow;

import android.annotation.SuppressLint;
import android.os.Parcel;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.apactv.common.network.JsonModel;
import com.yahoo.mobile.client.android.apactv.model.User;
import com.yahoo.mobile.client.android.apactv.model.stream.CategoryInfo;
import com.yahoo.mobile.client.android.apactv.subscription.NotiFrequency;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ParcelCreator")
public class FollowItem extends JsonModel implements IFollowItem {
    // optional
    private Object sourceData;

    @NonNull
    private String id;
    private String guid;
    private String entityToken;
    private String type;
    private String term;
    private String name;
    private String link;
    private String avatar;
    private String description;
    private CategoryInfo categoryInfo;

    private boolean isFollowed = false;
    private String notiFrequency;
    /**
     * -1 is the no-arg default; Builder-built items default to 0, and parsed items get 0 when
     * "following_count" is missing.
     */
    private int count = -1;
    private long updateTime;
    /**
     * The JSON constructor appends parsed users to this list, while the Builder path replaces it
     * with the builder's list.
     */
    private List<User> followers = new ArrayList<>();

    public int getUnseenCount() {
        return unseenCount;
    }

    /**
     * Set only from "content_stream_info" or by Builder; otherwise it stays 0.
     */
    private int unseenCount = 0; //new content count

    public boolean isLive() {
        return isLive;
    }

    private boolean isLive = false;


    public String getGuid() {
        return guid;
    }

    public String getTerm() {
        return term;
    }

    public String getEntityToken() {
        return entityToken;
    }

    public Object getSourceData() {
        return sourceData;
    }

    @Override
    @NonNull
    public String getId() {
        return id;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public void setFollowed(boolean followed) {
        isFollowed = followed;
    }

    public void setNotiFrequency(String notiFrequency) {
        this.notiFrequency = notiFrequency;
    }

    public String getNotiFrequency() {
        return notiFrequency;
    }

    @Override
    public String getItemAvatar() {
        return getAvatar();
    }


    @Override
    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getLink() {
        return link;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public CategoryInfo getCategoryInfo() {
        return categoryInfo;
    }

    @Override
    public int getFollowingCount() {
        return getCount();
    }

    public int getCount() {
        return count;
    }

    public List<User> getFollowers() {
        return followers;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }


    /**
     * Fields keep their declared defaults: not followed, count -1, no followers, not live.
     */
    public FollowItem() {
    }


    /**
     * Copies every builder field; only notiFrequency gets a fallback, so a null frequency becomes
     * UNKNOW's name.
     */
    public FollowItem(Builder builder) {
        id = builder.id;
        guid = builder.guid;
        entityToken = builder.entityToken;
        isFollowed = builder.isFollowed;
        notiFrequency = builder.notiFrequency == null ? NotiFrequency.UNKNOW.name(): builder.notiFrequency;
        count = builder.count;
        updateTime = builder.updateTime;
        type = builder.type;
        term = builder.term;
        name = builder.name;
        avatar = builder.avatar;
        description = builder.description;
        link = builder.link;
        categoryInfo = builder.categoryInfo;
        followers = builder.followers;
        unseenCount = builder.unseenCount;
        isLive = builder.isLive;
        sourceData = builder.sourceData;
    }

    /**
     * Fluent setters that each return the builder; build() checks only id, so every other field
     * may stay null or zero.
     */
    public static class Builder {
        private Object sourceData;

        // required by build()
        @NonNull
        private String id;
        private String guid;
        private String entityToken;
        private String type;
        private String term;

        // look-and-feel fields
        private String name;
        private String link;
        private String avatar;
        private String description;
        private CategoryInfo categoryInfo;

        // following info
        private boolean isFollowed;
        private String notiFrequency;
        private int count;
        private long updateTime;
        private List<User> followers = new ArrayList<>();
        private int unseenCount;
        private boolean isLive;

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder guid(String guid) {
            this.guid = guid;
            return this;
        }

        public Builder entityToken(String entityToken) {
            this.entityToken = entityToken;
            return this;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder term(String term) {
            this.term = term;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder link(String link) {
            this.link = link;
            return this;
        }

        public Builder avatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder followed(boolean isFollowed) {
            this.isFollowed = isFollowed;
            return this;
        }

        public Builder notiFrequency(String frequency) {
            this.notiFrequency = frequency;
            return this;
        }

        public Builder updateTime(long updateTime) {
            this.updateTime = updateTime;
            return this;
        }

        public Builder categoryInfo(CategoryInfo categoryInfo) {
            this.categoryInfo = categoryInfo;
            return this;
        }

        public Builder followers(List<User> followers) {
            this.followers = followers;
            return this;
        }

        public Builder sourceData(Object sourceData) {
            this.sourceData = sourceData;
            return this;
        }

        public Builder unseenCount(int unseenCount) {
            this.unseenCount = unseenCount;
            return this;
        }

        public Builder isLive(boolean isLive) {
            this.isLive = isLive;
            return this;
        }

        public Builder count(int count) {
            this.count = count;
            return this;
        }

        public FollowItem build() {
            // A missing id fails here, at build time, and not when the item is first used.
            if (id == null) {
                throw new IllegalStateException("id should not be null!!");
            }

            return new FollowItem(this);
        }
    }

    // Extract meaningful follow items from Json Object.
    public FollowItem(JSONObject jsonObject) throws JSONException {
        // getString throws JSONException when "id" is absent, so parsing fails; the other keys use
        // opt methods and fall back to empty or zero values.
        id = jsonObject.getString("id");
        entityToken = jsonObject.optString("entity_token");

        // The title is used only when "name" is missing; with both missing, optString gives an
        // empty string.
        name = jsonObject.optString("name", jsonObject.optString("title"));
        avatar = jsonObject.optString("thumbnail");
        description = jsonObject.optString("description");
        type = jsonObject.optString("type");
        link = jsonObject.optString("link");

        // "title" feeds both term and, when "name" is absent, name.
        term = jsonObject.optString("title");
        JSONObject categoryJson = jsonObject.optJSONObject("category");
        if (categoryJson != null) {
            categoryInfo = CategoryInfo.parse(categoryJson);
        }

        // A missing "following_count" gives 0, not the -1 default.
        count = jsonObject.optInt("following_count");
        JSONObject follwoingStatusInfoJson = jsonObject.optJSONObject("following_status");
        // status may be nested in "following_status" or placed at the top level
        if (follwoingStatusInfoJson != null) {
            isFollowed = follwoingStatusInfoJson.optBoolean("is_followed");
            // A frequency that is missing falls back to UNKNOW's name, the same default that
            // Builder uses.
            notiFrequency =  follwoingStatusInfoJson.optString("notification_frequency", NotiFrequency.UNKNOW.name());
        } else {
            isFollowed = jsonObject.optBoolean("is_followed");
            notiFrequency =  jsonObject.optString("notification_frequency", NotiFrequency.UNKNOW.name());
        }

        JSONObject extraDataJson = jsonObject.optJSONObject("following_info");
        if (extraDataJson != null) {
            JSONArray followers = extraDataJson.optJSONArray("followers");

            if (followers != null) {
                for (int i = 0; i < followers.length(); i++) {
                    // getJSONObject throws if an element is not an object, which aborts the whole
                    // item, not just that follower.
                    this.followers.add(new User(followers.getJSONObject(i)));
                }
            }
        }

        JSONObject contentStreamInfo = jsonObject.optJSONObject("content_stream_info");
        if (contentStreamInfo != null) {
            // Both values stay at 0 and false when "content_stream_info" is absent.
            unseenCount = contentStreamInfo.optInt("unseen_count");
            isLive = contentStreamInfo.optBoolean("is_live");
        }

    }

}
