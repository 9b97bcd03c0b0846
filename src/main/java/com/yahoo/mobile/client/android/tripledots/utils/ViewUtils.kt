package com.yahoo.mobile.client.android.tripledots.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Insets
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.ImageViewCompat
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.enableEdgeToEdge
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.setAppearanceLightNavigationBars
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.setAppearanceLightStatusBars
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext as requireResolverThemedContext
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSImageLoader
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString

object ViewUtils {
    /**
     * On API 30 and up, navigation bar and cutout insets are subtracted from the window bounds.
     * They count even while hidden, so the value stays stable as bars show and hide.
     */
    val screenHeight: Int
        get() {
            val windowManager = ContextRegistry.getApplicationContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val (insets, bounds) = getWindowInsetsAndBounds(windowManager)
                bounds.height() - (insets.top + insets.bottom)
            } else {
                val displayMetrics = DisplayMetrics()
                @Suppress("DEPRECATION")
                windowManager.defaultDisplay.getMetrics(displayMetrics)
                displayMetrics.heightPixels
            }
        }

    val screenWidth: Int
        get() {
            val windowManager = ContextRegistry.getApplicationContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val (insets, bounds) = getWindowInsetsAndBounds(windowManager)
                bounds.width() - (insets.left + insets.right)
            } else {
                val displayMetrics = DisplayMetrics()
                @Suppress("DEPRECATION")
                windowManager.defaultDisplay.getMetrics(displayMetrics)
                displayMetrics.widthPixels
            }
        }

    @RequiresApi(Build.VERSION_CODES.R)
    fun getWindowInsetsAndBounds(windowManager: WindowManager): Pair<Insets, Rect> {
        val windowMetrics = windowManager.currentWindowMetrics
        val insets = windowMetrics.windowInsets
            .getInsetsIgnoringVisibility(
                WindowInsets.Type.navigationBars() or
                    WindowInsets.Type.displayCutout()
            )
        return insets to windowMetrics.bounds
    }

    /**
     * Only https network URLs on hosts outside the allowed list are rejected. Null, non-network
     * URLs, and any URL when validation is off are allowed.
     */
    fun shouldLoadImageUrl(imageUrl: String?, enableHostValidation: Boolean = true): Boolean = when {
        imageUrl == null -> true
        !enableHostValidation -> true
        !URLUtil.isNetworkUrl(imageUrl) -> true
        imageUrl.isYImageUrl() -> true
        imageUrl.isFirebaseUrl() -> true
        else -> false
    }

    private fun String.isYImageUrl(): Boolean {
        val uri = Uri.parse(this)
        // Accepts yimg.com itself and any of its subdomains.
        return URLUtil.isHttpsUrl(this) && uri.host?.let { it == "yimg.com" || it.endsWith(".yimg.com") } ?: false
    }

    private fun String.isFirebaseUrl(): Boolean {
        val uri = Uri.parse(this)
        // This needs an exact host match, unlike the suffix check above.
        return URLUtil.isHttpsUrl(this) && uri.host == "firebasestorage.googleapis.com"
    }
}

/**
 * Returns true while the throttle is off, meaning the click came too soon after the last accepted
 * one. Otherwise it turns the throttle off, schedules it to turn back on after turnOffInterval,
 * and returns false. Reading this property therefore changes state, so read it only once per
 * click.
 */
internal val View.isFastClick: Boolean
    get() {
        val throttle = this.throttle
        if (!throttle.isTurnOn()) {
            return true
        }
        throttle.turnOff()
        throttle.turnOnLater(throttle.turnOffInterval)
        return false
    }

/**
 * Ensure that a guideline is adjusted to account for the status bar when the screen displays
 * in edge-to-edge.
 *
 * <p>Note: Call this method in onViewCreated.
 */
