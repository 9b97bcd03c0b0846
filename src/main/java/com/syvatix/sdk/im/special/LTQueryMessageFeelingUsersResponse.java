package com.syvatix.sdk.im.special;

import com.syvatix.sdk.im.queries.LTIQResponse;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * The users who answered a message with a feeling, with the feeling each chose.
 */
@Getter
@Setter
@EqualsAndHashCode(callSuper = false)
@ToString
public class LTQueryMessageFeelingUsersResponse extends LTIQResponse {
    String msgID;
    List<FeelingUser> users;

    /**
     * One user's feeling on the message.
     */
    @Data
    public static class FeelingUser {
        String userID;
        String type;
        Long feelingTime;
    }
}
