package com.yahoo.mobile.client.android.abu.common.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.R
import com.yahoo.mobile.client.android.abu.common.app.AppBuildType
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.share.logging.Log
import com.yahoo.widget.FujiSuperToast
import com.yahoo.widget.FujiSuperToastBuilder

import kotlin.time.Duration.Companion.seconds

/**
 * Shows Fuji toasts attached to a suitable container of the current activity.
 */
object FujiToastUtils {
    private const val DEFAULT_BOTTOM_MARGIN_DP = 12

    private const val TAG = "FujiToastUtils"

    /**
     * Show error message.
     * message:
     *  - null: show the default error message
     *  - message: show message
     *
     * bottomMargin:
     *  - -1: Show toast in default position
     *  - value >= 0: Show toast with given value + 12
     *
     * The toast is attached as follows.
     * 1. attach to [parentView] if given.
     * 2. attach to the [ToastHost.anchorView].
     * 3. If that's not set, attach to the activity.
     *
     * @param darkMode toast UI theme
     */
    @JvmOverloads
    fun showErrorMessage(
        message: String? = null,
        parentView: ViewGroup? = null,
        bottomMargin: Int = -1,
        darkMode: DarkModeStyle = DarkModeStyle.FOLLOW_SYSTEM,
    ) {
        showMessage(
            message = message ?: getDefaultErrorMessage(FujiSuperToast.getInstance().activity),
            type = ToastType.FAIL,
            parentView = parentView,
            bottomMargin = bottomMargin,
            darkMode = darkMode,
        )
    }

    /**
     * Show message on Toast
     * 1. look for icon from type
     * 2. look for styling based on type and darkMode
     * 3. a dismiss button is shown when there is a button text or [showDismissButton] is set
     *
     * @param darkMode toast UI theme
     *
     */
    @JvmOverloads
    fun showMessage(
        message: String,
        type: ToastType,
        parentView: ViewGroup? = null,
        bottomMargin: Int = -1,
        darkMode: DarkModeStyle = DarkModeStyle.FOLLOW_SYSTEM,
        durationMs: Int? = null,
        buttonText: String? = null,
        showDismissButton: Boolean = false,
        action: View.OnClickListener? = null,
    ) {
        // Without a current activity nothing is shown at all here, unlike showFujiToast, which
        // falls back to a plain toast.
        if (!isValidActivity()) {
            return
        }

        // An empty button text counts as no action, so neither a dismiss button nor the longer
        // duration is applied for it.
        val isWithAction = !buttonText.isNullOrEmpty()
        val dismissIcon = if (!isWithAction && !showDismissButton) {
            null
        } else {
            getDefaultDismissIcon(isDarkMode(darkMode))
        }

        showFujiToast(
            parentView = parentView,
            message = message,
            icon = getIcon(type),
            dismissIcon = dismissIcon,
            buttonText = buttonText,
            onClickListener = action,
            style = type.fujiStyle,
            durationMs = durationMs ?: if (isWithAction) 5.seconds.inWholeMilliseconds.toInt() else 3.seconds.inWholeMilliseconds.toInt(),
            bottomMargin = bottomMargin,
            darkMode = darkMode,
        )
    }