internal fun Fragment.adjustHeaderGuideline(headerGuideline: Guideline) {
    val lp = headerGuideline.layoutParams as ConstraintLayout.LayoutParams
    // Read once, before any insets arrive; this is the base every later inset pass adds to.
    val initialGuidelineBegin = lp.guideBegin

    ViewCompat.setOnApplyWindowInsetsListener(
        headerGuideline,
        object : OnApplyWindowInsetsListener {
            override fun onApplyWindowInsets(v: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

                // Adds the system bar top inset to the guide position captured when the listener
                // was set, not to the current one, so repeated inset passes never add the inset
                // twice. Example: initial begin 16px and a 24px status bar give 40px.
                val guidelineBegin = initialGuidelineBegin + insets.top
                val params = headerGuideline.layoutParams as ConstraintLayout.LayoutParams
                params.guideBegin = guidelineBegin
                // Setting layoutParams again is what requests a new layout; changing the field
                // alone does not trigger one.
                headerGuideline.layoutParams = params

                // Return CONSUMED if you don't want the window insets to keep being
                // passed down to descendant views.
                return windowInsets
            }
        },
    )
}

/**
 * Returns the SpringAnimation cached on this view for the property, creating it on first use. The
 * damping ratio and stiffness apply only when the animation is created; a later call with other
 * values gets the cached animation unchanged.
 */
internal fun View.spring(
    property: DynamicAnimation.ViewProperty,
    dampingRatio: Float = 1f,
    stiffness: Float = 500f,
): SpringAnimation {
    fun createForce(dampingRatio: Float, stiffness: Float): SpringForce {
        val force = SpringForce()
        force.setDampingRatio(dampingRatio)
        force.setStiffness(stiffness)
        return force
    }

    fun createSpringAnimation(
        property: DynamicAnimation.ViewProperty,
        dampingRatio: Float,
        stiffness: Float,
    ): SpringAnimation {
        val animation = SpringAnimation(this, property)
        animation.setSpring(createForce(dampingRatio, stiffness))
        return animation
    }

    // Each property gets its own tag id, so one view can hold a separate cached animation per
    // property. Only these five properties are supported; any other property throws
    // IllegalStateException.
    return when (property) {
        DynamicAnimation.ALPHA -> R.id.tds_spring_animation_alpha
        DynamicAnimation.X -> R.id.tds_spring_animation_x
        DynamicAnimation.Y -> R.id.tds_spring_animation_y
        DynamicAnimation.SCALE_X -> R.id.tds_spring_animation_scale_x
        DynamicAnimation.SCALE_Y -> R.id.tds_spring_animation_scale_y
        else -> error("Unsupported property type: ${property.javaClass}")
    }.let { viewTagId ->
        (getTag(viewTagId) as? SpringAnimation) ?: createSpringAnimation(property, dampingRatio, stiffness).also {
            // Caches the new animation on the view so later calls reuse it and keep animating it
            // instead of starting a second one.
            setTag(viewTagId, it)
        }
    }
}

