package com.yahoo.mobile.client.android.abu.common.app

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.abu.common.newfeature.NewFeatureManager
import com.yahoo.mobile.client.android.abu.common.smartrating.SmartRatingManager
import com.yahoo.mobile.client.android.abu.common.taskqueue.PopupManager

interface SuperApp {

    val buildType: AppBuildType

    val popupManager: PopupManager

    /**
     * These schemes, along with customScheme, are the ones handleDeepLink is meant to accept.
     */
    val supportCustomSchemes: Array<String>

    /**
     * Returns whether the uri was handled, so the caller can fall back when it was not.
     */
    fun handleDeepLink(context: Context, uri: String, bundle: Bundle? = null): Boolean

    // intentProvider is used for creating an intent targeting an activity in... your app
    val intentProvider: IntentProvider

    val appMainHost: String

    val customScheme: String

    // env
    val defaultUserAgent: String

    val version: Int

    val isInMemorySavingMode: Boolean

    val language: String

    /**
     * The region of the app.
     */
    val region: AppRegion

    /**
     * Whether this is the Hong Kong build of the app.
     */
    val isKingKong: Boolean
        get() = region == AppRegion.HK

    val skinManager: SkinManager
    val streamStyleManager: StreamStyleManager

    val smartRatingManager: SmartRatingManager

    val notificationDriveManager: NotificationDriveManager

    val newFeatureManager: NewFeatureManager

    /**
     * Whether the theme splash should be shown.
     */
    var shouldShowThemeSplash: Boolean

    fun getAppName(context: Context): String

    fun getDeviceInfo(context: Context): String

    // search
    /**
     * Launch search sdk for a result.
     * @param context
     * @param requestCode
     * @param query query string
     * @param isVoiceSearch
     */
    fun launchSearchSdkForResult(context: Context, requestCode: Int, query: String, isVoiceSearch: Boolean, showVoiceSearchHint: Boolean = false)

    // ATos
    /**
     * @param activity
     * @param intentAfterATosAgreed will be launched once user agrees ATos.
     * @param execute block that will be executed once user agrees Atos.
     */
    fun launchATosFlow(
        activity: FragmentActivity,
        intentAfterATosAgreed: Intent? = null,
        execute: (() -> Unit)? = null
    )
}
