/*
 * A Runnable picks one of four actions by kind. Kind 0 reports DRM keys loaded for the
 * dispatcher's window and period. Kind 1 passes a database snapshot and its producer scope to a
 * static helper. Kind 2 switches the privacy screen between its list and its loader, and any other
 * kind runs a callback through FeatureHint.
 */
package androidx.media3.exoplayer.drm

import android.view.View
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.`DatabaseKt$snapshots$1$listener$1`
import com.quatador.mobile.privacy.PrivacySettingsFragment
import com.yahoo.mobile.client.android.abu.common.view.featurehint.FeatureHint
import kotlinx.coroutines.channels.ProducerScope

class e(@JvmField val kind: Int, first: Any?, second: Any?) : Runnable {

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

        drmSessionEventListener.onDrmKeysLoaded(
            eventDispatcher.windowIndex, eventDispatcher.mediaPeriodId
        )
      }
      1 -> {
        val producerScope = first as ProducerScope<*>
        val dataSnapshot = second as DataSnapshot

        `DatabaseKt$snapshots$1$listener$1`.a(producerScope, dataSnapshot)
      }
      2 -> {
        val loading = first as Boolean
        val privacySettingsFragment = second as PrivacySettingsFragment

        // Exactly one of the list and the loader is visible afterwards: true shows the loader and
        // false shows the list.
        if (loading) {
          privacySettingsFragment.binding.privacySettingsListView.visibility = View.GONE
          privacySettingsFragment.binding.privacySettingsLoader.visibility = View.VISIBLE
        } else {
          privacySettingsFragment.binding.privacySettingsListView.visibility = View.VISIBLE
          privacySettingsFragment.binding.privacySettingsLoader.visibility = View.GONE
        }
      }
      else -> {
        val featureHint = first as FeatureHint
        val callback = second as Function1<*, *>

        FeatureHint.runCallback(featureHint, callback)
      }
    }
  }
}
