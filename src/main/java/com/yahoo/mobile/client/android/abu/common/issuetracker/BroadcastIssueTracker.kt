/*
 * Keeps a rolling log of the last ten broadcast events (pending, sent, received) and, when
 * onCaught reports a crash, turns that log and the current foreground activity into one breadcrumb
 * string. The three record methods all feed addRecord, which appends under this object's lock;
 * generateBreadcrumb copies the list under the same lock before formatting. The breadcrumb goes to
 * Logcat and to the crash manager.
 */
package com.yahoo.mobile.client.android.abu.common.issuetracker

import android.content.BroadcastReceiver
import android.content.Intent
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import java.util.LinkedList

object BroadcastIssueTracker : IssueTracker {

    /**
     * The timestamp defaults to wall-clock millis when the record is created.
     */
    data class Record(val s: String, val timestamp: Long = System.currentTimeMillis())

    /**
     * Holds at most RECORDS_SIZE entries, oldest first; a LinkedList shared by every caller and
     * guarded by this object's lock.
     */
    private val broadcastRecords = LinkedList<Record>()

    // Keeps only the latest RECORDS_SIZE records
    @Synchronized
    private fun addRecord(record: Record) {
        broadcastRecords.add(record)
        /**
         * With the limit of 10, the eleventh add makes the size 11 and drops the oldest record,
         * leaving 10.
         */
        if (broadcastRecords.size > RECORDS_SIZE) {
            broadcastRecords.removeFirst()
        }
    }

    private fun generateBreadcrumb(t: Thread): String {
        val activity = CommonModule.currentForegroundActivityRef.get()
        // An AppCompatActivity also shows its lifecycle state, e.g. "a.b.MainActivity(RESUMED)".
        val activityStr = when {
            activity is AppCompatActivity -> {
                val currentState = activity.lifecycle.currentState
                "${activity.javaClass.name}($currentState)"
            }
            activity == null -> {
                "null"
            }
            else -> {
                "${activity.javaClass.name}"
            }
        }

        // Copying under the lock lets the join run without holding it while other threads keep
        // adding.
        val records = synchronized(this) { broadcastRecords.toList() }
        val recordsStr = "[${records.joinToString { "${it.s}[${it.timestamp}]" }}]"

        return "BroadcastIssueTracker: Crash on ${t.name} at ${System.currentTimeMillis()}; " +
                "UI=$activityStr; " +
                "records(${records.size})=$recordsStr"
    }

    @JvmStatic
    fun recordPendingBroadcast(intent: Intent) {
        addRecord(Record("pending:${intent.action}"))
    }

    fun recordBroadcastSend(intent: Intent) {
        addRecord(Record("send:${intent.action}"))
    }

    @JvmStatic
    fun recordBroadcastReceive(intent: Intent?, receiver: BroadcastReceiver) {
        // A null intent leaves no record.
        intent ?: return
        addRecord(Record("recv:${intent.action} by ${receiver.javaClass.name}"))
    }

    private const val RECORDS_SIZE = 10

    override fun onCaught(t: Thread, e: Throwable) {
        val breadcrumb = generateBreadcrumb(t)
        Log.e("BroadcastIssueTracker", breadcrumb)
        YCrashManager.leaveBreadcrumb(breadcrumb)
    }
}