internal fun View.getActivity(): Activity? {
    var context: Context? = context
    // Unwraps ContextWrapper layers until an Activity is found. Returns null if the chain ends
    // without one, for example with the application context.
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

internal fun getScreenWidth(): Int {
    return ContextRegistry.applicationContext.resources.displayMetrics.widthPixels
}

/**
 * The [ViewTags] stored on this view, created and stored on first access.
 */
internal val View.tags: ViewTags
    get() {
        val viewTagId = R.id.tds_view_tags
        return (getTag(viewTagId) as? ViewTags) ?: ViewTags(this).also {
            setTag(viewTagId, it)
        }
    }

/**
 * Inflates this layout resource. The context used is [context], or else the [parent]'s context,
 * or else the application context.
 */
internal fun Int.inflate(
    parent: ViewGroup? = null,
    attachToRoot: Boolean = true,
    context: Context? = null,
): View {
    val inflater = LayoutInflater.from(context ?: parent?.context ?: ContextRegistry.applicationContext)
    return inflater.inflate(this, parent, attachToRoot)
}

/**
 * This method attempts to find the top-most fragment from the current fragment. If the current fragment
 * is actively showing (on top), this method will return the current fragment. But if the current fragment
 * is under some other fragments, the top-most fragment will be returned.
 *
 * There may be some potential pitfalls when using this method and you may run into unexpected results.
 *
 * @return Top-most fragment. Current fragment will be returned if no top-most fragment is found.
 * This method will NEVER return null.
 */
internal fun Fragment.getTopFragment(): Fragment {
    // Start from the last added child Fragment
    var topFragment = childFragmentManager.fragments.lastOrNull()

    // If no child Fragment top Fragment, then it's possible current Fragment is a top Fragment.
    // OR current Fragment is displayed with some other Fragment in parent FragmentManager
    if (topFragment == null) {
        // Get the last added Fragment in parent FragmentManager. If current Fragment is the last,
        // current Fragment will be returned
        topFragment = parentFragmentManager.fragments.lastOrNull()
    }

    // Recursively search for most top-most fragment
    var nextTopFragment = topFragment
    // Follows the last child fragment down to the deepest one. Only the last-added fragment at
    // each level is checked, so a fragment that is hidden but was added last still counts as on
    // top.
    while (nextTopFragment != null) {
        topFragment = nextTopFragment
        nextTopFragment = nextTopFragment.childFragmentManager.fragments.lastOrNull()
    }

    // The only case where topFragment can still be null is when both this fragment's child manager
    // and its parent manager are empty.
    TDSLog.i("Fragment.getTopFragment()", "Fragment Ref = $this, TopFragment = ${topFragment ?: this}")

    // Current fragment will be returned if no top-most fragment is found. This can happen if
    // the current fragment is actively showing (on top)
    return topFragment ?: this
}

/**
 * Returns `true` if this fragment is the top-most fragment compared to all its child fragments / sibling fragments
 *
 * Current fragment may not be the top-most if it's in view pager and doing pre-loading.
 */
internal fun Fragment.isTopFragment(): Boolean {
    return getTopFragment() == this
}

/**
 * Determines whether this [Fragment] is in a "valid" state.
 *
 * A fragment is considered valid if it meets the following criteria:
 * 1. The host activity is not finishing or being destroyed.
 * 2. The fragment is currently added to its activity's FragmentManager.
 * 3. The fragment is not detached.
 * 4. The fragment is not in the process of being removed.
 *
 * @return `true` if the fragment is valid, `false` otherwise.
 */
internal fun Fragment.isValid(): Boolean {
    // This is the extension getActivity above, not Fragment.getActivity, so it is fetched first; a
    // detached fragment returns false at once.
    val activity = getActivity() ?: return false

    return !activity.isFinishing && !activity.isDestroyed && isAdded && !isDetached && !isRemoving
}

internal fun View?.isViewVisible(): Boolean {
    if (this == null) {
        return false
    }
    val rect = Rect()
    // Returns true if any part of the view is visible on screen, not necessarily all of it.
    return getGlobalVisibleRect(rect)
}

internal fun View?.isViewFullyVisible(): Boolean {
    if (this == null || !isShown) {
        return false
    }

    val screenRect = Rect()
    getWindowVisibleDisplayFrame(screenRect)

    // Both rects are in window coordinates, which is what lets the contains check below compare
    // them.
    val screenBounds = Rect(screenRect.left, screenRect.top, screenRect.right, screenRect.bottom)

    val locationInWindow = IntArray(2)
    getLocationInWindow(locationInWindow)

    val viewX = locationInWindow[0]
    val viewY = locationInWindow[1]

    val viewRight = viewX + width
    val viewBottom = viewY + height

    val viewBounds = Rect(viewX, viewY, viewRight, viewBottom)

    // Fully visible only when the whole view lies inside the visible display frame. A view with
    // zero width or height counts as contained if its origin is inside the frame.
    return screenBounds.contains(viewBounds)
}

/**
 * The form of [loadImage] whose callers name the status listener `listener`.
 */
internal fun ImageView.loadImage(
    url: String?,
    listener: TDSImageLoader.StatusListener?,
    config: TDSImageLoader.Config? = null,
    enableHostValidation: Boolean = true,
) = loadImage(url, enableHostValidation, listener, config)

internal fun ImageView.loadImage(
    url: String?,
    enableHostValidation: Boolean = true,
    statusListener: TDSImageLoader.StatusListener? = null,
    config: TDSImageLoader.Config? = null,
) {
    // Anything thrown by the image loader is logged and swallowed, so a load error never crashes
    // the caller. In that case the listener is not told about the failure here.
    fun loadImageSafely(url: String?, view: ImageView, config: TDSImageLoader.Config?, statusListener: TDSImageLoader.StatusListener?) {
        try {
            TDSEnvironment.config.imageLoader.loadImage(url, view, config, statusListener)
        } catch (t: Throwable) {
            TDSLog.e("ViewUtils", t.getStackTraceString())
        }
    }

    // When host validation is on, a URL rejected by the behavior delegate never reaches the
    // loader; the listener gets onLoadFailed instead.
    if (!enableHostValidation) {
        loadImageSafely(url, this, config, statusListener)
    } else if (TDSEnvironment.config.behaviorDelegate.shouldLoadImageUrl(url)) {
        loadImageSafely(url, this, config, statusListener)
    } else {
        statusListener?.onLoadFailed()
    }
}

internal fun ImageView.loadAdultImage(
    url: String?,
    enableHostValidation: Boolean = true,
    statusListener: TDSImageLoader.StatusListener? = null,
    config: TDSImageLoader.Config? = null,
) {
    // Builds a new config that keeps only the caller's corner radius (0 if there is none), so any
    // other setting in the caller's config is dropped.
    val blurredConfig = TDSImageLoader.Config(
        config?.roundedCornerRadius ?: 0,
        4,
        3,
    )
    this.loadImage(
        url = url,
        enableHostValidation = enableHostValidation,
        statusListener = statusListener,
        config = blurredConfig,
    )
}

internal fun ImageView.showPlaceholder(
    scaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_INSIDE,
) {
    this.scaleType = scaleType
    this.setImageResource(R.drawable.tds_vt_ic_image)
}

/**
 * Loads the image at [url] into this [ImageView]. If the file extension of [url] is "gif", the
 * operation is delegated to [loadAnimatedGifImage]; otherwise the image is loaded with [loadImage].
 *
 * @param url The URL of the image to load.
 * @param enableHostValidation Whether the host of [url] is checked before loading. Defaults to `true`.
 * @param statusListener Notified of the loading status.
 * @param config An optional configuration for the image loading process. See [TDSImageLoader.Config] for details.
 */
internal fun ImageView.loadAnimatedGifImageIfNeeded(
    url: String?,
    enableHostValidation: Boolean = true,
    statusListener: TDSImageLoader.StatusListener? = null,
    config: TDSImageLoader.Config? = null,
){
    // isGifImage
    val extension = url?.getFileExtension()
    // The extension match is case-sensitive, and a null URL is never treated as a GIF.
    val isGif: Boolean = extension == "gif"

    if (isGif) {
        loadAnimatedGifImage(
            url = url,
            enableHostValidation = enableHostValidation,
            statusListener = statusListener,
            config = config,
        )
    } else {
        loadImage(
            url = url,
            enableHostValidation = enableHostValidation,
            statusListener = statusListener,
            config = config,
        )
    }
}

internal fun ImageView.loadAnimatedGifImage(
    url: String?,
    enableHostValidation: Boolean = true,
    statusListener: TDSImageLoader.StatusListener? = null,
    config: TDSImageLoader.Config? = null,
) {
    fun loadGifImageSafely(url: String?, view: ImageView, config: TDSImageLoader.Config?, statusListener: TDSImageLoader.StatusListener?) {
        try {
            TDSEnvironment.config.imageLoader.loadAnimatedGifImage(url, view, config, statusListener)
        } catch (t: Throwable) {
            TDSLog.e("ViewUtils", t.getStackTraceString())
        }
    }

    if (!enableHostValidation) {
        loadGifImageSafely(url, this, config, statusListener)
    } else if (TDSEnvironment.config.behaviorDelegate.shouldLoadImageUrl(url)) {
        loadGifImageSafely(url, this, config, statusListener)
    } else {
        statusListener?.onLoadFailed()
    }
}

/**
 * A null channel type, or any type other than SINGLE, gets the group avatar.
 */
internal fun ImageView.applyDefaultAvatar(channelType: TDSChannelType?) {
    when (channelType) {
        TDSChannelType.SINGLE -> this.setImageResource(R.drawable.tds_ic_channel_list_default_avatar_single)
        else -> this.setImageResource(R.drawable.tds_ic_channel_list_default_avatar_group)
    }
}

/**
 * Sets tint color
 *
 * @param color color int
 */
internal fun ImageView.setTint(@ColorInt color: Int) {
    ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(color))
}

