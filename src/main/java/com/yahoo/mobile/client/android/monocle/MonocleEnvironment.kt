package com.yahoo.mobile.client.android.monocle

import com.yahoo.mobile.client.android.monocle.model.MNCMetroLocation
import com.yahoo.mobile.client.android.monocle.model.MNCMetroLocationError
import com.yahoo.mobile.client.android.monocle.model.MNCMetroLocationGroup
import androidx.fragment.app.Fragment
import android.content.Context
import android.graphics.Bitmap
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView

import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.filters.FilterConfigRegistry
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.manager.MNCSearchHistorySuggestionDataManager
import com.yahoo.mobile.client.android.monocle.manager.MNCSearchSuggestionDataManager
import com.yahoo.mobile.client.android.monocle.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.monocle.manager.datasource.MNCCustomSuggestionDataSource
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCToastAction
import com.yahoo.mobile.client.android.monocle.model.MNCToastType
import com.yahoo.mobile.client.android.monocle.network.IMNCHttpClientConfiguration
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.util.PreferenceUtils
import com.yahoo.mobile.client.android.monocle.video.IMNCVideoComponent

import java.lang.ref.WeakReference

/**
 * Monocle environment configuration and global state management.
 *
 * Holds the current app property, the configuration for each app property,
 * the user profile, custom suggestion data sources and search history access.
 */
object MonocleEnvironment {

	/**
	 * Supplied by the host app so the library does not depend on a particular image library.
	 */
	interface IMNCImageLoader {
		fun loadImage(url: String?, imageView: ImageView, config: Config? = null, listener: IMNCImageLoadingStatusListener? = null)
		/**
		 * Optional hint; the default implementation does nothing.
		 */
		fun preload(url: String) {}

		data class Config(
			val blurRadius: Int = 0,
			val blurSampling: Int = 0
		)
	}

	interface IMNCImageLoadingStatusListener {
		fun onLoadStarted()
		fun onLoadComplete(imageView: ImageView, bitmap: Bitmap)
		fun onLoadFailed(error: Throwable?)
	}

	interface IMNCCompletionCallback {
		fun onCompleted(status: Int)
	}

	/**
	 * Answer to a request for the user's metro express location: the location, or why there is none.
	 */
	interface IMNCMetroLocationCallback {
		fun onCallback(error: MNCMetroLocationError?, metroLocation: MNCMetroLocation?)
	}

	/**
	 * Answer to a request for the metro express picker's cities and districts.
	 */
	interface IMNCMetroLocationGroupsCallback {
		fun onCallback(locationGroups: List<MNCMetroLocationGroup>)
	}

	/**
	 * Host app hooks for metro express: the user's saved location, a location picked by the user,
	 * and the locations the picker offers.
	 */
	interface IMNCMetroExpressDelegate {
		fun loadUserLocation(fragment: Fragment, callback: IMNCMetroLocationCallback)
		fun onUserLocationChanged(metroLocation: MNCMetroLocation)
		fun loadPickerData(callback: IMNCMetroLocationGroupsCallback)
	}

	/**
	 * Host app hook that opens the item page of a product found by image search.
	 */
	interface IMNCImageSearchDelegate {
		fun showProductItemPage(fragment: Fragment, product: MNCProduct)
	}

	/**
	 * Tracking interface for detailed analytics events
	 */
	interface IMNCTrackingDelegate {
		fun logEvent(
			name: String,
			spaceId: Long,
			fromUserInteraction: Boolean,
			params: Map<String, Any?>?,
			linkViews: List<Map<String, String>>?,
			sdkName: String?
		)
		fun logScreenView(
			name: String,
			spaceId: Long,
			fromUserInteraction: Boolean,
			parameters: Map<String, Any?>?,
			linkViews: List<Map<String, String>>?,
			sdkName: String?
		)
		/**
		 * Log telemetry events.
		 */
		fun logTelemetryEvent(eventName: String, params: Map<String, String>)

		/**
		 * Log duration events for performance tracking.
		 */
		fun logDurationEvent(eventName: String, duration: Long, params: Map<String, String>)

		/**
		 * Track WebView.
		 *
		 * @param webView WebView object
		 * @param callback MNCCompletionCallback is called when done.
		 */
		fun trackWebView(webView: WebView, callback: IMNCCompletionCallback)
	}

