/*
 * Keeps a local, time-ordered list and key map of one chat room's messages stored under
 * lives/<chatId>/messages, and posts new ones. start() sets enable and runs a one-shot fetch: the
 * latest 10 on first load, otherwise everything from the anchor at index 0. MessageProcessTask
 * parses the result and drops keys already in messageMap. When the fetch finishes while still
 * enabled, polling() attaches pollingListener from the same anchor, which appends unseen messages
 * and replaces changed ones. fetchPreMessages() pages backwards and prepends, and the listener set
 * through setDataChangeListener receives every batch.
 */
package com.yahoo.mobile.client.android.livechat.core;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.yahoo.mobile.client.android.livechat.core.model.firebase.ChatRoomInfo;
import com.yahoo.mobile.client.android.livechat.core.model.firebase.Message;
import com.yahoo.mobile.client.android.livechat.core.task.CoroutineTask;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessagesDataController extends CollectionRemoteDataObserver<Message> {

    private static final String TAG = MessagesDataController.class.getSimpleName();
    private static final String URI_FETCH_LIVE_MESSAGES = "lives/%s/messages";

    private DatabaseReference databaseReference;
    private CollectionRemoteDataUpdateListener<Message> listener;
    private Query queryOld;
    private Query queryPoll;

    private List<Message> messageList;
    private Map<String, Message> messageMap;
    /**
     * Shared by every polling() call and detached by stop(), so at most one query feeds it at a
     * time.
     */
    private ChildEventListener pollingListener = new ChildEventListener() {
        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String s) {
            if (dataSnapshot == null) {
                return;
            }

            // A one-element list, so a single live message reaches the listener through the same
            // onNewDataLoad call used for fetched batches.
            final List<Message> result = new ArrayList<>();
            Message message = new Message(dataSnapshot.getKey());
            message.fillFromDataSnapshot(dataSnapshot);
            result.add(message);

            synchronized (messageMap) {
                // Keys from the initial fetch are already in messageMap, so the children replayed
                // when the listener attaches are dropped here instead of being appended twice.
                if (messageMap.get(message.getKey()) == null) {
                    messageList.add(message);
                    messageMap.put(message.getKey(), message);
                    if (listener != null) {
                        listener.onNewDataLoad(result);
                    }
                }
            }
        }

        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String s) {
            if (dataSnapshot == null) {
                return;
            }

            Message message = new Message(dataSnapshot.getKey());
            message.fillFromDataSnapshot(dataSnapshot);
            boolean isExist = false;
            synchronized (messageMap) {
                // Only messages already known are replaced; a change for an unseen key is ignored.
                Message old = messageMap.get(message.getKey());
                if (old != null) {
                    isExist = true;
                    messageMap.put(message.getKey(), message);
                    // The index is negative when the map already holds the key but the list does
                    // not yet, as between MessageProcessTask's background step and its
                    // onPostExecute; then only the map entry is replaced.
                    int index = messageList.indexOf(old);
                    if (index >= 0) {
                        messageList.set(index, message);
                    }
                }
            }

            // The listener is called after the lock is released, and only for keys that were
            // already known.
            if (isExist && listener != null) {
                listener.onDataUpdate(message);
            }
        }

        // Removals, moves and cancellation leave the held list, the map and the listener
        // untouched.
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

    private final ChatRoomInfo chatRoomInfo;
    private String chatId;
    private boolean enable;

    /**
     * Needs the LiveChat database to be ready, and chatId stays fixed for the controller's
     * lifetime; nothing is fetched until start().
     */
    public MessagesDataController(ChatRoomInfo chatRoomInfo) {
        this.databaseReference = (LiveChat.getInstance().getDatabase()).getReference();
        this.chatRoomInfo = chatRoomInfo;
        this.chatId = chatRoomInfo.getId();
        this.messageList = new ArrayList<>();
        this.messageMap = new HashMap<>();
        this.enable = false;
    }

    @Override
    public Collection<Message> getCurrent() {
        // Returns a copy, so callers cannot change the internal list, and later updates do not
        // appear in what they already hold.
        return new ArrayList<>(messageList);
    }

    //
    // Fetch latest 10 messages
    //
    private void fetchLatestMessages() {
        Query dbQuery = databaseReference.child(String.format(URI_FETCH_LIVE_MESSAGES, chatId));
        if (messageList.size() > 0) {
            // delta
            Message lastMsg = messageList.get(0);
            // startAt is inclusive on (time, key), so the anchor comes back again and
            // MessageProcessTask drops it. Index 0 is the earliest held message, because older
            // pages are prepended there and new ones appended.
            dbQuery = dbQuery
                .orderByChild("time")
                .startAt(lastMsg.getTime(), lastMsg.getKey());
        } else {
            // first load
            dbQuery = dbQuery
                .orderByChild("time")
                .limitToLast(10);
        }

        // A single-value listener reads once and detaches, so this fetch sees no later changes;
        // polling() covers those.
        dbQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                new MessageProcessTask() {
                    @Override
                    public void onPostExecute(List<Message> messages) {
                        super.onPostExecute(messages);
                        if (messages.size() > 0) {
                            // The batch arrives in the query's time order and is appended after
                            // the held messages.
                            messageList.addAll(messages);
                            // Notify all new message data
                            if (listener != null) {
                                listener.onNewDataLoad(messages);
                            }
                        }

                        // After first fetch, start polling
                        if (enable) {
                            // Checks enable again because stop() may have run while the fetch was
                            // in flight; this prevents a listener being attached after stopping.
                            polling();
                        }
                    }
                }.execute(dataSnapshot);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    private void polling() {
        // Removing the previous registration first keeps pollingListener from receiving every
        // event twice when polling restarts.
        if (queryPoll != null) {
            queryPoll.removeEventListener(pollingListener);
        }
        queryPoll = databaseReference.child(String.format(URI_FETCH_LIVE_MESSAGES, chatId))
            .orderByChild("time");

        // With an empty list there is no anchor, so the listener covers the whole path and every
        // existing child arrives through onChildAdded.
        if (messageList.size() > 0) {
            Message lastMsg = messageList.get(0);
            queryPoll = queryPoll.startAt(lastMsg.getTime(), lastMsg.getKey());
        }
        queryPoll.addChildEventListener(pollingListener);
    }


    /**
     * Clears the listener before stopping, so a fetch that completes later updates the list but
     * notifies no one.
     */
    @Override
    public void abort() {
        listener = null;
        if (enable) {
            stop();
        }
    }

    public void fetchPreMessages() {
        // A non-null queryOld means a page is still loading; it doubles as the guard against
        // overlapping requests.
        if (queryOld != null) {
            return;
        }

        int size = messageList.size();
        // Paging back needs an anchor, so nothing happens until the first fetch has returned
        // messages.
        if (size == 0) {
            return;
        }

        Query dbQuery = databaseReference.child(String.format(URI_FETCH_LIVE_MESSAGES, chatId));
        Message lastMsg = messageList.get(0);
        final ValueEventListener valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                new MessageProcessTask() {
                    @Override
                    public void onPostExecute(List<Message> messages) {
                        super.onPostExecute(messages);
                        if (messages.size() > 0) {
                            // Prepending at 0 keeps the list in ascending time order, and the
                            // first new entry becomes the next paging anchor.
                            messageList.addAll(0, messages);
                            if (enable && listener != null) {
                                listener.onPreDataLoad(messages);
                            }
                        }
                        // Reset on completion so later calls can page back again.
                        queryOld = null;
                    }
                }.execute(dataSnapshot);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Clears the guard on failure as well; otherwise every later call would return
                // early.
                queryOld = null;
            }
        };

        // endAt is inclusive, so the anchor is among the up to 11 results and is dropped as known.
        // For example, 11 returned gives 10 new older messages.
        queryOld = dbQuery
            .orderByChild("time")
            .endAt(lastMsg.getTime(), lastMsg.getKey())
            .limitToLast(11);
        queryOld.addListenerForSingleValueEvent(valueEventListener);
    }

    public boolean isStart() {
        return enable;
    }

    /**
     * Throws IllegalStateException when no user is logged in; otherwise the builder is pre-filled
     * with the current user and room before the text is set.
     */
    public void postMessage(String text, PostMessageCallback callback) throws IllegalStateException {
        LiveChat liveChat = LiveChat.getInstance();
        if (liveChat.isLogin()) {
            PostMessageBuilder builder = new PostMessageBuilder(liveChat.getCurrentUser(), chatRoomInfo);
            post(builder.message(text), callback);
        } else {
            throw new IllegalStateException("User not login");
        }
    }

    public void postSticker(String imageId, String imageUrl, PostMessageCallback callback) throws IllegalStateException {
        LiveChat liveChat = LiveChat.getInstance();
        if (liveChat.isLogin()) {
            PostMessageBuilder builder = new PostMessageBuilder(liveChat.getCurrentUser(), chatRoomInfo);
            post(builder.sticker(imageId, imageUrl), callback);
        } else {
            throw new IllegalStateException("User not login");
        }
    }

    /**
     * push() creates a new unique child key under the room's messages. The message is not added
     * locally here; while polling it arrives through pollingListener.
     */
    private void post(PostMessageBuilder builder, final PostMessageCallback callback) {
        databaseReference
            .child("lives")
            .child(chatId)
            .child("messages")
            .push()
            .setValue(builder.getMessageMap(), new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(DatabaseError firebaseError, DatabaseReference firebase) {
                    Log.e(TAG, "onComplete error - " + firebaseError);
                    if (callback != null) {
                        // The callback gets null on success and the database error's message on
                        // failure.
                        String errMsg = firebaseError != null ? firebaseError.getMessage() : null;
                        callback.onPostComplete(errMsg);
                    }
                }
            });
    }

    @Override
    public void setDataChangeListener(CollectionRemoteDataUpdateListener<Message> listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        // enable is set before the fetch, so its completion sees true and starts polling.
        enable = true;
        fetchLatestMessages();
    }

    @Override
    public void stop() {
        // Detaches live updates only; the held messages stay, and an in-flight fetch will not
        // start polling because enable is now false.
        enable = false;
        if (queryPoll != null) {
            queryPoll.removeEventListener(pollingListener);
        }
        queryPoll = null;
    }

    /**
     * Message callback after message posted.
     */
    public interface PostMessageCallback {

        /**
         * This method will be called after message posted.
         *
         * @param errorMessage error message while posting failed.
         */
        void onPostComplete(String errorMessage);
    }

    /**
     * MessageProcessTask is used for processing incoming data snapshot.
     * In the MessageProcessTask, data will be parsed as Message model array.
     */
    public class MessageProcessTask extends CoroutineTask<DataSnapshot, List<Message>> {

        /**
         * Private, so only this controller creates tasks, through the anonymous subclasses in its
         * fetch methods.
         */
        private MessageProcessTask() {
        }

        /**
         * Converts the children of the first dataSnapshot into Message objects,
         * skipping messages that are already known.
         *
         * @param dataSnapshot dataSnapshot from firebase.
         * @return Message array
         */
        @Override
        public List<Message> doInBackground(DataSnapshot... dataSnapshot) {
            List<Message> result = new ArrayList<>();

            // Only the first snapshot passed to execute is read.
            DataSnapshot dataSnapshotFirst = dataSnapshot[0];
            if (dataSnapshotFirst.getChildrenCount() > 0) {
                for (DataSnapshot snapshot : dataSnapshotFirst.getChildren()) {
                    Message message = new Message(snapshot.getKey());
                    message.fillFromDataSnapshot(snapshot);

                    // Claims each key in messageMap here, before the list is updated in
                    // onPostExecute, so a concurrent onChildAdded for the same key is dropped.
                    synchronized (messageMap) {
                        if (messageMap.get(message.getKey()) == null) {
                            result.add(message);
                            messageMap.put(message.getKey(), message);
                        }
                    }
                }
            }
            return result;
        }
    }
}
