package com.quatador.mobile.ads.sponsoredmoments.promotions.placement

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.datatransport.runtime.scheduling.jobscheduling.b
import com.quatador.mobile.ads.sponsoredmoments.R
import com.quatador.mobile.ads.sponsoredmoments.promotions.client.PromotionsRequest
import com.quatador.mobile.ads.sponsoredmoments.promotions.config.PlacementConfig
import com.quatador.mobile.ads.sponsoredmoments.promotions.config.PromotionConfig
import com.quatador.mobile.ads.sponsoredmoments.promotions.manager.PromotionFetchCallback
import com.quatador.mobile.ads.sponsoredmoments.promotions.manager.PromotionManager
import com.quatador.mobile.ads.sponsoredmoments.promotions.model.Monalixa
import com.quatador.mobile.ads.sponsoredmoments.promotions.model.Promotion
import com.quatador.mobile.ads.sponsoredmoments.promotions.status.PromotionServiceError
import com.quatador.mobile.ads.sponsoredmoments.promotions.view.PromotionViewFactory
import com.quatador.mobile.ads.sponsoredmoments.utils.MiscUtils
import com.quatador.mobile.ads.sponsoredmoments.utils.MiscUtilsKt
import com.yahoo.mobile.client.share.logging.Log

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Class to process a publisher promotion placement loading and rendering.
 */
class PromotionPlacement(context: Context) : AbstractBasePromotionPlacement(context), PromotionFetchCallback {

    interface onPromotionEventListener {
        fun onPromotionEvent(promotionEvent: PromotionEvent?, promotion: Promotion?)
    }

    @Synchronized
    fun initWithConfig(promotionConfig: PromotionConfig) {
        // A second call is ignored after a successful init; if init fails, initialized stays false
        // so it can be retried.
        if (!initialized) {
            try {
                MiscUtils.getCookie(promotionConfig.applicationContext)
                this.setupPlacement(promotionConfig, null)
                // Only this overload registers with PromotionManager for fetch results, which
                // matches its cached path that fetches through the manager.
                PromotionManager.addPromoFetchListener(this)
                // The cast throws if the value is present but not an Int; that is caught below and
                // leaves the placement uninitialized.
                appSideLayout = promotionConfig.optionalFields["app_side_layout"] as Int?
                initialized = true
            } catch (e: Exception) {
                Log.e(TAG, "Failed to initialize placement: " + e.message)
            }
        }
    }

    /**
     * With a PlacementConfig, setupPlacement always starts a direct service request instead of
     * reading the cache.
     */
    @Synchronized
    fun initWithConfig(promotionConfig: PromotionConfig, placementConfig: PlacementConfig) {
        if (!initialized) {
            try {
                MiscUtils.getCookie(promotionConfig.applicationContext)
                this.setupPlacement(promotionConfig, placementConfig)
                appSideLayout = promotionConfig.optionalFields["app_side_layout"] as Int?
                initialized = true
            } catch (e: Exception) {
                Log.e(TAG, "Failed to initialize placement: " + e.message)
            }
        }
    }

    fun getSubscriptionForContainer(adContainer: ViewGroup): View? {
        this.promotionViewContainer = adContainer

        if (mPromotion?.offer != null) {
            this.mMainContainer = adContainer

            // Clearing the flag first means that if inflate or bind throws, the placement is not
            // marked as created.
            if (isPromotionCreated) {
                // Replace the promotion with a new promotion
                isPromotionCreated = false
            }

            // inflate our layout into the container and populate it with the promotion
            val inflater = LayoutInflater
                    .from(context)
            // attachToRoot is false, so the container supplies only the layout params; whatever
            // view is returned still has to be added by the caller.
            val view = inflater.inflate(
                    appSideLayout ?: R.layout.promotion_default,
                    mMainContainer, false)
            mPromotionView = bindPlacement(view)

            isPromotionCreated = true
        }

        val callback = placementCallback?.get()
        // The ready callback also fires with an earlier view when there is no current offer,
        // because mPromotionView is not cleared.
        if (callback != null && mPromotionView != null) {
            callback.onPromoReady(mPromotionView!!)
        }
        return mPromotionView
    }

