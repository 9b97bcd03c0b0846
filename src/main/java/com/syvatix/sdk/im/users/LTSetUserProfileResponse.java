/*
 * Parses a message's JSON content into a single user profile map, renames "profileID" to
 * "profileImageID" and attaches file info built from the sender and send time.
 */
package com.syvatix.sdk.im.users;

import com.syvatix.sdk.im.LTIMResponse;
import com.syvatix.sdk.im.message.LTMessageResponse;
import com.syvatix.sdk.storage.LTFileInfo;
import com.syvatix.sdk.utils.DataObjectMapper;
import com.syvatix.sdk.utils.extensions.StringsKt;

import java.io.IOException;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
@SuperBuilder
@NoArgsConstructor
@AllArgsConstructor
public class LTSetUserProfileResponse extends LTMessageResponse {
    Map<String, Object> userProfile;

    @Override
    public <T extends LTIMResponse> T formatData() {
        return formatExtInfo();
    }

    /**
     * Returns this object cast to T, whether it parsed, skipped or failed.
     */
    public <T extends LTIMResponse> T formatExtInfo() {
        if (StringsKt.isNullOrEmpty(this.getMsgContent())) {
            return (T)(this);
        }

        try {
            // The whole content is one profile object, not a list.
            this.userProfile = DataObjectMapper.getInstance().readValue(this.getMsgContent(), Map.class);
            // The new keys are added before "profileID" is removed, because both of them read its
            // value.
            if (this.userProfile.containsKey("profileID")) {
                this.userProfile.put("profileImageID", this.userProfile.get("profileID"));
                this.userProfile.put("profileImageFileInfo", new LTFileInfo().formatProfileImageID((String) this.userProfile.get("profileID"), this.getSenderID(), this.getSendTime()));
                this.userProfile.remove("profileID");
            }
            // An empty content makes later calls return right away instead of parsing again.
            this.setMsgContent("");
        } catch (IOException e) {
            e.printStackTrace();
        }

        return (T)(this);
    }
}
