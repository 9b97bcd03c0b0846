package com.syvatix.sdk.im.channels;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

/**
 * Request to change what all members see of a channel: subject, image, custom attribute or extra properties. Unset fields are left out.
 */
@Data
@SuperBuilder
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class SetChannelProfileRequest extends ChannelRequest {
    private String subject;
    private String profileImageID;
    private Integer customAttr;
    private String chExtProperties;
}
