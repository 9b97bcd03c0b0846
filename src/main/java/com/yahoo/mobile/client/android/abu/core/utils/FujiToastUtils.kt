/*
 * Shows styled in-app toasts through the shared FujiSuperToast instance, and falls back to
 * application.toast when no activity is attached to it. The public show methods resolve the icon
 * and duration, then showFujiToast posts to the activity's UI thread, configures a builder and
 * attaches the toast layer in createToastBuilder, and hands it to showWithDecoration.
 * showWithDecoration dismisses earlier toasts, shows the new one, then pins its root view to the
 * bottom, sets side margins and colors the button. init must run before any show call, and
 * onActivityPaused/onActivityResumed move the toast layer between activities.
 */
package com.yahoo.mobile.client.android.abu.core.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat

import com.yahoo.mobile.client.android.abu.common.utils.ConnectivityUtil
import com.yahoo.mobile.client.android.abu.core.R
import com.yahoo.mobile.client.share.logging.Log
import com.yahoo.widget.FujiSuperToast
import com.yahoo.widget.FujiSuperToastBuilder

import kotlin.jvm.JvmOverloads

object FujiToastUtils {
    private const val TAG = "FujiToastUtils"
    /**
     * Added to every extra bottom margin, and used alone when no usable bottom margin is given.
     */
    private const val DEFAULT_BOTTOM_MARGIN_DP = 12

    /**
     * Set only by init; reading it before init throws UninitializedPropertyAccessException.
     */
    private lateinit var application: Application

    /**
     * Dereferences FujiSuperToast.activity without a null check, so callers first confirm an
     * activity exists via isValidActivity.
     */
    private fun createToastBuilder(parentView: ViewGroup?, message: String,
                                   icon: Drawable?, buttonText: String?, buttonDrawable: Drawable?,
                                   onClickListener: View.OnClickListener?, style: Int, durationMs: Int,
                                   bottomMargin: Int, darkMode: DarkModeStyle): FujiSuperToastBuilder {
        val fujiSuperToast = FujiSuperToast.getInstance()
        val fujiSuperToastBuilder = FujiSuperToastBuilder(application)
            .setIsDarkMode(isDarkMode(darkMode))
            .setMessage(message)
            .setIcon(icon)
            .setButtonText(buttonText)
            .setButtonDrawable(buttonDrawable)
            .setButtonListener(onClickListener)
            .setToastStyle(style)
            .setDuration(durationMs)

        // A negative bottomMargin means "use the default": -1 gives exactly
        // DEFAULT_BOTTOM_MARGIN_DP (12), while 0 or more is passed through DisplayUtils.toDp and
        // then 12 is added.
        if (bottomMargin >= 0) {
            fujiSuperToastBuilder.setExtraBottomMargin(
                DisplayUtils.toDp(fujiSuperToast.activity, bottomMargin.toFloat()).toInt() + DEFAULT_BOTTOM_MARGIN_DP
            )
        } else {
            fujiSuperToastBuilder.setExtraBottomMargin(DEFAULT_BOTTOM_MARGIN_DP)
        }

        // An explicit parentView wins, then a ToastHost activity's anchor view, and otherwise the
        // toast layer attaches with a null container.
        parentView?.let { viewGroup ->
            val container = getSuitableContainer(viewGroup)
            Log.d(TAG, "createToastBuilder() [with parent view]: activity=${fujiSuperToast.activity.javaClass.name}, parent view=$parentView, suitable container=$container")
            fujiSuperToast.attachToastsToActivity(fujiSuperToast.activity, false, container)
        } ?: run {
            if (fujiSuperToast.activity is ToastHost) {
                val host = fujiSuperToast.activity as ToastHost
                val container = getSuitableContainer(host.getAnchorView())
                Log.d(TAG, "createToastBuilder() [with activity]: activity=${fujiSuperToast.activity.javaClass.name} parent view=${host.getAnchorView()}, suitable container=$container")
                fujiSuperToast.attachToastsToActivity(fujiSuperToast.activity, false, container)
                // Runs after the margin set above, so for a ToastHost with no parentView the
                // host's extraBottomMargin replaces any bottomMargin the caller passed.
                fujiSuperToastBuilder.setExtraBottomMargin(
                    DisplayUtils.toDp(fujiSuperToast.activity, host.extraBottomMargin.toFloat()).toInt() + DEFAULT_BOTTOM_MARGIN_DP
                )
            } else {
                Log.d(TAG, "createToastBuilder() [with null]: activity=${fujiSuperToast.activity.javaClass.name}")
                fujiSuperToast.attachToastsToActivity(fujiSuperToast.activity, false, null)
            }
        }

        fujiSuperToastBuilder.setShouldPersistAcrossActivities(false)
        return fujiSuperToastBuilder
    }

