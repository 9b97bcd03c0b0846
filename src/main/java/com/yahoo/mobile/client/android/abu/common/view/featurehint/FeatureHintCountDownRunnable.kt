/*
 * Lowers the shared remaining time by 1000 ms each second through the hint's handler. At zero or
 * below, it removes a hint that is shown on the window and otherwise clears it.
 */
package com.yahoo.mobile.client.android.abu.common.view.featurehint

import kotlin.jvm.internal.Ref

internal class FeatureHintCountDownRunnable(
    private val leftTime: Ref.LongRef,
    private val hint: FeatureHint
) : Runnable {
    override fun run() {
        if (leftTime.element > 0) {
            leftTime.element -= 1000L
            hint.handler.postDelayed(this, 1000L)
        } else {
            if (hint.isShownOnWindow) {
                hint.remove()
            } else {
                // not shown on the window
                hint.clear()
            }
        }
    }
}
