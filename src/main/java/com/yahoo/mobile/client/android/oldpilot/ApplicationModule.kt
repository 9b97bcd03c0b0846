/*
 * Supplies a fixed release configuration for the HK region (build type, language, user agent,
 * host, schemes) and wires the app's manager objects behind the SuperApp interface. Most managers
 * are created when the object is constructed, and the link opener and smart rating manager are
 * built lazily on first access. The skin, stream style and new feature managers, along with the
 * low-RAM flag, are set only in onPreCreate. onPreCreate must therefore run before any of these is
 * read. Deep links and search requests are passed on to LinkOpenerManager and SearchHelper.
 */
package com.yahoo.mobile.client.android.oldpilot

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.core.app.ActivityManagerCompat
import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.abu.common.app.AppBuildType
import com.yahoo.mobile.client.android.abu.common.app.AppRegion
import com.yahoo.mobile.client.android.abu.common.app.DeveloperPreferences
import com.yahoo.mobile.client.android.abu.common.app.IntentProvider
import com.yahoo.mobile.client.android.abu.common.app.NotificationDriveManager
import com.yahoo.mobile.client.android.abu.common.app.SkinManager
import com.yahoo.mobile.client.android.abu.common.app.StreamStyleManager
import com.yahoo.mobile.client.android.abu.common.app.SuperApp
import com.yahoo.mobile.client.android.abu.common.newfeature.NewFeatureContentProvider
import com.yahoo.mobile.client.android.abu.common.newfeature.NewFeatureManager
import com.yahoo.mobile.client.android.abu.common.smartrating.SmartRatingManager
import com.yahoo.mobile.client.android.abu.common.taskqueue.PopupManager
import com.yahoo.mobile.client.android.abu.membership.tos.TosManager
import com.yahoo.mobile.client.android.oldpilot.deeplink.LinkOpenerManager
import com.yahoo.mobile.client.android.oldpilot.deeplink.SuperAppIntentProvider
import com.yahoo.mobile.client.android.oldpilot.membership.tos.showAlertForCurrentData
import com.yahoo.mobile.client.android.oldpilot.newfeature.NewFeatureContentProviderImpl
import com.yahoo.mobile.client.android.oldpilot.newfeature.NewFeatureManagerImpl
import com.yahoo.mobile.client.android.oldpilot.notification.driver.SuperAppNotificationDriveManager
import com.yahoo.mobile.client.android.oldpilot.popup.PopupManagerImpl
import com.yahoo.mobile.client.android.oldpilot.skin.SuperAppSkinManager
import com.yahoo.mobile.client.android.oldpilot.smartrating.SmartRatingManagerImpl
import com.yahoo.mobile.client.android.oldpilot.streamstyle.SuperAppStreamStyleManager
import com.yahoo.mobile.client.android.search.SearchHelper
import java.util.Locale

abstract class ApplicationModule: SuperApp {
    /**
     * This takes the first AppBuildType whose rawValue is "release". The !! throws at construction
     * if no constant matches.
     */
    final override val buildType = AppBuildType.values().find { it.rawValue == "release" }!!
    /**
     * valueOf throws IllegalArgumentException while the object is built if AppRegion has no
     * constant named HK.
     */
    final override val region = AppRegion.valueOf("HK")
    final override val language = "zh-Hant-HK"
    override fun getAppName(context: Context) = context.getString(R.string.super_app_name)
    /**
     * The getter rebuilds the string on every read. For example, version code 123 on SDK 33 gives
     * "superhk/123/Android/33".
     */
    override val defaultUserAgent: String
        get() = "superhk/${Version.versionCode}/Android/${Build.VERSION.SDK_INT}"
    override val appMainHost: String
        get() = "https://${region.name.lowercase(Locale.US)}.yahoo.com"
    final override val version: Int = Version.versionCode
    override fun getDeviceInfo(context: Context): String = FeedbackUtils.getDeviceInfo(context)
    final override val customScheme = "ysuperhk"
    final override val supportCustomSchemes: Array<String> = BuildConfig.CUSTOM_SCHEME_SUPPORT_ARRAY
    /**
     * This returns false until onPreCreate has queried ActivityManager.
     */
    override val isInMemorySavingMode: Boolean get() = isLowRamDevice
    override var shouldShowThemeSplash: Boolean = true
    override val popupManager: PopupManager = PopupManagerImpl()

    private val intentProviderImpl = SuperAppIntentProvider()
    /**
     * It exposes the same SuperAppIntentProvider instance that linkOpenerManager receives, so both
     * work with one provider.
     */
    override val intentProvider: IntentProvider get() = intentProviderImpl

    /**
     * The manager is built on first use, such as the first handleDeepLink call. Kotlin's default
     * lazy initialisation is synchronized, so only one instance is created.
     */
    val linkOpenerManager: LinkOpenerManager by lazy {
        LinkOpenerManager(region, intentProviderImpl)
    }

    override fun handleDeepLink(context: Context, uri: String, bundle: Bundle?) =
            linkOpenerManager.handleDeepLink(context, uri, bundle)

    private val notificationDriveManagerImpl = SuperAppNotificationDriveManager()
    override val notificationDriveManager: NotificationDriveManager get() = notificationDriveManagerImpl

    override fun launchATosFlow(activity: FragmentActivity, intentAfterATosAgreed: Intent?, execute: (() -> Unit)?) {
        TosManager.getInstance(activity).showAlertForCurrentData(activity, intentAfterATosAgreed, execute)
    }

    //region Smart Rating
    private val smartRatingManagerImp: SmartRatingManager by lazy {
        SmartRatingManagerImpl()
    }
    //endregion Smart Rating

    override val smartRatingManager: SmartRatingManager get() = smartRatingManagerImp

    // region newfeature
    private val newFeatureContentProvider: NewFeatureContentProvider = NewFeatureContentProviderImpl()
    /**
     * The private setter lets only onPreCreate assign this. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    final override lateinit var newFeatureManager: NewFeatureManager
        private set
    // endregion

    final override lateinit var skinManager: SkinManager
        private set
    final override lateinit var streamStyleManager: StreamStyleManager
        private set
    private var isLowRamDevice = false

    /**
     * This assigns the low-RAM flag and all three lateinit managers. Each manager receives the
     * application.
     */
    open fun onPreCreate(application: SuperApplication) {
        DeveloperPreferences.init(application.applicationContext)
        val am = application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        isLowRamDevice = ActivityManagerCompat.isLowRamDevice(am)
        skinManager = SuperAppSkinManager(application)
        streamStyleManager = SuperAppStreamStyleManager(application)
        newFeatureManager = NewFeatureManagerImpl(application, newFeatureContentProvider)
    }

    /**
     * Subclasses that override this must call super; the base body is empty.
     */
    @CallSuper
    open fun onPostCreate(application: SuperApplication) {
    }

    /**
     * The search page is opened through SearchHelper.launchSearchPage, using the context and
     * query.
     */
    override fun launchSearchSdkForResult(context: Context, requestCode: Int, query: String,
                                          isVoiceSearch: Boolean, showVoiceSearchHint: Boolean) {
        SearchHelper.launchSearchPage(context, query)
    }
}
