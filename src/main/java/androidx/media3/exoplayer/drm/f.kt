/*
 * A Runnable picks one of five actions by kind. Kind 0 reports a DRM session release, and kind 1
 * passes a trace and an optional metric builder to AppStartTrace.a. Kind 2 shows privacy settings
 * or an error. Kind 3 loads a carousel image, and any other kind copies one
 * CompletableResultCode's outcome onto another.
 */
package androidx.media3.exoplayer.drm

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.firebase.perf.metrics.AppStartTrace
import com.google.firebase.perf.v1.TraceMetric
import com.quatador.mobile.privacy.PrivacySettingsFragment
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.data.entity.message.ImageMessageDetailsImage
import com.yahoo.canvass.userprofile.utils.ViewBindingUtils
import com.yahoo.canvass.widget.carousel.ui.view.viewholder.CarouselImageMessageViewHolder
import io.opentelemetry.sdk.common.CompletableResultCode

class f(@JvmField val kind: Int, first: Any?, second: Any?) : Runnable {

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

        drmSessionEventListener.onDrmSessionReleased(
            eventDispatcher.windowIndex,
            eventDispatcher.mediaPeriodId
        )
      }
      1 -> {
        val trace = first as AppStartTrace
        val firstTraceMetric = second as TraceMetric.Builder?

        AppStartTrace.a(trace, firstTraceMetric)
      }
      2 -> {
        val privacySettingsFragment = first as PrivacySettingsFragment
        val items = second as List<*>?

        privacySettingsFragment.dismissErrorDialog()
        // Any earlier error dialog is dismissed first. A null list and an empty list both count as
        // failure, which shows the error dialog and records a failure event.
        if (items.isNullOrEmpty()) {
          privacySettingsFragment.showErrorDialog(true)
          privacySettingsFragment.trackEvent("privacy_settings_view_failure")
        } else {
          privacySettingsFragment.populateListView(items)
        }
      }
      3 -> {
        val holder = first as CarouselImageMessageViewHolder
        val image = second as ImageMessageDetailsImage

        with(CarouselImageMessageViewHolder) {
          // The image is requested at the view's measured size, so this case should run after
          // measurement; a zero size is possible before then. The image is center-cropped and then
          // rounded with the dimension's corner radius.
          ViewBindingUtils.loadImage(
              holder.imageMessage,
              image,
              holder.imageMessage.measuredWidth,
              holder.imageMessage.measuredHeight,
              false,
              setOf(
                  CenterCrop(),
                  RoundedCorners(
                      holder.context.resources.getDimensionPixelSize(R.dimen.canvass_carousel_image_corner_radius)
                  )
              )
          )
        }
      }
      else -> {
        val source = first as CompletableResultCode
        val result = second as CompletableResultCode

        // isSuccess is false until the source completes successfully, so a source that has not
        // finished also makes the result fail.
        if (!source.isSuccess) {
          result.fail()
        } else {
          result.succeed()
        }
      }
    }
  }
}
