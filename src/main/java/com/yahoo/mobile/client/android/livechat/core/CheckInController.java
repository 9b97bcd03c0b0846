/*
 * Runs a check-in poll inside a chat room: it mirrors each option's vote count from the "users"
 * child under the poll path and moves the logged-in user's own vote between options. Counts arrive
 * through valueEventListener, which writes them into the matching options and notifies the
 * DataObserver listener. The user's stored choice is fetched through UserTagHelper once the poll
 * meta is complete and a user is logged in, triggered by meta loading, login and start.
 * onGetOptions then reconciles it with the local selection. Changes go through resetOption or
 * deleteOption, which save the tag first and only on success call resetSelection to move the
 * counters and notify CheckInChangeListener.
 */
package com.yahoo.mobile.client.android.livechat.core;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;
import com.yahoo.mobile.client.android.livechat.core.model.UserTag;
import com.yahoo.mobile.client.android.livechat.core.model.firebase.CheckIn;
import com.yahoo.mobile.client.android.livechat.core.user.UserInfo;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.List;

public class CheckInController extends DataObserver<CheckIn> implements
        UserTagHelper.GetOptionCallback,
        CheckIn.Callback,
        LiveChat.UserLoginListener {

    private static final String TAG = "CheckInController";
    /**
     * Points at path/users, where each child key is an option id and its value is that option's
     * vote count.
     */
    private DatabaseReference databaseReference;
    private UserTagHelper userTagHelper;

    /*
     * Whether the user's selected option has been loaded
     */
    private boolean hasOption;

    private CheckInChangeListener checkInChangeListener;

    private ValueEventListener valueEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // Children whose key matches no option are skipped. The listener is notified after
            // every snapshot, even one that changed no option.
            for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                String id = snapshot.getKey();
                CheckIn.Option option = data.getOption(id);
                if (option != null) {
                    Long value = (Long) snapshot.getValue();
                    option.setNumber(value);
                }
            }
            notifyDataUpdate(data);
        }

        @Override
        public void onCancelled(DatabaseError firebaseError) {
        }
    };

    public interface OptionChangeCallback {

        /**
         * current is the selected option index, or -1 after the selection was deleted.
         */
        void onSuccess(int current);

        void onFailed();
    }

    public interface CheckInChangeListener {

        /**
         * Both values are option indexes, and -1 means no selection.
         */
        void onOptionChanged(int last, int current);
    }

    /**
     * Constructor
     *
     * @param context   context
     * @param checkInMeta The meta data of CheckIn
     */
    public CheckInController(@NonNull Context context,
                             @NonNull CheckIn checkInMeta) {
        super(checkInMeta.getPath(), checkInMeta.getClone());
        databaseReference = LiveChat.getInstance().getDatabase().getReference().child(path).child("users");
        userTagHelper = UserTagHelper.getInstance(context);
        hasOption = false;
        // Requests the meta right away; onMetaReady then runs checkUserSelection. The login
        // listener registered next is removed only in abort().
        data.getMeta(this);
        LiveChat.getInstance().addUserLoginListener(this);
    }

    private void checkUserSelection() {
        // Reading the user's tag needs complete meta and a logged-in user. Otherwise nothing
        // happens, and a later onMetaReady, onUserLogin or start retries.
        if (data.hasCompleteMeta()) {
            LiveChat liveChat = LiveChat.getInstance();
            Log.i(TAG, "checkUserSelection isLogin = " + liveChat.isLogin());
            if (liveChat.isLogin()) {
                userTagHelper.getUserTags(liveChat.getCurrentUser(), data.getId(), this);
            }
        }
    }

    @Override
    public void abort() {
        super.abort();
        checkInChangeListener = null;
        LiveChat.getInstance().removeUserLoginListener(this);
    }

    /**
     * Unlike resetOption, this throws IllegalStateException when no user is logged in instead of
     * calling onFailed.
     */
    public void deleteOption(final OptionChangeCallback optionChangeCallback) {
        if (!LiveChat.getInstance().isLogin()) {
            throw new IllegalStateException("User not login");
        }

        UserInfo userInfo = LiveChat.getInstance().getCurrentUser();

        userTagHelper.deleteUserTag(userInfo, data, new UserTagHelper.SetOptionCallback() {
            @Override
            public void onGetSettingResult(UserInfo userInfo,
                                           String categoryId,
                                           boolean success) {
                if (success) {
                    // Passing -1 as the new index decrements the old option's counter and skips
                    // the increment.
                    resetSelection(data.getSelected(), -1);
                    if (optionChangeCallback != null) {
                        optionChangeCallback.onSuccess(-1);
                    }
                } else {
                    if (optionChangeCallback != null) {
                        optionChangeCallback.onFailed();
                    }
                }
            }
        });
    }

    @Override
    public void getMetaError(CheckIn meta) {
    }

    @Override
    public void observe() {
        super.observe();
        // Added on each observe() and removed in unObserve(). start() only calls observe() when
        // not already observing, so the listener is not stacked.
        databaseReference.addValueEventListener(valueEventListener);
        // Retries the meta request if the one made in the constructor has not completed yet.
        if (!data.hasCompleteMeta()) {
            data.getMeta(this);
        }
    }

    @Override
    public void onGetError() {

    }

    @Override
    public void onGetOptions(UserInfo user, boolean isSuccess, boolean fromCache, List<UserTag> currentValue) {
        boolean notifyChange = false;
        // Only the first tag is used, and an empty list changes nothing.
        if (currentValue.size() != 0) {
            UserTag tag = currentValue.get(0);
            String videoId = tag.getVideoId();
            String optionId = tag.getOptionId();
            CheckIn.Option option = data.getOption(optionId);
            int current = data.getSelected();

            if (option != null) {
                final int index = data.getOptions().indexOf(option);
                boolean isSameVideo = data.getChatRoomId().equals(videoId);
                // If the tag names another chat room, the tag is rewritten to this room and the
                // counters move from the local selection to the tag's option. If the room is the
                // same, only the local index is updated and no counter changes. Example: local -1,
                // tag index 2 in the same room and hasOption false gives setSelected(2) and
                // onOptionChanged(-1, 2).
                if (!isSameVideo || current != index || !hasOption) {
                    Log.i(TAG, "onGetOptions update parent last = " + current + " current = " + data.getSelected());
                    if (!isSameVideo) {
                        userTagHelper.setUserTag(user, data, index, data.getChatRoomId(), null);
                        resetSelection(current, index);
                    } else {
                        data.setSelected(index);
                    }
                    notifyChange = true;
                }
                // Set once the tag maps to a known option, so later calls with the same room and
                // index no longer notify.
                hasOption = true;
            }
            Log.i(TAG, "onGetOptions notifyChange = " + notifyChange);
            if (notifyChange && checkInChangeListener != null) {
                checkInChangeListener.onOptionChanged(current, data.getSelected());
            }
        }
    }

    @Override
    public void onMetaReady(CheckIn checkInMeta) {
        checkUserSelection();
    }

    @Override
    public void onUserLogin(UserInfo currentUser) {
        checkUserSelection();
    }

    @Override
    public void onUserLogout() {

    }

    /**
     * An index from 0 up to the option count minus one stores a new tag, and any negative index
     * deletes the selection. An index at or past the count fails. With 3 options: 1 sets the tag,
     * -1 deletes it, 3 calls onFailed.
     */
    public void resetOption(final int current, final OptionChangeCallback optionChangeCallback) {
        if (!LiveChat.getInstance().isLogin()) {
            if (optionChangeCallback != null) {
                Log.e(TAG, "resetOption - Live chat non login yet");
                optionChangeCallback.onFailed();
            }
        } else if (data.getOptions().size() > current) {
            if (-1 < current) {
                UserInfo user = LiveChat.getInstance().getCurrentUser();
                userTagHelper.setUserTag(user, data, current, data.getChatRoomId(), new UserTagHelper.SetOptionCallback() {
                    @Override
                    public void onGetSettingResult(UserInfo userInfo, String categoryId, boolean success) {
                        if (success) {
                            resetSelection(data.getSelected(), current);
                            if (optionChangeCallback != null) {
                                optionChangeCallback.onSuccess(current);
                            }
                        } else {
                            if (optionChangeCallback != null) {
                                optionChangeCallback.onFailed();
                            }
                        }
                    }
                });
            } else {
                deleteOption(optionChangeCallback);
            }
        } else {
            if (optionChangeCallback != null) {
                optionChangeCallback.onFailed();
            }
        }
    }

    private void notifyOptionChanged(int last, int current) {
        if (checkInChangeListener != null) {
            checkInChangeListener.onOptionChanged(last, current);
        }
    }

    /**
     * Reset user's check in selection number and option number
     *
     * @param last    option itemIndex user previous selected
     * @param current option itemIndex user current selected
     */
    private void resetSelection(final int last, final int current) {


        // Counters change through transactions, so concurrent voters' increments and decrements
        // are retried rather than overwritten. Moving a vote from A (5) to B (missing) leaves A at
        // 4 and B at 1. Transaction outcomes are not checked.
        if (last > -1) {
            final CheckIn.Option lastOption =
                    data.getOptions().get(last);
            if (lastOption != null) {
                databaseReference.child(lastOption.getId()).runTransaction(new Transaction.Handler() {
                    @Override
                    public Transaction.Result doTransaction(MutableData mutableData) {
                        if (mutableData.getValue() != null) {
                            // Floors at 0, so decrementing a count of 0 leaves 0. A missing
                            // counter is left missing.
                            long currentCheckIn = (long) mutableData.getValue();
                            currentCheckIn =
                                    currentCheckIn > 0 ? currentCheckIn - 1 : 0;
                            mutableData.setValue(currentCheckIn);
                        }
                        return Transaction.success(mutableData);
                    }

                    @Override
                    public void onComplete(DatabaseError firebaseError,
                                           boolean committed,
                                           DataSnapshot dataSnapshot) {
                    }
                });
            }
        }

        if (current > -1) {
            final CheckIn.Option option = data.getOptions().get(current);
            if (option != null) {
                databaseReference.child(option.getId()).runTransaction(new Transaction.Handler() {
                    @Override
                    public Transaction.Result doTransaction(MutableData mutableData) {
                        // A missing counter starts at 1.
                        if (mutableData.getValue() == null) {
                            mutableData.setValue(1);
                        } else {
                            long currentCheckIn = (long) mutableData.getValue();
                            currentCheckIn += 1;
                            mutableData.setValue(currentCheckIn);
                        }
                        return Transaction.success(mutableData);
                    }

                    @Override
                    public void onComplete(DatabaseError firebaseError,
                                           boolean committed,
                                           DataSnapshot dataSnapshot) {
                    }
                });
            }
        }
        // The local selection and listener update immediately, without waiting for either
        // transaction. The new counts reach data later through valueEventListener.
        data.setSelected(current);
        notifyOptionChanged(last, current);
    }

    public void setCheckInChangeListener(CheckInChangeListener checkInChangeListener) {
        this.checkInChangeListener = checkInChangeListener;
    }

    @Override
    public void start() {
        // Checks the user's selection only when an observation is starting, before super.start()
        // marks it as observing.
        if (!isObserving()) {
            checkUserSelection();
        }
        super.start();
    }

    @Override
    public void unObserve() {
        super.unObserve();
        // Detaches the count listener so a later observe() can attach it again.
        databaseReference.removeEventListener(valueEventListener);
    }
}
