/*
 * Watches a chat room's messages ordered by their promoted value, limited to the single highest
 * one, and reports that message when it is promoted. observe() replaces any earlier query and
 * listener with a fresh one, and unObserve() detaches it. Each added or changed child is parsed
 * into a Message and passed to notifyDataUpdate only when its promoted value is above zero.
 */
package com.yahoo.mobile.client.android.livechat.core;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.yahoo.mobile.client.android.livechat.core.model.firebase.Message;

public class PromotionEventObserver extends DataObserver<Message> {
    private static final String URI_FETCH_LIVE_MESSAGES = "lives/%s/messages";

    private Query queryPromotion;
    private final String chatRoomId;

    private ChildEventListener promotionListener = new ChildEventListener() {

        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String s) {
            if (dataSnapshot != null) {
                final Message message = new Message(dataSnapshot.getKey());
                message.fillFromDataSnapshot(dataSnapshot);
                // With limitToLast(1), the top child still arrives when nothing is promoted, so a
                // value of 0 or less is filtered out here.
                if (message.getPromoted() > 0) {
                    notifyDataUpdate(message);
                }
            }
        }

        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String s) {
            // A change is handled like an addition, so a message whose promoted value is raised
            // while it stays on top is reported again.
            onChildAdded(dataSnapshot, s);
        }

        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {

        }

        @Override
        public void onChildMoved(DataSnapshot dataSnapshot, String s) {

        }

        @Override
        public void onCancelled(DatabaseError firebaseError) {

        }
    };

    public PromotionEventObserver(String chatRoomId) {
        super(String.format(URI_FETCH_LIVE_MESSAGES, chatRoomId));
        this.chatRoomId = chatRoomId;
    }

    @Override
    public void observe() {
        // Detaches the earlier query first, so repeated observe() calls do not leave several
        // listeners active.
        if (queryPromotion != null) {
            queryPromotion.removeEventListener(promotionListener);
        }
        queryPromotion = (LiveChat.getInstance().getDatabase()).getReference().child(path)
            .orderByChild("promoted").limitToLast(1);
        queryPromotion.addChildEventListener(promotionListener);
    }

    @Override
    public void unObserve() {
        if (queryPromotion != null) {
            queryPromotion.removeEventListener(promotionListener);
        }
        queryPromotion = null;
    }
}
