/*
 * Tracks a chat room's favor (like) count at "streamingInfo/<id>/favor" and increments it.
 * observe() attaches a value listener that rebuilds a Favor from each snapshot and passes it to
 * notifyDataUpdate, unObserve() detaches the same listener, and sendLike() adds one to the stored
 * count through a database transaction.
 */
package com.yahoo.mobile.client.android.livechat.core;

import androidx.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;
import com.yahoo.mobile.client.android.livechat.core.model.firebase.Favor;
import com.yahoo.mobile.client.share.logging.Log;

/**
 * Controller to manage the data of favor.
 */
public class FavorController extends DataObserver<Favor> {
    private static final String PATH_FAVOR = "streamingInfo/%s/favor";
    private static final String TAG = "FavorController";

    /**
     * Each change builds a fresh Favor and replaces data; if parsing throws, the previous data and
     * listeners stay as they were.
     */
    private ValueEventListener favorCountListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            try {
                Favor favor = new Favor(FavorController.this.path);
                favor.fillFromDataSnapshot(dataSnapshot);

                data = favor;

                notifyDataUpdate(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCancelled(DatabaseError error) {

        }
    };

    private DatabaseReference databaseReference;

    public FavorController(@NonNull String chatRoomId) {
        super(String.format(PATH_FAVOR, chatRoomId));

        // Built once here, which needs LiveChat.init to have run first, because getInstance throws
        // otherwise.
        databaseReference = LiveChat.getInstance().getDatabase().getReference().child(this.path);
    }

    @Override
    public void observe() {
        super.observe();

        databaseReference.addValueEventListener(favorCountListener);
    }

    @Override
    public void unObserve() {
        super.unObserve();

        databaseReference.removeEventListener(favorCountListener);
    }

    public void sendLike() {
        // The database may run doTransaction more than once with the latest value; an empty node
        // becomes 1, and otherwise the count goes up by one, e.g. 41 becomes 42. The stored value
        // is expected to be a Long.
        databaseReference.runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                if (mutableData.getValue() == null) {
                    mutableData.setValue(1);
                } else {
                    mutableData.setValue((Long) mutableData.getValue() + 1);
                }
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError firebaseError, boolean committed, DataSnapshot currentData) {
                if (firebaseError != null) {
                    Log.e(TAG, "onComplete - firebaseError = " +
                            firebaseError.getMessage() + " commited = " + committed);
                } else {
                    Log.i(TAG, "onComplete commited = " + committed);
                }
            }
        });
    }
}