/**
 * Sets padding on the parent of the counter text, i.e. the caption area of this [TextInputLayout].
 */
internal fun TextInputLayout.setCaptionPadding(
    left: Int = 0,
    top: Int = getDpInt(8),
    right: Int = 0,
    bottom: Int = getDpInt(8),
) {
    // Does nothing if the layout has no counter view, for example when the counter is not enabled.
    val counter = findViewById<TextView>(R.id.textinput_counter)
    (counter?.parent as? View)?.setPadding(left, top, right, bottom)
}

internal fun Fragment.clearFragmentResultListener(requestKey: String) {
    // Goes through the activity's FragmentManager, so the result key is shared by every fragment
    // in that activity. Throws if the fragment is not attached.
    requireActivity().supportFragmentManager.clearFragmentResultListener(requestKey)
}

internal fun Fragment.setFragmentResult(requestKey: String, result: Bundle) {
    requireActivity().supportFragmentManager.setFragmentResult(requestKey, result)
}

internal fun Fragment.setFragmentResultListener(
    requestKey: String,
    lifecycleOwner: LifecycleOwner,
    listener: FragmentResultListener,
) {
    requireActivity().supportFragmentManager.setFragmentResultListener(requestKey, lifecycleOwner, listener)
}

internal fun Int.colorStateList(context: Context): ColorStateList {
    return AppCompatResources.getColorStateList(context, this)
}

