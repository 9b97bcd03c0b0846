/*
 * Connects the Monocle shopping SDK to the host app. A one-time init builds the SDK environment
 * config, whose delegates send image loading, toasts and tracking to the app's own utilities, and
 * then keeps the SDK user profile in step with the app's account LiveData. SDK toasts are mapped
 * to app toast types and are attached to the anchor only when it sits inside a showing dialog
 * fragment. The nested PriceComparison object keeps a debug coupon string in private
 * SharedPreferences, which exist only after init has run.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper

import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.quatador.mobile.platform.phoenix.core.IAccount
import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.environment.EnvironmentSwitchUtils
import com.yahoo.mobile.client.android.abu.common.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.common.utils.ToastType
import com.yahoo.mobile.client.android.abu.common.utils.findActivity
import com.yahoo.mobile.client.android.abu.common.utils.isInside
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.abu.imageloader.LoadOptions
import com.yahoo.mobile.client.android.abu.monocle_helper.fragment.PriceComparisonHostProvider
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.getDefaultSpaceIdMap
import com.yahoo.mobile.client.android.monocle.model.MNCToastAction
import com.yahoo.mobile.client.android.monocle.model.MNCToastType
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import java.lang.ref.WeakReference

object MonocleHelper {
    /**
     * A flag to indicate if this has been initialized.
     */
    var isInitialized = false
        private set

    /**
     * Set only by init; reading it before init has run throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var linkOpener: (context: Context, url: String) -> Unit

    /**
     * Like linkOpener, this is assigned only inside the init guard, so it must not be read before
     * init.
     */
    internal lateinit var loginUrlChecker: (String) -> Boolean

    /**
     * Call this in host app's [Application.onCreate] to init the module.
     * The init could be only run once. Any run after that would be no op.
     */
    @JvmStatic
    fun init(
        context: Context,
        priceComparisonDeeplink: String,
        linkOpener: (Context, String) -> Unit,
        loginUrlChecker: (String) -> Boolean,
    ) {
        // The flag makes any later call a no-op. It is set only after initMonocleSdk returns, so
        // if SDK setup throws, the flag stays false and a later call runs the whole sequence
        // again.
        if (!isInitialized) {
            initMonocleSdk(context)
            isInitialized = true
            // PriceComparison.init comes last. Until it runs, PriceComparison's prefs field is
            // unset and setDebugCouponIds would throw.
            PriceComparisonHostProvider.init(priceComparisonDeeplink)
            this.linkOpener = linkOpener
            this.loginUrlChecker = loginUrlChecker
            PriceComparison.init(context)
        }
    }

    /**
     * Observer for [un]login events.
     */
    private var accountObserver: Observer<IAccount?>? = null

    /**
     * Builds the SDK Params, installs the config manager, calls setup, and then subscribes to
     * account changes. Because init guards it, this runs at most once per process.
     */
    private fun initMonocleSdk(context: Context) {
        // TODO: fill the necessary account param if needed.
        val appCtx = context.applicationContext
        // The application context is captured by the delegates below, so they hold no reference to
        // an activity.
        val config = MonocleEnvironment.Params().apply {
            appProperty = MNCAppProperty.Yahoo
            this.context = appCtx
            customUserAgent = CommonModule.app.defaultUserAgent

            searchSuggestionDelegate = object : MonocleEnvironment.IMNCSearchSuggestionDelegate {
                    override val isRemoteSearchHistoryEnabled: Boolean get() {
                        // If enabled, search history will be stored at cloud.
                        return true
                    }

                    override val recommendedCategoryLevels: String get() {
                        // Category level used for recommended items.
                        return "2"
                    }

                    override val isSearchStartEnabled: Boolean get() {
                        // Show SearchStart text in empty state.
                        return true
                    }
                }

            // Lists other properties that the SDK may use to backfill content for this app.
            crossPropertyBackFill = arrayListOf(
                    MNCAppProperty.Auction,
                    MNCAppProperty.Sas,
                )

            // Every SDK image request goes through the app ImageLoader, using the application
            // context rather than the target view's context.
            imageLoader = object : MonocleEnvironment.IMNCImageLoader {
                override fun loadImage(
                    url: String?,
                    imageView: ImageView,
                    config: MonocleEnvironment.IMNCImageLoader.Config?,
                    listener: MonocleEnvironment.IMNCImageLoadingStatusListener?,
                ) {
                    // With listener
                    val radius = config?.blurRadius ?: 0
                    val sampling = config?.blurSampling ?: 0
                    applyMonocleImageStatusListener(
                        ImageLoader.load(url)
                            .with(appCtx)
                            .fadeIn()
                            .dontAnimate(), imageView, listener
                    )
                        .apply {
                            // Blur is applied only when both values are positive. For example,
                            // radius 10 with sampling 0 loads the image unblurred, and so does a
                            // null config, since both values then default to 0.
                            if (radius > 0 && sampling > 0) {
                                blur(radius, sampling)
                            }
                        }.into(imageView)
                }
            }

            trackingDelegate = MonocleI13nTracker()

            // Starts from the SDK's default Yahoo space-id map and overwrites only the four
            // price-comparison entries, so every other default stays as it is.
            spaceIdMap = MNCAppProperty.Yahoo.getDefaultSpaceIdMap().apply {
                putAll(
                    hashMapOf(
                        MNCSpaceId.PriceCompareListing to 972750762L,
                        MNCSpaceId.PriceCompareFilter to 972750765L,
                        MNCSpaceId.PriceCompareSimilar to 972750764L,
                        MNCSpaceId.PriceCompareRanking to 972750763L, // PriceComparisonRank
                    )
                )
            }

            likeDelegate = object : MonocleEnvironment.IMNCLikeDelegate {
                override fun isLiked(target: Any): Boolean {
                    // TODO: implement like
                    return false
                }

                override fun updateStatus(
                    target: Any,
                    isAdd: Boolean,
                    listener: WeakReference<MonocleEnvironment.IMNCLikeStatusListener>,
                ) {
                    // TODO: implement like
                }
            }

            // Forwards to showFujiToast, passing the SDK's parent view as the anchor.
            toastDelegate = object : MonocleEnvironment.IMNCToastDelegate {
                override fun showToast(
                    type: MNCToastType,
                    message: String,
                    parent: ViewGroup?,
                    action: MNCToastAction?,
                    durationMs: Int
                ) {
                    showFujiToast(message, type, parent, durationMs, action)
                }
            }
        }
        MonocleEnvironment.setConfigManager(
            ConfigManager.getInstance(
                appCtx
            )
        )

        MonocleEnvironment.setup(config)
        // On the first run accountObserver is null, so the elvis branch builds a new observer.
        // That observer is registered with observeForever and stored, and it stays subscribed for
        // the whole process.
        AccountHelper.getInstance().apply {
            // Subscribe login status.
            accountObserver?.let {
                accountLiveData.removeObserver(it)
            } ?: Observer<IAccount?> { account ->
                if (account != null) {
                    // A null GUID becomes an empty string. Only the first cookie is passed, as a
                    // string, or null when the account has no cookies.
                    val updatedProfile = MonocleEnvironment.UserProfile(
                        guid = account.getGUID() ?: "",
                        cookies = account.cookies.firstOrNull()?.toString(),
                        displayName = account.displayName,
                        profileImageUrl = account.imageUri
                    )
                    MonocleEnvironment.updateUserProfile(updatedProfile)
                } else {
                    // A null account, meaning the user has logged out, removes the profile from
                    // the SDK.
                    MonocleEnvironment.clearUserProfile()
                }
            }.also {
                accountLiveData.observeForever(it)
                accountObserver = it
            }
        }
    }

    fun showFujiToast(
        message: String,
        type: MNCToastType,
        anchor: ViewGroup?,
        durationMs: Int,
        action: MNCToastAction?
    ) {
        // Check if anchor is inside an active dialog fragment
        var isActiveDialog = false
        // A null anchor, or a context with no activity, leaves isActiveDialog false.
        val activity = anchor?.context?.findActivity()
        if (activity is FragmentActivity) {
            val fragments = activity.supportFragmentManager.fragments
            // Only dialog fragments whose dialog is showing and that are not being removed count.
            // The anchor must lie inside that fragment's root view, and a root view that is not a
            // ViewGroup counts as no match.
            val isInsideDialog = fragments.any {
                if (it is DialogFragment &&
                    it.dialog?.isShowing == true && !it.isRemoving
                ) {
                    val dialogView = it.view as? ViewGroup
                    dialogView?.let { dialog -> anchor?.isInside(dialog) } ?: false
                } else {
                    false
                }
            }
            if (isInsideDialog) isActiveDialog = true
        }

        // Exhaustive mapping from SDK toast types to app toast types. Adding an MNCToastType value
        // breaks compilation here until a case is added.
        val toastType = when (type) {
            MNCToastType.Error -> ToastType.FAIL
            MNCToastType.Success -> ToastType.SUCCESS_POSITIVE
            MNCToastType.FeatureCue -> ToastType.FEATURECUE
            MNCToastType.Warning -> ToastType.WARNING
            MNCToastType.Info -> ToastType.INFO
        }
        // The anchor is passed as the parent only for an active dialog; in every other case
        // parentView is null.
        FujiToastUtils.showMessage(
            message,
            toastType,
            parentView = if (isActiveDialog) anchor else null,
            durationMs = durationMs,
            buttonText = action?.name,
            action = action?.let {
                // Built only when an action exists, and the button text then comes from the
                // action's name. The deep link uses the tapped view's context if that context
                // resolves to an activity, otherwise the current foreground activity. If neither
                // is available, the tap does nothing.
                View.OnClickListener { view: View ->
                    // Use the view's context only when it belongs to an activity
                    val viewContext = view.context.takeIf { ctx -> ctx.findActivity() != null }
                    (viewContext ?: CommonModule.currentForegroundActivityRef.get())?.let { context ->
                        CommonModule.app.handleDeepLink(context, it.url)
                    }
                }
            }
        )
    }

    /**
     * Adapts LoadOptions callbacks to the SDK's image status listener. The listener itself may be
     * null, in which case every callback is skipped.
     */
    class MonocleOnViewLoadListener(
        imageView: ImageView,
        private val listener: MonocleEnvironment.IMNCImageLoadingStatusListener?
    ) : LoadOptions.OnViewLoadListener {
        /**
         * A weak reference, so a pending load does not keep the ImageView reachable. A collected
         * view causes onSuccess to skip the completion callback.
         */
        private val imageRef: WeakReference<ImageView>
        override fun onFailed(exp: Exception): Boolean {
            listener?.onLoadFailed(exp)
            return true
        }

        /**
         * Completion is reported only when the view still exists and the resource is a
         * BitmapDrawable. Any other drawable, or null, produces no callback at all.
         */
        override fun onSuccess(resource: Drawable?) {
            imageRef.get()?.let {
                val bitmap = (resource as? BitmapDrawable)?.bitmap
                bitmap?.let { b -> listener?.onLoadComplete(it, b) }
            }
        }

        /**
         * Runs at construction, so the SDK sees onLoadStarted when applyMonocleImageStatusListener
         * builds this object, before into() starts the request.
         */
        init {
            listener?.onLoadStarted()
            imageRef = WeakReference(imageView)
        }
    }

    /**
     * Replaces any existing viewLoadListener and returns the same options object, so the caller
     * can keep chaining builder calls.
     */
    fun applyMonocleImageStatusListener(
        loadOptions: LoadOptions,
        imageView: ImageView,
        listener: MonocleEnvironment.IMNCImageLoadingStatusListener?
    ): LoadOptions {
        loadOptions.viewLoadListener = MonocleOnViewLoadListener(imageView, listener)
        return loadOptions
    }

    object PriceComparison {
        /**
         * Use this method to determine if it's possible to apply temporary debug coupon id for canary safe build.
         */
        fun enableDebugCoupon(): Boolean = EnvironmentSwitchUtils.getEnvHostKey() == EnvironmentSwitchUtils.Environment.CANARY

        /**
         * Get the applied debug coupon id, default is empty string.
         */
        fun getDebugCouponIds(): String = if (enableDebugCoupon()) prefs.getString(PREF_KEY_DEBUG_COUPON_ID, "") ?: "" else ""
        /**
         * Assigned only by init, which MonocleHelper.init calls.
         */
        private lateinit var prefs: SharedPreferences

        /**
         * Writes even outside the canary environment, but getDebugCouponIds returns the stored
         * value only when enableDebugCoupon is true.
         */
        fun setDebugCouponIds(newCouponIds: String) {
            prefs.edit().putString(PREF_KEY_DEBUG_COUPON_ID, newCouponIds).apply()
        }

        private const val PREF_KEY_DEBUG_COUPON_ID = "pref_key_debug_coupon_id"

        /**
         * Uses a private preferences file that belongs to this module, separate from the host
         * app's own preferences.
         */
        internal fun init(ctx: Context) {
            prefs = ctx.getSharedPreferences("monocle_helper_price_comparison_pref", Context.MODE_PRIVATE)
        }
    }
}
