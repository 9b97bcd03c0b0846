/*
 * Shows a bookmark toggle for one page; its selected state mirrors whether the configured URL is
 * stored in BrowserBookmarkRepository. setup must supply a Config first, because until then taps
 * do nothing and refreshes leave the button unselected. A tap launches a coroutine that adds or
 * removes the URL based on the current selected state. It then re-reads the repository through
 * updateSelectState and reports the outcome to the EventListener. Refreshes also run on setup, on
 * forceRefreshState and whenever the window regains focus.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import androidx.annotation.AttrRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.ImageViewCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.yahoo.mobile.client.android.abuwebbrowser.db.BrowserBookmarkRepository
import com.yahoo.mobile.client.android.curation.bookmark.model.BookmarkState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
class BrowserBookmarkButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        @AttrRes defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Listener for [BrowserBookmarkButton].
     */
    interface EventListener {

        /**
         * Called when the user tap on the button.
         *
         * @param url whose represent for this [BrowserBookmarkButton] belongs to.
         * @param isUpdatedSuccess true if the bookmark was updated successfully.
         * @param latestState latest state after user click to save button.
         */
        fun onBrowserBookmarkButtonClick(url: String, isUpdatedSuccess: Boolean, latestState: BookmarkState)
    }

    /**
     * Configuration for [BrowserBookmarkButton].
     *
     * @property url url which maps to this save button.
     * @property [title] title of the post, but this is optional.
     * @property [imgUrl] image url of the post, but this is optional.
     */
    @StabilityInferred(parameters = 1)
    data class Config(val url: String, val title: String?, val imgUrl: String?)

    private val repository = BrowserBookmarkRepository(context)
    /**
     * Assigned to this view itself in init, so it is only another name for the button.
     */
    private val saveButton: ImageView
    private var listener: EventListener? = null
    private var config: Config? = null
    /**
     * Holds the latest repository read so that a newer refresh can cancel an older one still
     * running.
     */
    private var updateJob: Job? = null
    /**
     * Resolved on every access: the view tree's lifecycle owner first, then the context if it is a
     * LifecycleOwner, and GlobalScope when neither exists.
     */
    private val scope: CoroutineScope
        get() {
            val lifecycleOwner = context as? LifecycleOwner
            val itemLifecycleOwner = findViewTreeLifecycleOwner()
            return itemLifecycleOwner?.lifecycleScope ?: lifecycleOwner?.lifecycleScope ?: GlobalScope
        }

    init {
        setImageDrawable(
                AppCompatResources.getDrawable(
                        context,
                        com.yahoo.mobile.client.android.curation.R.drawable.curation_ic_card_save_selector
                )
        )
        // The tint is a color state list, so changing isSelected later can change the colour
        // without setting a new drawable.
        ImageViewCompat.setImageTintList(
            this@BrowserBookmarkButton,
            ResourcesCompat.getColorStateList(
                    this@BrowserBookmarkButton.resources,
                    com.yahoo.mobile.client.android.curation.R.color.common_bookmark_color_selector,
                    null
            )
        )
        saveButton = this
        scaleType = ScaleType.FIT_CENTER
        setOnClickListener {
            // Follow below sequence:
            // - Save to DB
            // - Update button state base on current data from DB
            // - Send click event to observer
            config?.let { webDetails ->
                scope.launch {
                    // The action comes from the on-screen state, not from the repository. For
                    // example, a selected button leads to removeItem, then a result of
                    // STATE_UNSAVED with success true.
                    var result = if (saveButton.isSelected) BookmarkState.STATE_SAVED else BookmarkState.STATE_UNSAVED
                    var isModifiedSuccessful = false
                    // If a repository call throws, isModifiedSuccessful stays false and result
                    // keeps the pre-tap state, and the listener still fires with that state.
                    try {
                        when (result) {
                            BookmarkState.STATE_SAVED -> {
                                repository.removeItem(webDetails.url)
                                result = BookmarkState.STATE_UNSAVED
                                isModifiedSuccessful = true
                            }
                            BookmarkState.STATE_UNSAVED -> {
                                repository.addItem(webDetails.url, webDetails.title, webDetails.imgUrl)
                                result = BookmarkState.STATE_SAVED
                                isModifiedSuccessful = true
                            }
                            else -> return@launch
                        }
                    } catch (exception: Exception) {
                        // No-Op
                    }
                    // Selection is re-read from the repository rather than flipped here, so it
                    // reflects what was actually stored. The listener call below does not wait for
                    // this refresh job.
                    updateSelectState()
                    listener?.onBrowserBookmarkButtonClick(
                        url = webDetails.url,
                        isUpdatedSuccess = isModifiedSuccessful,
                        latestState = result
                    )
                }
            }
        }
    }

    private fun updateSelectState() {
        // An earlier read that is still active is cancelled, so an older result cannot overwrite a
        // newer one.
        val localUpdateJob = updateJob
        if (localUpdateJob != null && localUpdateJob.isActive) {
            updateJob?.cancel()
            updateJob = null
        }
        updateJob = scope.launch {
            // Skips the read if the job was cancelled before its body started.
            if (!isActive) return@launch
            // A missing config leaves the button unselected.
            saveButton.isSelected = config?.let {
                repository.isItemStored(it.url)
            } ?: false
        }
    }

    fun forceRefreshState() {
        updateSelectState()
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // Regaining focus re-syncs the state, picking up bookmark changes made while this window
        // lacked focus.
        if (hasWindowFocus) {
            updateSelectState()
        }
    }

    /**
     * Set up listener for the bookmark button.
     */
    fun setEventListener(listener: EventListener?) {
        this.listener = listener
    }

    /**
     * Provide configurations to saved button.
     */
    fun setup(config: Config) {
        // Config is stored before refreshing so that the read uses the new URL.
        this.config = config
        updateSelectState()
    }
}
