/*
 * Read info for one channel, exposed only through Lombok getters and setters, with no generated
 * equality.
 */
package com.syvatix.sdk.im.queries;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class LTQueryChannelReadInfoResponse extends LTIQResponse {
    String chID;
    List<LTReadInfo> readInfo;
}
