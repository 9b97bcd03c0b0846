/*
 * Holds one channel's last read time together with its ID and type, with Lombok generating
 * accessors, equality and toString.
 */
package com.syvatix.sdk.im.queries;

import com.syvatix.sdk.im.channels.LTChannelType;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@Setter
@ToString
public class LTChannelReadTime {
    String chID;
    LTChannelType chType;
    long lastReadTime;

}