internal fun Fragment.triggerUrlIntent(url: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    startActivity(intent)
}

/**
 * Sets text to a [TextView]. If the [entireText] is too long, it will be
 * ellipsized to ensure it can be fully displayed in the provided [maxWidth]. The input [entireText]
 * argument is expected to contain the [ellipsizeText] argument, and only the [ellipsizeText] will
 * be ellipsized. This method will try to ensure that the [entireText] can be displayed
 * in the provided [maxWidth], and the [ellipsizeText] will be ellipsized.
 *
 * @param entireText The entire text to be measured. Should ideally contain the [ellipsizeText] inside.
 * @param ellipsizeText The text that needs to be ellipsized
 * @param maxWidth The maximum width that the [TextView] can display
 */
internal fun TextView.ellipsizeArg(entireText: String, ellipsizeText: String, maxWidth: Int) {
    this.text = getEllipsizedText(entireText, maxWidth, ellipsizeText)
}

/**
 * Sets text to a [TextView]. If the entire text is too long, it will be
 * ellipsized to ensure it can be fully displayed in the provided [maxWidth]. The entire text
 * is expected to contain the [ellipsizeText] argument, and only the [ellipsizeText] will
 * be ellipsized. This method will try to ensure that the entire text can be displayed
 * in the provided [maxWidth], and the [ellipsizeText] will be ellipsized.
 *
 * @param resId String res id that represent the entire text. Should ideally contain the [ellipsizeText] inside
 * @param ellipsizeText The text that needs to be ellipsized
 * @param maxWidth The maximum width that the [TextView] can display
 */