	interface IMNCLikeDelegate {
		fun isLiked(target: Any): Boolean
		/**
		 * The listener is passed weakly, so it may already be collected by the time the update
		 * completes.
		 */
		fun updateStatus(target: Any, isAdd: Boolean, listener: WeakReference<IMNCLikeStatusListener>)
	}

	interface IMNCToastDelegate {
		/**
		 * Durations are in milliseconds; the default is 3000, the same default showToast() uses.
		 */
		fun showToast(type: MNCToastType, message: String, parent: ViewGroup?, action: MNCToastAction? = null, durationMs: Int = 3000)
	}

	interface IMNCLikeStatusListener {
		fun onLikeUpdateComplete(target: Any, isAdd: Boolean, isSuccess: Boolean)
	}

	/**
	 * Interface for handling replenish requests for a product.
	 */
	interface IMNCMoreButtonDelegate {
		/**
		 * @param product is the product to replenish
		 */
		fun notifyReplenish(product: MNCProduct)
	}

	/**
	 * Every member has a default, so the host app overrides only the features it wants enabled.
	 */
	interface IMNCSearchSuggestionDelegate {

		/**
		 * Whether to enable remote search history.
		 */
		val isRemoteSearchHistoryEnabled: Boolean
			get() = false

		/**
		 * Whether to enable the search start feature.
		 */
		val isSearchStartEnabled: Boolean
			get() = false

		/**
		 * Specify recommended category levels, separated by comma.
		 *
		 * For example, for levels 1 and 2, return "1,2"
		 */
		val recommendedCategoryLevels: String?
			get() = null
	}

	/**
	 * A null value means the host app states no preference.
	 */
	interface IMNCThemeDelegate {
		/**
		 * Returns the preferred theme style.
		 *
		 * @return true if the host app prefers a dark theme.
		 * false if the host app prefers a light theme.
		 */
		val isDarkTheme: Boolean?
	}

	private var currentAppProperty = MNCAppProperty.Yahoo
	/**
	 * One cached Config per app property; entries are replaced only by setup() or created by the
	 * config getter.
	 */
	private val configMap = mutableMapOf<MNCAppProperty, Config>()

	fun addCustomSuggestionDataSource(dataSource: MNCCustomSuggestionDataSource) {
		MNCSearchSuggestionDataManager.addDataSources(dataSource)
	}

	/**
	 * Sets up MNCConfigManager with the host app's ConfigManager.
	 */
	fun setConfigManager(configManager: ConfigManager) {
		MNCConfigManager.setUp(configManager)
	}

	/**
	 * Setting this outside setup() keeps the stored configs and builds a default one on first read
	 * if none exists.
	 */
	var appProperty: MNCAppProperty
		get() = currentAppProperty
		set(value) {
			// Must be assigned first: the calls below, and any config read they trigger, use the
			// new property.
			currentAppProperty = value
			FilterConfigRegistry.initSections(value)
			// Enable features by default when app property changes
			MNCConfigManager.enableFeaturesByDefault(currentAppProperty)
			// Runs on every switch, including a switch to the property already active.
			PreferenceUtils.migrateSearchHistoryIfNeed()
			// Reset MNCSearchHistorySuggestionDataManager.localSuggestions cache when switching environments
			// to clear any cached data from the previous environment
			MNCSearchHistorySuggestionDataManager.clearLocalCache()
		}

	fun clearSearchHistory() {
		MNCSearchHistorySuggestionDataManager.clearSearchHistory()
	}

	val config: Config
		get() {
			// Built lazily on first read for a property that setup() never configured; the result
			// is cached, so later changes to defaults do not reach it until setup() replaces the
			// entry.
			var newConfig = configMap[appProperty]
			if (newConfig == null) {
				val params = Params().apply {
					appProperty = this@MonocleEnvironment.appProperty
				}
				newConfig = params.setupMissingFields().createConfig()
				configMap[appProperty] = newConfig
			}
			return newConfig
		}

	/**
	 * Sets up the Monocle platform for the app property given in [params].
	 */
	fun setup(params: Params) {
		// Assigns the backing field directly rather than the appProperty setter, so switching here
		// skips the search history migration and local cache clear that the setter performs.
		currentAppProperty = params.appProperty ?: throw IllegalStateException("appProperty is missing")

		// Always update the config with the latest params for the specified property
		configMap[currentAppProperty] = params.createConfig()
		FilterConfigRegistry.initSections(currentAppProperty)
		// Enable features by default when environment is set up
		MNCConfigManager.enableFeaturesByDefault(currentAppProperty)
		// Log experiment if needed
		MNCConfigManager.logExperimentIfNeeded()
	}

