/*
 * Extends FullUserData with bound FullUserData entries, a return code and a message. Equals and
 * hashCode compare only these three fields.
 */
package com.syvatix.sdk.http.response;

import com.syvatix.sdk.user.FullUserData;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@EqualsAndHashCode(callSuper = false)
public class Wlogin extends FullUserData {
    public List<FullUserData> binds;
    int returnCode;
    String returnMsg;
}
