package com.syvatix.sdk.user;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A user's account data as the account server sends it at login; LTUserManager copies it into an
 * LTUser for the caller and a UserEntity for the cache.
 */
@Getter
@Setter
@ToString
public class FullUserData {
    String userID;
    String uuid;
    String semiUID;
    String phoneNumber;
    String accountSrc;
    String deviceID;
    String sipServer;
    String sipAccount;
    String sipPassword;
    String xmppServer;
    String xmppApiServer;
    String storageApiServer;
    String storageEndpoint;
    String corpID;
    List<String> videoServers;
    List<JoinedCompany> joinedCompanies;

    /**
     * A company the user belongs to; the first one gives the user's corpID.
     */
    @Getter
    @Setter
    @ToString
    public static class JoinedCompany {
        String corpID;
    }
}
