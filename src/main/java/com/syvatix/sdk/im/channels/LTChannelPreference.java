package com.syvatix.sdk.im.channels;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * Per-user settings for one channel, filled in from the channel preference responses.
 */
@Data
@SuperBuilder
@NoArgsConstructor
@AllArgsConstructor
public class LTChannelPreference {
    
    /** the RingTone's ID */
    String ringToneID;
    
    /** User Nickname in a certain Channel */
    String nickname;
    
    /** Whether the channel is muted */
    @JsonProperty("isMute") boolean isMute;
    
    /** User memo */
    String memo;
    
    /** User Attribute */
    Integer userAttr;
    
    /** User Setting */
    Integer userSetting;
    
}