    /**
     * The connectivity check picks between the server-error and no-network strings; with a null
     * context the result is an empty string.
     */
    private fun getDefaultErrorMessage(context: Context?): String {
        context?.let {
            return context.getString(
                if (ConnectivityUtil.isConnected()) {
                    R.string.error_server_go_wrong
                } else {
                    R.string.error_device_no_network
                }
            )
        }
        return ""
    }

    /**
     * Walks up the parent chain until isContainerSupported accepts a view. Because null counts as
     * supported, the loop ends at the root at the latest and returns null. For example, a
     * LinearLayout inside a FrameLayout yields that FrameLayout.
     */
    private fun getSuitableContainer(container: ViewGroup?): ViewGroup? {
        var viewGroup = container
        while (!isContainerSupported(viewGroup)) {
            // A parent that is not a ViewGroup (such as the view root) ends the walk with null.
            viewGroup = if (viewGroup?.parent is ViewGroup) {
                viewGroup.parent as ViewGroup
            } else {
                null
            }
        }
        return viewGroup
    }

    private fun isContainerSupported(container: ViewGroup?) =
        if (container == null) {
            // Treating null as supported is what makes getSuitableContainer's loop terminate.
            true
        } else container is FrameLayout || container is ConstraintLayout || container is RelativeLayout

    private fun isDarkMode(darkMode: DarkModeStyle) =
        when (darkMode) {
            DarkModeStyle.FORCE_DARK -> true
            DarkModeStyle.FORCE_LIGHT -> false
            else -> FujiSuperToast.getInstance().activity.resources.getBoolean(R.bool.common_in_system_dark_mode)
        }

    private fun isValidActivity(): Boolean =
            FujiSuperToast.getInstance()?.activity != null

    /**
     * Fix the toast isn't aligned to the bottom on the special structure
     * @param toastRootView   The real toast view (We need it's top-level view)
     * @param toastContainerView  The toast's container
     */
    private fun makeToastAlignBottom(toastRootView: View, toastContainerView: View) {
        // Each branch casts the root's layoutParams to the container's own LayoutParams type, so
        // the root must be a direct child of that container.
        if (toastContainerView is FrameLayout) {
            val flParams = toastRootView.layoutParams as FrameLayout.LayoutParams
            flParams.gravity = Gravity.BOTTOM
            toastRootView.layoutParams = flParams
        } else if (toastContainerView is ConstraintLayout) {
            val clParams = toastRootView.layoutParams as ConstraintLayout.LayoutParams
            // View.NO_ID falls back to 0, which is ConstraintLayout.LayoutParams.PARENT_ID, so the
            // root is constrained to the parent's bottom either way.
            clParams.bottomToBottom = if (toastContainerView.getId() == View.NO_ID) {
                0
            } else {
                toastContainerView.getId()
            }
            toastRootView.layoutParams = clParams
        } else if (toastContainerView is RelativeLayout) {
            val rlParams = toastRootView.layoutParams as RelativeLayout.LayoutParams
            rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            toastRootView.layoutParams = rlParams
        }
        // If the container extends below its visible area, the hidden part is added to the bottom
        // margin. For example, measuredHeight 2000 with a visible height of 1800 adds 200 px,
        // keeping the toast on screen.
        val containerViewRect = Rect()
        toastContainerView.getGlobalVisibleRect(containerViewRect)
        val bottomOverflowedHeight = toastContainerView.measuredHeight - containerViewRect.height()
        if (bottomOverflowedHeight > 0) {
            val mlParams = toastRootView.layoutParams as ViewGroup.MarginLayoutParams
            mlParams.bottomMargin = mlParams.bottomMargin + bottomOverflowedHeight
            toastRootView.layoutParams = mlParams
        }
    }

