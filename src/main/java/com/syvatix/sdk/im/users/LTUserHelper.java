/*
 * Sends the signed-in user's device, notification, plus-menu, lookup and profile requests to the
 * server through the LTIMManager held by BaseAPI. Most methods pack their arguments into a HashMap
 * keyed by field name. They pass it to imManager.sendQuery with an IQ type, a query name, the
 * caller's transID and fixed timeout and retry values, and hand the caller's listener straight
 * through. Nickname and profile updates go out as message packets instead. The avatar methods
 * chain two steps, a file upload or deletion through BaseAPI and then a profile update, and merge
 * both outcomes into one LTUserProfileFileResponse.
 */
package com.syvatix.sdk.im.users;

import android.net.Uri;
import android.util.Pair;

import com.syvatix.sdk.im.BaseAPI;
import com.syvatix.sdk.im.LTIMManager;
import com.syvatix.sdk.im.channels.LTChannelType;
import com.syvatix.sdk.im.message.LTFileMessageStatus;
import com.syvatix.sdk.im.queries.LTIQResponse;
import com.syvatix.sdk.im.queries.LTQueryPlusMenuListResponse;
import com.syvatix.sdk.im.queries.LTQueryUserDataResponse;
import com.syvatix.sdk.im.queries.LTQueryUserDeviceNotifyResponse;
import com.syvatix.sdk.im.queries.LTQueryUserProfileResponse;
import com.syvatix.sdk.init.LTCredentialManager;
import com.syvatix.sdk.listener.LTCallbackResultListener;
import com.syvatix.sdk.listener.LTErrorInfo;
import com.syvatix.sdk.storage.LTFileInfo;
import com.syvatix.sdk.user.LTUserManager;
import com.syvatix.sdk.utils.DataObjectMapper;
import com.syvatix.sdk.utils.ExtUtil;
import com.syvatix.sdk.utils.extensions.StringsKt;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import lombok.NonNull;
import lombok.SneakyThrows;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;


/**
 * Each device-scoped request reads the device ID from imManager.getImUser() at call time, so a
 * user must be loaded in the manager before those methods run.
 */
public class LTUserHelper extends BaseAPI implements LTUserHelperCallback {
    /**
     * Only queryUserProfile uses this larger timeout; every other query passes
     * DEFAULT_SEND_MESSAGE_TIMEOUT, 10, to sendQuery.
     */
    private static final int DEFAULT_QUERY_USER_PROFILE_TIMEOUT = 30;
    private static final int DEFAULT_SEND_MESSAGE_TIMEOUT = 10;
    /**
     * Both retry counts are zero and are passed to sendQuery unchanged.
     */
    private static final int DEFAULT_SEND_MESSAGE_RETRY_TIMES = 0;
    private static final int DEFAULT_QUERY_USER_PROFILE_RETRY_TIMES = 0;

    /**
     * imManager is a BaseAPI field that every method here dereferences, so a null manager fails on
     * the first call.
     */
    public LTUserHelper(LTIMManager imManager) {
        super();
        this.imManager = imManager;
    }


    /**
     * Sends a get query carrying only this device's ID, so the settings returned are those of the
     * device making the call.
     */
    @Override
    public void queryDeviceNotify(String transID, LTCallbackResultListener<LTQueryUserDeviceNotifyResponse> listener) {

        HashMap<String, Object> sendData = new HashMap<>();
        sendData.put("deviceID", imManager.getImUser().getDeviceID());

        imManager.sendQuery(
                IQ.Type.get,
                "get_device_notify",
                transID,
                sendData,
                DEFAULT_SEND_MESSAGE_TIMEOUT,
                DEFAULT_SEND_MESSAGE_RETRY_TIMES,
                listener);
    }

    /**
     * soundType and soundID are forwarded unchecked, alongside the device ID, in a set query.
     */
    @Override
    public void setDeviceNotifySound(String transID, int soundType, String soundID, LTCallbackResultListener<LTUserDeviceNotifySoundResponse> listener) {

        HashMap<String, Object> sendData = new HashMap<>();
        sendData.put("deviceID", imManager.getImUser().getDeviceID());
        sendData.put("soundType", soundType);
        sendData.put("soundID", soundID);

        imManager.sendQuery(
                IQ.Type.set,
                "set_device_notify_sound",
                transID,
                sendData,
                DEFAULT_SEND_MESSAGE_TIMEOUT,
                DEFAULT_SEND_MESSAGE_RETRY_TIMES,
                listener);
    }

