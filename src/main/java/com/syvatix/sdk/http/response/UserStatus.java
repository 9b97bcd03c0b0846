/*
 * Holds one user's identifiers, service domains, login time and phone flag. Lombok generates
 * accessors, equals and hashCode over all fields.
 */
package com.syvatix.sdk.http.response;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@EqualsAndHashCode
public class UserStatus {
    String userID;
    String phone;
    String semiUID;
    String email;
    String corpID;
    String carrierID;
    String carrierTypeID;
    String mvpnGroupID;
    String userType;
    String brandID;
    String imDomain;
    String notifyDomain;
    String storageDomain;
    String voiceDomain;
    Long loginTime;
    /**
     * This is a primitive, so it reads false when unset.
     */
    boolean phoneVerifie;
}
