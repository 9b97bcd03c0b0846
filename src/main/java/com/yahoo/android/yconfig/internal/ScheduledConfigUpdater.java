/*
 * Keeps the current schedule of property values and checkpoint times and turns it into snapshots.
 * applyNewSchedule swaps in new values and checkpoints and restarts the timer; unless updates are
 * disabled, it also rebuilds the latest snapshot. It then has the CheckpointScheduler callback arm
 * the timer for the next future checkpoint, and each firing refreshes the snapshot and re-arms.
 * mLock guards the values, checkpoints and timer, which callers and the timer thread share.
 */
package com.yahoo.android.yconfig.internal;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * Used by config manager impl to update the configuration current value at each scheduled checkpoint.
 */
public class ScheduledConfigUpdater {

    public interface Callback {
        /**
         * Just to call another actor to learn about the completion
         */
        interface CompletionCallback {
            void onTaskFinished();
        }
    }

    protected SnapShots mSnapShots;
    protected Callback.CompletionCallback mCallback;
    protected HashMap<PropertyKey, ValueQueue> mPropertyValues = new HashMap<PropertyKey, ValueQueue>();
    /**
     * Checkpoint times in seconds, smallest first; CheckpointScheduler uses them up.
     */
    protected PriorityBlockingQueue<Long> mCheckpoints = new PriorityBlockingQueue<Long>();
    protected HashMap<String, String> mLatestSnapshotExpMetaInfo = new HashMap<String, String>();
    protected String mLatestSnapshotLogString;
    public Timer timer = new Timer();
    protected Object mLock = new Object();
    /**
     * Set once a schedule has been applied. While it is set, calls that pass disableUpdate are
     * ignored.
     */
    protected volatile boolean mScheduleSet = false;

    public ScheduledConfigUpdater(SnapShots snapshots) {
        mSnapShots = snapshots;
        mCallback = new CheckpointScheduler(this);
    }

    public void applyNewSchedule(HashMap<PropertyKey, ValueQueue> newValues, HashMap<String, String> expMetaInfo,
                                 List<Long> checkpoints, String logString, boolean disableUpdate) {
        if (newValues == null) {
            return;
        }

        synchronized (mLock) {
            // With updates disabled, only a first schedule is taken. It still replaces values and
            // checkpoints but does not rebuild the latest snapshot.
            if (disableUpdate && mScheduleSet) {
                // A schedule is already set and updates are disabled
                return;
            }
            mCheckpoints.clear();
            // A cancelled Timer cannot schedule again, so a new one is made; cancelling also drops
            // tasks pending from the old schedule.
            timer.cancel();
            timer = new Timer();
            if (checkpoints != null) {
                mCheckpoints.addAll(checkpoints);
            }
            mPropertyValues = newValues;
            if (!disableUpdate) {
                if (expMetaInfo != null) {
                    this.mLatestSnapshotExpMetaInfo = expMetaInfo;
                }
                if (logString != null) {
                    mLatestSnapshotLogString = logString;
                }
                updateLatestSnapshot();
            }
            // Arms the new timer for the first checkpoint that is still in the future.
            mCallback.onTaskFinished();
            mScheduleSet = true;
        }
    }

    /**
     * Each ValueQueue resolves its value at the current time and drops its expired dated entries;
     * null keys are skipped. Holding mLock keeps mPropertyValues from being swapped during the
     * loop.
     */
    public ExperimentsDataStore getCurrentSnapshot(HashMap<String, String> expMetaInfo, String logString) {
        HashMap<PropertyKey, Object> propValueMap = new HashMap<PropertyKey, Object>();
        synchronized (mLock) {
            for (Map.Entry<PropertyKey, ValueQueue> pair: mPropertyValues.entrySet()) {
                PropertyKey key = pair.getKey();
                Object value = pair.getValue().getCurrentValue();
                if (key != null) {
                    propValueMap.put(key, value);
                }
            }
            return new ExperimentsDataStore(propValueMap, expMetaInfo, logString);
        }
    }

    /**
     * The given map is read outside the lock; only the store into mSnapShots is guarded.
     */
    public void prepareOriginalSnapshot(HashMap<PropertyKey, ValueQueue> propertyMap,
                                        HashMap<String, String> expMetaInfo, String logString) {
        HashMap<PropertyKey, Object> propValueMap = new HashMap<PropertyKey, Object>();
        if (propertyMap != null) {
            for (Map.Entry<PropertyKey, ValueQueue> pair: propertyMap.entrySet()) {
                PropertyKey key = pair.getKey();
                Object value = pair.getValue().getCurrentValue();
                if (key != null) {
                    propValueMap.put(key, value);
                }
            }
        }
        synchronized (mLock) {
            mSnapShots.setOriginalSnapshot(new ExperimentsDataStore(propValueMap, expMetaInfo, logString));
        }
    }

    /**
     * Uses the meta info and log string kept from earlier schedules, then lets the live manager
     * instance, if any, react to the refresh.
     */
    public void updateLatestSnapshot() {
        ExperimentsDataStore currentDataStore = getCurrentSnapshot(
                mLatestSnapshotExpMetaInfo, mLatestSnapshotLogString);
        mSnapShots.setLatestSnapshot(currentDataStore);
        if (ConfigManagerImpl.getInternalInstance() != null) {
            ConfigManagerImpl.getInternalInstance().handleLatestSnapshotRefreshed();
        }
    }
}
