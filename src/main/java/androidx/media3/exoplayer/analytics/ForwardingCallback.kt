/*
 * Lets one object wrapping a single target stand in for five callback interfaces. Each method
 * casts target to the one type it needs, so an instance works only for the interface it was built
 * for, and any other call throws ClassCastException. The two invoke overloads are told apart by
 * arity; the one taking flags serves as the iteration-finished event.
 */
package androidx.media3.exoplayer.analytics

import android.view.View

import androidx.core.view.WindowInsetsCompat
import androidx.media3.common.FlagSet
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.ListenerSet
import androidx.media3.session.MediaSession
import androidx.media3.session.a4
import androidx.media3.session.i2
import androidx.media3.session.i6

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.material.internal.ViewUtils
import com.google.android.material.search.SearchView
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.ListenableFuture
import com.quatador.mobile.platform.phoenix.core.GlobalUtils
import com.quatador.mobile.platform.phoenix.core.GoogleAccountProvider

// Shared callback; each interface method casts the wrapped target to the type it needs
class ForwardingCallback(
    val target: Any
): ListenerSet.Event<Any>, ListenerSet.IterationFinishedEvent<Any>, i6.e, ViewUtils.OnApplyWindowInsetsListener, OnFailureListener {
    /**
     * Wraps the flag set in Player.Events before passing it on together with the target's t()
     * result.
     */
    override fun invoke(listener: Any, flags: FlagSet) {
        (listener as Player.Listener).onEvents((target as i2).t(), Player.Events(flags))
    }

    override fun invoke(listener: Any) {
        (listener as AnalyticsListener).onDrmKeysRestored(target as AnalyticsListener.EventTime)
    }

    override fun d(sessionImpl: a4, controller: MediaSession.ControllerInfo, seq: Int): ListenableFuture<*> {
        // Passes a one-element immutable list holding the target item; seq is not used.
        return sessionImpl.o(controller, ImmutableList.of(target as MediaItem))
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat, initialPadding: ViewUtils.RelativePadding): WindowInsetsCompat {
        return SearchView.g(target as SearchView, v, insets, initialPadding)
    }

    override fun onFailure(exception: Exception) {
        val googleAccountProvider = target as GoogleAccountProvider
        // The listener receives the pre-authorization error code and the exception text, and the
        // same exception is then logged under the provider's tag.
        googleAccountProvider.listener.onFailure(
            GoogleAccountProvider.SignInWithGoogleErrorCode.PRE_AUTHORIZATION_ERROR.code,
            exception.toString()
        )
        GlobalUtils.Log.e(
            "GoogleAccountProvider",
            "pre authorization: AuthorizationRequest Exception: $exception"
        )
    }
}
