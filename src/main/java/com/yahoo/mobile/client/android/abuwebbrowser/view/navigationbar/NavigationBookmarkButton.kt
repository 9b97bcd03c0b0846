/*
 * Shows a bookmark toggle for the page whose URL is assigned to url, switching between a spinner,
 * a static icon and a one-shot Lottie animation. Setting url passes the URL to a view model taken
 * from the view tree's ViewModelStoreOwner. While attached, the view observes that view model's
 * state and toast LiveData and maps each state for its current URL onto isLoading or
 * isBookmarkAdded. Taps are logged as an analytics event and handed to the view model. The view
 * model answers with a new state and a toast event, which this view shows as a toast with an
 * optional action button.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.view.navigationbar

import android.animation.Animator
import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import com.airbnb.lottie.LottieAnimationView
import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.common.utils.ToastType
import com.yahoo.mobile.client.android.abuwebbrowser.R
import com.yahoo.mobile.client.android.curation.bookmark.model.BookmarkState

class NavigationBookmarkButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Created on first use, so the view must already be in a tree with a ViewModelStoreOwner
     * before url is set, the view is attached or the view is tapped; otherwise the !! throws.
     * Views under the same owner share one instance.
     */
    private val viewModel: NavigationBookmarkButtonViewModel by lazy {
        findViewTreeViewModelStoreOwner()?.let {
            ViewModelProvider(it).get(NavigationBookmarkButtonViewModel::class.java)
        }!!
    }

    /**
     * Drops states for other URLs and repeats of the last applied state, so the same state
     * arriving again does not replay the add animation. curBookmarkState starts null, so the first
     * state for the current URL is always applied.
     */
    private val bookmarkStateObservable = Observer<BookmarkStateData> {
        if (it.url == url && curBookmarkState != it.isAdded) {
            curBookmarkState = it.isAdded
            when (it.isAdded) {
                State.LOADING -> {
                    isLoading = true
                }

                State.ADDED -> {
                    isBookmarkAdded = true
                }

                State.NOT_ADDED -> {
                    isBookmarkAdded = false
                }
            }
        }
    }

    /**
     * A failed update becomes FAIL with no button. A successful update becomes SUCCESS_POSITIVE
     * when the latest state is STATE_SAVED and SUCCESS_NEGATIVE for any other state.
     */
    private val toastEventObservable = Observer<ToastEvent> { toastEvent ->
        val toastState = if (toastEvent.isUpdatedSuccess) {
            when (toastEvent.latestBookmarkState) {
                BookmarkState.STATE_SAVED -> ToastType.SUCCESS_POSITIVE
                else -> ToastType.SUCCESS_NEGATIVE
            }
        } else {
            ToastType.FAIL
        }


        // Holds the resolved button label, not a resource id. It stays null when actionText is 0
        // or the update failed, so a failure never shows a button. Example: a successful save
        // carrying common_check yields that string.
        val actionTextResId = (toastEvent.actionText.takeIf {
            it != 0 && toastEvent.isUpdatedSuccess
        })?.let {
            context.getString(toastEvent.actionText)
        }

        // The action is wrapped only on success, matching the label above, so the button and its
        // click handler appear together.
        val actionClickListener = toastEvent.action.takeIf {
            toastEvent.isUpdatedSuccess
        }?.let { action ->
            View.OnClickListener { action() }
        }

        val toastMessage = context.getString(toastEvent.titleResId)
        FujiToastUtils.showMessage(
            message = toastMessage,
            type = toastState,
            buttonText = actionTextResId,
            action = actionClickListener,
        )
    }

    private val progressBar = ProgressBar(context).apply {
        isIndeterminate = true
        indeterminateDrawable = ResourcesCompat.getDrawable(
            resources, R.drawable.browser_progress_bar_drawable, null
        )
    }

    private val imageView = ImageView(context).apply {
        scaleType = ImageView.ScaleType.FIT_CENTER
    }

    /**
     * Plays once per add (repeatCount 0) on top of the icon and stays hidden at all other times.
     */
    private val triggerAddLottieView = LottieAnimationView(context).apply {
        scaleType = ImageView.ScaleType.FIT_CENTER
        repeatCount = 0
        setAnimation("lottie_browser_trigger_bookmark_add.lottie")
        isVisible = false
    }

    /**
     * True until isBookmarkAdded is first assigned, so the first state this view ever applies
     * draws the icon without animating.
     */
    private var isInitialState = true

    /**
     * Starts true, so only the spinner shows until the first state arrives; false shows only the
     * static icon.
     */
    var isLoading: Boolean = true
        set(value) {
            field = value
            if (field) {
                progressBar.isVisible = true
                imageView.isVisible = false
            } else {
                progressBar.isVisible = false
                imageView.isVisible = true
            }
        }

    @DrawableRes
    private val iconAdd: Int

    @DrawableRes
    private val iconAdded: Int

    @ColorRes
    private val tintColorRes: Int

    /**
     * Only a real change reaches the view model, which cancels its pending local lookup and loads
     * the state for the new URL.
     */
    var url: String? = null
        set(value) {
            if (field != value) {
                field = value
                viewModel.handleUrlChanged(value)
            }
        }

    /**
     * Always hides the spinner and the animation, then draws iconAdded or iconAdd. Only a
     * false-to-true change after the first assignment plays the animation. The listener hides the
     * icon when the animation starts; on end or cancel it restores the icon and removes itself, so
     * listeners do not pile up across adds. Example: NOT_ADDED followed by ADDED after a tap
     * animates, while ADDED as the very first state just draws iconAdded.
     */
    var isBookmarkAdded: Boolean = false
        set(value) {
            val newState = value
            val prevState = field
            field = value
            progressBar.isVisible = false
            imageView.isVisible = true
            imageView.setImageResource(if (field) iconAdded else iconAdd)
            triggerAddLottieView.isVisible = false
            // play lottie -> adding a bookmark
            if (!prevState && newState && !isInitialState) {
                triggerAddLottieView.addAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        imageView.isVisible = false
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        reset()
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        reset()
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    private fun reset() {
                        triggerAddLottieView.isVisible = false
                        imageView.isVisible = true
                        triggerAddLottieView.removeAllAnimatorListeners()
                    }
                })
                triggerAddLottieView.isVisible = true
                triggerAddLottieView.playAnimation()
            }
            isInitialState = false
        }

    /**
     * Last state taken from the view model, kept only to drop repeats.
     */
    private var curBookmarkState: State? = null

    /**
     * Reads the add and added drawables and an optional tint from XML attributes; a missing
     * attribute reads as 0. When a tint is set, it colours both the spinner and the icon.
     */
    init {
        val styledAttributes =
            context.obtainStyledAttributes(attrs, R.styleable.NavigationBookmarkButton)
        iconAdd = styledAttributes.getResourceId(
            R.styleable.NavigationBookmarkButton_add, 0
        )
        iconAdded = styledAttributes.getResourceId(
            R.styleable.NavigationBookmarkButton_added, 0
        )
        tintColorRes = styledAttributes.getResourceId(
            R.styleable.NavigationBookmarkButton_android_tint, 0
        )
        styledAttributes.recycle()

        if (tintColorRes != 0) {
            progressBar.indeterminateTintList =
                context.getColorStateList(tintColorRes)
            progressBar.indeterminateTintMode = PorterDuff.Mode.SRC_ATOP
            imageView.imageTintList = context.getColorStateList(tintColorRes)
            imageView.imageTintMode = PorterDuff.Mode.SRC_ATOP
        }
        // Children are added in the order spinner, animation, icon, so the icon is drawn on top.
        addView(progressBar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(triggerAddLottieView)
        addView(imageView)
        // Registered through super because this class's own setOnClickListener ignores every
        // caller. The event name follows the current state's kind; with no state yet, the event is
        // logged as save_bookmark.
        super.setOnClickListener {
            val bookmarkState = viewModel.state.value
            val stateName = when (bookmarkState) {
                is RestaurantBookmarkStateData -> "save_restaurant"
                is ArticleBookmarkStateData -> "save_article"
                else -> "save_bookmark"
            }
            Yi13nUtil.logEvent(
                name = "webview_toolbar_click",
                spaceId = SpaceIdUtils.getSpaceIdGroup().spaceIdWebView,
                params = mapOf(
                    Yi13nParam.P_SEC to "webview", "elm" to stateName
                ),
                eventTrigger = Yi13nUtil.EventTrigger.TAP
            )
            viewModel.handleClick()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isInEditMode) {
            return
        }
        // observeForever is not bound to a lifecycle, so both observers are removed in
        // onDetachedFromWindow.
        viewModel.state.observeForever(bookmarkStateObservable)
        viewModel.toastEvent.observeForever(toastEventObservable)
    }

    override fun onDetachedFromWindow() {
        viewModel.state.removeObserver(bookmarkStateObservable)
        viewModel.toastEvent.removeObserver(toastEventObservable)
        // Cancelling a running animation fires onAnimationCancel, which restores the icon and
        // drops the listener.
        triggerAddLottieView.cancelAnimation()
        triggerAddLottieView.clearAnimation()
        super.onDetachedFromWindow()
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // Re-queries the current URL whenever the window regains focus, so changes made while it
        // was unfocused are picked up.
        if (hasWindowFocus) {
            viewModel.updateState(url)
        }
    }

    override fun setOnClickListener(l: OnClickListener?) {
        // no-op, disable this attribute
    }

    /**
     * The view model stores the icon only if url matches its current state URL; the stored value
     * is used when a page is added to the local bookmark store.
     */
    fun updateIconForUrl(url: String?, iconUrl: String?) {
        viewModel.updateIconForUrl(url, iconUrl)
    }

    fun updateTitleForUrl(url: String?, title: String?) {
        viewModel.updateTitleForUrl(url, title)
    }
}
