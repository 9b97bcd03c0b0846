/*
 * A LiveData holder that records the elapsed-realtime moment of each setValue or postValue, so
 * callers can ask needUpdate whether the value is missing or older than a given offset in
 * milliseconds, and can call setCacheValue to re-set the held value, refreshing the timestamp.
 */
package com.yahoo.mobile.client.android.apactv.api.tv;

import android.os.SystemClock;

import androidx.lifecycle.MediatorLiveData;

class CacheData<T> extends MediatorLiveData<T> {
    public static final long NO_OFFSET = 0;
    public static final long DEFAULT_OFFSET = 1 * 60 * 1000;
    private long updateTimeMili = 0;

    boolean needUpdate(long offsetTime) {
        long curTime = SystemClock.elapsedRealtime();
        // Stale when nothing is held yet or the age is over the offset: with DEFAULT_OFFSET of
        // 60000 ms, a value set 61 s ago needs update, and with NO_OFFSET any elapsed time does.
        return getValue() == null || curTime - updateTimeMili > offsetTime;
    }

    @Override
    public void postValue(T value) {
        super.postValue(value);
        // The time is taken when posting, not when the posted value later reaches the main thread.
        updateTimeMili = SystemClock.elapsedRealtime();
    }

    void setCacheValue() {
        setValue(getValue());
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
        updateTimeMili = SystemClock.elapsedRealtime();
    }
}
