package com.syvatix.sdk.im.channels;

import com.syvatix.sdk.im.LTIMResponse;
import com.syvatix.sdk.im.message.LTMessageResponse;
import com.syvatix.sdk.utils.DataObjectMapper;
import com.syvatix.sdk.utils.extensions.StringsKt;

import java.io.IOException;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

@Data
@ToString
@EqualsAndHashCode(callSuper = false)
@NoArgsConstructor
@AllArgsConstructor
@SuperBuilder
public class LTMemberRoleResponse extends LTMessageResponse {
    LTChannelRole roleID;
    String memberUserID;

    private <T extends LTIMResponse> T formatRoleID() {
        try {
            LTChannelRole roleID = DataObjectMapper.getInstance().readValue(this.getExtInfo(), LTChannelRole.class);
            if (roleID != null) {
                this.setRoleID(roleID);
                this.setExtInfo("");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return (T) this;
    }

    private <T extends LTIMResponse> T formatUserID() {
        String msgContent = this.getMsgContent();
        if (!StringsKt.isNullOrEmpty(msgContent)) {
            this.setMemberUserID(msgContent);
            this.setMsgContent("");
        }
        return (T) this;
    }

    @Override
    public <T extends LTIMResponse> T formatData() {
        formatRoleID();
        formatUserID();
        return (T) this;
    }
}