    /**
     * Show message for both left & right end on Toast.
     *
     * @param leftMessage left message like success message
     * @param rightMessage right message shown with [rightIcon] at the end
     * @param type background color type and icon
     */
    @JvmOverloads
    fun showMessageWithBothEnds(
        leftMessage: String,
        rightMessage: String,
        rightIcon: Drawable,
        type: ToastType = ToastType.SUCCESS_POSITIVE,
        parentView: ViewGroup? = null,
        darkMode: DarkModeStyle = DarkModeStyle.FOLLOW_SYSTEM,
    ) {
        val referenceId = FujiSuperToast.getInstance()
        // Without a current activity there is no container to attach to, so a plain toast with
        // both messages joined by a space is shown instead.
        if (referenceId.activity == null) {
            // Fall back here
            CommonModule.application.toast(
                "$leftMessage $rightMessage",
            )
        } else {
            // Toast views may only be touched on the main thread, so building and showing happen
            // inside runOnUiThread, even when the call is already on that thread.
            referenceId.activity.runOnUiThread {
                // The activity is checked again because it can go away between posting the block
                // and running it.
                if (!isValidActivity()) {
                    return@runOnUiThread
                }
                try {
                    val toastStyle = type.fujiStyle
                    var icon: Drawable? = null
                    if (type.icon != 0) {
                        ResourcesCompat.getDrawable(
                            CommonModule.application.resources,
                            type.icon,
                            null,
                        )?.let { drawable ->
                            icon = drawable.mutate()?.apply {
                                colorFilter = PorterDuffColorFilter(
                                    Color.WHITE,
                                    PorterDuff.Mode.SRC_ATOP,
                                )
                            }
                        }
                    }
                    val superToastBuilder = createToastBuilder(
                        parentView = parentView,
                        message = leftMessage,
                        icon = icon,
                        style = toastStyle,
                        durationMs = 3.seconds.inWholeMilliseconds.toInt(),
                        darkMode = darkMode,
                    )
                    superToastBuilder.view.findViewById<TextView>(R.id.toast_button).apply {
                        // An ImageSpan draws its drawable with the drawable's own bounds, so they
                        // must be set before the span is laid out.
                        rightIcon.setBounds(0, 0, rightIcon.intrinsicWidth, rightIcon.intrinsicHeight)
                        // The last of the two trailing spaces is replaced by the icon
                        val builder = SpannableString("$rightMessage  ")
                        builder.setSpan(
                            ImageSpan(rightIcon, DynamicDrawableSpan.ALIGN_BOTTOM),
                            builder.length - 1,
                            builder.length,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE,
                        )
                        text = builder
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                    }

                    showWithDecoration(
                        superToastBuilder,
                        actionViewColor = CommonModule.application.getColor(
                            if (isDarkMode(darkMode)) {
                                R.color.common_text_primary_color_dark
                            } else {
                                R.color.common_text_primary_color_light
                            },
                        ),
                    )
                } catch (e: Exception) {
                    // Failures crash non-production builds so they are noticed; in production the
                    // toast is skipped silently.
                    if (CommonModule.app.buildType != AppBuildType.PRODUCTION) {
                        throw e
                    }
                }
            }
        }
    }

    /**
     * Create a fuji super toast builder to control how the toast will be displayed
     * @param parentView the specific super toast parent. If not provided, super toast will be attached to the anchor view
     *     provided by the host, if any.
     * @param message message displayed on the super toast
     * @param icon icon at the beginning of the super toast
     * @param dismissIcon icon of the dismiss button.
     * @param buttonText text for a button.
     * @param onClickListener listener for a button.
     * @param style styles of a toast.
     * @param durationMs duration of display, in milliseconds.
     * @param bottomMargin bottom margin of FujiSuperToast.
     */
    private fun createToastBuilder(
        parentView: ViewGroup? = null,
        message: String,
        icon: Drawable?,
        dismissIcon: Drawable? = null,
        buttonText: String? = null,
        buttonDrawable: Drawable? = null,
        onClickListener: View.OnClickListener? = null,
        style: Int,
        durationMs: Int,
        bottomMargin: Int = -1,
        darkMode: DarkModeStyle = DarkModeStyle.FOLLOW_SYSTEM,
    ): FujiSuperToastBuilder {
        val referenceId = FujiSuperToast.getInstance()
        /**
         * validate bottomMargin
         * 1. non-negative value
         * 2. DEFAULT_BOTTOM_MARGIN_DP will also be included in margin
         */
        val superToastBuilder = FujiSuperToastBuilder(CommonModule.application)
            .setIsDarkMode(isDarkMode(darkMode))
            .setMessage(message)
            .setIcon(icon)
            .setButtonText(buttonText)
            .setButtonDrawable(buttonDrawable)
            .setDismissButton(dismissIcon) { }
            .setButtonListener(onClickListener)
            .setToastStyle(style)
            .setDuration(durationMs)
            .also { builder ->
                if (bottomMargin >= 0) {
                    // The caller's value is converted with ContextUtils.getToDp and then has
                    // DEFAULT_BOTTOM_MARGIN_DP added, e.g. an input of 0 ends up as the default 12
                    // plus the converted 0.
                    builder.setExtraBottomMargin(ContextUtils.getToDp(bottomMargin).toInt() + DEFAULT_BOTTOM_MARGIN_DP)
                } else {
                    builder.setExtraBottomMargin(DEFAULT_BOTTOM_MARGIN_DP)
                }
            }
        /**
         * Provide priority list for anchorView
         * 1. parentView
         * 2. anchorView
         */
        if (parentView != null) {
            val targetContainer = getSuitableContainer(parentView)
            Log.d(
                TAG,
                "createToastBuilder() [with parent view]: activity=${referenceId.activity.javaClass.name}, " +
                    "parent view=$parentView, suitable container=$targetContainer",
            )
            // Persisting is switched off at the end, so each toast belongs to the activity it was
            // created for.
            referenceId.attachToastsToActivity(referenceId.activity, false, targetContainer)
        } else if (referenceId.activity is ToastHost) {
            val activity = referenceId.activity as ToastHost
            val targetContainer = getSuitableContainer(activity.getAnchorView())
            Log.d(
                TAG,
                "createToastBuilder() [with activity]: activity=${referenceId.activity.javaClass.name} " +
                    "parent view=${activity.getAnchorView()}, suitable container=$targetContainer",
            )
            referenceId.attachToastsToActivity(referenceId.activity, false, targetContainer)
            // For a ToastHost this replaces any margin set from bottomMargin above, so a caller's
            // bottomMargin has no effect when no parentView is given and the activity is a
            // ToastHost.
            val margin = ContextUtils.getToDp(activity.getExtraBottomMargin()).toInt() + DEFAULT_BOTTOM_MARGIN_DP
            superToastBuilder.setExtraBottomMargin(margin)
        } else {
            Log.d(TAG, "createToastBuilder() [with null]: activity=${referenceId.activity.javaClass.name}")
            /**
             * No container is given when there is no anchor view
             */
            referenceId.attachToastsToActivity(referenceId.activity, false, null)
        }
        superToastBuilder.setShouldPersistAcrossActivities(false)
        return superToastBuilder
    }

