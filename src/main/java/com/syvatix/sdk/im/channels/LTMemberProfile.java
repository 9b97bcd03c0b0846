package com.syvatix.sdk.im.channels;

import com.syvatix.sdk.im.users.LTUserData;
import com.syvatix.sdk.storage.LTFileInfo;

import java.util.Objects;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
public class LTMemberProfile extends LTUserData {

    // 大頭貼檔案ID
    String profileImageID;
    // 大頭貼完整資訊
    LTFileInfo profileImageFileInfo;
    // 用戶暱稱
    String nickname;

    public void setProfileImageID(String profileImageID) {
        this.profileImageID = profileImageID;
        this.profileImageFileInfo = new LTFileInfo().formatProfileImageID(profileImageID, userID, System.currentTimeMillis());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        LTMemberProfile that = (LTMemberProfile) o;
        return  Objects.equals(profileImageID, that.profileImageID) &&
                Objects.equals(nickname, that.nickname) &&
                Objects.equals(userID, that.userID) &&
                Objects.equals(phoneNumber, that.phoneNumber);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), profileImageID, nickname, userID, phoneNumber);
    }
}
