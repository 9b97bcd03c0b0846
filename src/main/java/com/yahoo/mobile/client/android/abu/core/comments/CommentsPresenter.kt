/*
 * Shows a comments page as a bottom sheet laid over the activity's content view, and tracks it as
 * CLOSED, COLLAPSED or OPENED. openCommentsPage inflates the overlay, adds it to
 * android.R.id.content, gives it a sheet behavior that starts hidden, then launches the stream
 * through CanvassManager. The sheet callback turns raw sheet states 4, 3 and 5 into currentState
 * changes and Callback events. Hidden (5) is the teardown path: it removes the fragment, restores
 * the action bar, fades the background and removes the overlay. closeCommentsPage reaches that
 * path either through the sheet or by calling the callback directly.
 */
package com.yahoo.mobile.client.android.abu.core.comments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity

import com.yahoo.canvass.stream.ui.view.fragment.StreamFragment
import com.yahoo.mobile.client.android.abu.core.R
import com.yahoo.mobile.client.android.abu.core.behavior.DefaultBottomSheetBehavior
import com.yahoo.mobile.client.android.abu.core.utils.DisplayUtils

class CommentsPresenter @JvmOverloads constructor(
        val activity: FragmentActivity,
        var actionbarController: ActionbarController? = null,
        var callback: Callback? = null
) {
    /**
     * Values held by currentState; they are separate from the raw bottom-sheet state integers
     * handled in the callback.
     */
    companion object {
        const val CLOSED = 0
        const val COLLAPSED = 1
        const val OPENED = 2
    }

    interface Callback {
        fun commentsOpened()
        fun commentsCollapsed()
        fun commentsClosed()
    }

    /**
     * Written only by bottomSheetCallback, so opening the page leaves it CLOSED until the sheet
     * reports a collapsed or expanded state.
     */
    var currentState: Int = CLOSED
        private set

    private var commentsRoot: View? = null

    private var commentsContainer: ViewGroup? = null
    private var viewCommentsBackground: View? = null
    private var canvassStreamFragment: StreamFragment? = null
    private var defaultBottomSheetBehavior: DefaultBottomSheetBehavior<*>? = null


    private var editTextView: View? = null

    private val bottomSheetCallback: DefaultBottomSheetBehavior.BottomSheetCallback =
        object : DefaultBottomSheetBehavior.BottomSheetCallback() {
            // Fires on every drag frame, so the keyboard is dismissed as soon as the sheet starts
            // to move.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                closeSoftInput(bottomSheet.context)
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    4 -> {
                        //collapsed
                        currentState = COLLAPSED
                        callback?.commentsCollapsed()
                    }
                    3 -> {
                        //expanded
                        currentState = OPENED
                        callback?.commentsOpened()
                    }
                    5 -> {
                        //hidden
                        if (commentsRoot != null) {
                            detachCanvassPage()
                            destroyCommentsRoot()
                            currentState = CLOSED
                            callback?.commentsClosed()
                        }
                        editTextView = null
                    }
                }
            }
        }

    private fun closeSoftInput(context: Context) {
        editTextView?.let {
            // The keyboard is hidden only when the view has focus, but focus is cleared in both
            // cases.
            if (it.hasFocus()) {
                val imm =
                    context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(it.windowToken, 0)
            }
            it.clearFocus()
        }
    }

    private fun createCommentsRoot(): View {
        // Clears any earlier overlay first, so a second open replaces the page instead of stacking
        // a new one over it.
        destroyCommentsRoot()

        val container = activity.window.decorView.findViewById(android.R.id.content) as ViewGroup
        val rootView =
            LayoutInflater.from(activity)
                .inflate(R.layout.comments_page_container, container, false)
        container.addView(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        commentsContainer = rootView.findViewById<ViewGroup>(R.id.comments_container)
        commentsContainer?.let {
            initCanvassContainerBehavior(it)
        }
        viewCommentsBackground = rootView.findViewById<View?>(R.id.view_bg_comments).also {
            it?.setOnClickListener(closeCanvassListener)
        }
        val closeIcon = commentsContainer?.findViewById<View>(R.id.ivClose) as View
        closeIcon.setOnClickListener(closeCanvassListener)

        // Places the close icon below the status bar. With a top system-bar inset of 63 px the top
        // margin is 63; with an inset of 0 it falls back to page_padding.
        ViewCompat.setOnApplyWindowInsetsListener(container) { _: View, insets: WindowInsetsCompat ->
            val lp = closeIcon.layoutParams as ViewGroup.MarginLayoutParams
            val top = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
            lp.topMargin = if (top == 0) {
                activity.resources.getDimensionPixelSize(R.dimen.page_padding)
            } else {
                top
            }
            insets
        }
        return rootView
    }

    private fun destroyCommentsRoot() {
        val container = activity.window.decorView.findViewById(android.R.id.content) as ViewGroup
        container.removeView(commentsRoot)
        commentsRoot = null
        // Removes the inset listener that createCommentsRoot set on the shared content view.
        ViewCompat.setOnApplyWindowInsetsListener(container, null)
    }

    private fun detachCanvassPage() {
        canvassStreamFragment?.let {
            activity.supportFragmentManager.beginTransaction().remove(it).commit()
            canvassStreamFragment = null
        }
        actionbarController?.attachActionbar()
        hideCommentsBackground()
    }

    private fun hideCommentsBackground() {
        viewCommentsBackground?.let { background ->
            if (background.visibility != View.GONE) {
                // Cancels any fade in progress so that only one alpha animation runs at a time.
                background.animate().cancel()
                background.animate().alpha(0f).setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        background.visibility = View.GONE
                    }
                })
            }
        }
    }

    private fun initCanvassContainerBehavior(canvassContainer: ViewGroup) {
        defaultBottomSheetBehavior = DefaultBottomSheetBehavior.from(canvassContainer)
        defaultBottomSheetBehavior?.apply {
            // Peek height is two thirds of the display height, for example 1920 px gives 1280 px.
            peekHeight =
                (DisplayUtils.getDisplayHeightPixels(canvassContainer.context) * 2f / 3).toInt()
            setAllowDragging(true)
            // hidden
            state = 5
            setBottomSheetCallback(bottomSheetCallback)
        }
    }

    private val closeCanvassListener = View.OnClickListener {
        closeCommentsPage()
    }

    /**
     * Returns true only when the comments page is shown and a close was requested, so back
     * handling can tell if it was consumed.
     */
    fun closeCommentsPage(): Boolean {
        val root = commentsRoot
        if (root != null) {
            // hidden; a sheet that is hidden already or cannot hide (setState(5) refuses it) is
            // closed at once
            val behavior = defaultBottomSheetBehavior
            if (behavior == null || behavior.state == 5 || !behavior.isHideable) {
                bottomSheetCallback.onStateChanged(root, 5)
            } else {
                defaultBottomSheetBehavior?.setState(5)
            }
            // Starts the fade at once, even when the sheet will only report hidden after its own
            // animation.
            hideCommentsBackground()
            return true
        }
        return false
    }

    /**
     * Returns the overlay root. The sheet itself stays hidden here, and the stream is shown by the
     * launched activity.
     */
    fun openCommentsPage(contextId: String, contextUrl: String?, title: String, namespace: String): View {
        val view = createCommentsRoot().also {
            commentsRoot = it
            // A listener that returns the insets unchanged replaces the root's own inset handling,
            // so the root applies no system-window padding itself.
            ViewCompat.setOnApplyWindowInsetsListener(it) { _, insets ->
                insets
            }
        }
        CanvassManager.getCanvass(activity).launchCanvassActivity(
            activity,
            CanvassManager.createStreamPageParams(contextId, contextUrl, namespace)
        )
        return view
    }
}