    /**
     * Default utility util to get dismiss icon for non-error toasts.
     *
     * @return tint drawable
     */
    private fun getDefaultDismissIcon(isForceDarkMode: Boolean = false): Drawable? {
        // Returns null without a current activity, in which case the toast has no dismiss icon.
        return FujiSuperToast.getInstance().activity?.let {
            getTintDrawable(
                R.drawable.fuji_button_close,
                ContextCompat.getColor(
                    it,
                    if (isForceDarkMode) {
                        R.color.common_icon_primary_color_dark
                    } else {
                        R.color.common_icon_primary_color
                    },
                ),
            )
        }
    }

    /**
     * Default utility util to get icon for toasts.
     *
     * @param toastType the type of toast.
     *
     * @return tint drawable
     */
    private fun getIcon(toastType: ToastType): Drawable? {
        return getTintDrawable(toastType.icon, Color.WHITE)
    }

    /**
     * Find a suitable container for toast. Suitable means that the container's type is supported by Fuji Toast.
     * @param initialContainer the container to start determining.
     *
     * We walk up the containers' chain until a suitable container is reached. If there isn't an eligible container,
     * null will be returned.
     */
    private fun getSuitableContainer(initialContainer: ViewGroup?): ViewGroup? {
        var currentContainer = initialContainer
        while (true) {
            // isContainerSupported returns true for null, so a null start or a null produced by
            // the walk ends the loop and is returned as "no container".
            if (isContainerSupported(currentContainer)) {
                break
            }
            val parent = currentContainer?.parent
            // The root view's parent is the view root rather than a ViewGroup, which ends the walk
            // with null.
            if (parent !is ViewGroup) {
                // gone till the top then, no eligible container
                currentContainer = null
                break
            }
            currentContainer = parent
        }
        return currentContainer
    }

    /**
     * Helper method to retrieve tinted drawable.
     *
     * @param iconRes drawable id
     * @param color color which drawable will be tinted with.
     *
     * @return tint drawable
     */
    private fun getTintDrawable(@DrawableRes iconRes: Int, @ColorInt color: Int?): Drawable? {
        return FujiSuperToast.getInstance().activity?.let {
            // A ToastType with icon 0 has no icon, so null is returned instead of looking up
            // resource 0.
            if (iconRes == 0) {
                null
            } else {
                // mutate() keeps the tint local to this drawable instead of the shared resource
                // state.
                AppCompatResources.getDrawable(it, iconRes)?.mutate()?.also { drawable: Drawable ->
                    color?.let {
                        drawable.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                    }
                }
            }
        }
    }

    private fun isDarkMode(darkMode: DarkModeStyle): Boolean {
        return when (darkMode) {
            DarkModeStyle.FORCE_DARK -> true
            DarkModeStyle.FORCE_LIGHT -> false
            DarkModeStyle.FOLLOW_SYSTEM -> {
                // FOLLOW_SYSTEM reads a resource boolean from the current activity; with no
                // activity it is treated as light mode.
                FujiSuperToast.getInstance().activity?.resources?.getBoolean(R.bool.common_in_system_dark_mode) ?: false
            }
        }
    }

