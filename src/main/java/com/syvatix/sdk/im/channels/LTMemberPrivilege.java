package com.syvatix.sdk.im.channels;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.syvatix.sdk.storage.LTFileInfo;
import com.syvatix.sdk.utils.PhoneNumberUtils;

import lombok.Data;

@Data
public class LTMemberPrivilege {

    LTChannelRole affID;
    long affTime;
    String brandID;

    @JsonProperty("isChNickname")
    boolean isChNickname;

    @JsonProperty("isChProfileImage")
    boolean isChProfileImage;

    String inviterNickname;
    int joinMethod;
    long joinTime;
    long lastReadTime;
    String nickname;
    String phoneNumber;

    String profileID;

    LTFileInfo profileImageFileInfo;

    LTChannelRole roleID;
    String userID;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = PhoneNumberUtils.turn886FormatNumber(phoneNumber);
    }
    public void setProfileID(String profileID) {
        this.profileID = profileID;
        this.profileImageFileInfo = new LTFileInfo().formatProfileImageID(profileID, userID, System.currentTimeMillis());
    }
}
