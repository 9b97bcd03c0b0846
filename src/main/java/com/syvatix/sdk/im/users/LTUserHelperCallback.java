/*
 * Declares, package-private, the user and device operations that LTUserHelper implements. Each
 * takes a caller-chosen transID and a typed listener that receives the reply or an LTErrorInfo.
 */
package com.syvatix.sdk.im.users;

import android.net.Uri;

import com.syvatix.sdk.im.queries.LTIQResponse;
import com.syvatix.sdk.im.queries.LTQueryPlusMenuListResponse;
import com.syvatix.sdk.im.queries.LTQueryUserDataResponse;
import com.syvatix.sdk.im.queries.LTQueryUserDeviceNotifyResponse;
import com.syvatix.sdk.im.queries.LTQueryUserProfileResponse;
import com.syvatix.sdk.listener.LTCallbackResultListener;
import com.syvatix.sdk.storage.LTFileInfo;

import java.util.Set;

import lombok.NonNull;

interface LTUserHelperCallback {

    void queryDeviceNotify(@NonNull String transID, LTCallbackResultListener<LTQueryUserDeviceNotifyResponse> listener);
    void setDeviceNotifySound(@NonNull String transID, int soundType, String soundID, LTCallbackResultListener<LTUserDeviceNotifySoundResponse> listener);
    void setUserDeviceMute(@NonNull String transID, boolean muteAll, Long muteTo, LTCallbackResultListener<LTUserDeviceMuteResponse> listener);
    /**
     * Note the capital S; the implementing method must keep the same spelling.
     */
    void SetUserDeviceNotifyPreview(@NonNull String transID, boolean hidingSender, boolean hidingContent, LTCallbackResultListener<LTUserDeviceNotifyPreviewResponse> listener);
    void queryPlusMenuList(@NonNull String transID, @NonNull int counts, LTCallbackResultListener<LTQueryPlusMenuListResponse> listener);
    void downloadPlusMenu(@NonNull String transID, @NonNull String plusMenuID, LTCallbackResultListener<LTDownloadPlusMenuResponse> listener);
    /**
     * userIDs and phoneNumbers may be null because the implementation leaves a null set out of the
     * request. A null or empty brandID falls back to the credentials' brand.
     */
    void queryUserProfile(@NonNull String transID, Set<String> userIDs, Set<String> phoneNumbers, String brandID, LTCallbackResultListener<LTQueryUserProfileResponse> listener);
    void queryUserID(@NonNull String transID, @NonNull Set<String> phoneNumbers, String brandID, LTCallbackResultListener<LTQueryUserDataResponse> listener);
    void queryPhoneNumber(@NonNull String transID, @NonNull Set<String> userIDs, LTCallbackResultListener<LTQueryUserDataResponse> listener);
    void setUserPushToken(@NonNull String transID, @NonNull String key, LTCallbackResultListener<LTUserPushTokenResponse> listener);
    /**
     * userIDs carries no null marker here, and the implementation puts it into the request as
     * given.
     */
    void revokeUserAccount(@NonNull String transID, Set<String> userIDs, boolean revoke, boolean kickSession, LTCallbackResultListener<LTIQResponse> listener);
    void setUserNickname(@NonNull String transID, @NonNull String nickname, LTCallbackResultListener<LTSetUserProfileResponse> listener);
    /**
     * avatarUri may be null: the implementation still calls the upload step and, on success, sets
     * an empty profile ID.
     */
    void setUserAvatar(@NonNull String transID, Uri avatarUri, LTCallbackResultListener<LTUserProfileFileResponse> listener);
    /**
     * oldProfileFileInfo names the file that is deleted before the profile ID is cleared.
     */
    void deleteUserAvatar(@NonNull String transID, @NonNull LTFileInfo oldProfileFileInfo, LTCallbackResultListener<LTUserProfileFileResponse> listener);
}
