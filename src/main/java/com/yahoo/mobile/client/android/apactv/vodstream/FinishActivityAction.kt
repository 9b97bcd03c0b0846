/*
 * A () -> Unit callback that finishes the given activity when it is invoked.
 */
package com.yahoo.mobile.client.android.apactv.vodstream

internal class FinishActivityAction(private val activity: VodStreamActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
