/*
 * Chat message entity that Gson maps from JSON and that is passed between Android components as a
 * Parcelable. It aggregates Meta (type, author, timestamps), Details (text and attachments),
 * ReactionStats and optional PostDetails, plus reply-threading ids. A second constructor builds a
 * local, not-yet-posted message from a Post and the current CanvassUser. When replyTo is set,
 * getMessageId and getReplyId swap the stored ids, and isReply follows the same rule, so callers
 * should read ids through these getters rather than the fields. Equality and hashing use only
 * meta, messageId and replyId.
 */
package com.yahoo.canvass.stream.data.entity.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.yahoo.canvass.stream.data.entity.post.Post;
import com.yahoo.canvass.stream.data.entity.post.PostDetails;
import com.yahoo.canvass.stream.data.entity.user.CanvassUser;

import java.util.List;
import java.util.Objects;

import static android.text.TextUtils.isEmpty;
import static com.yahoo.canvass.stream.data.entity.message.Meta.IMAGE;
import static com.yahoo.canvass.stream.data.entity.message.Meta.LINK;
import static com.yahoo.canvass.stream.data.entity.message.Meta.TEXT;
import static com.yahoo.canvass.stream.data.entity.message.Meta.UNPOSTED;

/**
 * WARNING !!!
 * When adding new fields, remember to add the new field Parcelable code, when applicable.
 * There are two locations to look up "WARNING !!!" to make necessary changes.
 */
public class Message implements Parcelable {

    @SerializedName("contextId")
    private String contextId;

    @SerializedName("namespace")
    private String namespace;

    @SerializedName("meta")
    private Meta meta;

    @SerializedName("details")
    private Details details;

    @SerializedName("reactionStats")
    private ReactionStats reactionStats;

    /**
     * Has no SerializedName annotation; in this class it is assigned only by the Post-based
     * constructor, through the private setter.
     */
    private PostDetails postDetails;

    @SerializedName("tags")
    private List<String> tags;

    @SerializedName("userLabels")
    private List<String> userLabels;

    @SerializedName("messageId")
    private String messageId;

    @SerializedName("isAbuse")
    private boolean isAbuse;

    @SerializedName("replyId")
    private String replyId;

    @SerializedName("vote")
    private String vote;

    private boolean isDeleting;

    private boolean isInErrorState;

    @SerializedName("abuseReason")
    private String abuseReason;

    @SerializedName("index")
    private String index;

    /**
     * When non-empty, this changes how getMessageId, getReplyId and isReply read the two id
     * fields.
     */
    @SerializedName("replyTo")
    private String replyTo;

