/*
 * Marks a logger listener as a crash-reporting backend, without adding any members.
 */
package com.dratemex.mobile.client.android.log.crashmanager

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.log.TinyLoggerListener

@InternalApi
interface CrashManagerAdapter : TinyLoggerListener {
}