	fun clearUserProfile() {
		userProfile = null
	}

	fun updateUserProfile(profile: UserProfile) {
		// The setter already notifies UserProfileRegistry; the cache is cleared here because
		// cached suggestions belong to the previous user. clearUserProfile() notifies but does not
		// clear the cache.
		userProfile = profile
		MNCSearchHistorySuggestionDataManager.clearLocalCache()
	}

	fun removeCustomSuggestionDataSource(dataSource: MNCCustomSuggestionDataSource) {
		MNCSearchSuggestionDataManager.removeDataSources(dataSource)
	}

	fun showToast(type: MNCToastType, message: String, parent: ViewGroup? = null, action: MNCToastAction? = null, durationMs: Int = 3000) {
		// A no-op when the current config has no toast delegate. Reading config may build and
		// cache a default config for the current property.
		config.toastDelegate?.showToast(type, message, parent, action, durationMs)
	}

	/**
	 * Every assignment, including null and an unchanged value, notifies UserProfileRegistry.
	 */
	var userProfile: UserProfile? = null
		set(value) {
			field = value
			UserProfileRegistry.notifyUserProfileChanged(value)
		}
	
	var userDisplayMode: MNCDisplayMode?
		get() {
			return PreferenceUtils.userDisplayMode
		}
		set(value) {
			PreferenceUtils.userDisplayMode = value
		}

	/**
	 * Configuration parameters for MNC.
	 *
	 * @property appProperty Sets the application property. This defines the data sources for Monocle, be sure to only set the right one depending on the app.
	 * @property context Android Application context.
	 * @property prismHostEnvironment Prism host url environment. By default it points to prod.
	 * @property gqlHostEnvironment GraphQL host environment. By default it points to prod.
	 * @property imageLoader ImageLoader to load images.
	 * @property likeDelegate Sets like delegate.
	 * @property trackingDelegate Tracking delegate to handle event tracking.
	 */
	class Params {
		var appProperty: MNCAppProperty? = null
		var spaceIdMap: Map<MNCSpaceId, Long>? = null
		
		/**
		 * Copied into Config.cpbProperties; an empty or missing list turns cross-property
		 * back-fill off.
		 */
		var crossPropertyBackFill: List<MNCAppProperty>? = null
		
		var context: Context? = null
			set(value) {
				field = value
				// The registry receives only a weak reference, so the caller must keep the context
				// alive elsewhere; an application context satisfies this.
				ContextRegistry.applicationContextRef = if (value != null) WeakReference(value) else null
			}
		var prismHostEnvironment: MNCPrismHostEnv = MNCPrismHostEnv.Production
		var utherHostEnvironment: MNCUtherHostEnv = MNCUtherHostEnv.Production
		var gqlHostEnvironment: MNCGqlHostEnv = MNCGqlHostEnv.Production
		var imageLoader: IMNCImageLoader? = null
		var composeImageLoader: IMNCImageLoader? = null
		var likeDelegate: IMNCLikeDelegate? = null
		var trackingDelegate: IMNCTrackingDelegate? = null
		var moreButtonDelegate: IMNCMoreButtonDelegate? = null
		var themeDelegate: IMNCThemeDelegate? = null
		var toastDelegate: IMNCToastDelegate? = null
		var customUserAgent: String? = null
		var httpClientConfiguration: IMNCHttpClientConfiguration? = null
		var searchSuggestionDelegate: IMNCSearchSuggestionDelegate? = null
		/**
		 * Default history cap is 30 entries.
		 */
		var searchHistoryMaxSize: Int = 30
		var videoComponent: IMNCVideoComponent? = null
		var adultImageConfig: IMNCImageLoader.Config? = MonocleConstants.DEFAULT_ADULT_IMAGE_CONFIG
		var metroExpressDelegate: IMNCMetroExpressDelegate? = null
		var imageSearchDelegate: IMNCImageSearchDelegate? = null
	}

