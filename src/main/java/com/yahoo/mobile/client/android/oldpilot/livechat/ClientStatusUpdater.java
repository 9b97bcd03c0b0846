/*
 * Watches a Firebase Realtime Database node for a chat's stream status and reports it to the
 * inherited listener as a Status code. One shared instance owns a separately named FirebaseApp
 * built from LiveChatConfig. getInstance sets the chat id, start attaches a child listener under
 * streamingInfo/ plus that id, and stop detaches it. Each child value is translated through
 * StatusMap, and values missing from the map are ignored.
 */
package com.yahoo.mobile.client.android.oldpilot.livechat;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.yahoo.mobile.client.share.logging.Log;

public class ClientStatusUpdater extends ConnectionStatusUpdater {

    private static final String TAG = "ClientStatusUpdater";
    /**
     * Process-wide singleton; the private constructor runs only once, so this class initializes
     * the named FirebaseApp only once.
     */
    private static ClientStatusUpdater INSTANCE;

    private FirebaseDatabase database;
    private DatabaseReference statusRef;
    /**
     * Overwritten by every getInstance call and read by start, so the chat that start watches is
     * the last one passed in.
     */
    private String chatID;

    private ClientStatusUpdater(Context context) {
        LiveChatConfig config = LiveChatConfig.getLiveChatConfig();
        FirebaseOptions options = new FirebaseOptions.Builder()
                .setApplicationId(config.getAppId())
                .setApiKey(config.getApiKey())
                .setDatabaseUrl(config.getDatabaseUrl())
                .build();
        // Registers a FirebaseApp under its own name so this database connection stays separate
        // from the default app; the next line looks it up by the same name.
        FirebaseApp.initializeApp(context.getApplicationContext(), options, "apactv_yxs_status");
        database = FirebaseDatabase.getInstance(FirebaseApp.getInstance("apactv_yxs_status"));
    }

    private ChildEventListener liveStatusListener = new ChildEventListener() {
        @Override
        public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
            // Treats an added child like a change, so values already present when the listener
            // attaches are reported too.
            onChildChanged(snapshot, previousChildName);
        }

        @Override
        public void onChildChanged(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
            Log.d(TAG, "liveStatusListener: onChildChanged: " + snapshot.getKey() + " " + snapshot.getValue());
            if (listener != null) {
                // For example, "Live" yields LIVE (2); text with no entry gives null and is
                // dropped.
                Integer status = StatusMap.get(snapshot.getValue());
                if (status == null) {
                    return;
                }
                listener.onStatusUpdate(status);
            }
        }

        @Override
        public void onChildRemoved(@NonNull DataSnapshot snapshot) {
        }

        @Override
        public void onChildMoved(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
        }

        @Override
        public void onCancelled(@NonNull DatabaseError error) {
        }
    };

    private void addYXSStatusListener() {
        // Kept in a field so stop removes the listener from the same reference.
        statusRef = database.getReference("streamingInfo/" + chatID);
        statusRef.addChildEventListener(liveStatusListener);
    }

    private void removeYXSStatusListener() {
        if (statusRef != null) {
            // Does nothing if start was never called.
            statusRef.removeEventListener(liveStatusListener);
        }
    }

    /**
     * The context is used only on the first call; later calls just update chatID on the existing
     * instance.
     */
    public static ClientStatusUpdater getInstance(Context context, String chatID) {
        if (INSTANCE == null) {
            INSTANCE = new ClientStatusUpdater(context);
        }

        INSTANCE.chatID = chatID;
        return INSTANCE;
    }

    @Override
    public void start() {
        addYXSStatusListener();
    }

    @Override
    public void stop() {
        removeYXSStatusListener();
    }
}
