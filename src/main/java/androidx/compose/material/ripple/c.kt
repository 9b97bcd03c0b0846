/*
 * A Runnable that bundles several unrelated one-shot tasks behind an integer selector. The
 * constructor takes an untyped target and a case number, and run() casts the target to the type
 * that case needs and makes a single call on it. Callers must pair each number with a matching
 * target, or the cast throws ClassCastException when run. Any number outside 0 to 4 falls to the
 * consent-listener case.
 */
package androidx.compose.material.ripple

import android.view.View
import androidx.fragment.app.FragmentTransition
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.perf.transport.TransportManager
import com.quatador.mobile.platform.phoenix.core.Account
import com.quatador.mobile.platform.phoenix.core.AsdkSsoCallback
import com.quatador.mobile.privacy.IConsentListener
import com.quatador.mobile.privacy.PrivacyTrapsManager
import java.util.ArrayList

class c(@JvmField val b: Any?, @JvmField val a: Int) : Runnable {
    override fun run() {
        when (a) {
            0 -> RippleHostView.a(b as RippleHostView)
            1 -> {
                // INVISIBLE hides every view in the list but keeps its layout space, unlike GONE.
                FragmentTransition.setViewVisibility(b as ArrayList<View>, View.INVISIBLE)
            }
            2 -> {
                FirebaseMessaging.i(b as FirebaseMessaging)
            }
            3 -> {
                TransportManager.e(b as TransportManager)
            }
            4 -> {
                val callback = (b as AsdkSsoCallback)
                val accessTokenKey = Account.accessTokenKey
                // Reports a failure to the callback with error code -21.
                callback.onError(-21)
            }
            else -> {
                val companion = PrivacyTrapsManager.Companion
                (b as IConsentListener).onConsentChanged()
            }
        }
    }

}
