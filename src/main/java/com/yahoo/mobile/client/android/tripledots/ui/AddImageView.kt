/*
 * A ConstraintLayout that shows an image slot in one of five display states. Callers drive it
 * through updateState, which shows or hides the inflated child views. During an upload,
 * setProgress moves the circular indicator. No state object is stored: each call changes views
 * directly, so any view a branch does not touch keeps whatever an earlier call set. Uploaded with
 * a remote url switches to the loaded layout only when the image loader reports completion.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSImageLoader
import com.yahoo.mobile.client.android.tripledots.databinding.TdsViewAddImageBinding
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

class AddImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    sealed class UIState {
        data class Uploaded(val originalUri: Uri? = null, val url: String? = null) : UIState()
        data class Uploading(val originalUri: Uri? = null) : UIState()
        data class Default(@DrawableRes val drawableResId: Int) : UIState()
        object None : UIState()
        object Error : UIState()
    }

    /**
     * Passing this as the parent puts the layout's views directly inside this view, and the fields
     * below alias them.
     */
    private val binding = TdsViewAddImageBinding.inflate(LayoutInflater.from(context), this)

    private val tdsIvThumbnail = binding.tdsIvThumbnail
    private val tdsTvAddImage = binding.tdsTvAddImage
    private val tdsAddImageProgress = binding.tdsAddImageProgress
    private val tdsIvCamera = binding.tdsIvCamera
    private val tdsAddViewCard = binding.tdsAddViewCard
    private val tdsIvEdit = binding.tdsIvEdit
    private val tdsTvError = binding.tdsTvError

    // The reason we use `Drawable` instead of `@DrawableRes` to call
    // `setForeground()` is `setForeground()` only accept Drawable instance
    private val errorDrawable: Drawable by lazy {
        // Resolved with the themed context on first use, which is the first Error state.
        drawable(R.drawable.tds_bg_error_border, context.withTdsStyle())
    }

    // update image with loaded
    private fun updateImageLoaded() {
        // Final layout shared by Uploaded and Default. It leaves the thumbnail alpha, the error
        // text and the card foreground unchanged.
        tdsTvAddImage.visibility = GONE
        tdsIvCamera.visibility = GONE
        tdsAddImageProgress.visibility = GONE
        tdsIvThumbnail.visibility = VISIBLE
        tdsIvEdit.visibility = VISIBLE
    }

    /**
     * The true argument animates the indicator to the new value. Visibility is not changed here,
     * so the progress only shows while the Uploading layout is up.
     */
    fun setProgress(progress: Int) {
        tdsAddImageProgress.setProgress(progress, true)
    }

    /**
     * Update UI state of AddImageView
     */
    fun updateState(state: UIState) {
        val addViewCard = tdsAddViewCard
        val tvAddImage = tdsTvAddImage
        val ivAddImage = tdsIvCamera
        val thumbnailIv: ImageView = tdsIvThumbnail
        val progressBar: CircularProgressIndicator = tdsAddImageProgress
        val ivEdit = tdsIvEdit
        val tvError = tdsTvError

        when(state) {
            is UIState.Uploaded -> {
                // A local URI wins: when originalUri is non-null the thumbnail is set at once and
                // url is ignored, so Uploaded(uri, url) never loads url.
                state.originalUri?.let { uri ->
                    thumbnailIv.setImageURI(uri)
                    updateImageLoaded()
                } ?: run {
                    // The loaded layout is applied only in onLoadComplete. Until then, the views
                    // from the previous state stay as they were.
                    thumbnailIv.loadImage(
                        state.url,
                        statusListener = object : TDSImageLoader.StatusListener {
                            override fun onLoadComplete(imageView: ImageView, bitmap: Bitmap) {
                                updateImageLoaded()
                            }

                            override fun onLoadFailed(e: Throwable?) {
                                // Resource id 0 clears the thumbnail and the progress is hidden.
                                // The placeholder text and camera icon keep their earlier
                                // visibility.
                                thumbnailIv.setImageResource(0)
                                progressBar.visibility = GONE
                            }

                            override fun onLoadStarted() {
                                // Do nothing
                            }
                        }
                    )
                }
                // Restores full opacity after the 0.3 dimming from Uploading. This runs right
                // away, even while a remote load is still pending.
                thumbnailIv.alpha = 1.0f
            }
            is UIState.Uploading -> {
                // With a URI, the picked image shows as a dimmed preview. Without one, the
                // thumbnail keeps its earlier image and visibility.
                state.originalUri?.let { uri ->
                    thumbnailIv.setImageURI(uri)
                    thumbnailIv.alpha = 0.3f
                    thumbnailIv.visibility = VISIBLE
                }
                // Dropping the foreground removes the error border, so an upload started after
                // Error shows no border.
                addViewCard.foreground = null
                tvAddImage.visibility = GONE
                ivAddImage.visibility = GONE
                ivEdit.visibility = GONE
                progressBar.visibility = VISIBLE
                tvError.visibility = GONE
            }
            is UIState.Default -> {
                thumbnailIv.setImageResource(state.drawableResId)
                updateImageLoaded()
            }
            is UIState.None -> {
                // None and Error build the same empty layout and differ only in the card border
                // and the error text.
                addViewCard.foreground = null
                tvAddImage.visibility = VISIBLE
                ivAddImage.visibility = VISIBLE
                thumbnailIv.setImageResource(0)
                thumbnailIv.visibility = GONE
                ivEdit.visibility = GONE
                progressBar.visibility = GONE
                tvError.visibility = GONE
            }
            is UIState.Error -> {
                addViewCard.foreground = errorDrawable
                tvAddImage.visibility = VISIBLE
                ivAddImage.visibility = VISIBLE
                thumbnailIv.setImageResource(0)
                thumbnailIv.visibility = GONE
                ivEdit.visibility = GONE
                progressBar.visibility = GONE
                tvError.visibility = VISIBLE
            }
        }
    }
}
