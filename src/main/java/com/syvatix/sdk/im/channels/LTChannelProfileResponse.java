/*
 * Turns a channel-profile message into a profile map. formatData first unpacks the message content
 * into channelProfile according to the current message type. It then overwrites the type with
 * TYPE_SET_CHANNEL_PROFILE, so the unpacking has to come first. In each handled case the content
 * is cleared once it has been moved into the map.
 */
package com.syvatix.sdk.im.channels;

import com.syvatix.sdk.im.LTIMResponse;
import com.syvatix.sdk.im.message.LTMessageResponse;
import com.syvatix.sdk.im.message.LTMessageType;
import com.syvatix.sdk.storage.LTFileInfo;
import com.syvatix.sdk.utils.DataObjectMapper;
import com.syvatix.sdk.utils.extensions.StringsKt;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@AllArgsConstructor
@NoArgsConstructor
@Data
public class LTChannelProfileResponse extends LTMessageResponse {
    /**
     * Filled only by formatExtInfo. It is left unchanged when the content is empty, the type
     * matches no case, or JSON parsing fails.
     */
    Map<String, Object> channelProfile;

    @Override
    public <T extends LTIMResponse> T formatData() {
        // Must run before formatMessageType, because its switch reads the message type that the
        // next call replaces.
        formatExtInfo();
        formatMessageType();
        return (T) this;
    }

    public <T extends LTIMResponse> T formatExtInfo() {
        // Null or empty content leaves channelProfile unchanged, but formatData still resets the
        // type.
        if (StringsKt.isNullOrEmpty(this.getMsgContent())) {
            return (T) this;
        }

        HashMap<String, Object> profile = new HashMap<>();
        String profileImageId;

        switch (this.getMsgType()) {
            //TYPE_SET
            case TYPE_SET_CHANNEL_PROFILE:

                Map rawChannelData = null;

                try {
                    // Content is read as a JSON object. On an IOException the content is kept and
                    // channelProfile is not set.
                    rawChannelData = DataObjectMapper.getInstance().readValue(this.getMsgContent(), Map.class);

                    if (rawChannelData.containsKey("profileImageID")) {
                        profileImageId = (String) rawChannelData.get("profileImageID");
                        // Adds a file-info entry beside the image id, built from that id, the
                        // channel id and the send time.
                        rawChannelData.put("profileImageFileInfo", new LTFileInfo().formatProfileImageID(profileImageId, this.getChID(), this.getSendTime()));
                    }

                    this.setChannelProfile(rawChannelData);
                    this.setMsgContent("");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            case TYPE_MODIFY_CHANNEL_SUBJECT:
                profile.put("subject", this.getMsgContent());
                this.setChannelProfile(profile);
                this.setMsgContent("");
                break;

            case TYPE_MODIFY_CHANNEL_PROFILE_ID:
                profileImageId = this.getMsgContent();

                profile.put("profileImageID", this.getMsgContent());
                profile.put("profileImageFileInfo", new LTFileInfo().formatProfileImageID(profileImageId, this.getChID(), this.getSendTime()));
                this.setChannelProfile(profile);
                this.setMsgContent("");
                break;
            // Other types keep their content and leave channelProfile unset.
            default:
                break;
        }

        return (T) this;
    }

    private void formatMessageType() {
        this.setMsgType(LTMessageType.TYPE_SET_CHANNEL_PROFILE);
    }
}
