/*
 * Extends the member action reply with the reason, remaining member count and channel update
 * status, each read from the ext info as an Integer. formatData runs the parent formatting first
 * and then the three readers, and setObject hands each value to the parent before routing Integers
 * to a setter by key.
 */
package com.syvatix.sdk.im.channels;

import com.syvatix.sdk.im.LTIMResponse;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Data
public class LTKickMemberResponse extends LTChannelMemberActionResponse {

    int count;
    int reason;
    /**
     * Integer rather than int, so it stays null until a memberCount value arrives.
     */
    Integer memberCount;    //群組剩餘成員數量
    int channelUpdate;      //被踢出者的channel資料更新狀態

    private <T extends LTIMResponse> T formatReason() {
        return (T) formatExtInfoData(this, "reason", Integer.class);
    }

    private <T extends LTIMResponse> T formatMemberCount() {
        return (T) formatExtInfoData(this, "memberCount", Integer.class);
    }

    private <T extends LTIMResponse> T formatChannelUpdate() {
        return (T) formatExtInfoData(this, "channelUpdate", Integer.class);
    }

    @Override
    public <T extends LTIMResponse> T formatData() {
        // Parent formatting runs first so its fields are in place before the three ext info keys
        // are read.
        super.formatData();
        formatReason();
        formatMemberCount();
        formatChannelUpdate();
        return (T)this;
    }

    @Override
    public <T> void setObject(String key, T obj) {
        super.setObject(key, obj);
        if (obj == null)
            return;

        // Values that are not Integers, and keys other than these three, are left to the parent
        // call above and ignored here.
        if (obj instanceof Integer) {
            if (key.equals("reason"))
                this.setReason((Integer) obj);
            else if (key.equals("memberCount"))
                this.setMemberCount((Integer) obj);
            else if (key.equals("channelUpdate"))
                this.setChannelUpdate((Integer) obj);
        }

    }
}
