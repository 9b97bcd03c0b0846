package com.yahoo.mobile.client.android.oldpilot.notification.mbox

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.compose.ui.platform.ComposeView
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

import com.google.android.material.appbar.AppBarLayout
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GA4Params
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GoogleAnalyticsLogger
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.abu.common.utils.setupCommonToolbar
import com.yahoo.mobile.client.android.mbox.compose.theme.MboxTheme
import com.yahoo.mobile.client.android.mbox.compose.ui.MboxTabHostCompose
import com.yahoo.mobile.client.android.mbox.model.MboxMessage
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.notification.DeepLinkRetriever
import com.yahoo.mobile.client.android.oldpilot.notification.NotificationUtils

class MboxFragment : Fragment() {

    private lateinit var notificationDriveView: CardView

    private fun init(appBarLayout: AppBarLayout, parentActivity: AppCompatActivity) {
        // Remove shadow between actionbar and fragment content
        appBarLayout.outlineProvider = null

        appBarLayout.findViewById<Toolbar>(R.id.toolbar).apply {
            title = getString(R.string.mbox_entry_title)
            parentActivity.setupCommonToolbar(this)
        }
    }

    private fun initFragment(view: View) {
        val tabHostConfig = MboxHelper.getTabHostConfig() ?: return

        view.findViewById<ComposeView>(R.id.compose_container).apply {
            setContent {
                MboxTheme(darkTheme = tabHostConfig.uiSpec.isDarkTheme) {
                    MboxTabHostCompose(
                        tabHostConfig = tabHostConfig,
                        onMessageClick = {
                            onMboxMessageClick(this, it)
                        }
                    )
                }
            }
        }
    }

    private fun onMboxMessageClick(view: View, message: MboxMessage) {
        val messageData = message.data ?: return
        val oid = messageData.oid // ID
        val deepLink: String? = messageData.deepLink // 1.0-deeplink
        val universalLink: String? = messageData.universalLink // 2.0-deeplink
        val title: String? = messageData.title // 標題
        val context: Context = view.context ?: return

        val link = DeepLinkRetriever.getLink(deepLink?.trim(), universalLink?.trim())
        if (link.isBlank()) {
            return
        }

        val bundle = Bundle()
        bundle.putBoolean("key_from_notification", true)

        CommonModule.app.handleDeepLink(context, link, bundle)
    }

    private fun initViews(view: View) {
        notificationDriveView = view.findViewById<CardView>(R.id.mbox_notification_drive).apply {
            // Remove card shadow
            cardElevation = 0f

            // Set the background color explicitly
            setCardBackgroundColor(ResourcesCompat.getColor(
                resources,
                R.color.common_next_topic_bar_bg,
                null
            ))

            // Override the card's margins
            (layoutParams as ViewGroup.MarginLayoutParams).also {
                it.topMargin = 8.getDpInt()
                it.bottomMargin = 20.getDpInt()
                layoutParams = it
            }

            findViewById<ImageView>(R.id.icon_view).apply {
                setImageResource(R.drawable.ic_vt_mbox_notification_drive)
            }

            findViewById<TextView>(R.id.action_button).apply {
                text = context.getString(R.string.mbox_notification_drive_action)
            }

            findViewById<TextView>(R.id.title).apply {
                visibility = View.GONE
            }

            findViewById<TextView>(R.id.sub_title).apply {
                text = context.getString(R.string.mbox_notification_drive_title)
            }

            setOnClickListener { view ->
                onNotificationDriveClick(this, view)
            }

            visibility = if (shouldShowNotificationDriveView()) View.VISIBLE else View.GONE
        }
    }

    private fun onNotificationDriveClick(cardView: CardView, view: View) {
        Yi13nUtil.logEvent(
            "mbox_drivenotification_click",
            SpaceIdUtils.getSpaceIdGroup().spaceIdMbox,
            hashMapOf(Yi13nParam.P_SEC to "mbox"),
            false
        )

        cardView.context?.let {
            NotificationUtils.openNotificationSettings(it)
        }
    }

    private fun shouldShowNotificationDriveView(): Boolean {
        return !NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_mbox, container, false).also { view ->
            init(view.findViewById(R.id.appbar), activity as AppCompatActivity)
            initViews(view)
            initFragment(view)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        MboxHelper.onMessageCenterRead()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            activity?.onBackPressedDispatcher?.onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Update state if user toggles the notification setting from drive view
        notificationDriveView.visibility =
            if (shouldShowNotificationDriveView()) View.VISIBLE else View.GONE

        GoogleAnalyticsLogger.logScreenView(
            "mbox",
            GA4Params.PageType.MINIHOME
        )
    }

    companion object {
        const val TAG = "MboxFragment"
        fun newInstance(): MboxFragment {
            return MboxFragment()
        }
    }
}
