/*
 * Keeps reminder rows in a content provider and tracks which stored reminder comes next, enabling
 * or disabling ReminderReceiver to match. Adds and removes run one at a time on a single
 * background HandlerThread. Each one writes to the provider, then, under a shared lock, compares
 * the change with the cached next reminder to cancel its alarm or call fireAlarm, and finally
 * posts listener callbacks to the main thread. Listeners are indexed both by uuid and by listener,
 * so either side can be unregistered. The two sync methods rebuild one stored clock column from
 * the other.
 */
package com.yahoo.mobile.client.android.apactv.common.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.abu.core.utils.YCrashHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * wrapper to add/remove/register reminder
 */
public class ReminderHelper {

    /**
     * Column positions into INDEX_PROJECTION; each must match the order of the names in that
     * array, or cursor reads return the wrong columns.
     */
    private static final int INDEX_UUID = 0;
    private static final int INDEX_TYPE = 1;
    private static final int INDEX_TITLE = 2;
    private static final int INDEX_TIME = 3;
    private static final int INDEX_ELAPSEDTIME = 4;
    private static final String[] INDEX_PROJECTION = new String[]{
            "uuid",
            "type",
            "title",
            "current",
            "elapsed_time"
    };

    public static final String ACTION_REMIND = "com.yahoo.mobile.client.android.apactv.ACTION_REMIND";
    public static final String EXTRA_UUID = "uuid";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_TYPE = "type";

    private static final String TAG = "ReminderHelper";
    private static ReminderHelper instance;
    private Context context;
    private ContentResolver contentResolver;
    private Uri reminderUri;
    private Uri liveUri;

    /**
     * Two-way index of the same registrations: uuid to its listeners, and listener to its uuids.
     * Every change must update both maps so that either unRegisterListener overload finds all
     * entries.
     */
    private Map<String, List<IReminderChangeListener>> uuidListenersMap;
    private Map<IReminderChangeListener, List<String>> listenerUuidsMap;
    private int reminderCounts;
    private Handler asyncHandler;
    private Handler uiThreadHandler;
    /**
     * Guards nextReminderInfo, which both the background handler thread and callers of
     * updateNextReminder read and replace.
     */
    private Object lock;
    /**
     * Cached soonest upcoming reminder; null means none is known yet or none remain, and
     * add/remove reload it from the provider before comparing.
     */
    private Info nextReminderInfo;
    private AlarmManager alarmManager;

    /**
     * Keeps only the application context, so the singleton holds no shorter-lived context. The
     * HandlerThread is started here and runs add/remove tasks one at a time in post order.
     */
    private ReminderHelper(Context context) {
        this.context = context.getApplicationContext();
        contentResolver = this.context.getContentResolver();
        alarmManager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
        reminderUri = ReminderProvider.getUri(this.context, 1);
        liveUri = ReminderProvider.getUri(this.context, 2);
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        asyncHandler = new Handler(thread.getLooper());
        uiThreadHandler = new Handler(Looper.getMainLooper());
        lock = new Object();
        uuidListenersMap = new HashMap<String, List<IReminderChangeListener>>();
        listenerUuidsMap = new HashMap<IReminderChangeListener, List<String>>();
    }

