package com.syvatix.sdk.im.channels;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class LTUnreadChannel {
    String chID;
    int count = 0;
    LTChannelType chType;
}
