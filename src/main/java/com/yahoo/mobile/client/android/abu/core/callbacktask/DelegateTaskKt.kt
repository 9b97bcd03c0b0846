/*
 * Runs a Unit lambda as a DelegateTask through executeParallel and returns the AsyncTask.
 */
package com.yahoo.mobile.client.android.abu.core.callbacktask

import android.os.AsyncTask

fun runInBackground(task: () -> Unit): AsyncTask<*, *, *> {
    return DelegateTask(task).executeParallel()
}
