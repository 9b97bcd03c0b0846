/*
 * Shows one message image full screen on a black background. launch puts an ImageMessageDetail
 * into the intent extras. onCreate reads it back, picks the image that best fits the screen width,
 * and loads it through GlideWrapperImpl with a preview thumbnail. A request listener hides the
 * loading spinner once the image is ready, and onStop drops the activity's reference to that
 * listener.
 */
package com.yahoo.canvass.stream.ui.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.data.entity.message.ImageMessageDetail
import com.yahoo.canvass.stream.utils.ImagePicker
import com.yahoo.canvass.stream.utils.LoggingUtilsImpl
import com.yahoo.canvass.stream.utils.glide.GlideWrapperImpl

internal class FullScreenImageActivity : BaseActivity() {

    private lateinit var fullScreenImageViewContainer: View
    private lateinit var fullScreenImageView: ImageView
    private lateinit var imageLoadingProgress: View
    private var imageLoadListener: RequestListener<Drawable>? = null

    companion object {

        fun launch(context: Context, imageMessageDetail: ImageMessageDetail) {
            val intent = Intent(context, FullScreenImageActivity::class.java)
            intent.putExtra("key_image_message_details", imageMessageDetail)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Return if the intent extras are not set
        if (intent == null || intent.extras == null) {
            // This path returns before any layout is set, so none of the lateinit views are
            // initialized.
            return
        }
        setContentView(R.layout.canvass_full_screen_picture)

        fullScreenImageViewContainer = findViewById(R.id.full_screen_image_view_container)
        imageLoadingProgress = findViewById(R.id.image_loading_progress)
        fullScreenImageView = findViewById(R.id.full_screen_image_view)

        // Set the background color to black
        fullScreenImageViewContainer.background = ColorDrawable(Color.BLACK)
        val imageMessageDetail = intent.extras?.getParcelable<ImageMessageDetail>("key_image_message_details")
        val imageMessageDetailsImage = imageMessageDetail?.imageMessageDetailsImage

        // Null when the extra is absent or when the detail carries no image; either case is logged
        // and the activity closes.
        if (imageMessageDetailsImage == null) {
            LoggingUtilsImpl.logHandledException(Exception(
                "ImageMessageDetailsImage was null during FullScreenImageActivity onCreate"))
            finish()
            return
        }

        imageLoadListener = object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>,
                isFirstResource: Boolean): Boolean {
                // Returning false lets Glide carry out its normal failure handling on the target,
                // and the spinner stays visible.
                return false
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?,
                dataSource: DataSource, isFirstResource: Boolean): Boolean {
                imageLoadingProgress.visibility = View.GONE
                // Returning false lets Glide still set the drawable on the ImageView itself.
                return false
            }
        }

        val options = RequestOptions()
            .placeholder(android.R.color.transparent)
        // Receives the screen width in pixels so the picker can choose a size suited to the
        // display, with a default as fallback.
        val imageWrapper = ImagePicker.getBestDisplayImageWithDefault(
            imageMessageDetailsImage,
            resources.displayMetrics.widthPixels
        )
        GlideWrapperImpl(this).load(
            imageWrapper.url,
            fullScreenImageView,
            options, imageLoadListener, thumbnailUrl = imageWrapper.previewUrl
        )
        // Set the status bar color to black
        window.statusBarColor = Color.BLACK
    }

    @SuppressLint("CheckResult")
    override fun onStop() {
        super.onStop()
        // Drops the activity's reference to the listener once the activity is no longer visible.
        imageLoadListener = null
    }
}
