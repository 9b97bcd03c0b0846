/*
 * Pairs one message ID with a list of read users; equality ignores transID.
 */
package com.syvatix.sdk.im.queries;

import java.util.List;

import lombok.Data;

@Data
public class LTQueryMessageReadUsersResponse extends LTIQResponse {

    String msgID;
    List<MessageReadUser> users;
}
