package com.syvatix.sdk.im.users;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.syvatix.sdk.im.message.MessageRequestAbstract;
import com.syvatix.sdk.utils.DataObjectMapper;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * Request to change the user's own profile: the nickname, or the profileID naming the avatar
 * file. Unset fields are left out.
 */
@Data
@SuperBuilder
@NoArgsConstructor
@EqualsAndHashCode(callSuper = false)
public class SetUserProfileRequest extends MessageRequestAbstract {
    private String nickname;
    private String profileID;

    /**
     * Serialization failure is not propagated; callers get an empty JSON object instead.
     */
    @Override
    public String toJsonString() {
        try {
            return DataObjectMapper.getInstance().writeValueAsString(this);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return "{}";
        }
    }
}
