/*
 * Holds one user's account record as a Room row in the "user" table, keyed by userID: identifiers,
 * SIP, XMPP, storage and video server settings, and tokens with their times. The feature checks
 * combine the global credentials from LTCredentialManager with whether the matching server field
 * is set. Setters marked for Jackson normalise the phone fields and turn a video server list into
 * JSON text, which getMeetServerList parses back on each call. equals and hashCode cover the same
 * fields, and both leave out updateTime, so records that differ only there compare equal.
 */
package com.syvatix.sdk.user;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.google.gson.annotations.SerializedName;
import com.syvatix.sdk.init.LTCredentialManager;
import com.syvatix.sdk.utils.DataObjectMapper;
import com.syvatix.sdk.utils.PhoneNumberUtils;
import com.syvatix.sdk.utils.extensions.StringsKt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Entity(tableName = "user")
public class UserEntity implements Cloneable{

    /**
     * The only non-null field. equals dereferences it directly, so every instance must have it set
     * before it is compared.
     */
    @PrimaryKey
    @NonNull
    private String userID;

    private String uuid;
    private String semiUID;
    private String phoneNumber;
    private String accountSrc;
    private String deviceID;

    private String sipServer;
    private String sipAccount;
    private String sipPassword;

    private String xmppServer;
    private String xmppApiServer;

    private String storageApiServer;
    private String storageEndpoint;

    private String corpID;

    // JSON-encoded list
    private String videoServers;

    private String accessToken;
    private Long accessTokenTime;
    private String notifyToken;
    private Long notifyTokenTime;

    /**
     * Left out of equals and hashCode, so changing only this value never changes equality or the
     * hash.
     */
    private Long updateTime;

    /**
     * True only when the credentials grant IM access and an XMPP server is configured. A null or
     * empty xmppServer turns IM off even when access is granted.
     */
    public boolean canUseIM(){
        return LTCredentialManager.INSTANCE.getCredentials().getIMAccess() &&
               !StringsKt.isNullOrEmpty(xmppServer);
    }

    /**
     * Unlike the IM and storage checks, the voice and video checks look only at the credentials,
     * not at any server field.
     */
    public boolean canUseVoiceCall(){
        return LTCredentialManager.INSTANCE.getCredentials().getCallAccess();
    }

    public boolean canUseVideoCall(){
        return LTCredentialManager.INSTANCE.getCredentials().getVideoAccess();
    }

    /**
     * Same pattern as canUseIM: the credential flag must be set and storageApiServer must be
     * non-empty.
     */
    public boolean canUseStune(){
        return LTCredentialManager.INSTANCE.getCredentials().getsTuneAccess() &&
               !StringsKt.isNullOrEmpty(storageApiServer);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a plain UserEntity.
        if (o == null || getClass() != o.getClass()) return false;
        UserEntity that = (UserEntity) o;

        return userID.equals(that.userID) &&
                Objects.equals(uuid, that.uuid) &&
                Objects.equals(semiUID, that.semiUID) &&
                Objects.equals(phoneNumber, that.phoneNumber) &&
                Objects.equals(accountSrc, that.accountSrc) &&
                Objects.equals(deviceID, that.deviceID) &&
                Objects.equals(sipServer, that.sipServer) &&
                Objects.equals(sipAccount, that.sipAccount) &&
                Objects.equals(sipPassword, that.sipPassword) &&
                Objects.equals(xmppServer, that.xmppServer) &&
                Objects.equals(xmppApiServer, that.xmppApiServer) &&
                Objects.equals(storageApiServer, that.storageApiServer) &&
                Objects.equals(storageEndpoint, that.storageEndpoint) &&
                Objects.equals(corpID, that.corpID) &&
                Objects.equals(videoServers, that.videoServers) &&
                Objects.equals(accessToken, that.accessToken) &&
                Objects.equals(accessTokenTime, that.accessTokenTime) &&
                Objects.equals(notifyToken, that.notifyToken) &&
                Objects.equals(notifyTokenTime, that.notifyTokenTime);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal objects always get equal hashes.
        return Objects.hash(userID, uuid, semiUID, phoneNumber, accountSrc, deviceID, sipServer, sipAccount, sipPassword, xmppServer, xmppApiServer, storageApiServer, storageEndpoint, corpID, videoServers, accessToken, accessTokenTime, notifyToken, notifyTokenTime);
    }

    @Override
    public Object clone() throws CloneNotSupportedException{
        // Shallow copy from Object.clone. All fields are Strings or Longs, which are immutable, so
        // calling setters on the copy never affects the original.
        return super.clone();
    }

