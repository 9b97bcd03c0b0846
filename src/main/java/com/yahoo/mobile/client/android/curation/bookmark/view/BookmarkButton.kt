/*
 * An image view that toggles a bookmark for one id. setup stores the id and type and binds a
 * BookmarkUiHelper whose listener sets the selected flag on the main thread. A click from a
 * logged-in user reads the selected flag, deletes or adds the item through BookmarkRepository in a
 * coroutine, reports the outcome to the EventListener, then re-syncs the flag from the
 * repository's local state. Visibility changes re-sync the same way. setup must run before any
 * click, because the click coroutine reads bookmarkId.
 */
package com.yahoo.mobile.client.android.curation.bookmark.view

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
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.curation.R
import com.yahoo.mobile.client.android.curation.bookmark.BookmarkType
import com.yahoo.mobile.client.android.curation.bookmark.BookmarkUiHelper
import com.yahoo.mobile.client.android.curation.bookmark.model.BookmarkState
import com.yahoo.mobile.client.android.curation.bookmark.repository.BookmarkRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A light-weight bookmark button
 */
@StabilityInferred(parameters = 0)
class BookmarkButton : AppCompatImageView {
    /**
     * Always this view itself; its selected flag is the UI's record of whether the item is saved.
     */
    internal lateinit var saveButton: ImageView

    /**
     * Lateinit: unset until setup, and reading it earlier throws.
     */
    internal lateinit var bookmarkId: String

    /**
     * When null, a click on an unsaved button adds nothing and reports failure.
     */
    internal var bookmarkType: BookmarkType? = null

    private var bookmarkUiHelper: BookmarkUiHelper? = null
    internal var listener: EventListener? = null

    private val scope: CoroutineScope
        get() {
            val activity = context as? LifecycleOwner
            // Prefers the view tree's lifecycle owner, then the context if it is a LifecycleOwner,
            // and falls back to GlobalScope otherwise.
            return findViewTreeLifecycleOwner()?.lifecycleScope
                ?: activity?.lifecycleScope
                ?: GlobalScope
        }

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        @AttrRes defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        AppCompatResources.getDrawable(context, R.drawable.curation_ic_card_save_selector)
            .also {
                setImageDrawable(it)
            }
        // The default tint is applied only when no tint came from the XML attributes, so a tint
        // set in the layout is kept.
        if (imageTintList == null) {
            ResourcesCompat.getColorStateList(
                resources,
                R.color.common_bookmark_color_selector,
                null
            ).also {
                ImageViewCompat.setImageTintList(this, it)
            }
        }
        this.saveButton = this
        scaleType = ImageView.ScaleType.FIT_CENTER
        setOnClickListener {
            // Logged-out users are sent to log in, and no repository call is made.
            if (!AccountHelper.getInstance().isUserLoggedIn()) {
                AccountHelper.getInstance().requestLogIn()
                return@setOnClickListener
            }
            scope.launch {
                // Selected means saved, so clicking a selected button deletes the item and
                // clicking an unselected one adds it.
                val localState = if (saveButton.isSelected) {
                    BookmarkState.STATE_SAVED
                } else {
                    BookmarkState.STATE_UNSAVED
                }
                when (localState) {
                    BookmarkState.STATE_SAVED -> {
                        val result =
                            BookmarkRepository.deleteBookmarkItem(bookmarkId)
                        // On success the reported state is the toggled one; on failure it stays
                        // localState, e.g. a failed delete reports STATE_SAVED.
                        listener?.onBookmarkButtonClick(
                            bookmarkId,
                            result,
                            if (result) BookmarkState.STATE_UNSAVED else localState
                        )
                    }
                    BookmarkState.STATE_UNSAVED -> {
                        // With no bookmarkType the add is skipped and result defaults to false.
                        val result = bookmarkType?.let {
                            BookmarkRepository.addBookmarkItem(
                                bookmarkId,
                                it
                            )
                        } ?: false
                        listener?.onBookmarkButtonClick(
                            bookmarkId,
                            result,
                            if (result) BookmarkState.STATE_SAVED else localState
                        )
                    }
                    else -> {}
                }
                // The flag is re-read from the repository's local state rather than taken from
                // result, and is set on the main dispatcher because the scope may be GlobalScope.
                withContext(Dispatchers.Main) {
                    saveButton.isSelected =
                        BookmarkRepository.getLocalState(bookmarkId) == BookmarkState.STATE_SAVED
                }
            }
        }
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        // Before setup has given an id there is nothing to look up.
        if (!::bookmarkId.isInitialized) return
        MainScope().launch {
            saveButton.isSelected =
                BookmarkRepository.getLocalState(bookmarkId) == BookmarkState.STATE_SAVED
        }
    }

    /**
     * Set listener that handles bookmark button click event
     */
    fun setEventListener(listener: EventListener?) {
        this.listener = listener
    }

    /**
     * Showing and updating the bookmark button UI states
     */
    fun setup(id: String, bookmarkType: BookmarkType?) {
        // Binding the same id again returns early, so no new helper is created and a different
        // bookmarkType passed with that id is ignored.
        if (::bookmarkId.isInitialized && bookmarkId == id) return
        this.bookmarkId = id
        this.bookmarkType = bookmarkType
        val updateListener: BookmarkUiHelper.Listener = object : BookmarkUiHelper.Listener {
            override fun updateBookmarkState(bookmarkState: BookmarkState) {
                // Launched on MainScope so the view is touched on the main thread whichever thread
                // the helper calls from.
                MainScope().launch { saveButton.isSelected = bookmarkState == BookmarkState.STATE_SAVED }
            }
        }
        bookmarkUiHelper = BookmarkUiHelper(bookmarkId, updateListener)
        bookmarkUiHelper?.bindView(saveButton)
    }

    /**
     * Callback for bookmark button clicks
     */
    interface EventListener {
        /**
         * Triggered when a card bookmark button is clicked
         *
         * @param id Bookmark id of the item
         * @param isUpdatedSuccess true if the bookmark item is updated
         * successfully and false otherwise
         * @param latestState latest bookmark state
         */
        fun onBookmarkButtonClick(
            id: String,
            isUpdatedSuccess: Boolean,
            latestState: BookmarkState
        )
    }
}
