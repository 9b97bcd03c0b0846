/*
 * A Runnable picks one of seven actions by kind, and each action casts first and second to its own
 * pair of types. The actions cover a DRM keys-restored event, removing a player listener, swapping
 * a spherical view's surface, completing a future with session.t(), and running a serial task. The
 * last two refresh an app instance token and resubmit an adapter's list.
 */
package androidx.media3.exoplayer.drm

import android.app.Application
import android.graphics.SurfaceTexture
import android.text.TextUtils
import android.view.Surface
import androidx.media3.common.Player
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import androidx.media3.session.a4
import com.google.common.util.concurrent.SettableFuture
import com.quatador.mobile.analytics.SerialExecutor
import com.quatador.mobile.platform.phoenix.core.AuthManager
import com.quatador.mobile.platform.phoenix.core.AppInstanceAccount
import com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist.MemberPanelCardListAdapter
import java.util.ArrayList

class c(@JvmField val kind: Int, first: Any?, second: Any?) : Runnable {

  @JvmField val first: Any?
  @JvmField val second: Any?

  init {
    this.first = first
    this.second = second
  }

  override fun run() {
    when (kind) {
      0 -> {
        val eventDispatcher = first as DrmSessionEventListener.EventDispatcher
        val drmSessionEventListener = second as DrmSessionEventListener

        drmSessionEventListener.onDrmKeysRestored(
            eventDispatcher.windowIndex,
            eventDispatcher.mediaPeriodId
        )
      }
      1 -> {
        val listener = first as androidx.media3.exoplayer.ima.b
        val player = second as Player

        player.removeListener(listener)
      }
      2 -> {
        val sphericalGLSurfaceView = first as SphericalGLSurfaceView
        val surfaceTexture = second as SurfaceTexture

        val oldSurfaceTexture = sphericalGLSurfaceView.g
        val oldSurface = sphericalGLSurfaceView.h

        // A new Surface is built and stored before the listeners hear of it, and the old texture
        // and surface are released only afterwards. Listeners therefore never receive a surface
        // that has already been released.
        val surface = Surface(surfaceTexture)
        sphericalGLSurfaceView.g = surfaceTexture
        sphericalGLSurfaceView.h = surface

        for (listener in sphericalGLSurfaceView.a) {
          listener.onVideoSurfaceCreated(surface)
        }

        oldSurfaceTexture?.release()
        oldSurface?.release()
      }
      3 -> {
        val session = first as a4
        @Suppress("UNCHECKED_CAST")
        val future = second as SettableFuture<Any?>

        // The future is completed with the value session.t() returns on whichever thread runs this
        // case.
        future.set(session.t())
      }
      4 -> {
        val runnableTask = first as Runnable
        val executor = second as SerialExecutor

        // The finally block calls drainNext even when the task throws, so the executor moves on to
        // its next task.
        try {
          runnableTask.run()
        } finally {
          executor.drainNext()
        }
      }
      5 -> {
        val authManager = first as AuthManager
        val application = second as Application

        val instanceAccount = AppInstanceAccount(application)

        // A token refresh happens only when the session has a non-empty guid and the account needs
        // refreshing. The null callback means the outcome is not observed.
        if (!TextUtils.isEmpty(instanceAccount.getSessionValue("guid"))) {
          if (instanceAccount.isRefreshNeeded(application)) {
            instanceAccount.refreshToken(application, null)
          }
        }
      }
      else -> {
        val adapter = first as MemberPanelCardListAdapter
        val newList = second as ArrayList<*>

        MemberPanelCardListAdapter.resetAndSubmitList(adapter, newList)
      }
    }
  }
}
