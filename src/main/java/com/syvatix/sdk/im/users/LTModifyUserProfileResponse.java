/*
 * Turns a message whose content is JSON with a "userProfiles" list into parsed profile maps. Each
 * profile that has a "profileID" gets it renamed to "profileImageID" and gains file info built
 * from that ID, the sender and the send time.
 */
package com.syvatix.sdk.im.users;

import com.syvatix.sdk.im.LTIMResponse;
import com.syvatix.sdk.im.message.LTMessageResponse;
import com.syvatix.sdk.storage.LTFileInfo;
import com.syvatix.sdk.utils.DataObjectMapper;
import com.syvatix.sdk.utils.extensions.StringsKt;

import java.io.IOException;
import java.util.List;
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
public class LTModifyUserProfileResponse extends LTMessageResponse {
    List<Map<String, Object>> userProfiles;

    @Override
    public <T extends LTIMResponse> T formatData() {
        return formatExtInfo();
    }

    /**
     * The result is this same object, cast to the caller's requested type.
     */
    public <T extends LTIMResponse> T formatExtInfo() {
        // If the content was already consumed or never set, the object is returned as it is, so
        // calling this twice does not parse twice.
        if (StringsKt.isNullOrEmpty(this.getMsgContent())) {
            return (T)(this);
        }

        try {
            Map<String, Object> map = DataObjectMapper.getInstance().readValue(this.getMsgContent(), Map.class);
            this.userProfiles = (List<Map<String, Object>>) map.get("userProfiles");
            // Each profile map is edited in place. Profiles without a "profileID" key pass through
            // unchanged.
            for (Map<String, Object> userProfile : this.userProfiles) {
                if (userProfile.containsKey("profileID")) {
                    userProfile.put("profileImageID", userProfile.get("profileID"));
                    userProfile.put("profileImageFileInfo", new LTFileInfo().formatProfileImageID((String) userProfile.get("profileID"), this.getSenderID(), this.getSendTime()));
                    userProfile.remove("profileID");
                }
            }

            // Clearing the content marks the message as formatted; the next call returns early at
            // the null-or-empty check.
            this.setMsgContent("");
        } catch (IOException e) {
            e.printStackTrace();
        }

        return (T)(this);
    }
}
