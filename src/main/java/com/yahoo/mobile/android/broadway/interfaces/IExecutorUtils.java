/*
 * Runs Runnables on a background Executor or on the main thread, with a replaceable shared pool
 * and an adjustable core pool size.
 */
package com.yahoo.mobile.android.broadway.interfaces;

import java.util.concurrent.Executor;

public interface IExecutorUtils {

    public void execute(Runnable runnable);

    public void executeOnMainThread(Runnable runnable);

    public Executor getThreadPoolExecutor();

    public void setSharedThreadPoolExecutor(Executor executor);

    public void setCorePoolSize(int corePoolSize);
}
