/*
 * Shows a drawer listing notification items, each with a switch, built from a parcelable Config
 * passed in the fragment arguments. newInstance packs the Config into the arguments, and
 * onCreateView reads it back, fills the header and builds the RecyclerView rows. A tap on a switch
 * or a row goes from DrawerViewHolder through DrawerAdapter's callback into
 * handleSwitchButtonClicked. That method checks the system permission and login, logs when a
 * switch is turned on, then hands the new state to the item's own switcher function and flips the
 * switch back if that reports failure. Account changes refresh the list so rows re-read their
 * subscription state.
 */
package com.yahoo.mobile.client.android.oldpilot.notification.driver

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.quatador.mobile.platform.phoenix.core.IAccount
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.view.ABUDrawer
import com.yahoo.mobile.client.android.abu.common.view.ABUDrawerTitleContainer
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.notification.NotificationItem
import com.yahoo.mobile.client.android.oldpilot.notification.NotificationUtils
import com.yahoo.mobile.client.android.oldpilot.notification.driver.SuperAppNotificationDriveManager.Config

/**
 * Drawer with a list of notification items that can be switched on or off.
 */
class NotificationDriverDrawer : ABUDrawer() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var title: TextView
    private lateinit var headerIcon: ImageView
    private lateinit var titleContainer: ABUDrawerTitleContainer
    private lateinit var closeButton: ImageView
    private lateinit var itemsContainer: FrameLayout
    /**
     * Set in onCreateView from the arguments. It stays null if the bundle held no config, and then
     * the header is not filled, no list is built and no click event is logged.
     */
    var config: Config? = null

    override fun expandedByDefault(): Boolean {
        return true
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_notification_driver_drawer, container, false)
        recyclerView = view.findViewById(R.id.notificationDriverDrawerItems)
        title = view.findViewById(R.id.notificationDriverDrawerTitle)
        headerIcon = view.findViewById(R.id.notificationDriverDrawerHeaderIcon)
        titleContainer = view.findViewById(R.id.notificationDriverDrawerTitleContainer)
        closeButton = view.findViewById(R.id.notificationDriverDrawerHeaderClose)
        closeButton.setOnClickListener { view: View -> this.onCloseClicked(view) }
        itemsContainer = view.findViewById(R.id.notificationDriverDrawerItemContainer)
        // requireArguments throws if the fragment has no arguments, so the drawer must be created
        // with an arguments bundle such as the one newInstance builds.
        val config = requireArguments().getParcelable<Config>(BUNDLE_KEY_CONFIG)
        this.config = config
        if (config != null) {
            title.setText(config.titleRes)
            headerIcon.setImageResource(config.headerIconRes)
            setUpRecyclerView(recyclerView, config.items)
        }

        // The observer is tied to the view lifecycle, so it stops when the view is destroyed. If
        // the LiveData already holds an account, onAccountChanged runs right after observing.
        AccountHelper.getInstance().accountLiveData.observe(viewLifecycleOwner) { account: IAccount -> this.onAccountChanged(account) }
        return view
    }

    private fun onCloseClicked(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onAccountChanged(account: IAccount) {
        // The adapter is null when no config was found, so this does nothing then. Otherwise the
        // full refresh rebinds rows, and each bound row calls isSubscribed again for the new
        // account.
        recyclerView.adapter?.notifyDataSetChanged()
    }

    private fun setUpRecyclerView(recyclerView: RecyclerView, items: List<NotificationItem>) {
        recyclerView.visibility = View.VISIBLE
        recyclerView.adapter = DrawerAdapter(items, this::handleSwitchButtonClicked)
        val manager = LinearLayoutManager(requireContext())
        manager.setOrientation(LinearLayoutManager.VERTICAL)
        recyclerView.setLayoutManager(manager)
        // Scroll offsets are forwarded so the title container can react to the list being
        // scrolled.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                titleContainer.onScrolled(recyclerView, dx, dy)
            }
        })
    }

    /**
     * The switch has already flipped by the time this runs, and isChecked is its new state. Every
     * early return must therefore undo the flip with toggle, either directly or through the
     * dialog.
     */
    private fun handleSwitchButtonClicked(switcher: SwitchMaterial, item: NotificationItem, isChecked: Boolean) {
        if (isChecked) {
            // Check system permission. Ask to send the user to system settings when permission is not granted.
            if (!NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) {
                showSystemSettingAlertDialog(switcher)
                return
            }

            // An item that needs login while the user is logged out cannot be switched. The switch
            // is flipped back before the login request starts.
            if (item.requiredLogin && !AccountHelper.getInstance().isUserLoggedIn) {
                switcher.toggle()
                AccountHelper.getInstance().requestLogIn()
                return
            }

            // The event is logged only when a switch is turned on, and only when a config is
            // present.
            config?.let {
                Yi13nUtil.logEvent(
                    "bottompanel_notification_click",
                    it.i13nSpaceId,
                    hashMapOf(
                        Yi13nParam.P_SEC to it.i13nPageName,
                        "elm" to "notification_drive"
                    )
                )
            }

            // The item's switcher gets the new state, the items container and a callback. A false
            // result toggles the switch back. For example, a failed turn-on moves it from checked
            // to unchecked.
            item.switcher.invoke(
                isChecked,
                itemsContainer
            ) { success -> revertSwitchIfUnchecked(switcher, success) }
        } else {
            // Turning off still needs login for login-only items, but it skips the permission
            // check and the event logging.
            if (item.requiredLogin && !AccountHelper.getInstance().isUserLoggedIn) {
                switcher.toggle()
                AccountHelper.getInstance().requestLogIn()
                return
            }

            item.switcher.invoke(
                isChecked,
                itemsContainer
            ) { success -> revertSwitchIfUncheckedRetry(switcher, success) }
        }
    }

    private fun showSystemSettingAlertDialog(switcher: SwitchMaterial) {
        // Each way out of the dialog flips the switch back to off, because notifications are still
        // disabled. These are the positive button, the negative button, and cancel by back or an
        // outside tap. dismiss() does not fire the cancel listener, so each path toggles only
        // once.
        AlertDialog.Builder(requireContext())
                .setTitle(R.string.notification_driver_system_setting_title)
                .setMessage(R.string.notification_driver_system_setting_description)
                .setPositiveButton(getString(R.string.notification_driver_system_setting_positive_action)) { dialog: DialogInterface, which: Int ->
                    switcher.toggle()
                    dialog.dismiss()
                    // Only the positive button opens the system notification settings after
                    // dismissing.
                    NotificationUtils.openNotificationSettings(requireContext())
                }
                .setNegativeButton(getString(R.string.notification_driver_system_setting_negative_action)) { dialog: DialogInterface, which: Int ->
                    switcher.toggle()
                    dialog.dismiss()
                }
                .setOnCancelListener {
                    switcher.toggle()
                }
                .show()
    }

    /**
     * Holds a fixed item list and passes the click callback to every holder it creates.
     */
    class DrawerAdapter(private val items: List<NotificationItem>, private val onSwitchButtonClickListener: (SwitchMaterial, NotificationItem, Boolean) -> Unit) : RecyclerView.Adapter<DrawerViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DrawerViewHolder {
            return DrawerViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_notification_driver_switcher, parent, false),
                onSwitchButtonClickListener
            )
        }

        override fun onBindViewHolder(holder: DrawerViewHolder, position: Int) {
            holder.onBind(items[position])
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }

    class DrawerViewHolder(view: View,
                           private val onSwitchButtonClickListener: (SwitchMaterial, NotificationItem, Boolean) -> Unit)
        : RecyclerView.ViewHolder(view) {
        private val title: TextView = view.findViewById(R.id.notification_driver_item_title)
        private val description: TextView = view.findViewById(R.id.notification_driver_item_description)
        private val switcher: SwitchMaterial = view.findViewById(R.id.notification_driver_item_switch)

        /**
         * Null until the first bind, so a switch click before binding is ignored.
         */
        private var currentItem: NotificationItem? = null
        private var currentConfig: Config? = null

        init {
            switcher.setOnClickListener {
                currentItem?.let {
                    // An OnClickListener runs after the switch has toggled, so isChecked already
                    // holds the new state the handler expects.
                    onSwitchButtonClickListener.invoke(switcher, it, switcher.isChecked)
                }
            }

            itemView.setOnClickListener {
                // Tapping anywhere on the row clicks the switch. performClick toggles before running
                // the listener, so a row tap passes the same flipped state as a switch tap.
                switcher.performClick()
            }
        }

        fun onBind(item: NotificationItem) {
            currentItem = item
            title.setText(item.titleRes)
            description.setText(item.descriptionRes)
            // Setting isChecked in code does not fire the click listener, so binding and rebinding
            // never call the handler.
            switcher.isChecked = item.isSubscribed.invoke()
        }
    }

    companion object {
        private const val BUNDLE_KEY_CONFIG = "bundle_key_config"
        private const val BUNDLE_KEY_FORCE_NIGHT_THEME = "bundle_key_force_night_theme"

        /**
         * Stores the config and the night-theme flag in the arguments bundle, which onCreateView
         * reads back.
         */
        fun newInstance(config: Config, forceNightTheme: Boolean): NotificationDriverDrawer {
            val f = NotificationDriverDrawer()
            val args = Bundle()
            args.putParcelable(BUNDLE_KEY_CONFIG, config)
            args.putBoolean(BUNDLE_KEY_FORCE_NIGHT_THEME, forceNightTheme)
            f.arguments = args
            return f
        }

        /**
         * A false success toggles the switch back to its earlier state. A true success leaves it
         * as the user set it.
         */
        private fun revertSwitchIfUnchecked(switcher: SwitchMaterial, success: Boolean) {
            if (!success) {
                switcher.toggle()
            }
        }

        /**
         * Used after a turn-off attempt. A failure toggles the switch back to checked.
         */
        private fun revertSwitchIfUncheckedRetry(switcher: SwitchMaterial, success: Boolean) {
            if (!success) {
                switcher.toggle()
            }
        }
    }
}
