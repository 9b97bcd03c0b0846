/*
 * Models one item in a content stream: identity, type and source strings, an optional curating
 * host, timestamps, comment info, hashtags, ratings, product cards and a type-specific data
 * payload. Instances are made through the nested Builder, since the constructor is protected and
 * the class has no setters; build copies the Builder's fields into a fresh Entity. Host extends
 * User with an entity id, keyword, alias and category, and is built from JSON, from values or from
 * a parcel. Checks such as isVideoType and canBeSaved compare the type string against the
 * constants below.
 */
package com.yahoo.mobile.client.android.apactv.model.stream;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.apactv.model.HashTag;
import com.yahoo.mobile.client.android.apactv.model.User;
import com.yahoo.mobile.client.android.ratingview.model.RatingState;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Entity {
    private String id;
    private String entityId;
    private Host host;
    private String type;
    private String source;
    private String link;
    /**
     * True means the type-specific payload was not parsed; the factory then leaves data null.
     */
    private boolean needLoadMore;
    private long createTime;
    private long updateTime;
    @Nullable
    private CanvassInfo canvassInfo;
    /**
     * The payload's class depends on type, for example Story, Video or Event as chosen by the
     * factory.
     */
    private Object data;
    private String message;
    private boolean isCreatorContent = false;
    /**
     * Starts empty and build only appends to it, so getHashTags never returns null.
     */
    private List<HashTag> hashTags = new ArrayList<>();
    private RatingState ratingState;
    /**
     * build replaces this initial empty list with whatever the Builder holds, null included.
     */
    private List<ECProductCard> ecProductCards = new ArrayList<>();

    /**
     * Values matched against the JSON "type" field; the factory accepts only the ones in its
     * supportedType set.
     */
    public static final String TYPE_CA_VIDEO = "cavideo";
    public static final String TYPE_CA_OUTLINK = "outlink";
    public static final String TYPE_CA_PHOTO = "photo";
    public static final String TYPE_CA_STORY = "story";
    public static final String TYPE_CA_SLIDE_SHOW = "slideshow";
    public static final String TYPE_YOUCARD = "youcard";
    public static final String TYPE_IMAGES = "images";
    public static final String TYPE_CANVASS_TEXT = "text";
    public static final String TYPE_LOTTERY = "lottery";

    public static final String SOURCE_CREATOR = "creatr-message";

    /**
     * Raffle, pk and poll items all parse into an Event in the factory.
     */
    public static final String TYPE_HASHTAG = "cap-term";
    public static final String TYPE_CHANNEL = "tv-channel";
    public static final String TYPE_RAFFLE = "raffle-event";
    public static final String TYPE_PK = "pk";
    public static final String TYPE_POLL = "poll";
    public static final String TYPE_SMARTLINK = "smartlink";

    public static final String SOURCE_CA = "ca";
    public static final String SOURCE_SMARTCONTENT = "smartcontent";
    public static final String TYPE_VIDEOS = "videos";
    public static final String TYPE_LIVES = "lives";
    public static final String SOURCE_SMARTR = "smartr";

    /**
     * Protected, so callers outside the package and subclasses must go through Builder.
     */
    protected Entity() {}

    /**
     * A creator or curator shown as the source of an entity; it reuses User's id, name, thumbnail
     * and type and adds its own fields.
     */
    public static class Host extends User {
        private String entityId;
        private String name;
        private CategoryInfo categoryInfo;
        private String keyword;
        private String alias;

        /**
         * Maps creatr_id, name, thumbnail and type onto User. entity_id is required and throws
         * JSONException if absent, while keyword falls back to "".
         */
        public Host(JSONObject object) throws JSONException {
            super(object.optString("creatr_id"),
                    object.optString("name"),
                    object.optString("thumbnail"),
                    object.optString("type")
            );
            this.entityId = object.getString("entity_id");
            this.name = object.optString("name");
            this.keyword = object.optString("keyword");
            JSONObject jsonObject = object.optJSONObject("category");
            // category is optional; without it categoryInfo stays null.
            if (jsonObject != null) {
                this.categoryInfo = CategoryInfo.parse(jsonObject);
            }
        }

        public Host(String id, String name, String thumbnail, String type, String entityId,
                    CategoryInfo categoryInfo, String keyword) {
            super(id, name, thumbnail, type);
            this.entityId = entityId;
            this.name = name;
            this.categoryInfo = categoryInfo;
            this.keyword = keyword;
        }

        /**
         * Same as the seven-argument constructor plus alias, which the JSON constructor never
         * sets.
         */
        public Host(String id, String name, String thumbnail, String type, String entityId,
                    CategoryInfo categoryInfo, String keyword, String alias) {
            this(id, name, thumbnail, type, entityId, categoryInfo, keyword);
            this.alias = alias;
        }

        /**
         * Host fields are read after User's own parcel data, in exactly the order writeToParcel
         * writes them.
         */
        protected Host(Parcel in) {
            super(in);
            entityId = in.readString();
            name = in.readString();
            keyword = in.readString();
            alias = in.readString();
            categoryInfo = in.readParcelable(CategoryInfo.class.getClassLoader());
        }

        public static final Parcelable.Creator<Host> CREATOR = new Parcelable.Creator<Host>() {
            @Override
            public Host createFromParcel(Parcel in) {
                return new Host(in);
            }

            @Override
            public Host[] newArray(int size) {
                return new Host[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // User's fields go first so that super(in) in the Parcel constructor reads them before
            // the Host fields.
            super.writeToParcel(dest, flags);
            dest.writeString(entityId);
            dest.writeString(name);
            dest.writeString(keyword);
            dest.writeString(alias);
            dest.writeParcelable(categoryInfo, flags);
        }

        public String getAlias() {
            return this.alias;
        }

        /**
         * Returns "" for a null or empty keyword, so callers need no null check.
         */
        public String getCapterm() {
            if (TextUtils.isEmpty(keyword)) {
                return "";
            }
            return keyword;
        }

        public CategoryInfo getCategoryInfo() {
            return categoryInfo;
        }

        public String getName() {
            return name;
        }

        public String getEntityId() {
            return entityId;
        }

        /**
         * Reports the host's name as its nickname.
         */
        @Override
        public String getNickname() {
            return getName();
        }
    }

    /**
     * Collects fields through chained setters that each return this; build may be called after
     * setting any subset of them.
     */
    public static class Builder {
        private String id;
        private String entityId;
        private Host host;
        private String type;
        private String source;
        /**
         * -1 marks a timestamp that was never set, which differs from the 0 the factory stores for
         * a missing JSON value.
         */
        private long createTime = -1;
        private long updateTime = -1;
        @Nullable
        private CanvassInfo canvassInfo;
        private boolean needLoadMore;
        private Object data;
        private String link;
        private String message;
        private boolean isCreatorContent = false;
        private List<HashTag> hashTags;
        private RatingState ratingState;
        private List<ECProductCard> ecProductCards;

        public Builder() {}

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder entityId(String entityId) {
            this.entityId = entityId;
            return this;
        }

        public Builder host(Host host) {
            this.host = host;
            return this;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder source(String source) {
            this.source = source;
            return this;
        }

        public Builder createTime(long createTime) {
            this.createTime = createTime;
            return this;
        }

        public Builder updateTime(long updateTime) {
            this.updateTime = updateTime;
            return this;
        }

        public Builder canvassInfo(@Nullable CanvassInfo canvassInfo) {
            this.canvassInfo = canvassInfo;
            return this;
        }

        public Builder needLoadMore(boolean needLoadMore) {
            this.needLoadMore = needLoadMore;
            return this;
        }

        public Builder data(Object data) {
            this.data = data;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder link(String link) {
            this.link = link;
            return this;
        }

        public Builder isCreatorContent(boolean isCreatorContent) {
            this.isCreatorContent = isCreatorContent;
            return this;
        }

        public Builder hashTags(List<HashTag> hashTags) {
            this.hashTags = hashTags;
            return this;
        }

        public Builder ratingState(RatingState ratingState) {
            this.ratingState = ratingState;
            return this;
        }

        public Builder ecProductCards(@NonNull List<ECProductCard> ecProductCards) {
            this.ecProductCards = ecProductCards;
            return this;
        }

        /**
         * hashTags is copied element by element into the entity's own list, so later changes to
         * the builder's list don't reach the entity. host, canvassInfo, data and ecProductCards
         * are shared by reference.
         */
        public Entity build() {
            Entity entity = new Entity();
            entity.id = this.id;
            entity.entityId = this.entityId;
            entity.host = this.host;
            entity.type = this.type;
            entity.source = this.source;
            entity.createTime = this.createTime;
            entity.updateTime = this.updateTime;
            entity.canvassInfo = this.canvassInfo;
            entity.needLoadMore = this.needLoadMore;
            entity.message = this.message;
            entity.data = this.data;
            entity.link = this.link;
            entity.isCreatorContent = this.isCreatorContent;
            // A null list leaves the entity's hashTags empty rather than null.
            if (hashTags != null) {
                entity.hashTags.addAll(hashTags);
            }
            entity.ratingState = this.ratingState;
            // If the setter was never called, this stores null in place of the entity's empty
            // default list.
            entity.ecProductCards = this.ecProductCards;
            return entity;
        }
    }

    /**
     * True for "cavideo", "videos" and "lives", which the factory parses into Video data. Any
     * other type, or a null type, gives false.
     */
    public boolean isVideoType() {
        return TYPE_CA_VIDEO.equals(this.type)
                || TYPE_VIDEOS.equals(this.type)
                || TYPE_LIVES.equals(this.type);
    }

    /**
     * Only these five types count as savable. The constants sit on the left of equals, so a null
     * type gives false instead of throwing.
     */
    public boolean canBeSaved() {
        return TYPE_CA_VIDEO.equals(this.type)
                || TYPE_CA_STORY.equals(this.type)
                || TYPE_YOUCARD.equals(this.type)
                || TYPE_CA_SLIDE_SHOW.equals(this.type)
                || TYPE_CA_PHOTO.equals(this.type);
    }

    public boolean needLoadMore() {
        return needLoadMore;
    }

    @Nullable
    public CanvassInfo getCanvassInfo() {
        return canvassInfo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public Object getData() {
        return data;
    }

    /**
     * With SOURCE retention these element-less annotations are discarded at compile time and place
     * no check on the strings.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {}

    public String getType() {
        return this.type;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Source {}

    public String getSource() {
        return this.source;
    }

    public String getLink() {
        return link;
    }

    public Host getHost() {
        return host;
    }

    public String getId() {
        return id;
    }

    public String getEntityId() {
        return entityId;
    }

    public boolean isCreatorContent() {
        return isCreatorContent;
    }

    /**
     * Returns the live list, not a copy, so changes made by callers alter the entity.
     */
    public List<HashTag> getHashTags() {
        return hashTags;
    }

    public RatingState getRatingState() {
        return ratingState;
    }

    public String getMessage() {
        return message;
    }

    /**
     * May be null when the builder never received a list.
     */
    public List<ECProductCard> getECProductCards() {
        return ecProductCards;
    }
}