    private fun isValidActivity(): Boolean {
        return FujiSuperToast.getInstance().activity != null
    }

    /**
     * Calculate where the toast should be placed by default.
     */
    @Suppress("NestedBlockDepth")
    internal fun makeToastAlignBottom(toastRootView: View, toastContainerView: View) {
        // Only the three container types accepted by isContainerSupported get a bottom alignment;
        // any other type keeps its layout params and only gets the hidden-height margin below.
        if (toastContainerView is FrameLayout) {
            val layoutParams = toastRootView.layoutParams as FrameLayout.LayoutParams
            layoutParams.gravity = Gravity.BOTTOM
            toastRootView.layoutParams = layoutParams
        } else if (toastContainerView is ConstraintLayout) {
            val layoutParams = toastRootView.layoutParams as ConstraintLayout.LayoutParams
            // A container without an id cannot be referenced by id, so PARENT_ID is used instead;
            // the toast root is a direct child of this container, so both constrain to the same
            // bottom edge.
            layoutParams.bottomToBottom = (toastContainerView as ConstraintLayout).id.takeIf {
                it != View.NO_ID
            } ?: ConstraintLayout.LayoutParams.PARENT_ID
            toastRootView.layoutParams = layoutParams
        } else if (toastContainerView is RelativeLayout) {
            val layoutParams = toastRootView.layoutParams as RelativeLayout.LayoutParams
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            toastRootView.layoutParams = layoutParams
        }
        val rect = Rect()
        toastContainerView.getGlobalVisibleRect(rect)
        // Height of the container that lies outside its visible on-screen rect, e.g. measured 2000
        // px with a visible rect of 1800 px leaves 200 px hidden. That amount is added to the
        // bottom margin so the toast sits above the clipped part instead of under it.
        val hiddenHeight = toastContainerView.measuredHeight - rect.height()
        if (hiddenHeight > 0) {
            (toastRootView.layoutParams as ViewGroup.MarginLayoutParams).let {
                it.bottomMargin += hiddenHeight
                toastRootView.layoutParams = it
            }
        }
    }

    /**
     * This method shows Fuji Toast with given config on the UI thread of the current activity.
     * Without an activity, a plain toast is shown instead.
     * @param message message to be shown in Fuji Toast.
     */
    private fun showFujiToast(
        parentView: ViewGroup? = null,
        message: String,
        icon: Drawable?,
        dismissIcon: Drawable? = null,
        buttonText: String? = null,
        buttonDrawable: Drawable? = null,
        onClickListener: View.OnClickListener? = null,
        style: Int,
        durationMs: Int,
        bottomMargin: Int = -1,
        darkMode: DarkModeStyle = DarkModeStyle.FOLLOW_SYSTEM,
    ) {
        val referenceId = FujiSuperToast.getInstance()
        if (referenceId.activity == null) {
            // Fall back here
            CommonModule.application.toast(
                message,
            )
        } else {
            referenceId.activity.runOnUiThread {
                if (!isValidActivity()) {
                    return@runOnUiThread
                }
                try {
                    val superToastBuilder = createToastBuilder(
                        parentView = parentView,
                        message = message,
                        icon = icon,
                        dismissIcon = dismissIcon,
                        buttonText = buttonText,
                        buttonDrawable = buttonDrawable,
                        onClickListener = onClickListener,
                        style = style,
                        durationMs = durationMs,
                        bottomMargin = bottomMargin,
                        darkMode = darkMode,
                    )
                    // The button text size is set here to 14sp; showMessageWithBothEnds sets it to
                    // 20sp instead for its icon text.
                    superToastBuilder.view.findViewById<TextView>(R.id.toast_button).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    showWithDecoration(
                        superToastBuilder,
                        actionViewColor = CommonModule.application.getColor(
                            if (isDarkMode(darkMode)) {
                                R.color.common_text_link_color_dark
                            } else {
                                R.color.common_text_link_color_light
                            },
                        ),
                    )
                } catch (e: Exception) {
                    if (CommonModule.app.buildType != AppBuildType.PRODUCTION) {
                        throw e
                    }
                }
            }
        }
    }

