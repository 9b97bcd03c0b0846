package com.syvatix.sdk.im.users;

import com.syvatix.sdk.storage.LTFileInfo;

import lombok.Data;

/**
 * A user's public profile; setting the profile id also works out where its image is stored.
 */
@Data
public class LTUserProfile {
    String userID;
    String nickname;
    String profileID;
    LTFileInfo profileImageFileInfo;

    public void setProfileID(String profileID) {
        this.profileID = profileID;
        this.profileImageFileInfo = new LTFileInfo().formatProfileImageID(profileID, userID, System.currentTimeMillis());
    }
}
