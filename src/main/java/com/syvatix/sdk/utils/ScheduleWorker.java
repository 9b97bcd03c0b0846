/*
 * Hands out one RxJava Scheduler.Worker per kind of thread (the IO pool, the Android main thread,
 * a new thread). Each worker is created on first request and then reused for every later call on
 * the same instance. getInstance returns one shared instance, but the public constructor still
 * allows separate instances, each with its own cached workers.
 */
package com.syvatix.sdk.utils;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ScheduleWorker {

    private Scheduler.Worker mIOThreadWorker;
    private Scheduler.Worker mMainThreadWorker;
    private Scheduler.Worker mNewThreadWorker;

    public ScheduleWorker() {
    }

    /**
     * The holder class is loaded, and the instance built, on the first call here; JVM class
     * initialization runs that once even with concurrent callers.
     */
    public static ScheduleWorker getInstance() {
        return ScheduleWorker.LazyHolder.instance;
    }

    public static class LazyHolder {
        private static final ScheduleWorker instance = new ScheduleWorker();

        private LazyHolder() {
        }
    }

    public synchronized Scheduler.Worker getIOWorker() {
        // The null check runs under the instance lock, so only one worker is created.
        if (mIOThreadWorker == null) {
            mIOThreadWorker = Schedulers.io().createWorker();
        }

        return mIOThreadWorker;
    }

    public synchronized Scheduler.Worker getMainThread() {
        if (mMainThreadWorker == null) {
            mMainThreadWorker = AndroidSchedulers.mainThread().createWorker();
        }

        return mMainThreadWorker;
    }

    public synchronized Scheduler.Worker getNewThreadWorker() {
        if (mNewThreadWorker == null) {
            mNewThreadWorker = Schedulers.newThread().createWorker();
        }

        return mNewThreadWorker;
    }


}