    private fun showWithDecoration(superToastBuilder: FujiSuperToastBuilder, @ColorInt actionViewColor: Int) {
        Log.d(TAG, "showWithDecoration() is called")
        // Dismisses any toast already showing, so at most one toast from this helper is visible at
        // a time.
        FujiSuperToast.getInstance().dismiss()
        Log.d(TAG, "showWithDecoration(): dismiss former toasts complete")
        superToastBuilder.show()
        Log.d(TAG, "showWithDecoration(): show the toast")
        val view = superToastBuilder.view
        // Layout params and the parent chain exist only once the toast view is attached. If show()
        // has not attached it yet, the same decoration is deferred to the first attach.
        if (view.isAttachedToWindow) {
            // Assumes the toast view sits two levels below the container it was attached to: view
            // -> toast root -> app container. The casts throw if either parent is missing, which
            // the callers' catch handles.
            val appContainer = superToastBuilder.view.parent.parent as View
            val toastRoot = superToastBuilder.view.parent as View
            Log.d(TAG, "showWithDecoration(): app container=${appContainer} toastRoot=${toastRoot}")
            makeToastAlignBottom(toastRoot, appContainer)
            (toastRoot.layoutParams as ViewGroup.MarginLayoutParams).let {
                // DEFAULT_BOTTOM_MARGIN_DP also serves as the side margin, converted from dp to
                // pixels.
                it.leftMargin = DEFAULT_BOTTOM_MARGIN_DP.getDpInt()
                it.rightMargin = DEFAULT_BOTTOM_MARGIN_DP.getDpInt()
                toastRoot.layoutParams = it
            }
            superToastBuilder.view.findViewById<TextView>(R.id.toast_message).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            val toastButton: TextView = superToastBuilder.view.findViewById(R.id.toast_button)
            // The action color is applied only when the button has text, so an empty button is
            // left untouched.
            if (!toastButton.text.isNullOrEmpty()) {
                toastButton.setTextColor(actionViewColor)
            }
        } else {
            view.addOnAttachStateChangeListener(
                object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        // avoid duplicate registration
                        view.removeOnAttachStateChangeListener(this)

                        val appContainer = superToastBuilder.view.parent.parent as View
                        val toastRoot = superToastBuilder.view.parent as View
                        Log.d(TAG, "showWithDecoration(): app container=${appContainer} toastRoot=${toastRoot}")
                        makeToastAlignBottom(toastRoot, appContainer)
                        (toastRoot.layoutParams as ViewGroup.MarginLayoutParams).let {
                            it.leftMargin = DEFAULT_BOTTOM_MARGIN_DP.getDpInt()
                            it.rightMargin = DEFAULT_BOTTOM_MARGIN_DP.getDpInt()
                            toastRoot.layoutParams = it
                        }
                        superToastBuilder.view.findViewById<TextView>(R.id.toast_message).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                        val toastButton: TextView = superToastBuilder.view.findViewById(R.id.toast_button)
                        if (!toastButton.text.isNullOrEmpty()) {
                            toastButton.setTextColor(actionViewColor)
                        }
                    }

                    override fun onViewDetachedFromWindow(v: View) {
                        // no-op
                    }
                },
            )
        }
    }

    fun dismissMessage() {
        FujiSuperToast.getInstance().dismiss()
    }

    /**
     * default error message, depending on the network connectivity
     */
    fun getDefaultErrorMessage(context: Context?): String {
        // Without a context there are no resources to read, so an empty string is returned.
        if (context == null) return ""
        return context.getString(
            if (ConnectivityUtil.isConnected()) {
                R.string.common_error_server_go_wrong
            } else {
                R.string.common_error_device_no_network
            },
        )
    }

    /**
     * Checks if a container's type is supported by Fuji toast.
     */
    @Suppress("KotlinConstantConditions")
    fun isContainerSupported(container: ViewGroup?): Boolean {
        if (container == null) {
            // null ends the search for a container
            return true
        }
        return container is FrameLayout ||
            container is ConstraintLayout ||
            container is RelativeLayout
    }

    /**
     * [android.app.Application.ActivityLifecycleCallbacks]
     */
    fun onActivityPaused(activity: Activity) {
        // detaching may throw a NullPointerException, which is ignored
        try {
            // Called from onActivityPaused so toasts are not left attached to an activity that is
            // going to the background.
            FujiSuperToast.getInstance().detachToastsFromActivity(activity)
        } catch (e: NullPointerException) {
        }
    }

    fun onActivityResumed(activity: Activity) {
        // A ToastHost gets its toasts attached to the nearest supported container around its
        // anchorView; other activities use the attach call without a container.
        if (activity is ToastHost) {
            FujiSuperToast.getInstance()
                .attachToastsToActivity(
                    activity, false,
                    getSuitableContainer(activity.getAnchorView()),
                )
        } else {
            FujiSuperToast.getInstance()
                .attachToastsToActivity(activity, false)
        }
    }
}
