/*
 * Watches one chat's streaming status in a Firebase Realtime Database and reports each known
 * status string to the listener as an int code. A single instance is kept, with its own named
 * Firebase app built from the live-chat config. getInstance sets the chat id. start attaches a
 * child listener under that chat's path, and stop removes it again.
 */
package com.yahoo.mobile.client.android.apactv.live;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.yahoo.mobile.client.android.apactv.ApacTv;
import com.yahoo.mobile.client.share.logging.Log;

public class ClientStatusUpdater extends ConnectionStatusUpdater {

    private static ClientStatusUpdater INSTANCE;
    private static  final String TAG = "ClientStatusUpdater";

    private ClientStatusUpdater(Context context) {
        ApacTv.LiveChatConfig liveChatConfig = ApacTv.getConfig().getLiveChatConfig();
        FirebaseOptions options = new FirebaseOptions.Builder()
                .setApplicationId(liveChatConfig.getAppId())
                .setApiKey(liveChatConfig.getLiveChatApiKey())
                .setDatabaseUrl(liveChatConfig.getLiveChatDatabaseUrl())
                .build();
        // Registers a separately named Firebase app, so this database is kept apart from the
        // default app. This runs only while INSTANCE is null, so it happens once per process.
        FirebaseApp.initializeApp(context.getApplicationContext(), options, "apactv_yxs_status");
        database = FirebaseDatabase.getInstance(FirebaseApp.getInstance("apactv_yxs_status"));
    }

    private DatabaseReference statusRef;

    private FirebaseDatabase database;

    private String chatID;
    /**
     * onChildAdded reuses onChildChanged, so children already present when the listener attaches
     * are reported as well.
     */
    private ChildEventListener liveStatusListener = new ChildEventListener() {
        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String s) {
            onChildChanged(dataSnapshot, s);
        }

        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String s) {
            Log.d(TAG,"liveStatusListener: onChildChanged: "
                    + dataSnapshot.getKey() + " " + dataSnapshot.getValue());
            if (listener != null) {
                // Looks the raw value up in StatusMap; values missing from the map are dropped, as
                // are all updates while no listener is set.
                Integer status = StatusMap.get(dataSnapshot.getValue());
                if (status != null) {
                    listener.onStatusUpdate(status);
                }
            }
        }

        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {}

        @Override
        public void onChildMoved(DataSnapshot dataSnapshot, String s) {}

        @Override
        public void onCancelled(DatabaseError databaseError) {}
    };

    private void addYXSStatusListener() {
        // Builds the path from the chatID current at start time.
        statusRef = database.getReference("streamingInfo/" + chatID);
        statusRef.addChildEventListener(liveStatusListener);
    }

    public static ClientStatusUpdater getInstance(Context context, String chatID) {
        // Later calls reuse the instance and only replace chatID, so a new id takes effect on the
        // next start.
        if (INSTANCE == null) {
            INSTANCE = new ClientStatusUpdater(context);
        }
        INSTANCE.chatID = chatID;
        return INSTANCE;
    }

    private void removeYXSStatusListener() {
        if (statusRef != null) {
            statusRef.removeEventListener(liveStatusListener);
        }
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
