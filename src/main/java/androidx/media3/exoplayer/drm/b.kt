/*
 * A Runnable takes a single argument, with first coming before kind in the constructor. Kind 0
 * releases a DRM session reference once, and kind 1 calls watcher.a only when g is set. Any other
 * kind refreshes an account picker.
 */
package androidx.media3.exoplayer.drm

import androidx.media3.exoplayer.scheduler.RequirementsWatcher
import com.quatador.mobile.platform.phoenix.core.AccountPickerActivity

class b(first: Any?, @JvmField val kind: Int) : Runnable {

  @JvmField val first: Any?

  init {
    this.first = first
  }

  override fun run() {
    when (kind) {
      0 -> {
        val reference = first as DefaultDrmSessionManager.d

        // The c flag makes a second run a no-op. If no session was ever acquired, b is null and
        // nothing is released.
        if (!reference.c) {
          reference.b?.release(reference.a)
          reference.`this$0`.m.remove(reference)
          reference.c = true
        }
      }
      1 -> {
        val watcher = (first as RequirementsWatcher.b).`this$0`
        if (watcher.g != null) {
          watcher.a()
        }
      }
      else -> {
        val activity = first as AccountPickerActivity
        activity.notifyAccountSetChanged()
      }
    }
  }
}
