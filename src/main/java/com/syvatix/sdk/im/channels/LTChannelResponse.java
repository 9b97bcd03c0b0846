/*
 * Holds one channel record as the JSON layer reads and writes it, with Lombok @Data supplying
 * plain accessors for each field that has no hand-written one. Two setters do extra work: storing
 * a profile image ID also builds a matching LTFileInfo from that ID, the channel or sender ID and
 * the current time. Live mode is read from a bit of chProperties. equals and hashCode are written
 * out by hand over the getter of every field, so both follow that derived value.
 */
package com.syvatix.sdk.im.channels;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.syvatix.sdk.im.message.LTMessageType;
import com.syvatix.sdk.storage.LTFileInfo;

import java.util.List;
import java.util.Objects;

import lombok.Data;

@Data
public class LTChannelResponse {

    int                 availCategory;
    String              chExtProperties;
    String              chID;
    int                 chProperties;
    LTChannelType       chType;
    String              corpID;
    String              corpName;
    long                createTime;
    String              createUserID;
    int                 customAttr;
    long                fileSizeLimit;
    long                inviteTime;
    String              inviteUserID;
    /**
     * Pins the JSON name to isMute, since the accessors isMute and setMute would otherwise give
     * the bean property name mute.
     */
    @JsonProperty("isMute")
    boolean             isMute;
    long                joinTime;
    String              lastMsgContent;
    String              lastMsgID;
    String              lastMsgSenderID;
    String              lastMsgSenderNickname;
    String              lastMsgSenderProfileID;
    LTFileInfo          lastMsgSenderProfileFileInfo;
    long                lastMsgTime;
    LTMessageType       lastMsgType;
    long                lastReadTime;
    int                 maxMembers;
    int                 memberCount;
    int                 minMembers;
    List<LTMemberPrivilege> memberPrivilege;
    LTUserPrivilege     privilege;
    String              profileBackImageID;
    String              profileImageID;
    LTFileInfo          profileImageFileInfo;
    int                 ranking;
    String              ringToneID;
    String              subject;
    int                 unreadCount;
    long                updateTime;
    String              updateUserID;
    /**
     * The wire name is all lower case, timetolive, unlike the Java field name.
     */
    @JsonProperty("timetolive")
    int                 timeToLive;
    int                 lastMsgMemberCount;
    /**
     * Pins the JSON name to isLiveMode for the same reason as isMute; setLiveMode stores into this
     * field.
     */
    @JsonProperty("isLiveMode")
    boolean             isLiveMode;

    /**
     * Also rebuilds profileImageFileInfo from the new ID, chID and the current time; chID is read
     * as it stands at this call, so if the JSON sets profileImageID before chID, null is passed in
     * its place.
     */
    public void setProfileImageID(String profileImageID) {
        this.profileImageID = profileImageID;
        this.profileImageFileInfo = new LTFileInfo().formatProfileImageID(profileImageID, chID, System.currentTimeMillis());
    }

    /**
     * Rebuilds lastMsgSenderProfileFileInfo the same way, keyed by lastMsgSenderID as it stands
     * now, which is null if that field has not been set yet.
     */
    public void setLastMsgSenderProfileID(String lastMsgSenderProfileID) {
        this.lastMsgSenderProfileID = lastMsgSenderProfileID;
        this.lastMsgSenderProfileFileInfo = new LTFileInfo().formatProfileImageID(lastMsgSenderProfileID, lastMsgSenderID, System.currentTimeMillis());
    }

    /**
     * Hand-written because the field name already starts with is; this keeps the accessor pair
     * named isMute and setMute.
     */
    public boolean isMute() {
        return isMute;
    }

    public void setMute(boolean mute) {
        isMute = mute;
    }

    // live mode is derived from the 0x4000 bit of the channel properties
    public Boolean isLiveMode() {
        // Example: chProperties 0x4003 masks to 0x4000 and gives true, while 0x0003 masks to 0 and
        // gives false; the mask is one positive bit, so > 0 behaves like != 0.
        return (chProperties & 0x4000) > 0;
    }

