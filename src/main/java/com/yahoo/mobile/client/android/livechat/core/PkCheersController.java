/*
 * Mirrors a live-streaming team cheer count stored under streamingInfo/<streamingId>/teams and
 * lets the user add a cheer. observe() attaches a value listener to that path and unObserve()
 * removes it. Each snapshot is parsed into a PkCheers, stored in data and passed to
 * notifyDataUpdate. sendCheer() increments the left or right team's cheers counter through a
 * database transaction, and the new count comes back through the same value listener.
 */
package com.yahoo.mobile.client.android.livechat.core;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;
import com.yahoo.mobile.client.android.livechat.core.model.firebase.PkCheers;

public class PkCheersController extends DataObserver<PkCheers> {
    private static final String PATH_PK_CHEERS = "streamingInfo/%s/teams";

    private DatabaseReference pkCheersFirebase;
    private ValueEventListener valueEventListener = new ValueEventListener() {

        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // If parsing throws, the stack trace is printed and the previous data is kept and not
            // re-sent.
            try {
                PkCheers pkCheers = new PkCheers(path);
                pkCheers.fillFromDataSnapshot(dataSnapshot);
                data = pkCheers;
                notifyDataUpdate(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    };

    public PkCheersController(String streamingId) {
        super(String.format(PATH_PK_CHEERS, streamingId));
        // Uses the path set by the superclass constructor, which has already run by this point.
        pkCheersFirebase = LiveChat.getInstance().getDatabase().getReference().child(path);
    }

    @Override
    public void observe() {
        super.observe();
        pkCheersFirebase.addValueEventListener(valueEventListener);
    }

    @Override
    public void unObserve() {
        super.unObserve();
        pkCheersFirebase.removeEventListener(valueEventListener);
    }

    public void sendCheer(boolean isLeftTeam) {
        pkCheersFirebase.child(isLeftTeam ? "left" : "right").child("cheers")
            .runTransaction(new Transaction.Handler() {

                @Override
                public Transaction.Result doTransaction(MutableData mutableData) {
                    // A missing counter starts at 1; otherwise the stored number is read as a Long
                    // and incremented, so 41 becomes 42. The database may run this again with
                    // fresher data before it commits.
                    if (mutableData.getValue() == null) {
                        mutableData.setValue(1);
                    } else {
                        mutableData.setValue((Long) mutableData.getValue() + 1);
                    }

                    return Transaction.success(mutableData);
                }

                @Override
                public void onComplete(DatabaseError databaseError, boolean b, DataSnapshot dataSnapshot) {
                }
            });
    }
}
