/*
 * Wraps one deferred action as a Runnable: a selects how the single payload b is cast and used.
 * The actions are delivering a null location to a listener after clearing its f field, invoking a
 * lambda, setting a user profile, saving cached accounts, refreshing cookies, or counting down a
 * latch. Any a above 4 falls through to the latch case.
 */
package androidx.core.location

import android.location.Location
import com.quatador.mobile.platform.phoenix.core.AccountInfoActivity
import com.quatador.mobile.platform.phoenix.core.AuthManager
import com.yahoo.mobile.client.android.abu.common.account.AccountInfoMonitor
import java.util.concurrent.CountDownLatch

class f(
    @JvmField val b: Any?,
    @JvmField val a: Int
) : Runnable {

    override fun run() {
        when (a) {
            0 -> run(b as LocationManagerCompat.e)
            1 -> (b as () -> Unit).invoke()
            2 -> (b as AccountInfoActivity).setUserProfile()
            3 -> run(b as AuthManager)
            4 -> run(b as AccountInfoMonitor)
            else -> run(b as CountDownLatch)
        }
    }

    private fun run(listener: LocationManagerCompat.e) {
        listener.f = null
        listener.onLocationChanged(null as Location?)
    }

    private fun run(authManager: AuthManager) {
        authManager.saveCachedAccountsList()
    }

    private fun run(monitor: AccountInfoMonitor) {
        AccountInfoMonitor.runRefreshCookieRunnable(monitor)
    }

    private fun run(countDownLatch: CountDownLatch) {
        // Releases waiting threads once this brings the count to zero, and further calls at zero
        // do nothing.
        countDownLatch.countDown()
    }
}
