package com.syvatix.sdk.im.channels;

import com.syvatix.sdk.im.LTIMResponse;
import com.syvatix.sdk.im.message.LTMessageResponse;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
@NoArgsConstructor
@SuperBuilder
public class LTSetChannelMemberProfileResponse extends LTMessageResponse {
    LTMemberProfile member;

    @Override
    public <T extends LTIMResponse> T formatData() {
        formatExtInfoData(this, LTMemberProfile.class);
        this.setExtInfo("");
        return (T) this;
    }

    @Override
    public <T> void setObject(T obj) {
        if (obj == null) {
            return;
        }
        if (obj instanceof LTMemberProfile) {
            this.setMember((LTMemberProfile) obj);
        }
    }
}
