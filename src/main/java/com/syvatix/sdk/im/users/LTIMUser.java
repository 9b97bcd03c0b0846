/*
 * Holds one signed-in user's account, server, storage and token details, built either from raw
 * credentials or from a stored UserEntity. Both constructors keep only a hash of the secret, never
 * the secret itself. After construction, only the two tokens and their times can change, through
 * setters; everything else is read-only.
 */
package com.syvatix.sdk.im.users;

import com.syvatix.sdk.user.UserEntity;
import com.syvatix.sdk.utils.MessageEncryptUtil;
import com.syvatix.sdk.utils.StringFormatUtil;

import java.util.Objects;

import lombok.Getter;
import lombok.NonNull;
import lombok.Setter;

import org.itri.x300.jnisetting.JNISetting;

@Getter
public class LTIMUser implements Cloneable {


    private String brandID;
    private String userID;
    private String deviceID;

    private String uuid;
    private String pwd;

    private String domain;
    private String corpID;
    private String accountSrc;

    private String storageDomain;
    private String storageEndpoint;

    @Setter
    private String accessToken;
    @Setter
    private Long accessTokenTime;
    @Setter
    private String notifyToken;
    @Setter
    private Long notifyTokenTime;

    /**
     * The pwd argument is never stored; only its hash is kept. deviceID, uuid, corpID, accountSrc,
     * storage and token fields stay null on this path.
     */
    public LTIMUser(@NonNull String brandID, @NonNull String userID, @NonNull String pwd, @NonNull String domain) {
        this.brandID = brandID;
        this.userID = userID;
        this.domain = domain;
        // The hash input is "userID:hashNumber:pwd", so the same password gives a different hash
        // for a different user or hash number.
        this.pwd = MessageEncryptUtil.messageHash(userID + ":" + JNISetting.getInstance().getHashNumber() + ":" + pwd);
    }

    /**
     * Copies the entity's fields, but builds the password hash from the entity's uuid rather than
     * from a typed password.
     */
    public LTIMUser(@NonNull String brandID, @NonNull UserEntity user) {
        this.brandID = brandID;
        this.userID = user.getUserID();
        this.deviceID = user.getDeviceID();
        this.domain = user.getXmppServer();
        String temp = this.userID + ":" + JNISetting.getInstance().getHashNumber() + ":" + user.getUuid();

        this.uuid = user.getUuid();
        this.pwd = MessageEncryptUtil.messageHash(temp);

        this.accountSrc = user.getAccountSrc();
        // corpID is copied only for non-"sdk" sources and stays null for "sdk" accounts.
        if (!this.accountSrc.equals("sdk")) {
            this.corpID = user.getCorpID();
        }

        this.storageDomain = user.getStorageDomain();
        this.storageEndpoint = user.getStorageEndpoint();

        this.accessToken = user.getAccessToken();
        this.accessTokenTime = user.getAccessTokenTime();

        this.notifyToken = user.getNotifyToken();
        this.notifyTokenTime = user.getNotifyTokenTime();
    }

    /**
     * Every field goes into the hash, including the mutable tokens and their times, so the hash
     * changes whenever a setter is called.
     */
    @Override
    public int hashCode() {
        return Objects.hash(brandID, userID, deviceID, uuid, pwd, domain, corpID, accountSrc, storageDomain, storageEndpoint, accessToken, accessTokenTime, notifyToken, notifyTokenTime);
    }

    /**
     * Returns false when accountSrc is null, which is always the case after the four-argument
     * constructor.
     */
    public boolean isATAccount() {
        if (this.accountSrc != null) {
            return this.accountSrc.equals("at");
        }

        return false;
    }

    /**
     * True only for the source value "cp"; a null source gives false.
     */
    public boolean isBKAccount() {
        if (this.accountSrc != null) {
            return this.accountSrc.equals("cp");
        }

        return false;
    }

    @NonNull
    @Override
    public String toString() {
        // Only four fields are printed, tokens are left out, and the stored hash goes through
        // maskString with 2 and 2 so it is never printed in full.
        return "brandID: " + this.brandID + ", userID: " + this.userID + ", pwd: " + StringFormatUtil.maskString(this.pwd, 2, 2) + ", domain: " + this.domain;
    }

    /**
     * Object.clone makes a shallow copy, so the clone shares the same String and Long instances as
     * the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }


}