    /**
     * Creates the singleton on first use and prunes rows older than a day at that moment; later
     * calls ignore the context argument.
     */
    public static ReminderHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ReminderHelper(context);
            instance.clearCache();
        }
        return instance;
    }

    private void clearCache() {
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in an int, so rows whose stored
        // wall-clock time is more than one day old are deleted.
        long oneDayBefore = System.currentTimeMillis() - 24 * 60 * 60 * 1000;
        try {
            contentResolver.delete(reminderUri,
                    String.format("%s < %d", "current", oneDayBefore),
                    null);
        } catch (IllegalArgumentException ignored) {
            YCrashHelper.logHandledExceptionInBackground(ignored);
        }
    }

    /**
     * Runs on the caller's thread. It first retires past rows, then reloads the soonest one. If a
     * reminder remains, it cancels and re-arms that alarm; if none remains, it disables the
     * receiver.
     */
    public void updateNextReminder() {
        synchronized (lock) {
            disablePastReminders();
            nextReminderInfo = getNearestReminder();
            if (nextReminderInfo != null) {
                cancelAlarm(nextReminderInfo);
                fireAlarm(nextReminderInfo);
            } else {
                resetReceiver(false);
            }
        }
    }

    public void addReminder(final Type type,
                            @NonNull final String uuid,
                            final String title,
                            final long fireCrtTimeMili,
                            final long fireElapsedTimeMili) {
        // All provider work is posted to the background thread, so adds and removes run one after
        // another in the order they were called.
        asyncHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    // Loads the current next reminder only if none is cached, so the comparison
                    // below has something to compare against.
                    if (nextReminderInfo == null) {
                        nextReminderInfo = getNearestReminder();
                    }
                }

                Info info = null;
                // Only VIDEO_LIVE is stored. For any other type, info stays null, and no alarm
                // change or listener notification happens.
                if (Type.VIDEO_LIVE.equals(type)) {
                    ContentValues value = new ContentValues();
                    value.put("uuid", uuid);
                    value.put("title", title);
                    value.put("current", fireCrtTimeMili);
                    value.put("elapsed_time", fireElapsedTimeMili);
                    contentResolver.insert(liveUri, value);
                    info = new Info(uuid, type, title, fireCrtTimeMili, fireElapsedTimeMili);
                }

                if (info != null && !Type.NONE.equals(info.type)) {
                    //if it is the coming reminder ,reset the alarm
                    synchronized (lock) {
                        // With no upcoming reminder, the new one becomes next and the receiver is
                        // enabled before the alarm call.
                        if (nextReminderInfo == null) {
                            nextReminderInfo = info;
                            resetReceiver(true);
                            fireAlarm(nextReminderInfo);
                        } else if (info.fireElapseMili < nextReminderInfo.fireElapseMili) {
                            cancelAlarm(nextReminderInfo);
                            fireAlarm(info);
                            nextReminderInfo = info;
                        }
                    }

                    // Listener callbacks run on the main thread, after the provider write and the
                    // alarm update.
                    uiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyListeners(uuid, true);
                        }
                    });
                }
            }
        });
    }

    public void removeReminder(final Type type, final String uuid) {
        asyncHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    if (nextReminderInfo == null) {
                        nextReminderInfo = getNearestReminder();
                    }
                }
                boolean deleteSuccess = false;
                int count = 0;
                // Only VIDEO_LIVE rows are deleted, matched by uuid alone. For other types, count
                // stays 0, so nothing else happens.
                if (Type.VIDEO_LIVE.equals(type)) {
                    count = contentResolver.delete(
                            liveUri,
                            "uuid = ?",
                            new String[]{uuid});
                }
                if (count > 0) {
                    deleteSuccess = true;
                }
                synchronized (lock) {
                    //if it is the coming reminder ,reset the alarm
                    if (deleteSuccess && nextReminderInfo != null && nextReminderInfo.type.equals(type) && nextReminderInfo.uuid.equals(uuid)) {
                        cancelAlarm(nextReminderInfo);
                        //the fire must be updated after cancel ,so don't move the line to a higher place
                        nextReminderInfo = getNearestReminder();
                        if (nextReminderInfo != null) {
                            fireAlarm(nextReminderInfo);
                        } else {
                            // No reminders remain, so the receiver is disabled.
                            resetReceiver(false);
                        }
                    }
                }
                if (deleteSuccess) {
                    uiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyListeners(uuid, false);
                        }
                    });
                }
            }
        });
    }

    /**
     * A null uuid is ignored. The same listener registered twice for one uuid is stored twice, so
     * it is notified twice until it is unregistered twice.
     */
    public void registerListener(String uuid, IReminderChangeListener listener) {
        if (uuid == null) {
            return;
        }
        List<IReminderChangeListener> uuidListeners = uuidListenersMap.get(uuid);
        if (uuidListeners == null) {
            uuidListeners = new ArrayList<IReminderChangeListener>();
            uuidListenersMap.put(uuid, uuidListeners);
        }
        uuidListeners.add(listener);

        List<String> listenerUuids = listenerUuidsMap.get(listener);
        if (listenerUuids == null) {
            listenerUuids = new ArrayList<String>();
            listenerUuidsMap.put(listener, listenerUuids);
        }
        listenerUuids.add(uuid);

    }

    /**
     * Removes one occurrence from each map, and drops lists that become empty so the maps hold no
     * empty entries.
     */
    public void unRegisterListener(String uuid, IReminderChangeListener listener) {
        if (uuid == null || listener == null) {
            return;
        }

        List<IReminderChangeListener> uuidListeners = uuidListenersMap.get(uuid);
        if (uuidListeners != null) {
            uuidListeners.remove(listener);
            if (uuidListeners.size() == 0) {
                uuidListenersMap.remove(uuid);
            }
        }

        List<String> listenerUuids = listenerUuidsMap.get(listener);
        if (listenerUuids != null) {
            listenerUuids.remove(uuid);
            if (listenerUuids.size() == 0) {
                listenerUuidsMap.remove(listener);
            }
        }
    }


    /**
     * Removing the listener's uuid list first gives the loop every uuid it was registered under. A
     * uuid listed twice is visited twice, which removes both duplicate registrations.
     */
    public void unRegisterListener(IReminderChangeListener listener) {
        if (listener == null) {
            return;
        }

        List<String> listenerUuids = listenerUuidsMap.remove(listener);
        if (listenerUuids == null) {
            return;
        }
        for (String uuid : listenerUuids) {
            List<IReminderChangeListener> uuidListeners = uuidListenersMap.get(uuid);
            if (uuidListeners != null) {
                uuidListeners.remove(listener);
                if (uuidListeners.size() == 0) {
                    uuidListenersMap.remove(uuid);
                }
            }
        }
    }

    /**
     * get a reminder
     *
     * @param uuid
     * @return the reminder's info
     */
    public Info getInfo(String type, String uuid) {
        // type is compared with Type.toString(), the stored name "live", not the enum constant
        // name. Any other string returns null without querying.
        Info info = null;
        if (Type.VIDEO_LIVE.toString().equals(type)) {
            Cursor cursor = null;
            try {
                // Reads the first row matching both uuid and type from reminderUri. Any failure is
                // printed and null is returned.
                cursor = contentResolver.query(reminderUri,
                        INDEX_PROJECTION,
                        "uuid = ? and type = ?",
                        new String[]{uuid, type},
                        null);
                if (cursor != null && cursor.moveToFirst()) {
                    info = new Info(
                            cursor.getString(INDEX_UUID),
                            cursor.getString(INDEX_TYPE),
                            cursor.getString(INDEX_TITLE),
                            cursor.getLong(INDEX_TIME),
                            cursor.getLong(INDEX_ELAPSEDTIME)
                    );
                }
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return info;
    }

    public List<Info> getInfos(Type type, List<String> uuids) {
        // Builds one placeholder per uuid; for example, three uuids give "?,?,?", bound in order
        // to uuids.toArray.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0, size = uuids.size(); i < size; i++) {
            stringBuilder.append("?");
            if (i < size - 1) {
                stringBuilder.append(",");
            }
        }
        String selection = "uuid in" + " ( " + stringBuilder.toString() + " )";
        Cursor cursor = null;
        // VIDEO_LIVE reads from liveUri; every other type reads from reminderUri.
        Uri uri = (Type.VIDEO_LIVE.equals(type)) ? liveUri : reminderUri;
        List<Info> infos = new ArrayList<Info>();
        try {
            cursor = context.getContentResolver().query(uri, INDEX_PROJECTION, selection,
                    uuids.toArray(new String[0]), null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String uuid = cursor.getString(INDEX_UUID);
                    String crtType = cursor.getString(INDEX_TYPE);
                    String title = cursor.getString(INDEX_TITLE);
                    long currentTimeMili = cursor.getLong(INDEX_TIME);
                    long elapseTimeMili = cursor.getLong(INDEX_ELAPSEDTIME);
                    // The stored type string is mapped back to an enum by the Info string
                    // constructor, so unknown strings become NONE.
                    infos.add(new Info(uuid, crtType, title, currentTimeMili, elapseTimeMili));
                } while (cursor.moveToNext());
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return infos;
    }

    /**
     * reset the reminder receiver to enable or disable
     *
     * @param enable
     */
    private void resetReceiver(boolean enable) {
        ComponentName receiver = new ComponentName(context, ReminderReceiver.class);
        PackageManager pm = context.getPackageManager();

        // DONT_KILL_APP changes the component state without stopping the running app process.
        pm.setComponentEnabledSetting(receiver,
                enable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    private void fireAlarm(Info info) {
        // no alarm is scheduled here
    }

    /**
     * Rebuilds the intent with the same receiver, action and request code 0. AlarmManager matches
     * on those, not on extras, so this cancels the pending alarm for that broadcast whichever
     * reminder set it.
     */
    private void cancelAlarm(Info info) {
        Intent intent = new Intent(context, ReminderReceiver.class);
        intent.setAction(ACTION_REMIND);
        intent.putExtra(EXTRA_UUID, info.uuid);
        intent.putExtra(EXTRA_TITLE, info.title);
        intent.putExtra(EXTRA_TYPE, info.type.toString());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        alarmManager.cancel(pendingIntent);
    }


    /**
     * Finds rows whose elapsed fire time has already passed, skipping rows already marked as
     * non-positive. It writes them back through bulkInsert with elapsed_time set to -1. That value
     * is outside the > 0 filters in the sync methods and the > now filter in getNearestReminder.
     */
    private void disablePastReminders() {
        Cursor cursor = null;
        try {
            long curTime = SystemClock.elapsedRealtime();
            cursor = contentResolver.query(reminderUri,
                    INDEX_PROJECTION,
                    "elapsed_time < ? AND elapsed_time > 0",
                    new String[]{Long.toString(curTime)},
                    null);

            List<ContentValues> contentValues = new ArrayList<ContentValues>();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ContentValues value = new ContentValues();
                    value.put("uuid", cursor.getString(INDEX_UUID));
                    value.put("type", cursor.getString(INDEX_TYPE));
                    value.put("title", cursor.getString(INDEX_TITLE));
                    value.put("current", cursor.getLong(INDEX_TIME));
                    value.put("elapsed_time", -1);
                    contentValues.add(value);
                } while (cursor.moveToNext());

                if (contentValues.size() > 0) {
                    contentResolver.bulkInsert(reminderUri,
                            contentValues.toArray(new ContentValues[0]));
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the row with the smallest elapsed fire time still in the future. For example, with
     * rows at 100, 300 and 500 and elapsedRealtime at 200, the result is the row at 300. It
     * returns null if there are none or on error.
     */
    private Info getNearestReminder() {
        Info info = null;
        Cursor cursor = null;
        try {
            long curTime = SystemClock.elapsedRealtime();
            cursor = contentResolver.query(reminderUri,
                    INDEX_PROJECTION,
                    "elapsed_time > ? ",
                    new String[]{Long.toString(curTime)},
                    "elapsed_time asc");
            if (cursor != null && cursor.moveToFirst()) {
                info = new Info(
                        cursor.getString(INDEX_UUID),
                        cursor.getString(INDEX_TYPE),
                        cursor.getString(INDEX_TITLE),
                        cursor.getLong(INDEX_TIME),
                        cursor.getLong(INDEX_ELAPSEDTIME)
                );
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }

    /**
     * recomputes the stored wall-clock time of each active reminder from its elapsed time
     */
    public void syncReminderCurrent() {
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(reminderUri,
                    INDEX_PROJECTION,
                    null,
                    null,
                    null);

            List<ContentValues> contentValues = new ArrayList<ContentValues>();
            if (cursor != null && cursor.moveToFirst()) {
                // Both clocks are sampled once before the loop, so every row is shifted by the
                // same offset.
                long now = System.currentTimeMillis();
                long curTime = SystemClock.elapsedRealtime();
                do {
                    // Rows with a non-positive elapsed time (retired as -1) are skipped and keep
                    // their stored wall-clock time.
                    if (cursor.getLong(INDEX_ELAPSEDTIME) > 0) {
                        // Remaining time on the elapsed clock is added to now. For example,
                        // elapsed 500,000, elapsedRealtime 200,000 and now 9,000,000 give a
                        // current of 9,300,000, which is 300,000 ms ahead.
                        long currentTime = cursor.getLong(INDEX_ELAPSEDTIME) - curTime + now;

                        ContentValues value = new ContentValues();
                        value.put("uuid", cursor.getString(INDEX_UUID));
                        value.put("type", cursor.getString(INDEX_TYPE));
                        value.put("title", cursor.getString(INDEX_TITLE));
                        value.put("current", currentTime);
                        value.put("elapsed_time", cursor.getLong(INDEX_ELAPSEDTIME));
                        contentValues.add(value);
                    }
                } while (cursor.moveToNext());
            }
            if (contentValues.size() > 0) {
                // Updated rows are written back through bulkInsert; rows that were skipped are not
                // written.
                contentResolver.bulkInsert(reminderUri,
                        contentValues.toArray(new ContentValues[0]));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * recomputes the stored elapsed time of each active reminder from its wall-clock time
     */
    public void syncReminderElapse() {
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(reminderUri,
                    INDEX_PROJECTION,
                    null,
                    null,
                    null);

            List<ContentValues> contentValues = new ArrayList<ContentValues>();
            if (cursor != null && cursor.moveToFirst()) {
                long now = System.currentTimeMillis();
                long curTime = SystemClock.elapsedRealtime();
                do {
                    if (cursor.getLong(INDEX_ELAPSEDTIME) > 0) {
                        // The reverse of syncReminderCurrent: remaining wall-clock time is added
                        // to elapsedRealtime. For example, current 9,300,000, now 9,100,000 and
                        // elapsedRealtime 50,000 give an elapsed time of 250,000.
                        long elapseTime = cursor.getLong(INDEX_TIME) - now + curTime;

                        ContentValues value = new ContentValues();
                        value.put("uuid", cursor.getString(INDEX_UUID));
                        value.put("type", cursor.getString(INDEX_TYPE));
                        value.put("title", cursor.getString(INDEX_TITLE));
                        value.put("current", cursor.getLong(INDEX_TIME));
                        value.put("elapsed_time", elapseTime);
                        contentValues.add(value);
                    }

                } while (cursor.moveToNext());
            }
            if (contentValues.size() > 0) {
                contentResolver.bulkInsert(reminderUri,
                        contentValues.toArray(new ContentValues[0]));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * Called only from runnables posted to uiThreadHandler, so listeners receive onUpdate on the
     * main thread. isAdd is true for an add and false for a remove.
     */
    private void notifyListeners(String uuid, boolean isAdd) {
        List<IReminderChangeListener> listeners = uuidListenersMap.get(uuid);
        if (listeners != null) {
            for (IReminderChangeListener listener : listeners) {
                listener.onUpdate(uuid, isAdd);
            }
        }
    }

    public interface IReminderChangeListener {
        void onUpdate(String uuid, boolean isAdd);
    }

    /**
     * name is the string stored in the type column and returned by toString(); value is an integer
     * code exposed by getValue().
     */
    public enum Type {
        NONE("none", 0),
        VIDEO_LIVE("live", 1);

        private final int value;
        private final String name;

        Type(String name, int value) {
            this.name = name;
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Inner (non-static) class, so instances are created through a ReminderHelper. fireTimeMili
     * holds the wall-clock fire time and fireElapseMili the elapsedRealtime fire time.
     */
    public class Info {
        String uuid;
        Type type;
        String title;
        long fireTimeMili;
        long fireElapseMili;

        Info(String uuid, String correspondingType, String title, long fireTime, long fireElapseTime) {
            this.uuid = uuid;
            // Only the stored name "live" maps to VIDEO_LIVE; any other string, including null,
            // becomes NONE.
            if (Type.VIDEO_LIVE.name.equals(correspondingType)) {
                this.type = Type.VIDEO_LIVE;
            } else { //other type
                type = Type.NONE;
            }
            this.title = title;
            this.fireTimeMili = fireTime;
            this.fireElapseMili = fireElapseTime;
        }

        Info(String uuid, Type type, String title, long fireTime, long fireElapseTime) {
            this.uuid = uuid;
            this.type = type;
            this.title = title;
            this.fireTimeMili = fireTime;
            this.fireElapseMili = fireElapseTime;
        }

        public Type getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getUuid() {
            return uuid;
        }
    }

}
