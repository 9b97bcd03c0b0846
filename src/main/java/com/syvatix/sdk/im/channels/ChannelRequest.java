package com.syvatix.sdk.im.channels;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.syvatix.sdk.im.message.LTMemberModel;
import com.syvatix.sdk.im.message.MessageRequestAbstract;
import com.syvatix.sdk.utils.DataObjectMapper;

import java.util.Set;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * Base of the channel requests: the channel, the members it names (as member models, or as bare
 * user ids), and the otherInfo flags and corpID that LTChannelHelper adds.
 */
@Data
@SuperBuilder
@NoArgsConstructor
@EqualsAndHashCode(callSuper = false)
public class ChannelRequest extends MessageRequestAbstract {
    private String chID;
    private Set<LTMemberModel> userObjects;
    private Set<String> members;
    private Set<String> otherInfo;
    private String corpID;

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
