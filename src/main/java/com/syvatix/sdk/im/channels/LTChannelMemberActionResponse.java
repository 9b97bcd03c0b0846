/*
 * Turns a member-action message into a set of member profiles. formatData first parses user IDs
 * from the message content into bare profiles keyed by ID, then runs the ext-info step. setObject
 * then replaces map entries with full profiles that share an ID. The userIDMap field links these
 * steps, so formatMsgContentMember must run before setObject, or the map is still null when
 * setObject writes to it.
 */
package com.syvatix.sdk.im.channels;

import com.syvatix.sdk.im.LTIMResponse;
import com.syvatix.sdk.im.message.LTMessageResponse;
import com.syvatix.sdk.im.users.LTUserData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
class LTChannelMemberActionResponse extends LTMessageResponse {

    @Getter
    @Setter
    Set<LTMemberProfile> members;

    @Override
    public <T extends LTIMResponse> T formatData() {

        formatMsgContentMember();

        formatExtInfoMember();

        return (T) this;
    }

    @Override
    public <T> void setObject(String type ,T Object) {

        if (Object == null){
            return;
        }

        if (Object instanceof HashSet){
            Set<LTMemberProfile> set = (HashSet<LTMemberProfile>)Object;
            // Only a non-empty HashSet whose first element is a profile is merged. For example, a
            // map holding bare "a" and "b" plus an incoming full "a" gives members {full a, bare
            // b}.
            if (!set.isEmpty() && set.iterator().next() instanceof LTMemberProfile){


                for (LTMemberProfile ltMemberProfile: (Set<LTMemberProfile>)Object) {
                    userIDMap.put(ltMemberProfile.getUserID(),ltMemberProfile);
                }

                this.setMembers(new HashSet<>(userIDMap.values()));
            }
        }

    }

    Map<String, LTMemberProfile> userIDMap;

    /**
     * Splits msgContent on commas into bare profiles that carry only a user ID. "a,b,a" yields two
     * members. Empty IDs are skipped, so an empty content yields no members. A
     * null msgContent throws.
     */
    public <T extends LTIMResponse> T formatMsgContentMember() {

        String[] userIDArray = getMsgContent().split(",");

        userIDMap = new HashMap<>();

        for (String userID : userIDArray) {
            if (userID.isEmpty()) {
                continue;
            }
            LTUserData LTUserData = new LTMemberProfile();
            LTUserData.setUserID(userID);

            userIDMap.put(userID, (LTMemberProfile) LTUserData);
        }

        this.setMembers(new HashSet<>(userIDMap.values()));

        // Because the content is cleared, a repeated call parses no IDs and resets members to
        // empty.
        this.setMsgContent("");

        return (T) this;
    }

    public <T extends LTIMResponse> T formatExtInfoMember() {

        //noinspection rawtypes
        return (T) formatExtInfoSetData(this, "members",LTMemberProfile.class);
    }
}