    /**
     * This overload stores the promotion passed in as mPromotion and binds it when it has an
     * offer.
     */
    fun getSubscriptionForContainer(adContainer: ViewGroup, promotion: Promotion): View? {
        if (promotion.offer != null) {
            this.mPromotion = promotion
            this.mMainContainer = adContainer

            if (isPromotionCreated) {
                // Replace the promotion with a new promotion
                isPromotionCreated = false
            }

            // inflate our layout into the container and populate it with the promotion
            val inflater = LayoutInflater
                    .from(context)
            val view = inflater.inflate(
                    appSideLayout ?: R.layout.promotion_default,
                    mMainContainer, false)
            mPromotionView = bindPlacement(view)

            isPromotionCreated = true
        }
        return mPromotionView
    }

    internal fun setupPlacement(promotionConfig: PromotionConfig,
                                placementConfig: PlacementConfig?) {

        this.mPromotionConfig = promotionConfig
        this.mPlacementConfig = placementConfig

        // This guard never returns, because mPromotionConfig was assigned a non-null parameter on
        // the line above.
        if (this.mPromotionConfig == null) return

        sdkVersion = this.mPromotionConfig?.sdkVersion ?: sdkVersion

        try {
            // The cached path is taken only when no PlacementConfig was given, and it uses the
            // first configured placement; an empty placement list throws here and is caught below.
            if (this.mPromotionConfig?.useCache == true
                    && this.mPlacementConfig == null) {
                // Grab the promotion out of the cache
                val placement = this.mPromotionConfig?.placement?.get(0)!!
                mPromotion = PromotionManager.getPromotionWithFetch(placement)
                return
            }

            // The network path runs on the IO dispatcher, and each !! below throws inside the
            // coroutine, not inside the surrounding try, so those failures are logged by the
            // coroutine's exception handler instead of the catch at the end.
            CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, e ->
                Log.e(TAG, "Failure with error in fetch promotions: " + e.message)
            }) {
                // Otherwise request the promotion for the placement from the service
                val cookie = MiscUtilsKt.getCookiesAsync(promotionConfig.applicationContext) // wait until cookie is ready
                PromotionsRequest(cookie,
                        mPromotionConfig?.applicationId!!,
                        mPromotionConfig?.bundleId!!,
                        MiscUtils.getUserAgentString(mPromotionConfig?.applicationContext!!),
                        mPlacementConfig?.placement!!,
                        mPromotionConfig?.appVersion!!,
                        mPromotionConfig?.apiUrl!!,
                        sdkVersion,
                        mPromotionConfig?.device!!,
                        mPromotionConfig?.platform!!,
                        mPromotionConfig?.bucket!!,
                        mPromotionConfig?.optionalFields!!,
                        mPromotionConfig?.enableSSLPinning!!,
                        mPromotionConfig?.showTest!!,
                        PromotionManager.getPageContext(placementConfig?.pageContext),
                        if (mPlacementConfig?.requestUrlHeader.isNullOrEmpty()) mPromotionConfig?.requestUrlHeader else mPlacementConfig?.requestUrlHeader,
                        object : PromotionsRequest.IPromotionsClientResponseListener {
                            override fun onError(error: PromotionServiceError) {
                                mPromotion = null
                                this@PromotionPlacement.onPromoError(error)
                            }

                            override fun onResponse(response: Monalixa) {
                                // The fetched promotion is delivered only while the config still
                                // has a first placement; otherwise the response is dropped without
                                // calling any callback.
                                if (mPromotionConfig != null && mPromotionConfig?.placement?.get(0) != null) {
                                    this@PromotionPlacement.onPromoFetched(Promotion(response))
                                }
                            }
                        }).makePromotionsServiceRequest()
            }

        } catch (e: Exception) {
            Log.e(TAG, "Failure with error in fetch promotions: " + e.message)
        }

    }

    fun bindPlacement(promotionLayout: View): View? {
        // This returns null when nothing has been fetched yet, so every getter can return a null
        // view.
        if (mPromotion != null) {
            val promotionView = PromotionViewFactory.createPromotionView(context, mPromotion!!, mPromotionConfig)
            if (eventListener != null) {
                // The listener is held weakly, so an event listener that has been collected is
                // passed as null.
                promotionView.setOnPromotionEventListener(eventListener?.get())
            }
            return promotionView.bind(mMainContainer, mPromotion, promotionLayout)
        }
        return null
    }


    /**
     * Builds the promotion view for the given container and, once it exists,
     * posts the update of the layout container to the main thread.
     *
     * @param adContainer
     *     - The container that will receive the PromotionLayout
     * @param layoutContainer The ViewGroup that hosts the promotion view
     */
    fun getOverlayBannerPromotion(adContainer: ViewGroup, layoutContainer: ViewGroup) {
        this.promotionViewContainer = adContainer
        this.layoutContainer = layoutContainer

        if (mPromotion?.offer != null) {
            this.mMainContainer = adContainer

            if (isPromotionCreated) {
                // Replace the promotion with a new promotion
                isPromotionCreated = false
            }

            val inflater = LayoutInflater
                    .from(context)
            val view = inflater.inflate(
                    appSideLayout ?: R.layout.promotion_default,
                    mMainContainer, false)
            mPromotionView = bindPlacement(view)

            isPromotionCreated = true
        }

        if (mPromotionView != null) {
            // The posted runnable is built from a one-letter class whose body isn't shown here, so
            // this only records that the layout container update runs later on the main looper,
            // after the view has been bound.
            Handler(Looper.getMainLooper()).post(b(1, layoutContainer, this))
        }
    }

    override fun onPromoError(error: PromotionServiceError) {
        placementCallback?.get()?.onPromoError(error)
    }

    override fun onPromoFetched(promotion: Promotion) {
        this.mPromotion = promotion
        val adContainer = promotionViewContainer

        // Once a view has been created, later fetches only replace mPromotion and do not rebuild
        // it until a getter is called again.
        if (adContainer == null || isPromotionCreated) {
            return
        }

        // If an overlay layout container was registered, the overlay path is taken; otherwise the
        // subscription path is taken, which also reports onPromoReady.
        this.layoutContainer?.let { layoutContainer ->
            getOverlayBannerPromotion(adContainer, layoutContainer)
        } ?: run {
            getSubscriptionForContainer(adContainer)
        }
    }

    /**
     * After this call, the fetch and error results are still stored but no one is notified.
     */
    fun removePlacementCallback() {
        placementCallback = null
    }

    fun setOnPromotionEventListener(eventListener: onPromotionEventListener) {
        this.eventListener = WeakReference(eventListener)
    }

    fun setPlacementCallback(callback: PromotionPlacementCallback) {
        this.placementCallback = WeakReference(callback)
    }

    fun setPromotionViewContainer(adContainer: ViewGroup) {
        this.promotionViewContainer = adContainer
    }

    enum class PromotionEvent {
        PROMOTION_CLICKED,
        PROMOTION_CTA_BUTTON_CLICKED
    }

    companion object {
        // Tag for logging
        internal val TAG = PromotionPlacement::class.java.simpleName
    }

    // The container the promotion view is placed into
    private var promotionViewContainer: ViewGroup? = null

    // The layout container used for overlay banners
    private var layoutContainer: ViewGroup? = null

    // Set if the class is initialized
    internal var initialized = false

    // A layout providable by the application to override the defaults
    internal var appSideLayout: Int? = null

    // A callback notified when a promotion is ready or fails
    private var placementCallback: WeakReference<PromotionPlacementCallback>? = null

    // A listener for promotion events
    private var eventListener: WeakReference<onPromotionEventListener>? = null

    // The SDK version
    private var sdkVersion = "unknown version"
}
