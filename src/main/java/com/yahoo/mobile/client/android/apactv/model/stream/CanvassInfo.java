/*
 * Holds the comment context attached to a stream item: namespace, context id, total count, an
 * optional URL and a list of parsed comments. The JSON constructor builds it from a server object
 * and tolerates a missing or malformed comment array. A second constructor creates an empty one
 * from known values. The Parcel constructor and writeToParcel round-trip only the scalar fields.
 * Nested Comment parses one comment, with its author as a User, and parcels its fields in a fixed
 * order.
 */
package com.yahoo.mobile.client.android.apactv.model.stream;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.apactv.common.network.JsonModel;
import com.yahoo.mobile.client.android.apactv.model.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CanvassInfo extends JsonModel {

    private String contextId;
    @Nullable
    private String contextUrl;
    private int commentsCount;
    private List<Comment> comments;
    private String namespace;

    /**
     * contextUrl isn't read from the JSON; the caller supplies it, and the factory passes the
     * entity's link.
     */
    public CanvassInfo(JSONObject object, @Nullable String contextUrl) throws JSONException {
        super(object);
        this.namespace = object.optString("namespace");
        this.contextId = object.optString("context_id");
        // A missing count gives 0. The count comes from the server, not from the size of the list,
        // so it can disagree with comments.
        this.commentsCount = object.optInt("count", 0);

        this.comments = new ArrayList<>();
        // A missing or non-array "comments" key throws here and is swallowed, which leaves the
        // empty list created above.
        try {
            JSONArray jsonArray = object.getJSONArray("comments");
            parseComments(jsonArray);
        } catch (Exception ignored) {}

        this.contextUrl = contextUrl;
    }

    public CanvassInfo(String contextId, int commentsCount, String namespace) {
        this.contextId = contextId;
        this.commentsCount = commentsCount;
        this.namespace = namespace;
        this.comments = new ArrayList<>();
    }

    /**
     * Reads in the same order writeToParcel writes: namespace, context id, URL, count. The
     * comments field isn't assigned here.
     */
    protected CanvassInfo(Parcel in) {
        super(in);
        namespace = in.readString();
        contextId = in.readString();
        contextUrl = in.readString();
        commentsCount = in.readInt();
    }

    public static final Parcelable.Creator<CanvassInfo> CREATOR = new Parcelable.Creator<CanvassInfo>() {
        @Override
        public CanvassInfo createFromParcel(Parcel in) {
            return new CanvassInfo(in);
        }

        @Override
        public CanvassInfo[] newArray(int size) {
            return new CanvassInfo[size];
        }
    };

    /**
     * Each element is parsed on its own, so a bad one (for example one lacking "author") is
     * dropped and the rest still load. List order follows the array.
     */
    private void parseComments(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject object = jsonArray.getJSONObject(i);
                comments.add(new Comment(object));
            } catch (Exception ignored) {}
        }
    }

    public List<Comment> getComments() {
        return comments;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public String getContextId() {
        return contextId;
    }

    @Nullable
    public String getContextUrl() {
        return contextUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must stay in step with the Parcel constructor; a change to one must be
        // mirrored in the other.
        dest.writeString(namespace);
        dest.writeString(contextId);
        dest.writeString(contextUrl);
        dest.writeInt(commentsCount);
    }

    @NonNull
    public String getNamespace() {
        // The JSON constructor never leaves namespace null, but the other two constructors can, so
        // callers get "" instead of null.
        return namespace != null ? namespace : "";
    }

    public static class Comment extends JsonModel {
        private User author;
        private long createTime;
        private long updateTime;
        private String message;

        public Comment(JSONObject object) throws JSONException {
            super(object);
            // author is required: a missing or non-object value throws JSONException, which
            // parseComments catches to skip this comment.
            this.author = new User(object.getJSONObject("author"));
            // Absent timestamps default to 0.
            this.createTime = object.optLong("created_at");
            this.updateTime = object.optLong("updated_at");
            this.message = object.optString("text_message");
        }

        protected Comment(Parcel in) {
            super(in);
            // Read order matches writeToParcel below: author, create time, update time, message.
            author = in.readParcelable(User.class.getClassLoader());
            createTime = in.readLong();
            updateTime = in.readLong();
            message = in.readString();
        }

        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            @Override
            public Comment createFromParcel(Parcel in) {
                return new Comment(in);
            }

            @Override
            public Comment[] newArray(int size) {
                return new Comment[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(author, flags);
            dest.writeLong(createTime);
            dest.writeLong(updateTime);
            dest.writeString(message);
        }

        public User getAuthor() {
            return author;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