    @Override
    public void setUserDeviceMute(String transID, boolean muteAll, Long muteTo, LTCallbackResultListener<LTUserDeviceMuteResponse> listener) {

        HashMap<String, Object> sendData = new HashMap<>();
        sendData.put("deviceID", imManager.getImUser().getDeviceID());
        sendData.put("muteAll", muteAll);
        // muteTo is optional. When it is null the key is left out, so for example (true, null)
        // sends only deviceID and muteAll=true.
        if (muteTo != null) sendData.put("muteTo", muteTo);

        imManager.sendQuery(
                IQ.Type.set,
                "set_device_mute",
                transID,
                sendData,
                DEFAULT_SEND_MESSAGE_TIMEOUT,
                DEFAULT_SEND_MESSAGE_RETRY_TIMES,
                listener);
    }

    /**
     * The capitalised name matches the interface method it implements, so renaming one means
     * renaming both.
     */
    @Override
    public void SetUserDeviceNotifyPreview(String transID, boolean hidingSender, boolean hidingContent, LTCallbackResultListener<LTUserDeviceNotifyPreviewResponse> listener) {

        HashMap<String, Object> sendData = new HashMap<>();
        sendData.put("deviceID", imManager.getImUser().getDeviceID());
        sendData.put("hidingSender", hidingSender);
        sendData.put("hidingContent", hidingContent);

        imManager.sendQuery(
                IQ.Type.set,
                "set_device_notify_preview",
                transID,
                sendData,
                DEFAULT_SEND_MESSAGE_TIMEOUT,
                DEFAULT_SEND_MESSAGE_RETRY_TIMES,
                listener);
    }

    /**
     * counts is sent as given; no range check is made here.
     */
    @Override
    public void queryPlusMenuList(String transID, int counts, LTCallbackResultListener<LTQueryPlusMenuListResponse> listener) {

        HashMap<String, Object> sendData = new HashMap<>();
        sendData.put("counts", counts);

        imManager.sendQuery(
                IQ.Type.get,
                "query_plus_menu_list",
                transID,
                sendData,
                DEFAULT_SEND_MESSAGE_TIMEOUT,
                DEFAULT_SEND_MESSAGE_RETRY_TIMES,
                listener);
    }

    /**
     * Fetches one plus menu by ID with a get query; unlike the device methods, the map holds only
     * plusMenuID and no device ID.
     */
    @Override
    public void downloadPlusMenu(String transID, String plusMenuID, LTCallbackResultListener<LTDownloadPlusMenuResponse> listener) {

        HashMap<String, Object> sendData = new HashMap<>();
        sendData.put("plusMenuID", plusMenuID);

        imManager.sendQuery(
                IQ.Type.get,
                "download_plus_menu",
                transID,
                sendData,
                DEFAULT_SEND_MESSAGE_TIMEOUT,
                DEFAULT_SEND_MESSAGE_RETRY_TIMES,
                listener);
    }

    @Override
    public void queryUserProfile(String transID, Set<String> userIDs, Set<String> phoneNumbers, String brandID, LTCallbackResultListener<LTQueryUserProfileResponse> listener) {

        HashMap<String, Object> sendData = new HashMap<>();

        // A null set is left out of the map rather than sent as null, so callers may search by
        // user IDs, phone numbers or both.
        if (userIDs != null) {
            sendData.put("userIDs", userIDs);
        }

        if (phoneNumbers != null) {
            sendData.put("phoneNumbers", phoneNumbers);
        }

        // An empty or null brandID falls back to the brand in the stored credentials. For example,
        // brandID "" sends the credentials' brand, while "b1" is sent as is.
        if (StringsKt.isNullOrEmpty(brandID)) {
            sendData.put("brandID", LTCredentialManager.INSTANCE.getCredentials().getBrandID());
        } else {
            sendData.put("brandID", brandID);
        }

        imManager.sendQuery(
                IQ.Type.get,
                "query_user_profile",
                transID,
                sendData,
                DEFAULT_QUERY_USER_PROFILE_TIMEOUT,
                DEFAULT_QUERY_USER_PROFILE_RETRY_TIMES,
                listener);
    }

