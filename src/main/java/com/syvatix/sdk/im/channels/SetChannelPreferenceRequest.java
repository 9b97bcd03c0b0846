package com.syvatix.sdk.im.channels;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * Request to change the user's own settings for a channel: mute, ring tone, nickname, memo, display setting or attribute bits. Unset fields are left out.
 */
@Data
@SuperBuilder
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class SetChannelPreferenceRequest extends ChannelRequest {
    private Boolean isMute;
    private String ringToneID;
    private String nickname;
    private String memo;
    private Long userSetting;
    private Long userAttr;
    private Integer userAttrBit;
    private Integer clrUserAttrBit;
}
