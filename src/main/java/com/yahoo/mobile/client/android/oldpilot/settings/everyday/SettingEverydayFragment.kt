/*
 * Shows the everyday push-notification settings screen: a RecyclerView list that the view model
 * fills, with an oil switch and three rows that open a chooser for horoscope, air quality and
 * weather. When the view is created, the fragment builds the choice arrays, starts loading air
 * quality locations in the background, sets up the toolbar, list and observers, and then asks the
 * view model to build the list. Tapping a chooser row starts EverydayNotifySettingActivity for a
 * result, passing the current selection and subscription flags. onActivityResult reads the
 * returned type, flags and index and sends them to a per-type handler, which updates the view
 * model and logs the change. A failed air quality load or a failed subscribe result shows a toast.
 */
package com.yahoo.mobile.client.android.oldpilot.settings.everyday

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.environment.EnvironmentSwitchUtils
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam.EVENT_MEMBER_SETTING_PUSH_CLICK
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam.NotificationSlk
import com.yahoo.mobile.client.android.abu.common.utils.ConnectivityUtil
import com.yahoo.mobile.client.android.abu.common.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.common.utils.ToastType
import com.yahoo.mobile.client.android.abu.common.utils.setupCommonToolbar
import com.yahoo.mobile.client.android.abu.everyday.EverydayConfiguration
import com.yahoo.mobile.client.android.abu.everyday.common.EverydayPreferences
import com.yahoo.mobile.client.android.abu.everyday.common.model.EverydaySettingItem
import com.yahoo.mobile.client.android.abu.everyday.common.model.Horoscope
import com.yahoo.mobile.client.android.abu.everyday.common.model.LocationData
import com.yahoo.mobile.client.android.abu.everyday.common.model.findIndexBy
import com.yahoo.mobile.client.android.abu.everyday.common.model.getLocationByIndex
import com.yahoo.mobile.client.android.abu.everyday.common.model.toEverydaySettingItem
import com.yahoo.mobile.client.android.abu.everyday.common.model.toEverydaySettingItemArray
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.api.EverydayApiClient
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.WeatherLocation
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.weatherNotifySettingList
import com.yahoo.mobile.client.android.abu.everyday.setting.EverydayNotifySettingActivity
import com.yahoo.mobile.client.android.abu.everyday.setting.EverydayNotifySettingActivity.EverydayNotifyType
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.notification.MessageSubscribeManager
import com.yahoo.mobile.client.android.oldpilot.settings.BaseSettingAdapter
import com.yahoo.mobile.client.android.oldpilot.settings.SettingID
import com.yahoo.mobile.client.android.oldpilot.settings.data.SettingAdapterData
import com.yahoo.mobile.client.android.oldpilot.settings.data.SettingTextArrowMetaData
import com.yahoo.mobile.client.android.oldpilot.settings.data.SettingTextSwitchMetaData
import com.yahoo.mobile.client.android.oldpilot.settings.my.MySettingFragment
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingEverydayFragment : Fragment() {
    /**
     * Built in Horoscope.values() order, so a position in this array is the same as a Horoscope
     * ordinal; both openHoroscopeDialog and onHoroscopeDialogReturned rely on that.
     */
    private lateinit var horoscopeChoiceList: Array<EverydaySettingItem>
    private lateinit var weatherLocationList: Array<EverydaySettingItem>
    /**
     * Filled only by fetchAirQualitySettingsData and only on the main thread; openAirDialog and
     * onAirDialogReturned index into this same list, so the dialog index and the stored location
     * line up.
     */
    private val airQualitySettingsList: MutableList<LocationData> = mutableListOf()
    private var airQualityJob: Job? = null
    private lateinit var mainAdapter: BaseSettingAdapter
    private lateinit var recyclerView: RecyclerView
    /**
     * Set in initToolbar and read by every click-logging call, so it must be set before any list
     * item can be tapped.
     */
    private lateinit var pageTitle: String

    companion object {
        private const val TAG = "SettingEverydayFragment"
        /**
         * One request code for all three choosers; the "result_type" extra in the returned intent
         * tells them apart.
         */
        private const val REQ_EVERYDAY_NOTIFY_SETTING = 5568
    }

    /**
     * Lazy so that requireContext runs only after the fragment is attached; the provider is scoped
     * to this fragment, so the same view model is returned on each access.
     */
    private val viewModel: SettingEverydayViewModel by lazy {
        val dataSource = SettingEverydayDataSource(requireContext().applicationContext)
        val factory = SettingEverydayViewModelFactory(dataSource)
        ViewModelProvider(this, factory).get(SettingEverydayViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_widget_list, container, false).apply {
            setBackgroundColor(ContextCompat.getColor(context, R.color.common_background_level_1_color))
            // Pads the root view by the top system inset so the toolbar is not drawn under the
            // status bar.
            ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
                setPadding(0, insets.systemWindowInsetTop, 0, 0)
                insets
            }
            // container!! throws if the fragment is inflated without a parent view group.
            ViewCompat.requestApplyInsets(container!!)
        }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)

        // Order matters: initToolbar sets pageTitle before clicks can log it, initRecyclerView
        // creates mainAdapter before the observers submit to it, and initList runs last so its
        // first emission finds an adapter.
        initOpenDialogList()
        initToolbar(rootView)
        initRecyclerView(rootView)
        initObservers()

        viewModel.initList()
    }

    private fun initOpenDialogList() {
        horoscopeChoiceList = createHoroscopeChoiceList()
        weatherLocationList = createWeatherLocationList()
        fetchAirQualitySettingsData()
    }

    /**
     * Returns an empty array when the fragment has no context.
     */
    private fun createHoroscopeChoiceList(): Array<EverydaySettingItem> = context?.let { context ->
        Horoscope.values().map { horoscope ->
            EverydaySettingItem(context.getString(horoscope.nameStringResId))
        }.toTypedArray()
    } ?: arrayOf()

    /**
     * Note that the weather dialog result is mapped back through WeatherLocation.values(), not
     * through this array.
     */
    private fun createWeatherLocationList(): Array<EverydaySettingItem> = weatherNotifySettingList.toEverydaySettingItemArray()

    /**
     * Clearing first means that a second call, for example after the view is recreated, does not
     * append duplicate locations.
     */
    private fun fetchAirQualitySettingsData() {
        val exceptionHandler = CoroutineExceptionHandler { _, _ -> showNetworkActionFailed() }
        // This runs in GlobalScope and is cancelled when the fragment view is destroyed. Any
        // exception, including a network failure, goes to the handler and shows the failure toast
        // instead of crashing. Until it completes, the list stays empty and the air quality dialog
        // will not open.
        airQualitySettingsList.clear()
        airQualityJob = GlobalScope.launch(Dispatchers.Main + exceptionHandler) {
            // Only the region "HK" selects "airQualityHk"; every other region value, null
            // included, selects "airQualityTw".
            val settingsKey = if (EverydayConfiguration.region == "HK") "airQualityHk" else "airQualityTw"
            // The request runs on the IO dispatcher, while the result is appended back on Main,
            // where openAirDialog also reads the list.
            val settings = withContext(Dispatchers.IO) {
                EverydayApiClient.suspendGetSetting(settingsKey)
            }
            // skip the current-location entry
            airQualitySettingsList.addAll(settings.filter { it.woeid != "MY_LOCATION" })
        }
    }

    private fun initToolbar(rootView: View) = rootView.findViewById<Toolbar>(R.id.toolbar).also { toolbar ->
        pageTitle = requireContext().getString(R.string.settings_push_notification_everyday)
        toolbar.title = pageTitle
        setupCommonToolbar(requireActivity(), toolbar)
    }

    /**
     * Wires the adapter callbacks: only switch changes and text-row taps do anything, and the rest
     * are ignored.
     */
    private fun initRecyclerView(rootView: View) = rootView.findViewById<RecyclerView>(R.id.recyclerView).apply {
        recyclerView = this

        itemAnimator = null // disable DefaultItemAnimator
        layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        mainAdapter = BaseSettingAdapter(object : BaseSettingAdapter.Listener {
            override fun performAction(action: Int) {
                // do nothing.
            }

            override fun onEnvCheckedChange(env: EnvironmentSwitchUtils.Environment) {
                // do nothing.
            }

            override fun onSwitchItemCheckedChanged(isChecked: Boolean, position: Int) =
                onCheckedChanged(isChecked, position)

            override fun onTextItemClicked(position: Int) {
                // getOrNull drops a position that no longer exists in the current list instead of
                // throwing.
                mainAdapter.currentList.getOrNull(position)?.let { handleItemClick(it) }
            }

            override fun onCardButtonClicked(position: Int) {
                // do nothing.
            }

            override fun onFooterItemClicked() {
                // do nothing.
            }
        })
        adapter = mainAdapter
    }

    private fun initObservers() {
        viewModel.adapterList.observe(viewLifecycleOwner) {
            // A new ArrayList is passed each time because ListAdapter ignores a submit of the same
            // list instance, which would hide in-place changes.
            mainAdapter.submitList(ArrayList(it))
        }
        viewModel.subscribeResult.observe(viewLifecycleOwner) { subscribeResult ->
            if (subscribeResult.isFailure) {
                showNetworkActionFailed()
            }
        }
    }

    private fun onCheckedChanged(isChecked: Boolean, position: Int): Boolean {
        // The position comes from the adapter callback and can be stale, so, as in
        // onTextItemClicked, an out-of-range position is ignored.
        val rawItem = mainAdapter.currentList.getOrNull(position)
        (rawItem as? SettingTextSwitchMetaData)?.let {
            // Only the oil switch is handled; the view model call, the push-setting log and the
            // click log all happen for that id alone.
            when (it.id) {
                SettingID.EVERYDAY_OIL -> {
                    viewModel.updateOilSubscribeState(isChecked)
                    MySettingFragment.logEventPushSetting(isChecked, NotificationSlk.OIL)
                    MySettingFragment.logEventClickSetting(
                        EVENT_MEMBER_SETTING_PUSH_CLICK,
                        pageTitle,
                        it.originalTitle
                    )
                }
                else -> {}
            }
        }
        // Returns true whether or not the item matched a known switch.
        return true
    }

    private fun handleItemClick(rawItem: SettingAdapterData) {
        (rawItem as? SettingTextArrowMetaData)?.let {
            // Only arrow rows are handled. The click is logged for every arrow row, including ids
            // that open no dialog.
            when (it.id) {
                SettingID.EVERYDAY_HOROSCOPE -> openHoroscopeDialog()
                SettingID.EVERYDAY_AIR_QUALITY -> openAirDialog()
                SettingID.EVERYDAY_WEATHER -> openWeatherDialog()
                else -> {}
            }
            MySettingFragment.logEventClickSetting(EVENT_MEMBER_SETTING_PUSH_CLICK, pageTitle, it.originalTitle)
        }
    }

    private fun openHoroscopeDialog() = context?.let { context ->
        val currentSelectedIndex =
            MessageSubscribeManager.getInstance().topicListProvider.subscribedHoroscope?.ordinal ?: 0
        val isSubscribed = MessageSubscribeManager.getInstance().isHoroscopeTopicSubscribed

        startActivityForResult(
            EverydayNotifySettingActivity.getIntent(
                context = context,
                type = EverydayNotifyType.HOROSCOPE,
                notifyItems = horoscopeChoiceList,
                currentSelectedIndex = currentSelectedIndex,
                enabledFirst = isSubscribed
            ),
            REQ_EVERYDAY_NOTIFY_SETTING
        )
    }

    private fun openAirDialog() = context?.let { context ->
        if (airQualitySettingsList.isEmpty()) {
            Log.d(TAG, "air quality settings list is not ready")
            return@let
        }
        val currentNotifyLocationId = EverydayPreferences.everydayAirNotifyLocationV3?.woeid
        val isSubscribed = MessageSubscribeManager.getInstance().isAirQualityTopicSubscribed

        // Preselects the stored location only while subscribed; otherwise it starts at the first
        // entry. For example, if the stored woeid matches the third loaded location, the index is
        // 2.
        val currentSelectedIndex = if (isSubscribed) {
            airQualitySettingsList.findIndexBy { locationData ->
                locationData.woeid == currentNotifyLocationId
            }
        } else {
            0
        }

        startActivityForResult(
            EverydayNotifySettingActivity.getIntent(
                context = context,
                type = EverydayNotifyType.AIR_QUALITY,
                notifyItems = airQualitySettingsList.map { it.toEverydaySettingItem() }.toTypedArray(),
                currentSelectedIndex = currentSelectedIndex,
                enabledFirst = isSubscribed
            ),
            REQ_EVERYDAY_NOTIFY_SETTING
        )
    }

    private fun openWeatherDialog() = context?.let { context ->
        val currentNotifyWeatherLocationId = EverydayPreferences.everydayNotifyWeatherLocationId
        // indexOfFirst gives -1 when the stored id matches no WeatherLocation.
        val currentNotifyWeatherLocationIndex = WeatherLocation.values().indexOfFirst {
            it.woeid == currentNotifyWeatherLocationId
        }
        // check if subscribed basic weather alarm
        val isSubscribed = MessageSubscribeManager.getInstance().isWeatherTopicSubscribed
        val isSubscribedSecondary = MessageSubscribeManager.getInstance().isSevereWeatherTopicSubscribed

        // For example, if the stored id matches entry 3 but neither weather topic is subscribed,
        // the index is 0; if either topic is subscribed but the id is unknown (-1), the index is
        // also 0.
        val currentSelectedIndex = if (currentNotifyWeatherLocationIndex >= 0 &&
            (isSubscribed || isSubscribedSecondary)
        ) {
            currentNotifyWeatherLocationIndex
        } else {
            // default position
            0
        }

        // The weather chooser is the only one that passes a second enabled flag, for the
        // severe-weather topic.
        startActivityForResult(
            EverydayNotifySettingActivity.getIntent(
                context = context,
                type = EverydayNotifyType.WEATHER,
                notifyItems = weatherLocationList,
                currentSelectedIndex = currentSelectedIndex,
                enabledFirst = isSubscribed,
                enabledSecond = isSubscribedSecondary
            ),
            REQ_EVERYDAY_NOTIFY_SETTING
        )
    }

    private fun onHoroscopeDialogReturned(index: Int, enabledFirst: Boolean) {
        // getOrNull turns an out-of-range index, such as the -1 default when no index was
        // returned, into a null horoscope for the view model.
        val horoscope = Horoscope.values().getOrNull(index)
        viewModel.updateHoroscopeSubscribeState(enabledFirst, horoscope)
        MySettingFragment.logEventPushSetting(enabledFirst, NotificationSlk.HOROSCOPE)
    }

    private fun onAirDialogReturned(index: Int, enabledFirst: Boolean) {
        // The index is relative to the list that produced the dialog's items in openAirDialog.
        val selectedLocationData = airQualitySettingsList.getLocationByIndex(index, "")
        viewModel.updateAirSubscribeState(enabledFirst, selectedLocationData)
        MySettingFragment.logEventPushSetting(enabledFirst, NotificationSlk.AIR_QUALITY)
    }

    private fun onWeatherDialogReturned(index: Int, enabledFirst: Boolean, enabledSecond: Boolean) {
        // As for horoscope, an out-of-range index becomes a null location.
        val weatherLocation = WeatherLocation.values().getOrNull(index)
        viewModel.updateWeatherSubscribeState(enabledFirst, enabledSecond, weatherLocation)
        // Each of the two weather topics is logged with its own flag, so the two logs can differ.
        MySettingFragment.logEventPushSetting(enabledFirst, NotificationSlk.WEATHER)
        MySettingFragment.logEventPushSetting(enabledSecond, NotificationSlk.SEVERE_WEATHER)
    }

    /**
     * Chooses the message by connectivity at the moment of display: the no-network text when
     * offline, otherwise the generic loading error.
     */
    internal fun showNetworkActionFailed() {
        activity?.let { activity ->
            FujiToastUtils.showMessage(
                message = if (!ConnectivityUtil.isConnected()) {
                    activity.getString(R.string.common_error_device_no_network)
                } else {
                    activity.getString(R.string.settings_error_loading)
                },
                toastType = ToastType.FAIL
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Skips the result if the fragment is no longer attached, because the handlers use the
        // view model and the logging.
        if (context != null && isAdded) {
            if (resultCode == Activity.RESULT_OK && requestCode == REQ_EVERYDAY_NOTIFY_SETTING) {
                // A missing or wrongly typed "result_type" becomes INVALID, which the when below
                // ignores; a missing flag reads as false and a missing index as -1.
                val type = data?.getSerializableExtra("result_type") as? EverydayNotifyType
                    ?: EverydayNotifyType.INVALID
                val notificationEnabled = data?.getBooleanExtra("result_enabled", false) ?: false
                val notificationSecondaryEnabled =
                    data?.getBooleanExtra("result_enabled_secondary", false) ?: false
                val resultIndex = data?.getIntExtra("result_index", -1) ?: -1

                when (type) {
                    EverydayNotifyType.HOROSCOPE -> onHoroscopeDialogReturned(resultIndex, notificationEnabled)
                    EverydayNotifyType.AIR_QUALITY -> onAirDialogReturned(resultIndex, notificationEnabled)
                    EverydayNotifyType.WEATHER -> onWeatherDialogReturned(resultIndex, notificationEnabled, notificationSecondaryEnabled)
                    else -> {}
                }
            }
        }
    }

    override fun onDestroyView() {
        // The job runs in GlobalScope, which is not tied to any lifecycle, so it must be cancelled
        // here to stop it filling the list after the view is gone.
        airQualityJob?.cancel()
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home/up button is sent to the activity's back dispatcher; every other item
        // goes to the default handling.
        return if (item.itemId == android.R.id.home) {
            activity?.onBackPressedDispatcher?.onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