internal fun TextView.ellipsizeArg(@StringRes resId: Int, ellipsizeText: String, maxWidth: Int) {
    val entireText = string(resId, ellipsizeText)
    ellipsizeArg(entireText, ellipsizeText, maxWidth)
}

/**
 * Helper function for getting the ellipsized string
 */
internal fun TextView.getEllipsizedText(entireText: String, maxWidth: Int, ellipsizeText: String): String {
    // Abbreviate user name if the channel name need to be truncated
    val channelNameWidth = this.paint.measureText(entireText)

    // Measures the text with this view's paint, so the result depends on the current text size and
    // typeface. Example: entire text 300px, maxWidth 200, and the text without ellipsizeText 120px
    // leaves 80px for ellipsizeText, which is then truncated at the end to fit.
    return if (channelNameWidth > maxWidth.toFloat()) {
        var remainingWidth = maxWidth.toFloat()
        // Non-abbreviated channel name does not fit in the view's width
        // Get width of the channel name without name
        remainingWidth -= this.paint.measureText(entireText.replace(ellipsizeText, ""))
        // Abbreviate channel name and set to view
        entireText.replace(
            ellipsizeText,
            TextUtils.ellipsize(ellipsizeText, this.paint, remainingWidth, TextUtils.TruncateAt.END).toString(),
        )
    } else {
        entireText
    }
}

/**
 * Gets [ThemedContext] from the fragment's themed context.
 */
internal val Fragment.themedContext: ThemedContext
    get() = ThemedContext.create(requireResolverThemedContext())

/**
 * Gets [ThemedContext] from the context of the [layoutInflater].
 */
internal fun DialogFragment.requireThemedContext(): ThemedContext {
    return ThemedContext.create(layoutInflater.context)
}

/**
 * Gets [ThemedContext] from the context of the [itemView].
 */
internal fun RecyclerView.ViewHolder.requireThemedContext(): ThemedContext {
    return ThemedContext.create(this.itemView.context)
}

/**
 * Sets up the dialog window's status bar: light or dark appearance, and a color or background
 * taken from the `tdsBackgroundHeader` theme attribute.
 */
internal fun DialogFragment.applyStatusBarColor(
    isAppearanceLightStatusBars: Boolean? = !ThemeUtils.isDarkTheme(themedContext),
) {
    // Returns quietly if the dialog has no window. requireDialog itself throws if the dialog has
    // not been created yet.
    val window = requireDialog().window ?: return
    // The flag must be set, and translucent status cleared, for statusBarColor to take effect.
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars =
        isAppearanceLightStatusBars ?: false

    val value = TypedValue()
    if (requireResolverThemedContext().theme.resolveAttribute(R.attr.tdsBackgroundHeader, value, true)) {
        // A color attribute is applied directly. Anything else is treated as a drawable resource.
        // If the attribute does not resolve at all, the status bar color is left as it was.
        if (value.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT) {
            window.statusBarColor = value.data
        } else {
            // The attribute is a drawable: make the status bar transparent and draw it as the window background
            window.statusBarColor = color(R.color.tds_bg_transparent)
            window.setBackgroundDrawable(
                AppCompatResources.getDrawable(requireResolverThemedContext(), value.resourceId),
            )
        }
    }
}

/**
 * Enables edge-to-edge for the given [window] and makes its system bars light unless the theme is dark.
 */
internal fun DialogFragment.enableEdgeToEdge(window: Window?) {
    window?.enableEdgeToEdge()
    val isLightSystemBars = !ThemeUtils.isDarkTheme(themedContext)
    window?.setAppearanceLightStatusBars(isLightSystemBars)
    window?.setAppearanceLightNavigationBars(isLightSystemBars)
}

/**
 * The top-level form of [ViewUtils.screenWidth] that holders and panels import.
 */
val screenWidth: Int
    @JvmName("screenWidthOf") get() = ViewUtils.screenWidth
