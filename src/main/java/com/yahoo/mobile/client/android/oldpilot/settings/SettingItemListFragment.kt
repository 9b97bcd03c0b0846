/*
 * Shows a settings screen of push-notification entries built from enum names passed in the
 * arguments bundle, with a RecyclerView adapter that routes taps and switch toggles back to this
 * fragment. Horoscope, air-quality and weather entries open EverydayNotifySettingActivity for a
 * result, and onActivityResult dispatches that result by type to a handler. Each handler saves
 * preferences, changes topic subscriptions through MessageSubscribeManager, rewrites the entry
 * title and notifies the adapter. The oil switch changes its topic subscription directly.
 * Subscription callbacks can arrive off the main thread, so the failure handlers post to the main
 * looper before touching the adapter or showing a toast.
 */
package com.yahoo.mobile.client.android.oldpilot.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.utils.ConnectivityUtil
import com.yahoo.mobile.client.android.abu.core.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.core.utils.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.core.utils.ToastType
import com.yahoo.mobile.client.android.abu.core.utils.setupCommonToolbar
import com.yahoo.mobile.client.android.apactv.setting.item.ISettingItem
import com.yahoo.mobile.client.android.home.HomeModuleConfiguration
import com.yahoo.mobile.client.android.home.everydayplus.EverydayPreferences
import com.yahoo.mobile.client.android.home.everydayplus.Horoscope
import com.yahoo.mobile.client.android.home.everydayplus.api.EverydaySettingsFetchTask
import com.yahoo.mobile.client.android.home.everydayplus.model.EverydaySettingItem
import com.yahoo.mobile.client.android.home.everydayplus.model.LocationData
import com.yahoo.mobile.client.android.home.everydayplus.model.findIndexBy
import com.yahoo.mobile.client.android.home.everydayplus.model.getLocationByIndex
import com.yahoo.mobile.client.android.home.everydayplus.model.toEverydaySettingItem
import com.yahoo.mobile.client.android.home.everydayplus.ui.WeatherLocation
import com.yahoo.mobile.client.android.home.everydayplus.ui.setting.EverydayNotifySettingActivity
import com.yahoo.mobile.client.android.home.everydayplus.ui.setting.EverydayNotifySettingActivity.EverydayNotifyType
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.feature.SettingConfigItem
import com.yahoo.mobile.client.android.oldpilot.feature.getTopicAlias
import com.yahoo.mobile.client.android.oldpilot.notification.MessageSubscribeManager
import com.yahoo.mobile.client.android.oldpilot.notification.PushTopic
import com.yahoo.mobile.client.android.oldpilot.notification.PushTopicManager
import com.yahoo.mobile.client.android.oldpilot.notification.Topic
import com.yahoo.mobile.client.android.oldpilot.settings.item.SettingSwitchItem
import com.yahoo.mobile.client.android.oldpilot.settings.item.SettingTextItem

/**
 * Fragment state is the adapter, two lazily built choice arrays and the fetched air-quality
 * locations; every result handler reads the adapter and returns early while it is null.
 */
class SettingItemListFragment : Fragment() {

