/*
 * Runs the life-tools settings screen, which has three choice pickers (air quality station,
 * horoscope and currency), a row of notification switches and a location row. Each picker starts
 * the shared choice activity for a result and stores a closure in settingResultProcessor.
 * onActivityResult runs that closure once, and the closure saves the choice to EverydayPreferences
 * and posts a LifeToolsSettingUpdatedManager event. The fragment's own listener hears those events
 * for three card keys and refreshes the tool section. Switches that need location go through a
 * permission check; without permission, a dialog sends the user to system settings and parks an
 * action that locationNowData later runs.
 */
package com.yahoo.mobile.client.android.oldpilot.settings.lifetools

import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.switchmaterial.SwitchMaterial
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.dialogfragment.AlertDialogFragment
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GA4Params
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GoogleAnalyticsLogger
import com.yahoo.mobile.client.android.abu.common.location.LocationHelper
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.abu.common.utils.EdgeToEdgeUtils
import com.yahoo.mobile.client.android.abu.common.utils.ScopeHelper
import com.yahoo.mobile.client.android.abu.everyday.common.CurrencyUtils
import com.yahoo.mobile.client.android.abu.everyday.common.EverydayPreferences
import com.yahoo.mobile.client.android.abu.everyday.common.model.EverydaySettingItem
import com.yahoo.mobile.client.android.abu.everyday.common.model.Horoscope
import com.yahoo.mobile.client.android.abu.everyday.common.model.nameStringResId
import com.yahoo.mobile.client.android.abu.everyday.common.model.HK_AIR_QUALITY_LOCATION_DATA
import com.yahoo.mobile.client.android.abu.everyday.common.model.getLocationByIndex
import com.yahoo.mobile.client.android.abu.everyday.common.model.toEverydaySettingItem
import com.yahoo.mobile.client.android.abu.everyday.setting.EverydaySettingActivity
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.LifeToolsSettingUpdatedManager
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.LifeToolsSettingUpdatedManager.LifeToolsSettingUpdatedEvent
import com.yahoo.mobile.client.android.oldpilot.notification.MessageSubscribeManager
import com.yahoo.mobile.client.android.oldpilot.notification.NotificationItem
import com.yahoo.mobile.client.android.oldpilot.notification.handleUnOrSubscriptionFail
import com.yahoo.mobile.client.android.oldpilot.notification.showSubscriptionSuccess
import com.yahoo.mobile.client.android.oldpilot.notification.NotificationUtils
import com.yahoo.mobile.client.android.oldpilot.settings.BaseSettingAdapter
import com.yahoo.mobile.client.android.oldpilot.settings.BaseSettingFragment
import com.yahoo.mobile.client.android.oldpilot.settings.LifeToolsSettingDataSource
import com.yahoo.mobile.client.android.oldpilot.settings.SettingID
import com.yahoo.mobile.client.android.oldpilot.settings.data.SettingTextSwitchData

class LifeToolsSettingFragment : BaseSettingFragment() {
    companion object {
        fun newInstance() = LifeToolsSettingFragment()

        /**
         * The same request code is used by all three pickers, so onActivityResult tells them apart
         * only by which closure is stored in settingResultProcessor.
         */
        private const val REQUEST_CODE_CARD_SETTING = 2001
        /**
         * Bundle key for the fragment id sent as the picker's user payload; the payload that comes
         * back is passed on inside the update event.
         */
        private const val KEY_REQ_ID = "id"
    }