    /**
     * Thread links are held in memory only: writeToParcel skips replies and rootMessage, so a copy
     * rebuilt through CREATOR has both null.
     */
    private List<Message> replies;
    private Message rootMessage;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    // WARNING !!!
    // When adding new fields, remember to add the new field Parcelable code here
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order exactly; the nested Meta,
        // Details, ReactionStats and PostDetails each write themselves through their own
        // writeToParcel.
        dest.writeString(this.contextId);
        dest.writeString(this.namespace);
        dest.writeParcelable(this.meta, flags);
        dest.writeParcelable(this.details, flags);
        dest.writeParcelable(this.reactionStats, flags);
        dest.writeParcelable(this.postDetails, flags);
        dest.writeStringList(this.tags);
        dest.writeString(this.messageId);
        // Booleans travel as one byte, 1 or 0, and are read back as true for any non-zero byte.
        dest.writeByte(this.isAbuse ? (byte)1 : 0);
        dest.writeString(this.replyId);
        dest.writeString(this.vote);
        dest.writeString(this.abuseReason);
        dest.writeByte(this.isDeleting ? (byte)1 : (byte)0);
        dest.writeByte(this.isInErrorState ? (byte)1 : (byte)0);
        dest.writeString(index);
        dest.writeString(replyTo);
    }

    public Message() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; each nested object is found with
     * its own class loader.
     */
    public Message(Parcel in) {
        this.contextId = in.readString();
        this.namespace = in.readString();
        this.meta = in.readParcelable(Meta.class.getClassLoader());
        this.details = in.readParcelable(Details.class.getClassLoader());
        this.reactionStats = in.readParcelable(ReactionStats.class.getClassLoader());
        this.postDetails = in.readParcelable(PostDetails.class.getClassLoader());
        this.tags = in.createStringArrayList();
        this.messageId = in.readString();
        this.isAbuse = in.readByte() != 0;
        this.replyId = in.readString();
        this.vote = in.readString();
        this.abuseReason = in.readString();
        this.isDeleting = in.readByte() != 0;
        this.isInErrorState = in.readByte() != 0;
        this.index = in.readString();
        this.replyTo = in.readString();
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel source) {
            return new Message(source);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    /**
     * Builds a placeholder for a message the user is sending. The text comes from the post and the
     * author from the user. createdAt is the current time in milliseconds and messageType is
     * UNPOSTED. No ids are set here, so getMessageId and getReplyId return null.
     */
    public Message(Post post, CanvassUser user) {
        Details details = new Details();
        details.setContent(post.getUserText());

        Author author = new Author();
        author.setId(user.getAuthorId());
        author.setNickname(user.getAuthorName());
        author.setProfileImage(user.getAuthorImage());

        Meta meta = new Meta();
        meta.setCreatedAt(System.currentTimeMillis());
        meta.setAuthor(author);
        meta.setMessageType(UNPOSTED);

        // Only the first PostDetails entry decides the original type: "IMAGE" and "LINK" set IMAGE
        // or LINK and keep that entry. An empty or other type leaves originalMessageType null and
        // postDetails unset. With no entries at all, the message counts as TEXT.
        if (!post.getPostDetailsList().isEmpty()) {
            PostDetails postdetailsItem = post.getPostDetailsList().get(0);
            if (!isEmpty(postdetailsItem.getType())) {
                switch (postdetailsItem.getType()) {
                    case "IMAGE":
                        meta.setOriginalMessageType(IMAGE);
                        setPostDetails(postdetailsItem);
                        break;

                    case "LINK":
                        meta.setOriginalMessageType(LINK);
                        setPostDetails(postdetailsItem);
                        break;
                }
            }
        } else {
            meta.setOriginalMessageType(TEXT);
        }
        setDetails(details);
        setMeta(meta);
    }

    public String getAbuseReason() {
        return abuseReason;
    }

    public String getContextId() {
        return contextId;
    }

    public Details getDetails() {
        return details;
    }

    public String getIndex() {
        return index;
    }

    /**
     * If replyTo is non-empty, replyTo is returned as the message id and the stored messageId
     * serves as the reply id. For example, messageId "m1" with replyTo "p1" gives getMessageId
     * "p1" and getReplyId "m1". Otherwise the stored messageId is returned.
     */
    public String getMessageId() {
        if (!isEmpty(replyTo)) {
            return replyTo;
        }
        return messageId;
    }

    public Meta getMeta() {
        return meta;
    }

    public String getNamespace() {
        return namespace;
    }

    public PostDetails getPostDetails() {
        return postDetails;
    }

    public ReactionStats getReactionStats() {
        return reactionStats;
    }

    public List<Message> getReplies() {
        return replies;
    }

    /**
     * Mirror of getMessageId: with replyTo set it returns messageId, otherwise replyId.
     */
    public String getReplyId() {
        if (!isEmpty(replyTo)) {
            return messageId;
        }
        return replyId;
    }

    public Message getRootMessage() {
        return rootMessage;
    }

    public List<String> getTags() {
        return tags;
    }

    public List<String> getUserLabels() {
        return userLabels;
    }

    public String getVote() {
        return vote;
    }

    public boolean isAbuse() {
        return isAbuse;
    }

    public boolean isDeleting() {
        return isDeleting;
    }

    public boolean isInErrorState() {
        return isInErrorState;
    }

    /**
     * @return true if this message has a non-empty reply id, i.e. it is a reply.
     */
    public boolean isReply() {
        // Follows the getters: with replyTo set, the message is a reply when messageId is
        // non-empty; otherwise it is a reply when replyId is non-empty. TextUtils.isEmpty treats
        // null and "" alike.
        return !isEmpty(replyTo) ? !isEmpty(messageId) : !isEmpty(replyId);
    }

    public void setAbuseReason(String abuseReason) {
        this.abuseReason = abuseReason;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public void setDetails(Details details) {
        this.details = details;
    }

    public void setInErrorState(boolean isInErrorState) {
        this.isInErrorState = isInErrorState;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setIsDeleting(boolean isDeleting) {
        this.isDeleting = isDeleting;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void setReactionStats(ReactionStats reactionStats) {
        this.reactionStats = reactionStats;
    }

    public void setReplies(List<Message> replies) {
        this.replies = replies;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public void setRootMessage(Message rootMessage) {
        this.rootMessage = rootMessage;
    }

    public void setUserLabels(List<String> userLabels) {
        this.userLabels = userLabels;
    }

    public void setVote(String vote) {
        this.vote = vote;
    }

    /**
     * instanceof lets subclasses compare equal. The raw fields are compared, not the getters, so
     * replyTo, details and the other fields play no part.
     */
    @Override
    public boolean equals(Object compareTo) {
        if (this == compareTo) {
            return true;
        }
        if (!(compareTo instanceof Message)) {
            return false;
        }
        Message compareToPost = (Message)compareTo;
        return Objects.equals(meta, compareToPost.meta)
                && Objects.equals(messageId, compareToPost.messageId)
                && Objects.equals(replyId, compareToPost.replyId);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, using 0 for null, which keeps the two
        // consistent.
        int result = meta != null ? meta.hashCode() : 0;
        result = 31 * result + (messageId != null ? messageId.hashCode() : 0);
        result = 31 * result + (replyId != null ? replyId.hashCode() : 0);
        return result;
    }

    /**
     * Private, so postDetails is set only by the Post-based constructor; writeToParcel and the
     * Parcel constructor still carry it.
     */
    private void setPostDetails(PostDetails postDetails) {
        this.postDetails = postDetails;
    }
}