    companion object {
        const val TAG = "SettingItemListFragment"

        /**
         * Argument keys: the title string and the config items, stored as enum names because the
         * bundle holds them as a string array list.
         */
        private const val KEY_TITLE = "key_title"
        private const val KEY_SETTING_CONFIG_ITEM_LIST = "key_setting_config_item_list"

        /**
         * Request code passed to startActivityForResult by all three open* methods, so
         * onActivityResult handles only results from the notify-setting activity.
         */
        private const val REQ_EVERYDAY_NOTIFY_SETTING = 5568

        /**
         * A missing title yields an empty string, not null.
         */
        private fun extractTitle(bundle: Bundle): String {
            return bundle.getString(KEY_TITLE) ?: ""
        }

        /**
         * Rebuilds the enums with valueOf in stored order; a name that is not a SettingConfigItem
         * constant throws IllegalArgumentException, and a missing list gives an empty list.
         */
        private fun extractSettingConfigItemList(bundle: Bundle): List<SettingConfigItem> {
            val items = bundle.getStringArrayList(KEY_SETTING_CONFIG_ITEM_LIST)?.map {
                SettingConfigItem.valueOf(it)
            }
            return items ?: listOf()
        }

        /**
         * Creates the fragment with its title and items stored in the arguments; for example
         * [SWITCH_TOPIC_OIL, ENTRY_TOPIC_AIR] is stored as ["SWITCH_TOPIC_OIL", "ENTRY_TOPIC_AIR"]
         * and read back in the same order by extractSettingConfigItemList.
         */
        @JvmStatic
        fun newInstance(title: String, list: List<SettingConfigItem>): SettingItemListFragment {
            return SettingItemListFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_TITLE, title)
                    putStringArrayList(KEY_SETTING_CONFIG_ITEM_LIST, ArrayList(list.map {
                        it.name
                    }))
                }
            }
        }
    }

    /**
     * Set only in init; it stays null when the fragment has no arguments.
     */
    internal var adapter: SettingItemAdapter? = null

    /**
     * Built on first use, when the horoscope dialog opens, because it needs a context; whatever is
     * built then, even an empty array when context is null, is kept by lazy for the fragment's
     * lifetime.
     */
    private val horoscopeChoiceList: Array<EverydaySettingItem> by lazy {
        createHoroscopeChoiceList()
    }
    /**
     * One entry per WeatherLocation in enum order, so an index returned by the setting activity
     * maps back through WeatherLocation.values()[index].
     */
    private val weatherLocationList: Array<EverydaySettingItem> by lazy {
        createWeatherLocationList()
    }
    /**
     * Filled only by a successful fetch; openAirDialog does nothing while it is empty, and
     * onAirDialogReturned resolves the returned index against this same list, so both must see the
     * same order.
     */
    private val airQualitySettingsList = mutableListOf<LocationData>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Needed for onOptionsItemSelected to receive the toolbar home button.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_widget_list, container, false).also { view ->
            view.setBackgroundColor(ContextCompat.getColor(view.context, R.color.background_level_1_color))

            // The host must be an AppCompatActivity; any other host makes this cast throw
            // ClassCastException.
            val activity = activity as AppCompatActivity
            val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
            activity.setupCommonToolbar(toolbar)

            val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
            // Without arguments the toolbar has no title, init never runs and the list stays
            // empty.
            arguments?.let { args ->
                toolbar.title = extractTitle(args)
                val axisItemList = extractSettingConfigItemList(args)
                // The air-quality locations are fetched only when the air entry is on this screen;
                // the fetch is asynchronous, so init runs before it finishes.
                if (axisItemList.contains(SettingConfigItem.ENTRY_TOPIC_AIR)) {
                    fetchAirQualitySettingsData()
                }
                init(recyclerView, axisItemList)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results can arrive after the fragment is detached, when the handlers would have no
        // context to work with.
        if (context == null || !isAdded) {
            return
        }
        if (resultCode == Activity.RESULT_OK && requestCode == REQ_EVERYDAY_NOTIFY_SETTING) {
            // Missing extras fall back to INVALID, false and -1, so an empty result data intent
            // reaches the else branch and does nothing.
            val type = data?.getSerializableExtra("result_type") as? EverydayNotifyType ?: EverydayNotifyType.INVALID
            val enabled = data?.getBooleanExtra("result_enabled", false) ?: false
            val value = data?.getIntExtra("result_index", -1) ?: -1
            // A disabled result collapses the index to -1, which the horoscope and air handlers
            // read as "none"; for example enabled=false with index 3 becomes -1.
            val validValue = if (enabled) { value } else { -1 }
            val enabledSecondary = data?.getBooleanExtra("result_enabled_secondary", false) ?: false
            when (type) {
                EverydayNotifyType.HOROSCOPE -> onHoroscopeDialogReturned(validValue)
                EverydayNotifyType.AIR_QUALITY -> onAirDialogReturned(validValue)
                // Weather gets the raw index and both flags, because its location is saved even
                // when both weather switches are off.
                EverydayNotifyType.WEATHER -> onWeatherPageReturned(value, enabled, enabledSecondary)
                else -> {}
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Home button behaves as back.
            android.R.id.home -> {
                activity?.onBackPressed()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Names follow Horoscope enum order, so list index equals ordinal; openHoroscopeDialog
     * preselects by ordinal and onHoroscopeDialogReturned maps back with
     * Horoscope.values()[index].
     */
    private fun createHoroscopeChoiceList(): Array<EverydaySettingItem> {
        val c = context ?: return arrayOf()
        val horoscopes = Horoscope.values()
        return horoscopes.map { horoscope ->
            val name = c.getString(horoscope.nameStringResId)
            EverydaySettingItem(name)
        }.toTypedArray()
    }

    private fun createWeatherLocationList(): Array<EverydaySettingItem> {
        return WeatherLocation.values().map { location ->
            EverydaySettingItem(location.locationName)
        }.toTypedArray()
    }

    /**
     * Runs the fetch in parallel; on success the list is replaced and entries whose woeid is
     * "MY_LOCATION" are dropped, and on failure the old contents stay and an error toast is shown.
     */
    private fun fetchAirQualitySettingsData() {
        EverydaySettingsFetchTask(EverydaySettingsFetchTask.TYPE_AIR_QUALITY) { result ->
            if (result.isSuccess) {
                airQualitySettingsList.clear()
                airQualitySettingsList.addAll(result.data.filter { it.woeid != "MY_LOCATION" })
            } else {
                showNetworkActionFailed()
            }
        }.executeParallel()
    }

    /**
     * Gives the detail text appended to an entry's title from stored state: the subscribed
     * horoscope name, the saved weather location when either weather or severe-weather
     * notification is on, or the saved air location name; every other item gets null.
     */
    private fun getSubscribedName(context: Context, configItem: SettingConfigItem): String? {
        return when (configItem) {
            SettingConfigItem.SWITCH_TOPIC_HOROSCOPE -> {
                val horoscope = PushTopicManager.getSubscribedHoroscope() ?: return null
                context.getString(horoscope.nameStringResId)
            }
            SettingConfigItem.ENTRY_TOPIC_WEATHER -> {
                val everydayWeatherTopic = PushTopicManager.getTopicByAlias("weather")
                // A missing weather topic counts as not subscribed.
                val everydayWeatherEnabled = everydayWeatherTopic?.shouldUiShowSubscribed() ?: false
                val everydaySevereWeatherEnabled = EverydayPreferences.getEverydayNotifySevereWeatherSwitch()
                if (everydayWeatherEnabled || everydaySevereWeatherEnabled) {
                    EverydayPreferences.getEverydayNotifyWeatherLocation().locationName
                } else {
                    null
                }
            }
            SettingConfigItem.ENTRY_TOPIC_AIR -> {
                EverydayPreferences.getEverydayAirNotifyLocationV3()?.name
            }
            else -> null
        }
    }

    /**
     * Sets up a vertical list; toSettingItemList receives modifySettingItem, so each built item
     * gets its title with the subscribed detail before the adapter sees it.
     */
    private fun init(recyclerView: RecyclerView, axisItemList: List<SettingConfigItem>) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)
        recyclerView.addItemDecoration(SettingItemDecoration(recyclerView.context))
        recyclerView.itemAnimator = null
        val ctx = recyclerView.context
        val itemList: List<ISettingItem> = axisItemList.toSettingItemList(ctx, true, this::modifySettingItem)
        // Switch toggles go to onSwitchCheckedChanged and row taps to onItemClicked, both by
        // adapter position.
        adapter = SettingItemAdapter(false, itemList).apply {
            setAreNotificationsDisplayed(true)
            setSwitchViewClickListener(::onSwitchCheckedChanged)
            setItemViewClickListener(::onItemClicked)
        }
        recyclerView.adapter = adapter
    }

    /**
     * Logs the clicked entry's title together with the screen title; arguments!! relies on the
     * arguments that init needed in order to build any items.
     */
    private fun logEventClickSetting(configItem: SettingConfigItem) {
        val ctx = context ?: return
        Yi13nUtil.logEvent(
            Yi13nParam.EVENT_MEMBER_SETTING_PUSH_CLICK,
            SpaceIdUtils.getSpaceId("spaceIdMy"),
            mapOf(
                Yi13nParam.SLK to ctx.getString(configItem.titleResId),
                Yi13nParam.TYPE to extractTitle(arguments!!)
            )
        )
    }

    /**
     * The on or off event is chosen from isSubscribe; the slk tells which topic changed.
     */
    private fun logEventPushSetting(isSubscribe: Boolean, slk: Yi13nParam.NotificationSlk) {
        Yi13nUtil.logEvent(
            if (isSubscribe) { Yi13nParam.EVENT_MEMBER_SETTING_PUSH_ON } else { Yi13nParam.EVENT_MEMBER_SETTING_PUSH_OFF },
            SpaceIdUtils.getSpaceId("spaceIdMy"),
            mapOf(
                Yi13nParam.SLK to slk.slk
            )
        )
    }

    /**
     * Title callback for item creation: always takes its detail text from stored state.
     */
    internal fun modifySettingItem(settingItem: ISettingItem) {
        modifyTitleBySubscriptionStatus(settingItem, showSwitch = false, detailString = null)
    }

    /**
     * Sets the title of a SettingTextItem tagged with a SettingConfigItem and leaves every other
     * item unchanged; it does not notify the adapter, so callers that need a redraw do that
     * themselves.
     */
    internal fun modifyTitleBySubscriptionStatus(
            settingItem: ISettingItem,
            showSwitch: Boolean,
            detailString: String?
    ) {
        val ctx = context ?: return
        if (settingItem !is SettingTextItem) return
        val configItem = settingItem.tag as? SettingConfigItem ?: return
        val title = StringBuilder(ctx.getString(configItem.titleResId))
        // With showSwitch the caller supplies the detail (null gives the bare title); otherwise it
        // is read from preferences, for example title "Air" with detail "Taipei" gives "Air -
        // Taipei".
        if (showSwitch) {
            detailString?.let {
                title.append(" - ").append(detailString)
            }
        } else {
            getSubscribedName(ctx, configItem)?.let {
                title.append(" - ").append(it)
            }
        }
        settingItem.title = title.toString()
    }

    /**
     * Handles taps on text entries; the item at the position is cast to SettingTextItem, so only
     * text items may route taps here.
     */
    private fun onItemClicked(position: Int) {
        val adapter = this.adapter ?: return
        val settingItem = adapter.allSettings[position] as SettingTextItem
        val configItem = settingItem.tag as? SettingConfigItem
        if (configItem == null) {
            Log.e(TAG, "cannot handle item, error in factory")
            return
        }

        logEventClickSetting(configItem)

        // Each of the three entries opens EverydayNotifySettingActivity, and its result comes back
        // through onActivityResult.
        when (configItem) {
            SettingConfigItem.SWITCH_TOPIC_HOROSCOPE -> openHoroscopeDialog()
            SettingConfigItem.ENTRY_TOPIC_AIR -> openAirDialog()
            SettingConfigItem.ENTRY_TOPIC_WEATHER -> openWeatherPage()
            else -> Log.e(TAG, "cannot handle item, configItem: $configItem")
        }
    }

    /**
     * Failure path for the dialog-driven entries: the title is rebuilt from preferences, which
     * hold whatever the handler last saved or cleared before the failing call.
     */
    internal fun onSubscriptionFailed(settingItem: SettingTextItem) {

        val action = {
            adapter?.notifySettingItemChanged(settingItem)
            showNetworkActionFailed()
            modifyTitleBySubscriptionStatus(settingItem, showSwitch = false, detailString = null)
        }

        // Subscription callbacks may run on a background thread; the adapter and the toast must be
        // touched on the main thread, so the action is posted there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post {
                action()
            }
        } else {
            action()
        }
    }

    /**
     * Returning true tells the adapter the toggle was handled; the switch is set to the requested
     * state at once, and a failed request later sets it back.
     */
    private fun onSwitchCheckedChanged(checked: Boolean, position: Int): Boolean {
        val adapter = this.adapter ?: return true
        val settingItem = adapter.allSettings[position] as SettingSwitchItem
        val configItem = settingItem.tag as? SettingConfigItem
        if (configItem == null) {
            Log.e(TAG, "cannot handle switch, error in factory")
            // An untagged item still takes the new state, so the switch shows what the user chose.
            settingItem.isChecked = checked
            return true
        }

        logEventClickSetting(configItem)

        when (configItem) {
            SettingConfigItem.SWITCH_TOPIC_OIL -> {
                val topicId = configItem.getTopicAlias()
                // The oil item is expected to have a topic alias; a missing alias throws here,
                // while an unknown alias skips the request.
                val topic = PushTopicManager.getTopicByAlias(topicId!!)
                if (topic != null) {
                    MessageSubscribeManager.getInstance().requestSubscriptionChange(topic, checked, true) { result ->
                        if (!result) {
                            onSubscriptionFailed(topic, settingItem)
                        }
                    }

                    // Logged as soon as the request is sent, before its result is known.
                    logEventPushSetting(checked, Yi13nParam.NotificationSlk.OIL)
                }
            }
            else -> Log.e(TAG, "cannot handle switch, configItem: $configItem")
        }
        settingItem.isChecked = checked

        return true
    }

    /**
     * Failure path for switches: the switch goes back to the topic's own subscribed state, then
     * the row is redrawn and a toast shown.
     */
    private fun onSubscriptionFailed(topic: Topic, settingSwitchItem: SettingSwitchItem) {
        val action = {
            settingSwitchItem.isChecked = topic.shouldUiShowSubscribed()
            adapter?.notifySettingItemChanged(settingSwitchItem)
            showNetworkActionFailed()
        }

        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post {
                action()
            }
        } else {
            action()
        }
    }

    internal fun showNetworkActionFailed() {
        val activity = activity ?: return
        // With no connection the toast reports the network; otherwise a generic loading error.
        val errorResId = if (!ConnectivityUtil.isConnected()) {
            R.string.error_device_no_network
        } else {
            R.string.error_loading
        }
        FujiToastUtils.showMessage(activity.getString(errorResId), ToastType.FAIL)
    }

    /**
     * Opens the horoscope picker, preselecting the subscribed horoscope, or the first one with the
     * enabled flag false when none is subscribed.
     */
    private fun openHoroscopeDialog() {
        val ctx = context ?: return
        val subscribedHoroscope = PushTopicManager.getSubscribedHoroscope()
        val hasEnabledHoroscopeSettings = subscribedHoroscope != null
        val defaultValue = subscribedHoroscope?.ordinal ?: 0
        startActivityForResult(
            EverydayNotifySettingActivity.getIntent(ctx, EverydayNotifyType.HOROSCOPE, horoscopeChoiceList, defaultValue, hasEnabledHoroscopeSettings),
            REQ_EVERYDAY_NOTIFY_SETTING
        )
    }

    private fun onHoroscopeDialogReturned(index: Int) {
        val ctx = context ?: return
        val adapter = this.adapter ?: return
        val configItem = SettingConfigItem.SWITCH_TOPIC_HOROSCOPE
        val settingItem = adapter.allSettings.find { settingItem ->
            settingItem.tag == configItem
        } as? SettingTextItem ?: return
        // The index arrives as -1 when the user turned the notification off.
        val enable = index >= 0

        if (enable) {
            // user chose another horoscope
            val chosenHoroscope = Horoscope.values()[index]
            EverydayPreferences.saveEverydayNotifyHoroscope(chosenHoroscope)
            MessageSubscribeManager.getInstance().subscribeHoroscopeTopic(chosenHoroscope, true)
            settingItem.title = ctx.getString(configItem.titleResId) + " - " + ctx.getString(chosenHoroscope.nameStringResId)
        } else {
            // user chose none
            MessageSubscribeManager.getInstance().unsubscribeHoroscopeTopic(true)
            // Turning off drops the detail from the title.
            settingItem.title = ctx.getString(configItem.titleResId)
        }

        adapter.notifySettingItemChanged(settingItem)

        logEventPushSetting(enable, Yi13nParam.NotificationSlk.HOROSCOPE)
    }

    /**
     * Opens the air-quality picker only after the fetch has filled the list; before that the tap
     * is ignored with only a debug log.
     */
    private fun openAirDialog() {
        val ctx = context ?: return
        if (airQualitySettingsList.isEmpty()) {
            Log.d(TAG, "air quality settings list is not ready")
            return
        }
        // A saved location makes it the preselected choice, looked up by woeid in the fetched
        // list; otherwise the first entry is used with the enabled flag false.
        val savedAirLocationWoeId = EverydayPreferences.getEverydayAirNotifyLocationV3()?.woeid
        val hasEnabledAirSettings = savedAirLocationWoeId != null
        val defaultValue = if (hasEnabledAirSettings) {
            airQualitySettingsList.findIndexBy { it.woeid == savedAirLocationWoeId }
        } else {
            0
        }
        startActivityForResult(
            EverydayNotifySettingActivity.getIntent(ctx, EverydayNotifyType.AIR_QUALITY, airQualitySettingsList.map { it.toEverydaySettingItem() }.toTypedArray(), defaultValue, hasEnabledAirSettings),
            REQ_EVERYDAY_NOTIFY_SETTING
        )
    }

    @Suppress("NAME_SHADOWING")
    private fun onAirDialogReturned(index: Int) {
        val adapter = this.adapter ?: return
        val everydayTopicManager = HomeModuleConfiguration.everydayTopicManager
        val configItem = SettingConfigItem.ENTRY_TOPIC_AIR
        val settingItem = adapter.allSettings.find { settingItem ->
            settingItem.tag == configItem
        } as? SettingTextItem ?: return
        val enable = index >= 0

        // The old topic id is taken from the saved location before anything changes, so it still
        // names the location the user is leaving.
        val oldSubscribedAirId = EverydayPreferences.getEverydayAirNotifyLocationV3()?.let { everydayTopicManager.createTwAirTopicId(it.woeid) }
        if (enable) {
            // user chose another location, try to unsubscribe the old location air quality topic first
            val chosenLocation = airQualitySettingsList.getLocationByIndex(index, "")
            val id = chosenLocation.woeid
            if (id.isEmpty()) {
                return
            }
            val newSubscribedAirId = everydayTopicManager.createTwAirTopicId(id)
            // Local helper so the subscribe step can run either directly or from inside the
            // unsubscribe callback; the location is saved only after the subscription succeeds.
            fun subscribeNewLocation() {
                MessageSubscribeManager.getInstance().subscribeExtensionTopic(newSubscribedAirId) onSubscribed@{ success ->
                    if (!success) {
                        onSubscriptionFailed(settingItem)
                        return@onSubscribed
                    }
                    modifyTitleBySubscriptionStatus(settingItem, showSwitch = true, detailString = chosenLocation.name)
                    EverydayPreferences.saveEverydayAirNotifyLocationV3(chosenLocation)
                }
            }
            // Choosing the already subscribed location sends no requests; otherwise the old topic
            // is unsubscribed first, its saved location cleared, and the new one subscribed only
            // if that succeeded.
            if (oldSubscribedAirId != newSubscribedAirId) {
                if (oldSubscribedAirId != null) {
                    // If this unsubscribe fails, the new location is never subscribed and the
                    // title falls back to what preferences still hold.
                    MessageSubscribeManager.getInstance().unsubscribeExtensionTopic(oldSubscribedAirId) onSubscribed@{ success ->
                        if (!success) {
                            onSubscriptionFailed(settingItem)
                            return@onSubscribed
                        }
                        modifyTitleBySubscriptionStatus(settingItem, showSwitch = true, detailString = null)
                        EverydayPreferences.clearEverydayAirNotifyLocationV3()
                        subscribeNewLocation()
                    }
                } else {
                    subscribeNewLocation()
                }
            }
            // ui change, title + detail string updated
            modifyTitleBySubscriptionStatus(settingItem, showSwitch = true, detailString = chosenLocation.name)
        } else {
            // user chose none, try to unsubscribe the old location air quality topic
            if (oldSubscribedAirId != null) {
                // Choosing none with nothing subscribed changes nothing; the adapter is still
                // notified and an off event logged.
                MessageSubscribeManager.getInstance().unsubscribeExtensionTopic(oldSubscribedAirId) onSubscribed@{ success ->
                    if (!success) {
                        onSubscriptionFailed(settingItem)
                        return@onSubscribed
                    }
                    modifyTitleBySubscriptionStatus(settingItem, showSwitch = true, detailString = null)
                    EverydayPreferences.clearEverydayAirNotifyLocationV3()
                }
                // ui change, only title updated, cancel detail text
                modifyTitleBySubscriptionStatus(settingItem, showSwitch = true, detailString = null)
            }
        }
        // Redraws the title set before this line; the later callback title changes are not
        // followed by a notify here.
        adapter.notifySettingItemChanged(settingItem)

        logEventPushSetting(enable, Yi13nParam.NotificationSlk.AIR_QUALITY)
    }

    /**
     * Opens the weather page with the saved location preselected, the first location when the
     * saved woeid has no match or both weather switches are off, and both switch states.
     */
    private fun openWeatherPage() {
        val ctx = context ?: return
        val savedWeatherLocationWoeId = EverydayPreferences.getEverydayNotifyWeatherLocationId()
        // run with a labelled return gives the first index whose woeid matches, or -1 when none
        // does.
        val defaultWeatherIndex = run {
            WeatherLocation.values().forEachIndexed { index, weatherLocation ->
                if (weatherLocation.woeid == savedWeatherLocationWoeId) {
                    return@run index
                }
            }
            -1
        }
        val weatherTopic = PushTopicManager.getTopicByAlias("weather")
        val everydayWeatherEnabled = weatherTopic?.shouldUiShowSubscribed() ?: false
        val everydaySevereWeatherEnabled = EverydayPreferences.getEverydayNotifySevereWeatherSwitch()
        startActivityForResult(
            EverydayNotifySettingActivity.getIntent(ctx, EverydayNotifyType.WEATHER, weatherLocationList, if (defaultWeatherIndex >= 0 && (everydayWeatherEnabled || everydaySevereWeatherEnabled)) defaultWeatherIndex else 0, everydayWeatherEnabled, everydaySevereWeatherEnabled),
            REQ_EVERYDAY_NOTIFY_SETTING
        )
    }

    @Suppress("NAME_SHADOWING")
    private fun onWeatherPageReturned(index: Int, enableWeatherSettings: Boolean, enableSevereWeatherSettings: Boolean) {
        val ctx = context ?: return
        val adapter = this.adapter ?: return
        val configItem = SettingConfigItem.ENTRY_TOPIC_WEATHER
        val settingItem = adapter.allSettings.find { settingItem ->
            settingItem.tag == configItem
        } as? SettingTextItem ?: return
        // Only a PushTopic can be passed to subscribeTopic, so without it nothing is saved or
        // changed.
        val everydayWeatherTopic = PushTopicManager.getTopicByAlias("weather") as? PushTopic ?: return

        // Read before the preferences are overwritten below, so it names the topic of the previous
        // location; with the severe switch previously off there is nothing to unsubscribe.
        val oldSubscribedSevereWeatherId = run {
            if (EverydayPreferences.getEverydayNotifySevereWeatherSwitch()) {
                HomeModuleConfiguration.everydayTopicManager.createTwSevereWeatherTopicId(EverydayPreferences.getEverydayNotifyWeatherLocationId())
            } else {
                null
            }
        }
        // The raw index is used here, so the location is kept even when both switches are off.
        val chosenLocation = WeatherLocation.values()[index]
        EverydayPreferences.saveEverydayNotifyWeatherLocationId(chosenLocation.woeid)
        EverydayPreferences.saveEverydayNotifySevereWeatherSwitch(enableSevereWeatherSettings)
        // The title shows the location when either weather switch is on.
        settingItem.title = if (enableWeatherSettings || enableSevereWeatherSettings) {
            ctx.getString(configItem.titleResId) + " - " + chosenLocation.locationName
        } else {
            ctx.getString(configItem.titleResId)
        }

        val messageSubscribeManager = MessageSubscribeManager.getInstance()
        // The main weather topic does not depend on location, so only its on or off state changes.
        if (enableWeatherSettings) {
            messageSubscribeManager.subscribeTopic(everydayWeatherTopic, true)
        } else {
            messageSubscribeManager.unSubscribeTopic(everydayWeatherTopic, true)
        }

        if (enableSevereWeatherSettings) {
            val newSubscribedSevereWeatherId = HomeModuleConfiguration.everydayTopicManager.createTwSevereWeatherTopicId(chosenLocation.woeid)
            // Nothing follows a successful subscribe here because the location and switch were
            // saved above.
            fun subscribeNewLocation() {
                MessageSubscribeManager.getInstance().subscribeExtensionTopic(newSubscribedSevereWeatherId) onSubscribed@{ success ->
                    if (!success) {
                        onSubscriptionFailed(settingItem)
                        return@onSubscribed
                    }
                }
            }
            // Same location with severe weather still on sends no requests; a new location
            // unsubscribes the old topic first and subscribes the new one only if that succeeded.
            if (oldSubscribedSevereWeatherId != newSubscribedSevereWeatherId) {
                if (oldSubscribedSevereWeatherId != null) {
                    MessageSubscribeManager.getInstance().unsubscribeExtensionTopic(oldSubscribedSevereWeatherId) onSubscribed@{ success ->
                        if (!success) {
                            onSubscriptionFailed(settingItem)
                            return@onSubscribed
                        }
                        subscribeNewLocation()
                    }
                } else {
                    subscribeNewLocation()
                }
            }
        } else {
            // Turning severe weather off removes the old location's topic when one was subscribed.
            if (oldSubscribedSevereWeatherId != null) {
                MessageSubscribeManager.getInstance().unsubscribeExtensionTopic(oldSubscribedSevereWeatherId) onSubscribed@{ success ->
                    if (!success) {
                        onSubscriptionFailed(settingItem)
                        return@onSubscribed
                    }
                }
            }
        }
        adapter.notifySettingItemChanged(settingItem)

        // Each switch logs its own on or off event, so every weather result logs two events.
        logEventPushSetting(enableWeatherSettings, Yi13nParam.NotificationSlk.WEATHER)
        logEventPushSetting(enableSevereWeatherSettings, Yi13nParam.NotificationSlk.SEVERE_WEATHER)
    }

    /**
     * Builds a subscription callback that runs successAction on success and otherwise takes the
     * text-item failure path, restoring the title from preferences on the main thread.
     */
    internal fun onSubscribed(settingItem: SettingTextItem, successAction: () -> Unit): (Boolean) -> Unit {
        return { success: Boolean ->
            if (success) {
                successAction()
            } else {
                onSubscriptionFailed(settingItem)
            }
        }
    }
}