    /**
     * Unlike queryUserProfile, phoneNumbers is put into the map even when it is null.
     */
    @Override
    public void queryUserID(String transID, Set<String> phoneNumbers, String brandID, LTCallbackResultListener<LTQueryUserDataResponse> listener) {

        HashMap<String, Object> sendData = new HashMap<>();

        sendData.put("phoneNumbers", phoneNumbers);

        // Same brand fallback as in queryUserProfile.
        if (StringsKt.isNullOrEmpty(brandID)) {
            sendData.put("brandID", LTCredentialManager.INSTANCE.getCredentials().getBrandID());
        } else {
            sendData.put("brandID", brandID);
        }

        imManager.sendQuery(
                IQ.Type.get,
                "juiker:iq:queryUserID",
                transID,
                sendData,
                DEFAULT_SEND_MESSAGE_TIMEOUT,
                DEFAULT_SEND_MESSAGE_RETRY_TIMES,
                listener);
    }

    /**
     * userIDs goes into the map without a null check, and no brand ID is sent.
     */
    @Override
    public void queryPhoneNumber(String transID, Set<String> userIDs, LTCallbackResultListener<LTQueryUserDataResponse> listener) {
        HashMap<String, Object> sendData = new HashMap<>();

        sendData.put("userIDs", userIDs);

        imManager.sendQuery(
                IQ.Type.get,
                "juiker:iq:queryPhoneNumberByUserID",
                transID,
                sendData,
                DEFAULT_SEND_MESSAGE_TIMEOUT,
                DEFAULT_SEND_MESSAGE_RETRY_TIMES,
                listener);
    }

    /**
     * Registers a push token for this device, with os sent as the fixed value 2. The local copy of
     * the token changes only after the server accepts it.
     */
    @Override
    public void setUserPushToken(String transID, String key, LTCallbackResultListener<LTUserPushTokenResponse> listener) {

        HashMap<String, Object> sendData = new HashMap<>();
        sendData.put("deviceID", imManager.getImUser().getDeviceID());
        sendData.put("key", key);
        sendData.put("os", 2);

        imManager.sendQuery(
                IQ.Type.set,
                "set_device_push_token",
                transID,
                sendData,
                DEFAULT_SEND_MESSAGE_TIMEOUT,
                DEFAULT_SEND_MESSAGE_RETRY_TIMES,
                new LTCallbackResultListener<LTUserPushTokenResponse>() {
                    // Wraps the caller's listener so that success first records the token locally;
                    // an error is forwarded without touching local state.
                    @Override
                    public void onResult(LTUserPushTokenResponse result) {

                        // The token is saved on the in-memory IM user and then in LTUserManager
                        // with the current time in milliseconds, both before the caller hears of
                        // success.
                        imManager.getImUser().setNotifyToken(key);

                        LTUserManager.INSTANCE.updateNotifyToken(getUserID(), key, System.currentTimeMillis());

                        // listener may be null; the local update has already happened either way.
                        if (listener != null)
                            listener.onResult(result);
                    }

                    @Override
                    public void onError(LTErrorInfo errorInfo) {

                        if (listener != null)
                            listener.onError(errorInfo);
                    }
                });
    }

    /**
     * Sends the set of user IDs with the revoke and kickSession flags as one set query, and the
     * reply is the untyped LTIQResponse.
     */
    @Override
    public void revokeUserAccount(String transID, Set<String> userIDs, boolean revoke, boolean kickSession, LTCallbackResultListener<LTIQResponse> listener) {

        HashMap<String, Object> sendData = new HashMap<>();
        sendData.put("userIDs", userIDs);
        sendData.put("revoke", revoke);
        sendData.put("kickSession", kickSession);

        imManager.sendQuery(
                IQ.Type.set,
                "revoke_user_account",
                transID,
                sendData,
                DEFAULT_SEND_MESSAGE_TIMEOUT,
                DEFAULT_SEND_MESSAGE_RETRY_TIMES,
                listener);
    }

