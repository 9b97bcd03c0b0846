/*
 * Adapts a one-argument function by mode: mode 0 hands an Int to onStationDisplaySelected, and any
 * other mode runs the delegate on a Throwable.
 */
package com.yahoo.mobile.client.android.traffic.bike

class DualModeFunction(
    @JvmField
    val delegate: Function1<Any?, Any?>,
    @JvmField
    val mode: Int
) : Function1<Any?, Any?> {
    override operator fun invoke(arg: Any?): Any? {
        return when (mode) {
            0 -> onStationDisplaySelected(delegate, arg as Int)
            else -> {
                val target = arg as Throwable
                // Keeps the copied exception only when its message matches the original's
                try {
                    val result = delegate(target) as Throwable
                    if (target.message == result.message ||
                        result.message == target.toString()
                    ) {
                        result
                    } else null
                } catch (t: Throwable) {
                    null
                }
            }
        }
    }
}