    /**
     * Without an activity, only the message reaches the plain toast; the icon, button and styling
     * are dropped.
     */
    private fun showFujiToast(parentView: ViewGroup?, message: String, icon: Drawable?, buttonText: String?,
                              buttonDrawable: Drawable?, onClickListener: View.OnClickListener?, style: Int,
                              durationMs: Int, bottomMargin: Int, darkMode: DarkModeStyle) {
        val activity = FujiSuperToast.getInstance()?.activity
        if(activity != null) {
            activity.runOnUiThread {
                // Rechecked inside the posted block because the activity may have detached between
                // posting and running.
                if (!isValidActivity()) {
                    return@runOnUiThread
                }

                // Failures are swallowed in non-debug builds and rethrown in debug builds, so a
                // broken toast never crashes a release build.
                try {
                    // The button text color follows the resolved dark mode, using the same rule
                    // that createToastBuilder applies to the toast itself.
                    showWithDecoration(createToastBuilder(parentView, message, icon, buttonText, buttonDrawable,
                        onClickListener, style, durationMs, bottomMargin, darkMode),
                        application.getColor(
                            if (isDarkMode(darkMode)) R.color.link_active_color_dark else R.color.link_active_color_light
                        )
                    )
                } catch (e: Exception) {
                    if (DebugUtils.isDebug()) {
                        throw e
                    }
                }
            }
        } else {
            application.toast(message)
        }
    }