	/**
	 * Environment configuration object.
	 * Contains all host info of server endpoint for Monocle APIs.
	 * Also contains imageLoader to allow host app to specify any images loader.
	 * Contains likeDelegate for host app to handle user personalization logic.
	 * Contains trackingDelegate for host app to handle tracking event's dispatchEvent.
	 */
	data class Config(
		val applicationContext: Context,
		val utherHostEnvironment: MNCUtherHostEnv,
		val prismHostEnvironment: MNCPrismHostEnv,
		val gqlHostEnvironment: MNCGqlHostEnv,
		val imageLoader: IMNCImageLoader,
		val composeImageLoader: IMNCImageLoader,
		val spaceIdMap: Map<MNCSpaceId, Long>,
		val trackingDelegate: IMNCTrackingDelegate,
		val likeDelegate: IMNCLikeDelegate,
		val cpbProperties: List<MNCAppProperty>,
		val moreButtonDelegate: IMNCMoreButtonDelegate?,
		val toastDelegate: IMNCToastDelegate?,
		val themeDelegate: IMNCThemeDelegate?,
		val customUserAgent: String?,
		val httpClientConfiguration: IMNCHttpClientConfiguration?,
		val searchSuggestionDelegate: IMNCSearchSuggestionDelegate? = null,
		val searchHistoryMaxSize: Int,
		val videoComponent: IMNCVideoComponent? = null,
		val adultImageConfig: IMNCImageLoader.Config? = null,
		val metroExpressDelegate: IMNCMetroExpressDelegate? = null,
		val imageSearchDelegate: IMNCImageSearchDelegate? = null
	) {

		/**
		 * Returns whether the cross-property back-fill feature is enabled,
		 * i.e. whether any cross-property back-fill properties are set.
		 */
		val isEnableCrossPropertyBackFill: Boolean
			get() = cpbProperties.isNotEmpty()

		/**
		 * Returns whether the remote search history feature is enabled.
		 */
		val isEnableRemoteSearchHistory: Boolean
			get() = searchSuggestionDelegate?.isRemoteSearchHistoryEnabled ?: false

		/**
		 * Returns whether the search start feature is enabled.
		 */
		val isEnableSearchStart: Boolean
			get() = searchSuggestionDelegate?.isSearchStartEnabled ?: false

		/**
		 * Null when no search suggestion delegate is set.
		 */
		val recommendedCategoryLevels: String?
			get() = searchSuggestionDelegate?.recommendedCategoryLevels

		/**
		 * Null when no theme delegate is set or the delegate has no preference.
		 */
		val isDarkTheme: Boolean?
			get() = themeDelegate?.isDarkTheme
	}

	data class UserProfile(
		val guid: String,
		val cookies: String? = null,
		val displayName: String? = null,
		val profileImageUrl: String? = null
	)

}

/**
 * Builds the immutable config from params. Context, imageLoader, trackingDelegate and likeDelegate
 * are required, so setupMissingFields should run first or this throws IllegalStateException.
 */
