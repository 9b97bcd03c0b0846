/*
 * Shows two card grids, the cards the user displays and the hidden ones, from the view model's
 * showingList and hidingList, and lets the user edit them by toggling cards between grids,
 * dragging to reorder, then saving or cancelling. onAttach asks for location updates when
 * permitted, and the first fix reloads the settings. onViewCreated wires both grids and starts a
 * load that carries the last known location only when some card option follows "MY_LOCATION". The
 * host activity drives editing, saving, account changes and drag starts, while card toggles and
 * clicks arrive through the EventListener methods. The back-press callback is enabled only while
 * editing, so back then asks before discarding changes or simply leaves editing.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.setting

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.dialogfragment.AlertDialogFragment
import com.yahoo.mobile.client.android.abu.common.location.LocationHelper
import com.yahoo.mobile.client.android.abu.common.utils.ContextUtils
import com.yahoo.mobile.client.android.abu.common.utils.DarkModeStyle
import com.yahoo.mobile.client.android.abu.common.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView
import com.yahoo.mobile.client.android.abu.everyday.common.EverydayPreferences
import com.yahoo.mobile.client.android.abu.everyday.invoice.InvoicePageActivity
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.getWeatherOption
import com.yahoo.mobile.client.android.traffic.bike.BikeComposeActivity
import com.yahoo.mobile.client.android.traffic.metro.MetroActivity
import com.yahoo.mobile.client.android.traffic.railway.StationTimetableActivity
import com.yahoo.mobile.client.android.traffic.railway.TrainScheduleHomeActivity
import com.yahoo.mobile.client.share.logging.Log

class BeltSettingFragment :
    Fragment(),
    BeltSettingInterface,
    BeltSettingContainerViewHolder.EventListener {

    companion object {

        /**
         * Used as the log tag when saving the edited belt fails.
         */
        val TAG = "BeltSettingFragment"

        fun newInstance(): BeltSettingFragment {
            return BeltSettingFragment()
        }
    }

    /*** ViewModel */
    val viewModel: BeltSettingViewModel by viewModels {
        // Scoped to this fragment and built by Factory; both observed lists and every load,
        // reorder, add, remove, restore and save call go through it.
        BeltSettingViewModel.Factory()
    }

    /*** I13n */
    private val i13nLogger: BeltSettingLogger by lazy { BeltSettingLoggerImpl() }

    /*** Back press listener in editing state */
    private val onBackPressedCallback = object : OnBackPressedCallback(false) {
        // Enabled only by setEditing(true), so it intercepts back presses only while editing. If
        // checkChanged reports a difference for the list now shown in the user-defined grid, the
        // user must confirm; otherwise the host leaves editing at once.
        override fun handleOnBackPressed() {

            i13nLogger.logEditClick(BeltSettingLogger.Operation.Cancel)

            if (viewModel.checkChanged((userDefined.adapter as BeltSettingListAdapter).currentList)) {
                showCancelDialog()
            } else {
                (activity as? BeltSettingHost)?.onCancelEditing()
            }
        }
    }

    /*** View */
    private lateinit var nestedScrollView: NestedScrollView
    private lateinit var emptyView: ErrorEmptyView
    private lateinit var userDefinedDesc: TextView
    private lateinit var userDefined: RecyclerView
    private lateinit var defaultDesc: TextView
    private lateinit var default_: RecyclerView
    private lateinit var defaultEmptyView: TextView

    /*** Location */
    private val locationListener = object : LocationListener {
        // Any fix reloads the belt with that location. The fix is passed on without checking
        // hasLocationBasedOptions. removeUpdates then unregisters the listener from every
        // provider, so the network and GPS requests give a single reload between them.
        override fun onLocationChanged(location: Location) {
            viewModel.loadBeltSetting(location)
            locationManager?.removeUpdates(this)
        }

        // No-op; only location fixes are used here.
        override fun onStatusChanged(provider: String?, i: Int, bundle: Bundle?) {}

        override fun onProviderDisabled(s: String) {}

        override fun onProviderEnabled(s: String) {}
    }
    /**
     * Set in onAttach; until then the null-safe calls on it and on locationHelper do nothing.
     */
    private var locationManager: LocationManager? = null
    private var locationHelper: LocationHelper? = null

    /**
     * These getters re-read stored preferences on each access, so the location check always sees
     * the current choices.
     */
    private val weatherOption: String?
        get() = getWeatherOption()

    private val airQualityOption: String?
        get() = EverydayPreferences.getEverydayAirLocationV3()

    private val travelOption: String?
        get() = EverydayPreferences.getEverydayTravelLocationId()

    // True if any location-based card follows the user's current location
    private val hasLocationBasedOptions: Boolean
        get() = listOf(weatherOption, airQualityOption, travelOption).any { it == "MY_LOCATION" }

    /**
     * Returns null unless a card follows the user's location. For example, if only the travel
     * option is "MY_LOCATION", the user location is returned; if no option is, the load runs
     * without a location.
     */
    private fun LocationHelper.getLocation(): Location? = if (hasLocationBasedOptions) getUserLocation() else null

    /*** State */
    private var isEditing = false

    /*** Drag and drop */
    private val itemTouchCallback = object : ItemTouchHelper.SimpleCallback(
        ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
        0
    ) {
        // Long-press dragging is off, so a drag starts only when onStartDrag calls
        // touchHelper.startDrag.
        override fun isLongPressDragEnabled() = false

        // Only the adapter's order changes while dragging; returning true lets ItemTouchHelper
        // treat the move as done. The view model hears of the new order only when the drag ends.
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {

            (recyclerView.adapter as? BeltSettingListAdapter)?.onItemMoved(
                viewHolder.adapterPosition,
                target.adapterPosition
            )
            return true
        }

        // Swipe flags are 0, so this is never reached.
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, swipeDir: Int) {

            // Do nothing here
        }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            // IDLE is reported when the dragged card is released, so the order is sent to
            // reorderBelt once per drag, not once per step.
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {

                // Drag is finished
                i13nLogger.logEditDrag()

                // Save the current card order
                (userDefined.adapter as? BeltSettingListAdapter)?.currentList?.let { cardList ->
                    viewModel.reorderBelt(cardList)
                }
            }

            // The superclass call restores the released view, so it must still run after the save.
            super.onSelectedChanged(viewHolder, actionState)
        }
    }
    /**
     * Lazy, so the same instance is attached in onViewCreated and later used by onStartDrag.
     */
    private val touchHelper by lazy { ItemTouchHelper(itemTouchCallback) }

    /*** LifeCycle */

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Must come before requestLocation, which checks permissions through locationHelper; with
        // it still null no update would be requested.
        locationHelper = LocationHelper(context)

        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        requestLocation(manager, locationListener)
        // Kept so onPause and the listener can unregister updates.
        locationManager = manager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bound to this fragment's lifecycle, so the callback is removed when the fragment is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_belt_setting, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        nestedScrollView = view.findViewById(R.id.newsland_belt_setting_root)
        // scrollY is 0 only when the content is at the top.
        nestedScrollView.setOnScrollChangeListener { _, _, scrollY, _, _ ->

            // Tell the host whether the content is scrolled to the top
            (activity as? BeltSettingHost)?.onContentScrolled(scrollY == 0)
        }

        emptyView = view.findViewById(R.id.newsland_belt_setting_empty_view)
        emptyView.setForceDarkMode()

        /* User Defined */

        userDefinedDesc = view.findViewById(R.id.newsland_belt_setting_user_defined_desc)

        userDefined = view.findViewById(R.id.newsland_belt_setting_user_defined_recycler_view)
        // The first flag is true for this grid and false for the default grid; the fragment
        // receives the adapter's events.
        userDefined.adapter = BeltSettingListAdapter(true, this)
        // Two-column grid; the drag flags allow all four directions so cards can move across
        // columns.
        userDefined.layoutManager = GridLayoutManager(userDefined.context, 2)
        touchHelper.attachToRecyclerView(userDefined)

        viewModel.showingList.observe(viewLifecycleOwner) { cardList ->
            if (cardList.isEmpty()) {
                // An empty showing list is shown as a network error. Its retry action hides the
                // error view and reloads with the current location, if any.
                emptyView.setParams(
                    ErrorEmptyView.NetWorkErrorParams.createParam(requireContext()) {
                        emptyView.visibility = View.GONE
                        viewModel.loadBeltSetting(locationHelper?.getLocation())
                    }
                )
                nestedScrollView.visibility = View.GONE
                emptyView.visibility = View.VISIBLE
            } else {
                nestedScrollView.visibility = View.VISIBLE
                (userDefined.adapter as BeltSettingListAdapter).submitList(cardList)

                emptyView.visibility = View.GONE
            }
        }

        /* Default */

        defaultDesc = view.findViewById(R.id.newsland_belt_setting_default_desc)

        default_ = view.findViewById(R.id.newsland_belt_setting_default_recycler_view)
        defaultEmptyView = view.findViewById(R.id.newsland_belt_setting_default_empty_view)
        default_.adapter = BeltSettingListAdapter(false, this)
        default_.layoutManager = GridLayoutManager(default_.context, 2)

        // The grid shows when the hidden list has cards; otherwise the empty-state text shows in
        // its place.
        viewModel.hidingList.observe(viewLifecycleOwner) { cardList ->
            (default_.adapter as BeltSettingListAdapter).submitList(cardList)
            default_.visibility = if (cardList.isNotEmpty()) View.VISIBLE else View.GONE
            defaultEmptyView.visibility = if (cardList.isEmpty()) View.VISIBLE else View.GONE
        }

        // First load; the location is null when no card follows the user's location or no fix is
        // known yet.
        viewModel.loadBeltSetting(locationHelper?.getLocation())
    }

    override fun onResume() {
        super.onResume()

        i13nLogger.logScreenView()
    }

    override fun onPause() {
        // Updates are registered only in onAttach, so after this they are not requested again on
        // resume.
        locationManager?.removeUpdates(locationListener)

        super.onPause()
    }

    /*** Private Helpers */

    private fun showCancelDialog() {
        // Two-button dialog: cancel just closes it; OK restores the list through the view model
        // and then tells the host to leave editing.
        val cancelDialog = AlertDialogFragment.getInstance(string(R.string.newsland_belt_setting_cancel_dialog_title), string(R.string.newsland_belt_setting_cancel_dialog_description))
        cancelDialog.setButtonStyle(AlertDialogFragment.ButtonType.TYPE_TWO_BUTTON)
        cancelDialog.setOkButtonText(string(R.string.newsland_belt_setting_cancel_dialog_positive))
        cancelDialog.setCancelButtonText(string(R.string.newsland_belt_setting_cancel_dialog_negative))
        cancelDialog.setOnButtonClickListener(object : AlertDialogFragment.OnButtonClickListener {
            override fun onCancelClick() {
                cancelDialog.dismiss()
            }

            override fun onOKClick() {
                cancelDialog.dismiss()

                viewModel.restoreList()

                (cancelDialog.activity as? BeltSettingHost)?.onCancelEditing()
            }
        })
        // Shown in the child fragment manager, so it belongs to this fragment.
        cancelDialog.show(childFragmentManager, "Cancel Dialog")
    }

    /*** Customizable Belt Interface */

    override fun onEditClicked() {
        i13nLogger.logEditClick(BeltSettingLogger.Operation.Edit)

        // Also enables the back-press callback so unsaved edits are guarded.
        setEditing(true)
        userDefinedDesc.visibility = View.VISIBLE
        defaultDesc.visibility = View.VISIBLE
        (userDefined.adapter as? BeltSettingListAdapter)?.isEditing = true
        (default_.adapter as? BeltSettingListAdapter)?.isEditing = true
    }

    override fun onCompleteClicked() {
        i13nLogger.logEditClick(BeltSettingLogger.Operation.Save)

        // Only success leaves editing mode. On failure the user stays in editing; when an activity
        // is still attached, the host is told and an error toast is shown.
        viewModel.completeEditing(
            onSuccess = {
                setEditing(false)
                userDefinedDesc.visibility = View.GONE
                defaultDesc.visibility = View.GONE
                (userDefined.adapter as? BeltSettingListAdapter)?.isEditing = false
                (default_.adapter as? BeltSettingListAdapter)?.isEditing = false
            },
            onFailure = {
                Log.e(TAG, it.toString())
                activity?.let {
                    (activity as? BeltSettingHost)?.onEditingRequestFailed()
                    FujiToastUtils.showErrorMessage(
                        string(R.string.newsland_belt_setting_error_message),
                        darkMode = DarkModeStyle.FORCE_DARK
                    )
                }
            }
        )
    }

    override fun onAccountChanged() {
        // Reloads so the grids match the new account.
        viewModel.loadBeltSetting(locationHelper?.getLocation())
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        // The only way a drag starts, since long-press dragging is disabled.
        touchHelper.startDrag(viewHolder)
    }

    /*** Belt Setting Container Event Listener Interface */

    override fun onToggleClicked(item: BeltCard, addToDisplayList: Boolean) {
        // true adds the card to the displayed list, false removes it; each is logged with its own
        // operation.
        if (addToDisplayList) {
            i13nLogger.logEditClick(BeltSettingLogger.Operation.Add)

            viewModel.addCardToDisplayList(item)
        } else {
            i13nLogger.logEditClick(BeltSettingLogger.Operation.Remove)

            viewModel.removeCardFromDisplayList(item)
        }
    }

    override fun onBeltCardClicked(item: BeltCard) {
        // Every card type here that reaches its branch is logged below. For unlisted types, else
        // returns before logging, so they open nothing and are not logged.
        when (item) {
            is BeltCard.Weather,
            is BeltCard.BookTable,
            is BeltCard.AirQuality,
            is BeltCard.Stock,
            is BeltCard.Currency,
            is BeltCard.Lottery,
            is BeltCard.Travel,
            is BeltCard.OilPrice,
            is BeltCard.Horoscope,
            -> {
                // These cards share one everyday-card screen, chosen by the card key's field
                // value.
                launchEverydayCardIntent(this, item.cardKey.fieldValue)
            }

            is BeltCard.Invoice -> {
                // The invoice card opens the invoice list, as on the life tools page.
                startActivity(
                    InvoicePageActivity.getIntentForInvoiceList(requireContext())
                )
            }

            is BeltCard.Task -> {
                // A task without a URL opens nothing but the click is still logged.
                item.targetUrl?.let {
                    CommonModule.app.handleDeepLink(requireContext(),it)
                }
            }

            is BeltCard.Podcast -> {

                startActivity(
                    CommonModule
                        .app
                        .intentProvider
                        .getPodcastTabIntent(requireContext()),
                )
            }

            is BeltCard.Mail -> {
                // Logged-in users follow the mail URL; others are asked to log in.
                if (item.isLogin) {
                    item.url?.let {
                        CommonModule.app.handleDeepLink(requireContext(), it)
                    }
                } else {
                    AccountHelper.getInstance().requestLogIn()
                }
            }

            is BeltCard.Live -> {
                // The live card carries no video id, only the channel's logo and title; it opens
                // the TV tab, where the live streams are.
                startActivity(
                    CommonModule
                        .app
                        .intentProvider
                        .getTVTabIntent(requireContext()),
                )
            }

            is BeltCard.TrafficCard -> {
                // Each traffic payload opens its own screen; THSR opens with both extra arguments
                // null.
                when (item.payload) {
                    is BeltCard.TrafficCard.Payload.Bike -> BikeComposeActivity.launch(requireContext())
                    is BeltCard.TrafficCard.Payload.THSR -> StationTimetableActivity.launchTHSR(requireContext(), null, null)
                    is BeltCard.TrafficCard.Payload.TRA -> TrainScheduleHomeActivity.launch(requireContext())
                    is BeltCard.TrafficCard.Payload.Metro -> MetroActivity.launch(requireContext())
                }
            }
            else -> return
        }

        // The elvis binds tighter than >=, so this is (index ?: -1) >= 0.
        val isInShowingList = viewModel.showingList.value?.indexOf(item) ?: -1 >= 0
        val indexInShowingList = viewModel.showingList.value?.indexOf(item) ?: -1
        val indexInHidingList = viewModel.hidingList.value?.indexOf(item) ?: -1
        // Position is 1-based in whichever list holds the card. For example, index 2 in the
        // showing list logs 3; missing there but at index 0 in the hiding list logs 1; in neither
        // logs 0.
        i13nLogger.logCardListClick(item, isInShowingList, if (indexInShowingList >= 0) indexInShowingList + 1 else indexInHidingList + 1)
    }

    // launches single intent for everyday card screen based on type String in field
    private fun launchEverydayCardIntent(fragment: Fragment, type: String) {
        // Builds the intent from the fragment's context and the card type, then starts it from
        // that fragment.
        fragment.startActivity(CommonModule.app.intentProvider.getEverydayCardIntent(fragment.requireContext(), type))
    }

    /*** Utility */

    private fun setEditing(editing: Boolean) {
        // Keeps the editing flag and the back-press callback in step.
        isEditing = editing
        onBackPressedCallback.isEnabled = editing
    }

    /**
     * Permission is checked at run time through locationHelper, so the lint warning is suppressed.
     */
    @SuppressLint("MissingPermission")
    private fun requestLocation(locationManager: LocationManager, locationListener: LocationListener) {

        // Requests are made only with location permission and while the app is in the foreground;
        // otherwise no update comes and loads run without a new fix.
        if (locationHelper?.hasLocationPermission() == true && ContextUtils.isAppInForeground(context)
        ) {

            // minTime 0 and minDistance 0 ask for fixes as soon as the provider has them; the
            // listener unregisters after the first.
            if (locationManager.allProviders.contains(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    0,
                    0f,
                    locationListener
                )
            }

            // GPS also needs fine-location permission, and it shares the same listener with the
            // network request.
            if (locationHelper?.hasFineLocationPermission() == true &&
                locationManager.allProviders.contains(LocationManager.GPS_PROVIDER)
            ) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0f, locationListener)
            }
        }
    }
}
