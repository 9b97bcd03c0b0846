/*
 * Wraps a list of channel read times; the generated equality and toString cover only channels, not
 * the inherited transID.
 */
package com.syvatix.sdk.im.queries;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@Setter
@ToString
public class LTQueryChannelsReadTimeResponse extends LTIQResponse {
    List<LTChannelReadTime> channels;
}