    /**
     * Sends the profile change as a set_user_profile message packet, not an IQ; both avatar flows
     * call it after their file step.
     */
    private void setUserProfile(@NonNull SetUserProfileRequest setUserProfileRequest, @NonNull LTCallbackResultListener<LTSetUserProfileResponse> listener) {
        imManager.sendMessagePacket(Message.Type.set_user_profile, setUserProfileRequest, listener);
    }

    @Override
    public void setUserNickname(String transID, String nickname, LTCallbackResultListener<LTSetUserProfileResponse> listener) {
        // Only transID and nickname are set, so the other profile fields stay unset in this
        // request.
        SetUserProfileRequest setUserProfileRequest = SetUserProfileRequest.builder()
                .transID(transID)
                .nickname(nickname)
                .build();

        // Goes straight to sendMessagePacket, the same call that setUserProfile makes.
        imManager.sendMessagePacket(Message.Type.set_user_profile, setUserProfileRequest, listener);
    }

    /**
     * sendAvatarFile uploads the picture first and reports a Pair of a success flag and the
     * transfer results. Only on success is the profile updated to point at the new file. A failed
     * upload leaves the profile alone and is reported through onResult, not onError.
     */
    @Override
    public void setUserAvatar(String transID, Uri avatarUri, LTCallbackResultListener<LTUserProfileFileResponse> listener) {

        sendAvatarFile(
                getUserID(),
                avatarUri,
                new LTCallbackResultListener<Pair>() {
                    // @SneakyThrows lets JSON write and read failures escape from this callback as
                    // unchecked exceptions.
                    @SneakyThrows
                    @Override
                    public void onResult(Pair result) {

                        // result.first is cast to boolean, so a null or non-Boolean value there
                        // throws at this point.
                        boolean isSendSuccess = (boolean) result.first;

                        if (isSendSuccess) {

                            // With a null avatarUri the profileID stays empty, which clears the
                            // avatar reference in the same way deleteUserAvatar does.
                            String profileID = "";
                            if (avatarUri != null) {

                                String sTuneClientID = LTCredentialManager.INSTANCE.getCredentials().getsTuneClientID();
                                String storageDomain = imManager.getImUser().getStorageDomain();

                                // Only the picked file's name is used, to take its extension; the
                                // file itself is not read here.
                                File tempFile = new File(avatarUri.getPath());
                                // stored as <userID>.<extension of the picked file>
                                String fileName = getUserID() + "." + ExtUtil.getExtension(tempFile.getName());
                                // The file data combines the client ID, storage domain, user ID,
                                // derived file name and current time, and once serialized as JSON
                                // it becomes the profileID.
                                LTFileInfo.FileData fileData = LTFileInfo.formatFileDataForProfile(sTuneClientID, storageDomain, getUserID(), fileName, System.currentTimeMillis());
                                profileID = DataObjectMapper.getInstance().writeValueAsString(fileData);
                            }

                            SetUserProfileRequest setUserProfileRequest = SetUserProfileRequest.builder()
                                    .transID(transID)
                                    .profileID(profileID)
                                    .build();

                            //After send file to FS , then update user profileID
                            setUserProfile(setUserProfileRequest, new LTCallbackResultListener<LTSetUserProfileResponse>() {
                                @SneakyThrows
                                @Override
                                public void onResult(LTSetUserProfileResponse profileResult) {
                                    // The file info is taken from the reply object before the JSON
                                    // round trip and put back afterwards, so the response holds
                                    // this same LTFileInfo instance under that key.
                                    LTFileInfo fileInfo = (LTFileInfo) profileResult.userProfile.get("profileImageFileInfo");

                                    // Writing the profile reply to JSON and reading it back as
                                    // LTUserProfileFileResponse copies its shared fields into the
                                    // richer response type.
                                    String stringObject = DataObjectMapper.getInstance().writeValueAsString(profileResult);

                                    LTUserProfileFileResponse response = DataObjectMapper.getInstance().readValue(stringObject, LTUserProfileFileResponse.class);

                                    response.userProfile.put("profileImageFileInfo", fileInfo);
                                    // STATUS_MESSAGE marks that both the upload and the profile
                                    // update succeeded, and result.second carries the upload's
                                    // transfer results.
                                    response.setFileMessageStatus(LTFileMessageStatus.STATUS_MESSAGE);
                                    response.setFileTransferResults((List) result.second);

                                    if (listener != null) {
                                        listener.onResult(response);
                                    }
                                }

                                // A failed profile update reaches the caller as onError, even
                                // though the file was already uploaded.
                                @Override
                                public void onError(LTErrorInfo errorInfo) {
                                    if (listener != null)
                                        listener.onError(errorInfo);
                                }
                            });

                        } else {
                            // On upload failure, a response with the SELF channel type, empty chID
                            // and msgContent and STATUS_FILE status tells the caller the file step
                            // failed. Its transfer results are attached.
                            LTUserProfileFileResponse response = LTUserProfileFileResponse.builder()
                                    .transID(transID)
                                    .chID("")
                                    .chType(LTChannelType.SELF)
                                    .msgContent("")
                                    .fileMessageStatus(LTFileMessageStatus.STATUS_FILE)
                                    .fileTransferResults((List) result.second)
                                    .build();

                            if (listener != null)
                                listener.onResult(response);
                        }
                    }

                    // Errors from sendAvatarFile itself go straight to the caller.
                    @Override
                    public void onError(LTErrorInfo errorInfo) {
                        if (listener != null)
                            listener.onError(errorInfo);
                    }
                }
        );
    }