    public void setLiveMode(boolean liveMode) {
        isLiveMode = liveMode;
    }

    /**
     * equals asks the other object's canEqual, so a subclass that overrides this to reject plain
     * LTChannelResponse keeps equality symmetric.
     */
    public boolean canEqual(Object o) {
        return o instanceof LTChannelResponse;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof LTChannelResponse)) return false;
        LTChannelResponse other = (LTChannelResponse) o;
        // Checked in the reverse direction so the other side's type decides as well.
        if (!other.canEqual(this)) return false;
        // Primitives are compared with == and references with Objects.equals, so two null fields
        // count as equal; live mode is compared through isLiveMode(), so it follows chProperties.
        // Any field added here must also be added to hashCode, or equal objects may hash
        // differently.
        return getAvailCategory() == other.getAvailCategory()
                && Objects.equals(getChExtProperties(), other.getChExtProperties())
                && Objects.equals(getChID(), other.getChID())
                && getChProperties() == other.getChProperties()
                && Objects.equals(getChType(), other.getChType())
                && Objects.equals(getCorpID(), other.getCorpID())
                && Objects.equals(getCorpName(), other.getCorpName())
                && getCreateTime() == other.getCreateTime()
                && Objects.equals(getCreateUserID(), other.getCreateUserID())
                && getCustomAttr() == other.getCustomAttr()
                && getFileSizeLimit() == other.getFileSizeLimit()
                && getInviteTime() == other.getInviteTime()
                && Objects.equals(getInviteUserID(), other.getInviteUserID())
                && isMute() == other.isMute()
                && getJoinTime() == other.getJoinTime()
                && Objects.equals(getLastMsgContent(), other.getLastMsgContent())
                && Objects.equals(getLastMsgID(), other.getLastMsgID())
                && Objects.equals(getLastMsgSenderID(), other.getLastMsgSenderID())
                && Objects.equals(getLastMsgSenderNickname(), other.getLastMsgSenderNickname())
                && Objects.equals(getLastMsgSenderProfileID(), other.getLastMsgSenderProfileID())
                && Objects.equals(getLastMsgSenderProfileFileInfo(), other.getLastMsgSenderProfileFileInfo())
                && getLastMsgTime() == other.getLastMsgTime()
                && Objects.equals(getLastMsgType(), other.getLastMsgType())
                && getLastReadTime() == other.getLastReadTime()
                && getMaxMembers() == other.getMaxMembers()
                && getMemberCount() == other.getMemberCount()
                && getMinMembers() == other.getMinMembers()
                && Objects.equals(getMemberPrivilege(), other.getMemberPrivilege())
                && Objects.equals(getPrivilege(), other.getPrivilege())
                && Objects.equals(getProfileBackImageID(), other.getProfileBackImageID())
                && Objects.equals(getProfileImageID(), other.getProfileImageID())
                && Objects.equals(getProfileImageFileInfo(), other.getProfileImageFileInfo())
                && getRanking() == other.getRanking()
                && Objects.equals(getRingToneID(), other.getRingToneID())
                && Objects.equals(getSubject(), other.getSubject())
                && getUnreadCount() == other.getUnreadCount()
                && getUpdateTime() == other.getUpdateTime()
                && Objects.equals(getUpdateUserID(), other.getUpdateUserID())
                && getTimeToLive() == other.getTimeToLive()
                && getLastMsgMemberCount() == other.getLastMsgMemberCount()
                && Objects.equals(isLiveMode(), other.isLiveMode());
    }

    @Override
    public int hashCode() {
        // Each step multiplies the running result by 59 and adds one field's hash, in the same
        // field order as equals; null references add 43.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + getAvailCategory();
        result = result * PRIME + (getChExtProperties() == null ? 43 : getChExtProperties().hashCode());
        result = result * PRIME + (getChID() == null ? 43 : getChID().hashCode());
        result = result * PRIME + getChProperties();
        result = result * PRIME + (getChType() == null ? 43 : getChType().hashCode());
        result = result * PRIME + (getCorpID() == null ? 43 : getCorpID().hashCode());
        result = result * PRIME + (getCorpName() == null ? 43 : getCorpName().hashCode());
        long createTime = getCreateTime();
        // A long is folded into an int by XORing its high and low halves, e.g. 0x1_0000_0002 gives
        // 0x1_0000_0003, which truncates to 3.
        result = result * PRIME + (int) (createTime ^ createTime >>> 32);
        result = result * PRIME + (getCreateUserID() == null ? 43 : getCreateUserID().hashCode());
        result = result * PRIME + getCustomAttr();
        long fileSizeLimit = getFileSizeLimit();
        result = result * PRIME + (int) (fileSizeLimit ^ fileSizeLimit >>> 32);
        long inviteTime = getInviteTime();
        result = result * PRIME + (int) (inviteTime ^ inviteTime >>> 32);
        result = result * PRIME + (getInviteUserID() == null ? 43 : getInviteUserID().hashCode());
        // Booleans add 79 for true and 97 for false rather than 1 and 0.
        result = result * PRIME + (isMute() ? 79 : 97);
        long joinTime = getJoinTime();
        result = result * PRIME + (int) (joinTime ^ joinTime >>> 32);
        result = result * PRIME + (getLastMsgContent() == null ? 43 : getLastMsgContent().hashCode());
        result = result * PRIME + (getLastMsgID() == null ? 43 : getLastMsgID().hashCode());
        result = result * PRIME + (getLastMsgSenderID() == null ? 43 : getLastMsgSenderID().hashCode());
        result = result * PRIME + (getLastMsgSenderNickname() == null ? 43 : getLastMsgSenderNickname().hashCode());
        result = result * PRIME + (getLastMsgSenderProfileID() == null ? 43 : getLastMsgSenderProfileID().hashCode());
        result = result * PRIME + (getLastMsgSenderProfileFileInfo() == null ? 43 : getLastMsgSenderProfileFileInfo().hashCode());
        long lastMsgTime = getLastMsgTime();
        result = result * PRIME + (int) (lastMsgTime ^ lastMsgTime >>> 32);
        result = result * PRIME + (getLastMsgType() == null ? 43 : getLastMsgType().hashCode());
        long lastReadTime = getLastReadTime();
        result = result * PRIME + (int) (lastReadTime ^ lastReadTime >>> 32);
        result = result * PRIME + getMaxMembers();
        result = result * PRIME + getMemberCount();
        result = result * PRIME + getMinMembers();
        result = result * PRIME + (getMemberPrivilege() == null ? 43 : getMemberPrivilege().hashCode());
        result = result * PRIME + (getPrivilege() == null ? 43 : getPrivilege().hashCode());
        result = result * PRIME + (getProfileBackImageID() == null ? 43 : getProfileBackImageID().hashCode());
        result = result * PRIME + (getProfileImageID() == null ? 43 : getProfileImageID().hashCode());
        result = result * PRIME + (getProfileImageFileInfo() == null ? 43 : getProfileImageFileInfo().hashCode());
        result = result * PRIME + getRanking();
        result = result * PRIME + (getRingToneID() == null ? 43 : getRingToneID().hashCode());
        result = result * PRIME + (getSubject() == null ? 43 : getSubject().hashCode());
        result = result * PRIME + getUnreadCount();
        long updateTime = getUpdateTime();
        result = result * PRIME + (int) (updateTime ^ updateTime >>> 32);
        result = result * PRIME + (getUpdateUserID() == null ? 43 : getUpdateUserID().hashCode());
        result = result * PRIME + getTimeToLive();
        result = result * PRIME + getLastMsgMemberCount();
        // isLiveMode() returns a Boolean boxed from the bit test on chProperties, so its hash is
        // Boolean.hashCode: 1231 for true, 1237 for false.
        Boolean liveMode = isLiveMode();
        result = result * PRIME + (liveMode == null ? 43 : liveMode.hashCode());
        return result;
    }

}
