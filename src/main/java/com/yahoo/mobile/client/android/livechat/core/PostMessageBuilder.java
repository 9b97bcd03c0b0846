/*
 * Builds the key-value map written as one new chat message. The constructor fills the author
 * fields, a server timestamp, default content and flags, and the approval value and optional
 * check-in option taken from the room. message() or sticker() then sets the content.
 * getMessageMap() hands out the builder's own map, so later builder calls change what the caller
 * holds.
 */
package com.yahoo.mobile.client.android.livechat.core;

import androidx.annotation.NonNull;

import com.google.firebase.database.ServerValue;
import com.yahoo.mobile.client.android.livechat.core.model.firebase.ChatRoomInfo;
import com.yahoo.mobile.client.android.livechat.core.model.firebase.CheckIn;
import com.yahoo.mobile.client.android.livechat.core.model.firebase.ModerationType;
import com.yahoo.mobile.client.android.livechat.core.user.UserInfo;
import com.yahoo.mobile.client.android.livechat.ui.view.AvatarView;

import java.util.HashMap;
import java.util.Map;

class PostMessageBuilder {

    private Map<String, Object> messageMap;

    public PostMessageBuilder(@NonNull UserInfo userProfile, @NonNull ChatRoomInfo chatRoomInfo) {
        messageMap = new HashMap<>();
        userInfo(userProfile);
        // ServerValue.TIMESTAMP is replaced with the server's time when the map is written, so the
        // client clock is not used.
        messageMap.put("time", ServerValue.TIMESTAMP);
        messageMap.put("text", "");
        // Rooms with PRE moderation store 0 for approved, so the message waits for approval; any
        // other type marks it approved with the server time.
        boolean isAutoApproved = chatRoomInfo.getModerationType() != ModerationType.PRE;
        messageMap.put("checked", false);
        messageMap.put("approved", isAutoApproved ? ServerValue.TIMESTAMP : 0);
        messageMap.put("isUserSticker", false);

        CheckIn checkIn = chatRoomInfo.getCheckIn();
        // The check-in option id is written only when the room has a check-in and an option is
        // selected.
        if (checkIn != null) {
            CheckIn.Option option = checkIn.getSelectedOption();
            if (option != null) {
                messageMap.put("checkInOptionId", option.getId());
            }
        }
    }

    public Map<String, Object> getMessageMap() {
        return messageMap;
    }

    public PostMessageBuilder message(String message) {
        messageMap.put("isUserSticker", false);
        // Removes any sticker source set earlier, so switching from sticker() to message() leaves
        // no stale image.
        messageMap.remove("stickerSrc");
        messageMap.put("text", message);
        return this;
    }

    public PostMessageBuilder sticker(String stickerId, String stickerUrl) {
        messageMap.put("isUserSticker", true);
        messageMap.put("stickerSrc", stickerUrl);
        // For stickers, the text field carries the sticker id instead of message text.
        messageMap.put("text", stickerId);
        return this;
    }

    public PostMessageBuilder userInfo(UserInfo userInfo) {
        String avatarUrl = userInfo.avatar();
        // An avatar that AvatarView filters is sent as an empty string, not as its URL.
        if (AvatarView.isFilteredAvatar(avatarUrl)) {
            avatarUrl = "";
        }
        messageMap.put("name", userInfo.nickName());
        messageMap.put("guid", userInfo.id());
        messageMap.put("image", avatarUrl);
        return this;
    }
}
