/*
 * Holds one channel member's user ID, channel nickname, profile, role and source. It is built
 * through the Lombok builder or the one-argument constructor. JSON handling skips "source" and
 * "joinMethod".
 */
package com.syvatix.sdk.im.message;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.syvatix.sdk.im.channels.LTChannelRole;
import com.syvatix.sdk.im.users.LTUserSource;

import lombok.Getter;
import lombok.NonNull;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

@JsonIgnoreProperties({"source", "joinMethod"})
@Getter
@Setter
@SuperBuilder
public class LTMemberModel {

    // Lombok checks this for null only in code it generates, such as the builder's constructor;
    // the hand-written constructor and setter below do not check it.
    @NonNull
    String userID;
    String chNickname;
    String chProfileID;
    LTChannelRole roleID;
    LTUserSource source;
    
    public LTMemberModel(String userID) {
    	this.userID = userID;
    }

    // Plain setter, no null check on userID
    public void setUserID(String userID) {
    	this.userID = userID;
    }
    
}