internal fun MonocleEnvironment.Params.createConfig(): MonocleEnvironment.Config {
    val context = this.context ?: throw IllegalStateException("context is missing")
    val utherHostEnvironment = this.utherHostEnvironment
    val prismHostEnvironment = this.prismHostEnvironment
    val gqlHostEnvironment = this.gqlHostEnvironment
    val imageLoader = this.imageLoader ?: throw IllegalStateException("imageLoader is missing")
    // Falls back to the regular imageLoader when no compose loader is given; the final throw is
    // reached only if both are null.
    val composeImageLoader = this.composeImageLoader
        ?: this.imageLoader
        ?: throw IllegalStateException("compose imageLoader is missing")
    // Defaults go in first and caller entries second, so a caller-supplied space id overrides the
    // default for the same key.
    val spaceIdMap = mutableMapOf<MNCSpaceId, Long>().apply {
        putAll(MonocleEnvironment.appProperty.getDefaultSpaceIdMap())
        putAll(this@createConfig.spaceIdMap ?: emptyMap())
    }
    val trackingDelegate = this.trackingDelegate
        ?: throw IllegalStateException("trackingDelegate is missing")
    val likeDelegate = this.likeDelegate
        ?: throw IllegalStateException("likeDelegate is missing")
    val moreButtonDelegate = this.moreButtonDelegate
    val toastDelegate = this.toastDelegate
    val themeDelegate = this.themeDelegate
    // The app's own property is dropped from the backfill list, so backfill never points back at
    // itself. A null list becomes empty.
    val crossPropertyBackfill = (this.crossPropertyBackFill ?: emptyList()).filter { 
        it != this.appProperty 
    }
    val customUserAgent = this.customUserAgent
    val httpClientConfiguration = this.httpClientConfiguration
    val searchSuggestionDelegate = this.searchSuggestionDelegate
    val searchHistoryMaxSize = this.searchHistoryMaxSize
    val videoComponent = this.videoComponent
    // A missing adult image config falls back to the shared default rather than failing.
    val adultImageConfig = this.adultImageConfig ?: MonocleConstants.DEFAULT_ADULT_IMAGE_CONFIG
    return MonocleEnvironment.Config(
        applicationContext = context,
        utherHostEnvironment = utherHostEnvironment,
        prismHostEnvironment = prismHostEnvironment,
        gqlHostEnvironment = gqlHostEnvironment,
        imageLoader = imageLoader,
        composeImageLoader = composeImageLoader,
        spaceIdMap = spaceIdMap,
        trackingDelegate = trackingDelegate,
        likeDelegate = likeDelegate,
        cpbProperties = crossPropertyBackfill,
        moreButtonDelegate = moreButtonDelegate,
        toastDelegate = toastDelegate,
        themeDelegate = themeDelegate,
        customUserAgent = customUserAgent,
        httpClientConfiguration = httpClientConfiguration,
        searchSuggestionDelegate = searchSuggestionDelegate,
        searchHistoryMaxSize = searchHistoryMaxSize,
        videoComponent = videoComponent,
        adultImageConfig = adultImageConfig,
        metroExpressDelegate = metroExpressDelegate,
        imageSearchDelegate = imageSearchDelegate,
    )
}

/**
 * Check whether the user is logged in based on whether the cookies is available
 */
internal val MonocleEnvironment.UserProfile?.isLoggedIn: Boolean
    get() {
        // A null profile, null cookies and empty cookies all count as logged out.
        return this?.cookies?.isNotEmpty() == true
    }

/**
 * Apply default values to missing params
 * @return [MonocleEnvironment.Params] with default values to missing fields
 */
internal fun MonocleEnvironment.Params.setupMissingFields(): MonocleEnvironment.Params {
    if (context == null) {
        context = ContextRegistry.applicationContext
    }
    if (appProperty == null) {
        appProperty = MNCAppProperty.Yahoo
    }
    if (imageLoader == null) {
        // This default loader does nothing, so images stay blank unless the host supplies its own
        // loader.
        imageLoader = object : MonocleEnvironment.IMNCImageLoader {
            override fun loadImage(
                url: String?,
                imageView: ImageView,
                config: MonocleEnvironment.IMNCImageLoader.Config?,
                listener: MonocleEnvironment.IMNCImageLoadingStatusListener?
            ) {
            }
        }
    }
    if (trackingDelegate == null) {
        // This no-op tracker lets createConfig pass its required-field check when the host
        // provides no tracking.
        trackingDelegate = object : MonocleEnvironment.IMNCTrackingDelegate {
            override fun logEvent(
                name: String,
                spaceId: Long,
                fromUserInteraction: Boolean,
                params: Map<String, Any?>?,
                linkViews: List<Map<String, String>>?,
                sdkName: String?,
            ) {
            }

            override fun logTelemetryEvent(
                eventName: String,
                params: Map<String, String>,
            ) {
            }

            override fun logDurationEvent(
                eventName: String,
                duration: Long,
                params: Map<String, String>,
            ) {
            }

            override fun logScreenView(
                name: String,
                spaceId: Long,
                fromUserInteraction: Boolean,
                parameters: Map<String, Any?>?,
                linkViews: List<Map<String, String>>?,
                sdkName: String?,
            ) {
            }

            override fun trackWebView(
                webView: WebView,
                callback: MonocleEnvironment.IMNCCompletionCallback
            ) {
            }
        }
    }
    if (likeDelegate == null) {
        likeDelegate = object : MonocleEnvironment.IMNCLikeDelegate {
            override fun isLiked(target: Any): Boolean {
                // With no host delegate, every target reads as not liked and status updates are
                // discarded.
                return false
            }
            override fun updateStatus(
                target: Any,
                isAdd: Boolean,
                listener: WeakReference<MonocleEnvironment.IMNCLikeStatusListener>
            ) {
            }
        }
    }
    return this
}
