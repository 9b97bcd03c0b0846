/*
 * Request for setting a channel member's role, affiliation, nickname and profile image, turned to
 * and from JSON by the shared DataObjectMapper.
 */
package com.syvatix.sdk.im.channels;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.syvatix.sdk.im.message.MessageRequestAbstract;
import com.syvatix.sdk.utils.DataObjectMapper;

import java.io.IOException;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.experimental.SuperBuilder;

@Data
@SuperBuilder
@AllArgsConstructor
@NoArgsConstructor
class SetMemberRoleRequest extends MessageRequestAbstract {

    @NonNull
    private String chID;

    @NonNull
    private String memberUserID;

    private LTChannelRole affID;

    private LTChannelRole roleID;

    private String nickname;

    private String profileImageID;

    @Override
    public String toJsonString() {
        try {
            return DataObjectMapper.getInstance().writeValueAsString(this);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return "{}";
        }
    }

    public static SetMemberRoleRequest FromJsonString(String jsonString) throws IOException {
        return DataObjectMapper.getInstance().readValue(jsonString, SetMemberRoleRequest.class);
    }
}