    /**
     * Every decoration step reads builder.view.parent and its parent, so it can only run once the
     * view is attached to a window.
     */
    private fun showWithDecoration(builder: FujiSuperToastBuilder, @ColorInt actionViewColor: Int) {
        Log.d(TAG, "showWithDecoration() is called")
        val fujiSuperToast = FujiSuperToast.getInstance()
        // Earlier toasts are dismissed before the new one is shown.
        fujiSuperToast.dismiss()
        Log.d(TAG, "showWithDecoration(): dismiss former toasts complete")
        builder.show()
        Log.d(TAG, "showWithDecoration(): show the toast")

        val view = builder.view
        // If show() has already attached the view, decorate now; otherwise defer the same steps to
        // an attach listener.
        if (ViewCompat.isAttachedToWindow(view)) {
            // These casts assume a fixed two-level structure: builder.view sits inside the toast
            // root, and the root sits inside the container.
            val activityContainer = builder.view.parent.parent as View
            val toastRootView = builder.view.parent as View
            Log.d(TAG, "showWithDecoration(): app container=$activityContainer toastRoot=$toastRootView")
            makeToastAlignBottom(toastRootView, activityContainer)
            val toastRootMarginLayoutParams = toastRootView.layoutParams as ViewGroup.MarginLayoutParams
            // Sets the 12 dp side margins after makeToastAlignBottom, so the alignment and
            // overflow margins set there are kept.
            toastRootMarginLayoutParams.leftMargin = DisplayUtils.toPixels(builder.view.context, 12f)
            toastRootMarginLayoutParams.rightMargin = DisplayUtils.toPixels(builder.view.context, 12f)
            toastRootView.layoutParams = toastRootMarginLayoutParams

            val actionView = builder.view.findViewById<TextView>(R.id.toast_button)
            // Only a button with text is recolored; showMessage passes a null button text, so its
            // button is left untouched.
            if (!actionView.text.isNullOrEmpty()) {
                actionView.setTextColor(actionViewColor)
            }
        } else {
            builder.view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    // Removed first so that the decoration runs only once, even if the view is
                    // later reattached.
                    v.removeOnAttachStateChangeListener(this)

                    val activityContainer = builder.view.parent.parent as View
                    val toastRootView = builder.view.parent as View
                    Log.d(TAG, "showWithDecoration(): app container=$activityContainer toastRoot=$toastRootView")
                    makeToastAlignBottom(toastRootView, activityContainer)

                    val toastRootMarginLayoutParams = toastRootView.layoutParams as ViewGroup.MarginLayoutParams
                    toastRootMarginLayoutParams.leftMargin = DisplayUtils.toPixels(builder.view.context, 12f)
                    toastRootMarginLayoutParams.rightMargin = DisplayUtils.toPixels(builder.view.context, 12f)
                    toastRootView.layoutParams = toastRootMarginLayoutParams

                    val actionView = builder.view.findViewById<TextView>(R.id.toast_button)
                    if (!actionView.text.isNullOrEmpty()) {
                        actionView.setTextColor(actionViewColor)
                    }
                }

                override fun onViewDetachedFromWindow(v: View) {
                    // Do nothing
                }
            })
        }
    }

    /**
     * This method needs to be called from your application's onCreate() method.
     * @param app the application
     */
    fun init(app: Application) {
        application = app
    }

    /**
     * This method needs to be called from your base activity's onPause() method.
     * @param activity activity
     */
    fun onActivityPaused(activity: Activity) {
        // Only a NullPointerException from detaching is swallowed; other exceptions still
        // propagate.
        try {
            FujiSuperToast.getInstance()?.detachToastsFromActivity(activity)
        } catch (e: NullPointerException) {
            // do nothing
        }
    }

    /**
     * This method needs to be called from your base activity's onResume() method.
     * @param activity activity
     */
    fun onActivityResumed(activity: Activity) {
        (activity as? ToastHost)?.let { toastHost ->
            FujiSuperToast.getInstance()
                    .attachToastsToActivity(activity, false, getSuitableContainer(toastHost.getAnchorView()))
        } ?: run {
            // Activities that are not a ToastHost use the library's default container through the
            // two-argument overload.
            FujiSuperToast.getInstance().attachToastsToActivity(activity, false)
        }
    }

    /**
     * Show an error toast message.
     * User can either use the provided message or the default message.
     * @param message the custom message. If not provided, use default.
     * @param parentView the parent view
     * @param bottomMargin bottom margin
     * @param darkMode The dark mode
     */
    @JvmOverloads
    fun showErrorMessage(
        message: String? = null,
        parentView: ViewGroup? = null,
        bottomMargin: Int = -1,
        darkMode: DarkModeStyle = DarkModeStyle.FOLLOW_SYSTEM
    ) {
        // With no activity, the default message is empty, and showFujiToast then passes that empty
        // message to the plain fallback toast.
        val fujiSuperToast = FujiSuperToast.getInstance()
        showMessage(
            message ?: getDefaultErrorMessage(fujiSuperToast.activity),
            ToastType.FAIL,
            parentView,
            bottomMargin,
            darkMode
        )
    }

    /**
     * Show a message as specified by the passed ToastType.
     * @param message the message
     * @param type the toast type
     * @param parentView the parent views
     * @param bottomMargin bottom margin
     * @param darkMode The dark mode
     * @param durationMs The duration time of toast, unit: millisecond
     */
    @JvmOverloads
    fun showMessage(
        message: String,
        type: ToastType,
        parentView: ViewGroup? = null,
        bottomMargin: Int = -1,
        darkMode: DarkModeStyle = DarkModeStyle.FOLLOW_SYSTEM,
        durationMs: Int? = null
    ) {
        // Both the style and, unless the caller overrides it, the duration come from the
        // ToastType.
        val fujiStyle = type.fujiStyle
        showFujiToast(
            parentView,
            message,
            if (type.icon != 0) {
                // mutate() gives this drawable its own state, so the white tint does not change
                // other drawables loaded from the same resource.
                ResourcesCompat.getDrawable(application.resources, type.icon, null)?.mutate()?.apply {
                    colorFilter = PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
                }
            } else {
                null
            },
            null,
            null,
            null,
            fujiStyle,
            durationMs ?: type.durationMs,
            bottomMargin,
            darkMode
        )
    }

    /**
     * Show a message with action as specified by the passed ToastType.
     * @param message the message
     * @param type the toast type
     * @param buttonText the action button text
     * @param parentView the parent views
     * @param durationMs The duration time of toast, unit: millisecond
     * @param darkMode The dark mode
     * @param action the action to perform
     */
    @JvmOverloads
    fun showMessageWithAction(
        message: String,
        type: ToastType,
        buttonText: String,
        parentView: ViewGroup? = null,
        durationMs: Int? = null,
        darkMode: DarkModeStyle = DarkModeStyle.FOLLOW_SYSTEM,
        action: View.OnClickListener
    ) {
        // Unlike showMessage, this path ignores type.durationMs and defaults to 5000 ms.
        val fujiStyle = type.fujiStyle
        showFujiToast(
            parentView,
            message,
            if (type.icon != 0) {
                ResourcesCompat.getDrawable(application.resources, type.icon, null)?.mutate()?.apply {
                    colorFilter = PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
                }
            } else {
                null
            },
            buttonText,
            null,
            action,
            fujiStyle,
            durationMs ?: 5000,
            -1,
            darkMode
        )
    }

    /**
     * Show a message with both left and right ends
     * @param leftMessage the message on left side
     * @param rightMessage the message on right side
     * @param rightIcon the icon of the right message
     * @param type the toast type, it uses [ToastType.SUCCESS] as
     * default
     * @param parentView the parent view
     * @param darkMode The dark mode
     */
    @JvmOverloads
    fun showMessageWithBothEnds(
        leftMessage: String,
        rightMessage: String,
        rightIcon: Drawable,
        type: ToastType = ToastType.SUCCESS,
        parentView: ViewGroup? = null,
        darkMode: DarkModeStyle = DarkModeStyle.FOLLOW_SYSTEM
    ) {
        // Builds the toast here instead of calling showFujiToast, because it has to fill the
        // button view with the right-side message before showing.
        val activity = FujiSuperToast.getInstance()?.activity
        if(activity != null) {
            activity.runOnUiThread {
                if (!isValidActivity()) {
                    return@runOnUiThread
                }

                try {
                    val fujiStyle = type.fujiStyle
                    val builder = createToastBuilder(
                        parentView,
                        leftMessage,
                        if (type.icon != 0) {
                            ResourcesCompat.getDrawable(application.resources, type.icon, null)?.mutate()
                                ?.apply {
                                    colorFilter = PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
                                }
                        } else {
                            null
                        },
                        null,
                        null,
                        null,
                        fujiStyle,
                        type.durationMs,
                        -1,
                        darkMode
                    )

                    val actionView = builder.view.findViewById<TextView>(R.id.toast_button)
                    // Bounds must be set before the drawable goes into the ImageSpan; without them
                    // the image has no size.
                    rightIcon.setBounds(0, 0, rightIcon.intrinsicWidth, rightIcon.intrinsicHeight)
                    // Two trailing spaces are appended, and the span covers only the last
                    // character, so the icon replaces the second space and the first space becomes
                    // the gap. For example, "Undo" becomes "Undo  " (length 6), and the span
                    // covers 5 until 6.
                    val text = SpannableString("$rightMessage  ").apply {
                        setSpan(ImageSpan(rightIcon, ImageSpan.ALIGN_BOTTOM), (length - 1), length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    actionView.text = text
                    // The right-side text is non-empty, so showWithDecoration always recolors it,
                    // here with the primary text color rather than the link color.
                    showWithDecoration(builder,
                        application.getColor(
                            if (isDarkMode(darkMode)) R.color.text_primary_color_dark else R.color.text_primary_color_light
                        )
                    )
                } catch (e: Exception) {
                    if (DebugUtils.isDebug()) {
                        throw e
                    }
                }
            }
        } else {
            // The fallback joins both messages with one space and drops both icons.
            application.toast("$leftMessage $rightMessage")
        }
    }
}
