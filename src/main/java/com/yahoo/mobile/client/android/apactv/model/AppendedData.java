/*
 * Holds the channel payload that can be appended to other data, with JSON and Parcel conversion. A
 * Channel is built from explicit values, from a JSON object or from a Parcel. toString writes the
 * same keys the JSON constructor reads. The avatar is written as a string, and the JSON
 * constructor also accepts a string avatar by parsing it. The Parcel constructor reads fields in
 * the order writeToParcel writes them.
 */
package com.yahoo.mobile.client.android.apactv.model;

import android.os.Parcel;

import com.yahoo.mobile.client.android.apactv.common.network.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class AppendedData {
    private static final String TAG = AppendedData.class.getSimpleName();
    /**
     * Written under the appended_type key by Channel.toString.
     */
    public static final String TYPE_APPENDED_CHANNEL = "type_appended_channel";

    public static class Channel extends JsonModel {
        private String id;
        private String title;
        private Image avatar;
        private String alias;
        private String category;
        /**
         * 0 when following_counts is absent from the JSON.
         */
        private int followingCount;

        public Channel(final String id, final String title, final Image avatar,
                       final String alias, final String category, final int followingCount) {
            this.id = id;
            this.title = title;
            this.avatar = avatar;
            this.alias = alias;
            this.category = category;
            this.followingCount = followingCount;
        }

        public String getAlias() {
            return alias;
        }

        public Image getAvatar() {
            return avatar;
        }

        public String getCategory() {
            return category;
        }

        public int getFollowingCount() {
            return followingCount;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public String toString() {
            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("appended_type", TYPE_APPENDED_CHANNEL);
                jsonObject.put("channel_uuid", getId());
                jsonObject.put("original_channel_avatar", getAvatar() != null ? getAvatar().toString() : null);
                jsonObject.put("original_channel_title", getTitle());
                jsonObject.put("original_channel_alias", getAlias());
                jsonObject.put("category", getCategory());
                jsonObject.put("following_counts", getFollowingCount());
            } catch (final JSONException e) {
                e.printStackTrace();
                return "";
            }
            return jsonObject.toString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeString(this.id);
            dest.writeString(this.title);
            dest.writeParcelable(this.avatar, flags);
            dest.writeString(this.alias);
            dest.writeString(this.category);
            dest.writeInt(this.followingCount);
        }

        /**
         * Missing string fields become "" and a missing count becomes 0; the avatar stays null
         * unless it is a JSON object or a string holding one.
         */
        public Channel(final JSONObject jObject) throws JSONException {
            id = jObject.optString("channel_uuid");
            title = jObject.optString("original_channel_title");
            avatar = null;
            // optJSONObject gives null when the value is missing or is not an object, for example
            // a string. In that case the string form is tried next.
            JSONObject avatarJson = jObject.optJSONObject("original_channel_avatar");
            if (null == avatarJson) {
                // optString gives "" for a missing key, and parseObject turns that into null.
                avatarJson = parseObject(jObject.optString("original_channel_avatar"));
            }
            if (null != avatarJson) {
                avatar = new Image(avatarJson);
            }
            alias = jObject.optString("original_channel_alias");
            category = jObject.optString("category");
            followingCount = jObject.optInt("following_counts");
        }

        /**
         * Returns null instead of throwing for empty or malformed text, so a bad avatar string
         * leaves avatar null and the rest of the channel is still read.
         */
        private static JSONObject parseObject(final String value) {
            if (value == null || value.isEmpty()) {
                return null;
            }
            try {
                return new JSONObject(value);
            } catch (final JSONException e) {
                return null;
            }
        }

        protected Channel(final Parcel in) {
            super(in);
            this.id = in.readString();
            this.title = in.readString();
            // The avatar is read with Image's class loader so the parcelled Image can be rebuilt.
            this.avatar = in.readParcelable(Image.class.getClassLoader());
            this.alias = in.readString();
            this.category = in.readString();
            this.followingCount = in.readInt();
        }
    }
}