    /**
     * The custom factory is needed because the view model takes a data source built from the
     * application context, this fragment's location helper and the currency list. The unchecked
     * cast ignores modelClass and holds only because viewModels asks for
     * LifeToolsSettingViewModel.
     */
    override val viewModel: LifeToolsSettingViewModel by viewModels(
        factoryProducer = {
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return LifeToolsSettingViewModel(
                        LifeToolsSettingDataSource(
                            context = CommonModule.application,
                            locationHelper = locationHelper,
                            currencyCodeList = CurrencyUtils.currencyCodeList
                        )
                    ) as T
                }
            }
        }
    )

    /**
     * Built on first use, by the view model factory or by a lifecycle callback, and backed by the
     * application context rather than the fragment.
     */
    private val locationHelper by lazy {
        LocationHelper(CommonModule.application)
    }

    override val settingTitle: String by lazy {
        string(R.string.newsland_life_tools_menu_setting)
    }

    /**
     * Set when the permission dialog's OK is tapped, then invoked and cleared the first time
     * locationNowData emits a non-null value after that.
     */
    private var locationPermissionDialogLaterAction: (() -> Unit)? = null
    /**
     * Filled by whichever picker was opened last, and cleared by onActivityResult after the picker
     * returns.
     */
    private var settingResultProcessor: ((Intent?) -> Unit)? = null
    private var settingCancelProcessor: (() -> Unit)? = null

    /**
     * Text and card clicks go through the item id to a picker or a system screen; switch changes
     * are passed to onCheckedChanged.
     */
    override val adapterListener: BaseSettingAdapter.Listener = object : BaseSettingAdapter.DefaultListener() {
        override fun onTextItemClicked(position: Int) {
            handlePositionClick(position)
        }

        override fun onCardButtonClicked(position: Int) {
            handlePositionClick(position)
        }

        // Nothing happens when the fragment is detached or the position is past the end of the
        // current list.
        private fun handlePositionClick(position: Int) {
            context?.let { ctx ->
                val settingItem = mainAdapter.currentList.getOrNull(position) ?: return
                when (settingItem.id) {
                    SettingID.LIFE_TOOLS_MY_AIR_QUALITY_STATION_HK -> {
                        showAirQualitySetting(ctx)
                    }
                    SettingID.LIFE_TOOLS_MY_HOROSCOPE -> {
                        showHoroscopeSetting(ctx)
                    }
                    SettingID.LIFE_TOOLS_MY_PREFER_CURRENCY -> {
                        showCurrencySetting(ctx)
                    }
                    // Opens the system notification settings for the app instead of a picker.
                    SettingID.LIFE_TOOLS_NOTIFICATION_DRIVER -> {
                        context?.let {
                            NotificationUtils.openNotificationSettings(it)
                        }
                    }
                    else -> {
                        // no-op
                    }
                }
            }
        }

        // handleSuccessfully reports back to the adapter whether the switch change took effect;
        // every branch of onCheckedChanged is expected to call it once.
        override fun onSwitchItemCheckedChanged(
            switchMaterial: SwitchMaterial,
            isChecked: Boolean,
            position: Int,
            handleSuccessfully: (Boolean) -> Unit
        ) {
            onCheckedChanged(
                switchMaterial = switchMaterial,
                isChecked = isChecked,
                position = position,
                handleSuccessfully = handleSuccessfully
            )
        }
    }

    /**
     * Builds a two-button dialog for a missing location permission. OK stores a deferred action
     * and opens the app-details settings. Later, when location data arrives, that action checks
     * the permission again, subscribes the given type, refreshes the notification section and
     * shows the failure handling when the subscribe call fails. Cancel does nothing.
     */
    private fun getLocationPermissionDialog(type: SettingID): AlertDialogFragment {
        return AlertDialogFragment.getInstance(
            title = getString(R.string.newsland_life_tools_setting_location_permission_dialog_title),
            msg = getString(R.string.newsland_life_tools_setting_location_permission_dialog_subtitle)
        ).apply {
            setButtonStyle(AlertDialogFragment.ButtonType.TYPE_TWO_BUTTON)
            setOkButtonText(getString(R.string.everyday_alert_dialog_positive_button_text))
            setCancelButtonText(getString(R.string.everyday_alert_dialog_negative_button_text))
            setOnButtonClickListener(
                object : AlertDialogFragment.OnButtonClickListener {
                    override fun onOKClick() {
                        // The subscribe call is deferred because permission can only be granted on
                        // the system screen; it runs after the user comes back and a location is
                        // observed.
                        locationPermissionDialogLaterAction = {
                            if (locationHelper.hasLocationPermission()) {
                                viewModel.manuallyRefreshNotificationSubscribe(
                                    type = type,
                                    shouldSubscribe = true,
                                    handleSuccessfully = { success ->
                                        viewModel.updateNotificationSection()
                                        if (!success) {
                                            handleUnOrSubscriptionFail()
                                        }
                                    }
                                )
                            }
                        }
                        openApplicationSetting()
                    }

                    override fun onCancelClick() {
                        // no-op
                    }
                }
            )
        }
    }

    /**
     * Without location permission, shows the dialog and reports false at once, without touching
     * the subscription. With permission, subscribes or unsubscribes to match the switch, passes
     * the result to the adapter, and then shows either a success toast named by toastKey or the
     * failure handling.
     */
    private fun handleLocationRelatedItemClicked(
        switchMaterial: SwitchMaterial,
        type: SettingID,
        toastKey: String,
        handleSuccessfully: (Boolean) -> Unit
    ) {
        if (!locationHelper.hasLocationPermission()) {
            getLocationPermissionDialog(type).show(childFragmentManager, "locationPermissionDialog")
            handleSuccessfully.invoke(false)
            return
        }

        // Reads the switch's checked state at call time rather than the isChecked argument; the
        // success toast reads it again when the callback fires.
        viewModel.manuallyRefreshNotificationSubscribe(
            type = type,
            shouldSubscribe = switchMaterial.isChecked,
            handleSuccessfully = { success ->
                handleSuccessfully.invoke(success)

                if (success) {
                    showSubscriptionSuccess(toastKey, switchMaterial.isChecked)
                } else {
                    handleUnOrSubscriptionFail()
                }
            }
        )
    }

    /**
     * Handles only SettingTextSwitchData rows. For any other row type, an out-of-range position or
     * an unlisted id, handleSuccessfully is never called.
     */
    private fun onCheckedChanged(
        switchMaterial: SwitchMaterial,
        isChecked: Boolean,
        position: Int,
        handleSuccessfully: (Boolean) -> Unit
    ) {
        (mainAdapter.currentList.getOrNull(position) as? SettingTextSwitchData)?.let { settingItem ->
            when (settingItem.id) {
                // The location switch never flips by itself: it reports false and opens the
                // app-details settings. onResume later notices whether the location section
                // changed.
                SettingID.LIFE_TOOLS_MY_LOCATION -> {
                    handleSuccessfully.invoke(false)
                    openApplicationSetting()
                }
                // Normal weather, severe weather and air quality depend on location, so they use
                // the permission path. HK weather, horoscope and oil use NotificationItem
                // switchers, which get the root view through requireView and so need a view to
                // exist.
                SettingID.LIFE_TOOLS_NOTIFICATION_NORMAL_WEATHER -> {
                    handleLocationRelatedItemClicked(
                        switchMaterial = switchMaterial,
                        type = settingItem.id,
                        toastKey = string(R.string.newsland_life_tools_setting_notification_normal_weather_title),
                        handleSuccessfully = handleSuccessfully
                    )
                }
                SettingID.LIFE_TOOLS_NOTIFICATION_NORMAL_WEATHER_HK -> {
                    NotificationItem.EVERYDAY_WEATHER_HK.switcher.invoke(
                        switchMaterial.isChecked,
                        requireView() as ViewGroup,
                        handleSuccessfully
                    )
                }
                SettingID.LIFE_TOOLS_NOTIFICATION_SEVERE_WEATHER -> {
                    handleLocationRelatedItemClicked(
                        switchMaterial = switchMaterial,
                        type = settingItem.id,
                        toastKey = string(R.string.newsland_life_tools_setting_notification_severe_weather_title),
                        handleSuccessfully = handleSuccessfully
                    )
                }
                SettingID.LIFE_TOOLS_NOTIFICATION_AIR_QUALITY -> {
                    handleLocationRelatedItemClicked(
                        switchMaterial = switchMaterial,
                        type = settingItem.id,
                        toastKey = string(R.string.newsland_life_tools_setting_notification_air_title),
                        handleSuccessfully = handleSuccessfully
                    )
                }
                SettingID.LIFE_TOOLS_NOTIFICATION_HOROSCOPE -> {
                    NotificationItem.EVERYDAY_HOROSCOPE.switcher.invoke(
                        switchMaterial.isChecked,
                        requireView() as ViewGroup,
                        handleSuccessfully
                    )
                }
                SettingID.LIFE_TOOLS_NOTIFICATION_OIL -> {
                    NotificationItem.EVERYDAY_OIL.switcher.invoke(
                        switchMaterial.isChecked,
                        requireView() as ViewGroup,
                        handleSuccessfully
                    )
                }
                else -> {
                    // no-op
                }
            }
        }
    }

    /**
     * Opens the system app-details screen for this package using a "package:" URI; when the
     * fragment is detached it does nothing.
     */
    internal fun openApplicationSetting() {
        context?.let { ctx ->
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                data = Uri.fromParts("package", ctx.packageName, null)
            }
            ctx.startActivity(intent)
        }
    }

    /**
     * Choices are the names in HK_AIR_QUALITY_LOCATION_DATA, with the saved index selected.
     */
    private fun showAirQualitySetting(context: Context) {
        startActivityForResult(
            EverydaySettingActivity.getIntent(
                context,
                title = string(R.string.everyday_setting_title_air_quality),
                desc = string(R.string.everyday_setting_desc_air),
                choiceArray = HK_AIR_QUALITY_LOCATION_DATA
                    .map { it.name.toEverydaySettingItem() }
                    .toTypedArray(),
                choiceIndex = EverydayPreferences.getEverydayAirLocationV3Index(),
                userPayload = bundleOf(KEY_REQ_ID to id),
                isLbsSetting = false
            ),
            REQUEST_CODE_CARD_SETTING
        )

        // Assigned right after launch; the result arrives later, in onActivityResult. If the index
        // or the payload is missing, nothing is saved. Otherwise the index and the woeid of the
        // location at that index are saved, and then a WeatherHk event is posted.
        settingResultProcessor = { result ->
            if (result != null) {
                val index = EverydaySettingActivity.extractChoiceIndexFromResult(result)
                val payload = EverydaySettingActivity.extractPayloadFromResult(result)

                if (index != null && payload != null) {
                    EverydayPreferences.saveEverydayAirLocationV3Index(index)
                    EverydayPreferences.saveEverydayAirLocationV3(HK_AIR_QUALITY_LOCATION_DATA.getLocationByIndex(index).woeid)

                    LifeToolsSettingUpdatedManager.notifyUpdatedEvent(
                        LifeToolsSettingUpdatedEvent.WeatherHk(payload)
                    )
                }
            }
        }
    }

    /**
     * Each choice shows the name and flag of one currency code, in currencyCodeList order. For
     * example, when the saved code is not in the list, indexOf gives -1, takeIf rejects it and the
     * first entry is selected.
     */
    private fun showCurrencySetting(context: Context) {
        startActivityForResult(
            EverydaySettingActivity.getIntent(
                context,
                title = string(R.string.life_tools_setting_currency_setting_page_title),
                footer = string(R.string.life_tools_setting_currency_setting_page_footer),
                choiceArray = CurrencyUtils.currencyCodeList.map { code ->
                    val currencyName = string(CurrencyUtils.getCurrencyNameStringResId(code))
                    val currencyFlagImage = CurrencyUtils.getFlagImageResId(code)
                    EverydaySettingItem(
                        name = currencyName,
                        iconResId = currencyFlagImage
                    )
                }.toTypedArray(),
                choiceIndex = CurrencyUtils.currencyCodeList.indexOf(EverydayPreferences.getMyPreferCurrencyCode()).takeIf { it >= 0 } ?: 0,
                userPayload = bundleOf(KEY_REQ_ID to id),
                isLbsSetting = false
            ),
            REQUEST_CODE_CARD_SETTING
        )

        settingResultProcessor = { result ->
            if (result != null) {
                val index = EverydaySettingActivity.extractChoiceIndexFromResult(result)
                val payload = EverydaySettingActivity.extractPayloadFromResult(result)
                if (index != null && payload != null) {
                    // An index past the end of the list passes null to the preference setter.
                    EverydayPreferences.setMyPreferCurrencyCode(CurrencyUtils.currencyCodeList.getOrNull(index))

                    LifeToolsSettingUpdatedManager.notifyUpdatedEvent(
                        LifeToolsSettingUpdatedEvent.Currency(payload)
                    )
                }
            }
        }
    }

    /**
     * Choices follow Horoscope.entries in declaration order, with the saved horoscope's ordinal
     * selected, so list position and enum ordinal match.
     */
    private fun showHoroscopeSetting(context: Context) {
        startActivityForResult(
            EverydaySettingActivity.getIntent(
                context,
                title = string(R.string.everyday_setting_title_horoscope),
                desc = string(R.string.everyday_setting_desc_horoscope),
                choiceArray = Horoscope.entries
                    .map { string(it.nameStringResId()).toEverydaySettingItem() }
                    .toTypedArray(),
                choiceIndex = EverydayPreferences.getEverydayNotifyHoroscope().ordinal,
                userPayload = bundleOf(KEY_REQ_ID to id),
                isLbsSetting = false
            ),
            REQUEST_CODE_CARD_SETTING
        )

        settingResultProcessor = { result ->
            if (result != null) {
                val index = EverydaySettingActivity.extractChoiceIndexFromResult(result)
                val payload = EverydaySettingActivity.extractPayloadFromResult(result)

                if (index != null && payload != null) {
                    // Indexing entries directly assumes the returned index is in range; an
                    // out-of-range index throws.
                    val horoscope = Horoscope.entries[index]
                    val messageSubscribeManager = MessageSubscribeManager.getInstance()
                    // When already subscribed, the topic is swapped in order: unsubscribe first,
                    // then subscribe to the new sign. The preference is saved and the event posted
                    // only after both calls succeed; a failure at either step runs the failure
                    // handling and leaves the saved horoscope unchanged. Without a subscription,
                    // the choice is saved directly.
                    if (messageSubscribeManager.isHoroscopeTopicSubscribed()) {
                        messageSubscribeManager.unsubscribeHoroscopeTopic(
                            byUser = true,
                            callback = { success ->
                                if (success) {
                                    messageSubscribeManager.subscribeHoroscopeTopic(
                                        horoscope = horoscope,
                                        byUser = true,
                                        callback = { innerSuccess ->
                                            if (innerSuccess) {
                                                EverydayPreferences.saveEverydayNotifyHoroscope(horoscope)

                                                LifeToolsSettingUpdatedManager.notifyUpdatedEvent(
                                                    LifeToolsSettingUpdatedEvent.Horoscope(payload)
                                                )
                                            } else {
                                                handleUnOrSubscriptionFail()
                                            }
                                        }
                                    )
                                } else {
                                    handleUnOrSubscriptionFail()
                                }
                            }
                        )
                    } else {
                        EverydayPreferences.saveEverydayNotifyHoroscope(horoscope)

                        LifeToolsSettingUpdatedManager.notifyUpdatedEvent(
                            LifeToolsSettingUpdatedEvent.Horoscope(payload)
                        )
                    }
                }
            }
        }
    }

    /**
     * Result codes other than OK or canceled run nothing but still clear both processors; results
     * with other request codes leave them alone.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_CODE_CARD_SETTING) {
            when (resultCode) {
                AppCompatActivity.RESULT_OK -> {
                    settingResultProcessor?.invoke(data)
                }
                AppCompatActivity.RESULT_CANCELED -> {
                    settingCancelProcessor?.invoke()
                }
            }
            settingResultProcessor = null
            settingCancelProcessor = null
        }
    }

    /**
     * Card keys whose settings appear in this screen's tool section.
     */
    private val toolSettingEvents: Set<BeltCard.CardKey> = setOf(
        BeltCard.CardKey.WeatherHk,
        BeltCard.CardKey.Horoscope,
        BeltCard.CardKey.Currency
    )

    /**
     * For a matching card key, posts the tool-section refresh within the view's scope, so it is
     * skipped when there is no view. It returns false for every event.
     */
    private val eventUpdatedListener = object : LifeToolsSettingUpdatedManager.EventUpdatedListener {
        override fun onEventUpdated(event: LifeToolsSettingUpdatedEvent): Boolean {
            if (toolSettingEvents.contains(event.cardKey)) {
                view?.let {
                    with(ScopeHelper) {
                        it.postInScope {
                            viewModel.updateToolSettingSection()
                        }
                    }
                }
            }

            return false
        }
    }

    /**
     * Takes a single fix: it removes itself on the first location, then refreshes the notification
     * subscriptions with that location.
     */
    private val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            locationHelper.removeLocationUpdate(this)
            viewModel.autoRefreshNotificationSubscribe(location)
        }

        override fun onProviderDisabled(provider: String) {
            // no-op
        }

        override fun onProviderEnabled(provider: String) {
            // no-op
        }

        @Deprecated("Deprecated in Java")
        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
            // no-op
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered for the whole fragment lifetime; it is removed in onDestroy so the manager
        // does not keep a destroyed fragment.
        LifeToolsSettingUpdatedManager.registerListener(eventUpdatedListener)
    }

    override fun onDestroy() {
        LifeToolsSettingUpdatedManager.unregisterListener(eventUpdatedListener)

        super.onDestroy()
    }

    override fun onPause() {
        // Stops location updates while paused; onResume asks for them again if permission is still
        // granted.
        locationHelper.removeLocationUpdate(locationListener)
        super.onPause()
    }

    /**
     * On each resume, for example on return from system settings, posts LocationPermissionChanged
     * if the location section changed. It then asks for a fresh location or, without permission,
     * refreshes subscriptions with a null location, and logs the screen view.
     */
    override fun onResume() {
        super.onResume()

        if (viewModel.isMyLocationSectionChanged()) {
            LifeToolsSettingUpdatedManager.notifyUpdatedEvent(LifeToolsSettingUpdatedEvent.LocationPermissionChanged())
        }

        if (locationHelper.hasLocationPermission()) {
            locationHelper.requestLocationUpdate(locationListener)
        } else {
            viewModel.autoRefreshNotificationSubscribe(null)
        }
        GoogleAnalyticsLogger.logScreenView("utility_setting", GA4Params.PageType.UTILITY)
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)

        // Window insets become margins, including the bottom inset, so the list stays clear of
        // system bars.
        with(EdgeToEdgeUtils) {
            rootView.applyWindowInset(EdgeToEdgeUtils.InsetType.MARGIN, bottomInsetType = EdgeToEdgeUtils.InsetType.MARGIN)
        }

        // Tied to the view lifecycle; a non-null location runs the deferred dialog action only
        // once, because it is cleared right after.
        viewModel.locationNowData.observe(viewLifecycleOwner) { notificationLocation ->
            if (notificationLocation != null) {
                locationPermissionDialogLaterAction?.invoke()
                locationPermissionDialogLaterAction = null
            }
        }
    }
}
