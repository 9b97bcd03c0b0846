/*
 * Holds the member set for a channel join reply, filled in from the ext info under the members
 * key.
 */
package com.syvatix.sdk.im.channels;

import com.syvatix.sdk.im.LTIMResponse;
import com.syvatix.sdk.im.message.LTMessageResponse;

import java.util.HashSet;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@NoArgsConstructor
@AllArgsConstructor
@Data
public class LTJoinChannelResponse extends LTMessageResponse {

    Set<LTMemberProfile> members;

    @Override
    public <T extends LTIMResponse> T formatData() {
        // Members are parsed first, and msgContent is cleared afterwards, so the reply carries its
        // data only in members.
        formatMemberData();
        setMsgContent("");
        return (T)this;
    }

    public <T extends LTIMResponse> T formatMemberData() {
        // Passes the members key and LTMemberProfile as the element type to the inherited ext info
        // set helper.
        return (T) formatExtInfoSetData(this, "members", LTMemberProfile.class);
    }

    @Override
    public <T> void setObject(String key, T obj) {
        if (obj == null)
            return;

        // The key is ignored; only a non-empty HashSet whose first element is an LTMemberProfile
        // is stored, and anything else leaves members unchanged.
        if (obj instanceof HashSet) {
            HashSet hashSet = (HashSet)obj;
            if (!hashSet.isEmpty() && hashSet.iterator().next() instanceof LTMemberProfile)
                this.setMembers((Set<LTMemberProfile>) obj);
        }
    }

}