    public String getAccessToken() {
        return accessToken;
    }

    public Long getAccessTokenTime() {
        return accessTokenTime;
    }

    public String getAccountSrc() {
        return accountSrc;
    }

    public String getCorpID() {
        return corpID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public List<String> getMeetServerList() {
        // Returns null both when no list is stored and when the JSON fails to parse, and callers
        // cannot tell the two apart. Each call parses the text again, so edits to the returned
        // list are not written back to the field.
        if (videoServers == null) {
            return null;
        }
        try {
            return DataObjectMapper.getInstance().readValue(videoServers, new TypeReference<List<String>>(){});
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getNotifyToken() {
        return notifyToken;
    }

    public Long getNotifyTokenTime() {
        return notifyTokenTime;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getSemiUID() {
        return semiUID;
    }

    public String getSipAccount() {
        return sipAccount;
    }

    public String getSipPassword() {
        return sipPassword;
    }

    public String getSipServer() {
        return sipServer;
    }

    public String getStorageApiServer() {
        return storageApiServer;
    }

    public String getStorageDomain() {
        String url = getStorageApiServer();
        int index = url.contains("//") ? url.indexOf("//") + 2 : 0;
        url = url.substring(index);
        int slash = url.indexOf("/");
        if (slash >= 0) {
            url = url.substring(0, slash);
        }

        // The colon search runs after the path is cut off, so a colon inside the path cannot
        // shorten the host.
        int last = url.contains(":") ? url.lastIndexOf(":") : url.length();
        return url.substring(0, last);
    }

    public String getStorageEndpoint() {
        return storageEndpoint;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    @NonNull
    public String getUserID() {
        return userID;
    }

    public String getUuid() {
        return uuid;
    }

    public String getVideoServers() {
        return videoServers;
    }

    public String getXmppApiServer() {
        return xmppApiServer;
    }

    public String getXmppServer() {
        return xmppServer;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAccessTokenTime(Long accessTokenTime) {
        this.accessTokenTime = accessTokenTime;
    }

    public void setAccountSrc(String accountSrc) {
        this.accountSrc = accountSrc;
    }

    public void setCorpID(String corpID) {
        this.corpID = corpID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setNotifyToken(String notifyToken) {
        this.notifyToken = notifyToken;
    }

    public void setNotifyTokenTime(Long notifyTokenTime) {
        this.notifyTokenTime = notifyTokenTime;
    }

    /**
     * Jackson uses this setter, so a phone number read from JSON passes through PhoneNumberUtils
     * before it is stored. The getter returns the converted form, not the raw input.
     */
    @JsonProperty
    @SerializedName("phoneNumber")
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = PhoneNumberUtils.turn886FormatNumber(phoneNumber);
    }

    /**
     * Normalised the same way as phoneNumber, both when Jackson reads it and when it is set
     * directly.
     */
    @JsonProperty
    @SerializedName("semiUID")
    public void setSemiUID(String semiUID) {
        this.semiUID = PhoneNumberUtils.turn886FormatNumber(semiUID);
    }

    public void setSipAccount(String sipAccount) {
        this.sipAccount = sipAccount;
    }

    public void setSipPassword(String sipPassword) {
        this.sipPassword = sipPassword;
    }

    public void setSipServer(String sipServer) {
        this.sipServer = sipServer;
    }

    public void setStorageApiServer(String storageApiServer) {
        this.storageApiServer = storageApiServer;
    }

    public void setStorageEndpoint(String storageEndpoint) {
        this.storageEndpoint = storageEndpoint;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserID(@NonNull String userID) {
        this.userID = userID;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Jackson binds incoming video server arrays here and stores them as JSON text in the Room
     * column. If serialisation fails, the previous value is kept and only a stack trace is
     * printed.
     */
    @JsonProperty
    public void setVideoServers(ArrayList<String> videoServers) {
        try {
            this.videoServers = DataObjectMapper.getInstance().writeValueAsString(videoServers);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    public void setXmppApiServer(String xmppApiServer) {
        this.xmppApiServer = xmppApiServer;
    }

    public void setXmppServer(String xmppServer) {
        this.xmppServer = xmppServer;
    }

    /**
     * Stores already-encoded text as it is, with no check, so it must be a JSON string array for
     * getMeetServerList to parse it.
     */
    public void setVideoServers(String videoServers) {
        this.videoServers = videoServers;
    }
}
