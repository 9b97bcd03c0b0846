/*
 * Pairs corpUID with nickname; Lombok's @Data supplies accessors, equals and hashCode, and the
 * explicit toString takes precedence over Lombok's.
 */
package com.syvatix.sdk.message;

import lombok.Data;

@Data
public class DisplayNameMessage {
    private String corpUID;
    private String nickname;


    @Override
    public String toString(){
        return "corpUID:" + corpUID + " nickname:" + nickname;
    }
}
