/*
 * Keeps a live copy of one chat room's info from the Firebase Realtime Database and tells the
 * listener only when the room's end time changes. observe() attaches a single value listener to
 * the room path built from the chat id, and unObserve() detaches it. Each non-empty snapshot is
 * turned into a fresh ChatRoomInfo and compared with the last known one by isStateChange. A
 * differing result is stored and passed to notifyDataUpdate. A ChatRoomInfo given at construction
 * seeds that comparison, so a first snapshot with the same end time is not reported.
 */
package com.yahoo.mobile.client.android.livechat.core;

import androidx.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.yahoo.mobile.client.android.livechat.core.model.firebase.ChatRoomInfo;
import com.yahoo.mobile.client.share.logging.Log;

public class ChatRoomObserver extends DataObserver<ChatRoomInfo> {

    private static final String TAG = "ChatRoomObserver";
    private final String chatId;

    private ValueEventListener stateListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // A snapshot with no children is ignored, leaving the stored info and the listener
            // untouched.
            if (dataSnapshot.getChildrenCount() > 0) {
                ChatRoomInfo chatRoomInfo = new ChatRoomInfo(path, dataSnapshot.getKey());
                chatRoomInfo.fillFromDataSnapshot(dataSnapshot);
                if (isStateChange(chatRoomInfo)) {
                    Log.d(TAG, "onDataChange endTime = " + chatRoomInfo.getEndTime());
                    ChatRoomObserver.this.chatRoomInfo = chatRoomInfo;
                    notifyDataUpdate(ChatRoomObserver.this.chatRoomInfo);
                }
            }
        }

        @Override
        public void onCancelled(DatabaseError firebaseError) {
        }
    };

    private ChatRoomInfo chatRoomInfo;
    private DatabaseReference chatRoomRef;

    /**
     * Seeds the last known info so the first snapshot is compared against it instead of being
     * reported unconditionally.
     */
    public ChatRoomObserver(@NonNull ChatRoomInfo chatRoomInfo) {
        this(chatRoomInfo.getId());
        this.chatRoomInfo = chatRoomInfo;
    }

    public ChatRoomObserver(String chatId) {
        super(LiveChat.buildChatRoomPath(chatId));
        this.chatId = chatId;
    }

    /**
     * Returns true whenever either side is null, so without seeded info the first snapshot is
     * always reported. Otherwise only a differing end time counts: stored 0 and new 1500 gives
     * true, while any other field changing alone gives false.
     */
    private boolean isStateChange(ChatRoomInfo chatRoomInfo) {
        if (this.chatRoomInfo == null || chatRoomInfo == null) {
            return true;
        }
        return this.chatRoomInfo.getEndTime() != chatRoomInfo.getEndTime();
    }

    @Override
    public void observe() {
        super.observe();
        // chatRoomRef doubles as the attached flag, so a repeated observe() returns before
        // registering the listener a second time.
        if (chatRoomRef != null) {
            return;
        }
        chatRoomRef = LiveChat.getInstance().getDatabase()
                .getReference()
                .child(path);
        chatRoomRef.addValueEventListener(stateListener);
    }

    @Override
    public void unObserve() {
        super.unObserve();
        if (chatRoomRef != null) {
            chatRoomRef.removeEventListener(stateListener);
        }
        // Cleared so that a later observe() builds a new reference and attaches the listener
        // again.
        chatRoomRef = null;
    }
}
