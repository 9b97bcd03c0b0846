/*
 * Contract for receiving a throwable together with the thread it occurred on.
 */
package com.yahoo.mobile.client.android.abu.common.issuetracker

interface IssueTracker {
    fun onCaught(t: Thread, e: Throwable)
}
