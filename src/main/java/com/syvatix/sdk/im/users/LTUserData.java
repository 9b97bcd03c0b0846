/*
 * Serializable user ID and phone number pair; the phone number is normalized whenever it is set.
 */
package com.syvatix.sdk.im.users;

import com.syvatix.sdk.utils.PhoneNumberUtils;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode
public class LTUserData implements Serializable {
    protected String userID;
    protected String phoneNumber;

    /**
     * Replaces the setter Lombok would generate, so every assigned number goes through
     * turn886FormatNumber before it is stored.
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = PhoneNumberUtils.turn886FormatNumber(phoneNumber);
    }
}