    /**
     * Mirrors setUserAvatar in reverse: deleteAvatarFile removes the old file first and the
     * profileID is then cleared. If the deletion fails, the profile is left as it was.
     */
    @Override
    public void deleteUserAvatar(String transID, LTFileInfo oldProfileFileInfo, LTCallbackResultListener<LTUserProfileFileResponse> listener) {

        deleteAvatarFile(
                getUserID(),
                oldProfileFileInfo,
                new LTCallbackResultListener<Pair>() {
                    @Override
                    public void onResult(Pair result) {

                        boolean isDeleteSuccess = (boolean) result.first;

                        if (isDeleteSuccess) {

                            // An empty profileID clears the avatar reference.
                            SetUserProfileRequest setUserProfileRequest = SetUserProfileRequest.builder()
                                    .transID(transID)
                                    .profileID("")
                                    .build();

                            //After deleting the file from FS, clear the user profileID
                            setUserProfile(setUserProfileRequest, new LTCallbackResultListener<LTSetUserProfileResponse>() {
                                @SneakyThrows
                                @Override
                                public void onResult(LTSetUserProfileResponse profileResult) {

                                    // As in setUserAvatar, the file info from the reply is kept
                                    // aside and restored after the JSON copy.
                                    LTFileInfo fileInfo = (LTFileInfo) profileResult.userProfile.get("profileImageFileInfo");

                                    String stringObject = DataObjectMapper.getInstance().writeValueAsString(profileResult);

                                    LTUserProfileFileResponse response = DataObjectMapper.getInstance().readValue(stringObject, LTUserProfileFileResponse.class);

                                    response.userProfile.put("profileImageFileInfo", fileInfo);
                                    response.setFileMessageStatus(LTFileMessageStatus.STATUS_MESSAGE);
                                    // The deletion's transfer results from result.second ride
                                    // along with the profile reply.
                                    response.setFileTransferResults((List) result.second);

                                    if (listener != null) {
                                        listener.onResult(response);
                                    }
                                }

                                @Override
                                public void onError(LTErrorInfo errorInfo) {
                                    if (listener != null)
                                        listener.onError(errorInfo);
                                }
                            });

                        } else {
                            // Deletion failure is reported through onResult with STATUS_FILE, so
                            // callers must check fileMessageStatus rather than wait for onError.
                            LTUserProfileFileResponse response = LTUserProfileFileResponse.builder()
                                    .transID(transID)
                                    .chID("")
                                    .chType(LTChannelType.SELF)
                                    .msgContent("")
                                    .fileMessageStatus(LTFileMessageStatus.STATUS_FILE)
                                    .fileTransferResults((List) result.second)
                                    .build();

                            if (listener != null)
                                listener.onResult(response);
                        }

                    }

                    // Errors from deleteAvatarFile are passed through unchanged.
                    @Override
                    public void onError(LTErrorInfo errorInfo) {
                        if (listener != null)
                            listener.onError(errorInfo);
                    }
                }
        );
    }
}
