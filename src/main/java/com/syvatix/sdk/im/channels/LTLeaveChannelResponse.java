package com.syvatix.sdk.im.channels;

import com.syvatix.sdk.im.LTIMResponse;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@NoArgsConstructor
@AllArgsConstructor
@Data
@ToString
@EqualsAndHashCode(callSuper = false)
public class LTLeaveChannelResponse extends LTChannelMemberActionResponse {
    int channelUpdate;
    Integer memberCount;

    private <T extends LTIMResponse> T formatChannelUpdate() {
        return (T) formatExtInfoData(this, "channelUpdate", Integer.class);
    }

    private <T extends LTIMResponse> T formatMemberCount() {
        return (T) formatExtInfoData(this, "memberCount", Integer.class);
    }

    @Override
    public <T extends LTIMResponse> T formatData() {
        super.formatData();
        formatChannelUpdate();
        formatMemberCount();
        return (T) this;
    }

    @Override
    public <T> void setObject(String fieldName, T obj) {
        super.setObject(fieldName, obj);
        if (obj == null) {
            return;
        }
        if (obj instanceof Integer) {
            if (fieldName.equals("channelUpdate")) {
                this.setChannelUpdate((Integer) obj);
            } else if (fieldName.equals("memberCount")) {
                this.setMemberCount((Integer) obj);
            }
        }
    }
}
