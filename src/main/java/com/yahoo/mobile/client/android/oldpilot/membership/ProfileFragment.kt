/*
 * An abstract base fragment for a member profile screen: subclasses supply every view through the
 * abstract accessors and react to login changes through onUserLogin and onUserLogout. After the
 * view is created it wires the toolbar buttons and a scroll listener that recolours the toolbar,
 * then fills the profile header and starts a coroutine that loads point balances into it. Most
 * open methods first go through the terms alert from TosManager and start an activity from its
 * callback. Taps on the header arrive in onClick, which asks for login when nobody is signed in
 * and otherwise dispatches by view id. The fragment shares two pieces of state: accountHelper,
 * which onCreate must set before anything else reads it, and pointTaskJob, the current point
 * fetch.
 */
package com.yahoo.mobile.client.android.oldpilot.membership

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.google.android.material.appbar.AppBarLayout
import com.yahoo.mobile.client.android.abu.core.account.AccountHelper
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.core.utils.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.core.utils.StringFormatUtils
import com.yahoo.mobile.client.android.abu.core.view.genOrbFallbackDrawable
import com.yahoo.mobile.client.android.abu.membership.getIntentForMemberPasses
import com.yahoo.mobile.client.android.abu.membership.getIntentForMembershipProgram
import com.yahoo.mobile.client.android.abu.membership.getIntentForMgmPage
import com.yahoo.mobile.client.android.abu.membership.getIntentForPointHistory
import com.yahoo.mobile.client.android.abu.membership.getIntentForRedeem
import com.yahoo.mobile.client.android.abu.membership.getIntentForRedeemHistoryTab
import com.yahoo.mobile.client.android.abu.membership.getIntentForRewardCenter
import com.yahoo.mobile.client.android.abu.membership.getKimochiUrl
import com.yahoo.mobile.client.android.abu.membership.api.PointTask
import com.yahoo.mobile.client.android.abu.membership.model.Redeem
import com.yahoo.mobile.client.android.abu.membership.redeem.RedeemWebViewActivity
import com.yahoo.mobile.client.android.abu.membership.tos.TosManager
import com.yahoo.mobile.client.android.abuwebbrowser.AbuSimpleWebViewActivity
import com.yahoo.mobile.client.android.apactv.subscription.FollowingEntitiesUtil
import com.yahoo.mobile.client.android.abu.core.utils.FujiToastUtils
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.activity.MySettingActivity
import com.yahoo.mobile.client.android.oldpilot.membership.tos.showAlertForCurrentData
import com.yahoo.mobile.client.android.oldpilot.notification.MboxActivity
import com.yahoo.mobile.client.android.oldpilot.profile.view.MemberEntryView

import java.util.HashMap

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Acts as the click listener for the profile header, which initProfileHeader registers, and
 * receives account changes through onLogin and onLogout.
 */
abstract class ProfileFragment : Fragment(), View.OnClickListener, AccountHelper.Listener {

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    protected lateinit var accountHelper: AccountHelper

    /**
     * The point fetch currently running; getShoppingPoint cancels it before launching a new one,
     * so an older response cannot overwrite a newer one.
     */
    private var pointTaskJob: Job? = null

    /******************************************************************************************************************
     * UI
     ******************************************************************************************************************/

    private val TOOLBAR_ITEM_TEXT_DARK_THEME_COLOR = R.color.text_primary_color
    private val TOOLBAR_ITEM_ICON_DARK_THEME_COLOR = R.color.icon_primary_color
    private val TOOLBAR_ITEM_TEXT_LIGHT_COLOR = R.color.text_inverted_color
    private val TOOLBAR_ITEM_ICON_LIGHT_COLOR = R.color.icon_inverted_color
    /**
     * Compared with the distance the app bar can still collapse (scrollRange + verticalOffset).
     * Both values come from AppBarLayout in pixels.
     */
    private val APPBAR_CHANGE_COLOR_OFFSET = 220

    /******************************************************************************************************************
     * Abstract View Delegate
     ******************************************************************************************************************/

    abstract fun notificationView(): MemberEntryView
    /**
     * The accessors are called again on every use, and onClick matches view ids against their
     * results, so each should return the same view for the fragment's lifetime.
     */
    abstract fun appBarLayout(): AppBarLayout
    abstract fun toolbar(): Toolbar
    abstract fun toolbarTitle(): TextView
    abstract fun toolbarSubtitle(): TextView
    abstract fun profileHeader(): ProfileHeaderView
    abstract fun settingsView(): ImageView

    /**
     * Called before updateAccountInfo refreshes the header for the new account.
     */
    abstract fun onUserLogin(username: String?)
    abstract fun onUserLogout()

    /******************************************************************************************************************
     * Base Listeners
     ******************************************************************************************************************/
    private val pointTaskExceptionHandler: CoroutineExceptionHandler =
        CoroutineExceptionHandler { _, _ ->
            if (isAdded) {
                // Runs for any exception thrown by the point fetch. It resets both balances to the
                // default text and shows a toast, but only while the fragment is still added.
                context?.let {
                    profileHeader().point = it.resources.getString(R.string.yahoo_point_default)
                    profileHeader().coupon = it.resources.getString(R.string.yahoo_point_default)
                }
                FujiToastUtils.showErrorMessage()
            }
        }
    /******************************************************************************************************************
     * Lifecycle Events
     ******************************************************************************************************************/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        accountHelper = AccountHelper.getInstance()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initToolbar sets the initial light colours, and the offset listener switches them later.
        // updateAccountInfo fills the header and also starts the point fetch.
        initToolbar()
        initAppbarlayout()
        updateAccountInfo()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the header every time the screen comes back, so on first display the header is
        // filled here and again in onViewCreated.
        initProfileHeader()
    }

    abstract fun sendScreenView()

    /**
     * The activity is checked again inside the callback because the callback can run after the
     * host activity has started finishing or been destroyed. Starting an activity from it then
     * would be pointless.
     */
    fun openWelcomPage() {
        activity?.let {
            TosManager.getInstance(it).showAlertForCurrentData(it) {
                if (isNotAlive(it)) return@showAlertForCurrentData
                it.startActivity(Intent(it, WelcomeGiftActivity::class.java))
            }
        }
    }

    fun openVoucherList() {
        activity?.let {
            TosManager.getInstance(it).showAlertForCurrentData(it) {
                if (isNotAlive(it)) return@showAlertForCurrentData
                it.startActivity(getIntentForMemberPasses(it))
            }
        }
    }

    fun openCheckInPage() {
        activity?.let {
            TosManager.getInstance(it).showAlertForCurrentData(it) {
                if (isNotAlive(it)) return@showAlertForCurrentData
                it.startActivity(DailyCheckInActivity.getLaunchIntent(it))
            }
        }
    }

    fun openChallengeList() {
        activity?.let {
            TosManager.getInstance(it).showAlertForCurrentData(it) {
                if (isNotAlive(it)) return@showAlertForCurrentData
                it.startActivity(Intent(it, ChallengeListActivity::class.java))
            }
        }
    }

    fun openRewardCenter(fullUri: String? = null) {
        activity?.let {
            TosManager.getInstance(it).showAlertForCurrentData(it) {
                if (isNotAlive(it)) return@showAlertForCurrentData
                it.startActivity(getIntentForRewardCenter(it, fullUri))
            }
        }
    }

    fun openRedeemUrl(fullUri: String) {
        activity?.let { activity ->
            TosManager.getInstance(activity).showAlertForCurrentData(activity) {
                if (isNotAlive(activity)) return@showAlertForCurrentData
                activity.startActivity(
                    RedeemWebViewActivity.getIntent(
                        activity,
                        activity.getString(R.string.membership_redeem_center),
                        fullUri
                    )
                )
            }
        }
    }

    fun openRedeem(redeem: Redeem) {
        activity?.let {
            TosManager.getInstance(it).showAlertForCurrentData(it) {
                if (isNotAlive(it)) return@showAlertForCurrentData
                it.startActivity(getIntentForRedeem(it, redeem))
            }
        }
    }

    fun openRedeemHistory() {
        activity?.let {
            TosManager.getInstance(it).showAlertForCurrentData(it) {
                if (isNotAlive(it)) return@showAlertForCurrentData
                it.startActivity(getIntentForRedeemHistoryTab(it))
            }
        }
    }

    /**
     * Unlike the other open methods, this one starts its activity directly, without the terms
     * alert.
     */
    fun openMembershipProgram() {
        activity?.let {
            if (isNotAlive(it)) return
            it.startActivity(getIntentForMembershipProgram(it))
        }
    }

    fun openMgmPage() {
        activity?.let {
            val intent = getIntentForMgmPage(it)
            // This caller passes the target intent to the alert as well as the callback.
            TosManager.getInstance(it).showAlertForCurrentData(it, intent, {
                if (isNotAlive(it)) return@showAlertForCurrentData
                it.startActivity(intent)
            })
        }
    }

    fun openPointHistoryPage() {
        activity?.let {
            TosManager.getInstance(it).showAlertForCurrentData(it) {
                if (isNotAlive(it)) return@showAlertForCurrentData
                it.startActivity(getIntentForPointHistory(it))
            }
        }
    }

    fun openSettingsPage() {
        // The context is passed even when the fragment is detached and it is null.
        MySettingActivity.launch(context)
    }

    fun accountGUID(): String? {
        // Returns null when nobody is logged in, so callers must handle a missing GUID.
        return if (accountHelper.isUserLoggedIn) accountHelper.account.guid else null
    }

    private fun initToolbar() {
        val activity = activity
        // With any other host activity, the notification and settings views get no click listeners
        // and no initial colour.
        if (activity !is AppCompatActivity) {
            return
        }

        notificationView().let {
            it.setOnClickListener(menuItemClicklistener)
            it.mode = 1
            it.updateCount(it.context)
        }

        settingsView().let {
            it.setOnClickListener(menuItemClicklistener)
        }
        changeToolbarItemColor(
            activity,
            TOOLBAR_ITEM_TEXT_LIGHT_COLOR,
            TOOLBAR_ITEM_ICON_LIGHT_COLOR
        )
    }

    private fun initAppbarlayout() {
        appBarLayout().addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            // isShow records whether the dark colours are applied. scrollRange holds -1 until the
            // first callback caches totalScrollRange.
            internal var isShow: Boolean = false
            internal var scrollRange: Int = -1

            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                val context = appBarLayout.context ?: return
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.totalScrollRange
                }
                // Example: with a scroll range of 600, an offset of 0 leaves 600, so the light
                // colours stay; an offset of -400 leaves 200, which is at most 220, so the dark
                // colours apply. The dark colours are reapplied on every callback while collapsed,
                // but the light colours only on the change back.
                if (scrollRange + verticalOffset <= APPBAR_CHANGE_COLOR_OFFSET) {
                    isShow = true
                    changeToolbarItemColor(
                        context,
                        TOOLBAR_ITEM_TEXT_DARK_THEME_COLOR,
                        TOOLBAR_ITEM_ICON_DARK_THEME_COLOR
                    )
                } else if (isShow) {
                    isShow = false
                    changeToolbarItemColor(
                        context,
                        TOOLBAR_ITEM_TEXT_LIGHT_COLOR,
                        TOOLBAR_ITEM_ICON_LIGHT_COLOR
                    )
                }
            }
        })
    }

    private fun changeToolbarItemColor(
        context: Context,
        @ColorRes textColorResId: Int,
        @ColorRes iconColorResId: Int
    ) {
        // SRC_ATOP tints the settings icon with the resolved colour, while the notification view
        // receives the resource id itself.
        settingsView().setColorFilter(
            ContextCompat.getColor(context, iconColorResId),
            PorterDuff.Mode.SRC_ATOP
        )
        notificationView().setIconColor(iconColorResId)
        toolbarTitle().setTextColor(ContextCompat.getColor(context, textColorResId))
        toolbarSubtitle().setTextColor(ContextCompat.getColor(context, textColorResId))
    }

    /**
     * The same header, title and listener setup serves both logged-in and logged-out states, so it
     * can be rerun after any account change.
     */
    private fun initProfileHeader() {
        if (accountHelper.isUserLoggedIn) {
            val account = accountHelper.account
            profileHeader().profileAvatar.setImageURL(
                account.imageUri,
                context?.let {
                    genOrbFallbackDrawable(
                        it,
                        profileHeader().profileAvatar,
                        account.displayName,
                        "user"
                    )
                }
            )
            toolbarTitle().text = account.nickname
            toolbarSubtitle().text = account.userName

            profileHeader().loginNow.visibility = View.GONE

            val membershipConfig = MembershipConfiguration

            // These checks only hide the balances; nothing in this method shows them again.
            if (!membershipConfig.exchangePointEnable) {
                profileHeader().hidePoint()
            }
            if (!membershipConfig.rewardPointEnable) {
                profileHeader().hideCoupon()
            }
        } else {
            // With a null image URL and a null name, only the fallback drawable can be shown, and
            // it is null when the fragment has no context.
            profileHeader().profileAvatar.setImageURL(
                null,
                context?.let { genOrbFallbackDrawable(it, profileHeader().profileAvatar, null, "user") }
            )
            toolbarTitle().text =
                activity?.getText(R.string.membership_no_login_user_placeholder)
            // Clears any user name left from a previous login.
            toolbarSubtitle().text = ""
            profileHeader().loginNow.visibility = View.VISIBLE
        }

        profileHeader().setOnProfileHeaderClickListener(this)
        toolbarTitle().setOnClickListener(onAccountNameClickListener)
        toolbarSubtitle().setOnClickListener(onAccountNameClickListener)
    }

    private fun requestLogin(): Boolean {
        // The returned Boolean decides whether onMenuItemClick goes on to open the message box.
        return accountHelper.requestLogIn(activity)
    }

    override fun onClick(v: View) {
        // While logged out, only the login button logs the non-login event, but every header tap
        // ends in a login request.
        if (!accountHelper.isUserLoggedIn) {
            if (v.id == profileHeader().loginNow.id) {
                val map = HashMap<String, String>()
                map[Yi13nParam.SCREEN_NAME] = Yi13nParam.SCREEN_NAME_MEMBER_NON_LOGIN
                Yi13nUtil.logEvent(
                    Yi13nParam.EVENT_MEMBER_NON_LOGIN_CLICK,
                    SpaceIdUtils.getSpaceId(YI13N_SPACEID_KEY),
                    map,
                    true
                )
            }
            requestLogin()
            return
        }

        // Ids that match none of these areas are ignored.
        when (v.id) {
            profileHeader().profileAvatar.id -> onProfileClick()
            profileHeader().vPointArea.id -> onPointAreaClick()
            profileHeader().vCouponArea.id -> onCouponClick()
            profileHeader().kimochiArea.id -> onKimochiClick()
        }
    }

    private fun onCouponClick() {
        // context!! throws if this runs while the fragment is detached.
        val title = context!!.getString(R.string.yahoo_coupon)
        val url = MembershipConfiguration.rewardPointInfoPageUrl

        logMemberProfileClick(
            Yi13nParam.EVENT_MEMBER_PROFILE_CLICK,
            title,
            url
        )

        AbuSimpleWebViewActivity.launch(context!!, title, url)
    }

    private fun onPointAreaClick() {
        val title = context!!.getString(R.string.yahoo_points)
        val url = MembershipConfiguration.exchangePointInfoPageUrl

        logMemberProfileClick(
            Yi13nParam.EVENT_MEMBER_PROFILE_CLICK,
            title,
            url
        )

        AbuSimpleWebViewActivity.launch(context!!, title, url)
    }

    private fun onProfileClick() {
        // The avatar is logged with the literal type "account image" and an empty URL.
        logMemberProfileClick(Yi13nParam.EVENT_MEMBER_PROFILE_CLICK, "account image", "")

        intentToAccountInfo()
    }

    /**
     * The Kimochi URL is only logged; the screen actually opened is the point history page.
     */
    fun onKimochiClick() {
        val title = resources.getString(R.string.yahoo_kimochi)
        logMemberProfileClick(
            Yi13nParam.EVENT_MEMBER_PROFILE_CLICK,
            title,
            getKimochiUrl()
        )
        openPointHistoryPage()
    }

    /*****************************************************************************************************************
     * Account Listener
     ******************************************************************************************************************/

    override fun onLogin(username: String?) {
        // The subclass hook runs before the header and points are refreshed.
        onUserLogin(username)
        updateAccountInfo()
    }

    override fun onLogout() {
        onUserLogout()
        // onUserLogout runs even when detached, but clearing the visit time and refreshing the
        // views need an attached fragment.
        if (isAdded) {
            FollowingEntitiesUtil.clearLastVisitTime(context)
            updateAccountInfo()
        }
    }

    /******************************************************************************************************************
     * Utils
     ******************************************************************************************************************/
    private fun updateAccountInfo() {
        initProfileHeader()
        getShoppingPoint()
    }

    private fun getShoppingPoint() {
        // A job that has already finished is left alone; only an active one is cancelled.
        pointTaskJob?.run { takeIf { it.isActive }?.cancel() }
        // When logged out, or when exchange points are disabled, both the point and coupon areas
        // are hidden, even if reward points are enabled.
        if (accountHelper.isUserLoggedIn && MembershipConfiguration.exchangePointEnable) {
            pointTaskJob = lifecycleScope.launch(pointTaskExceptionHandler) {
                PointTask().getShoppingPoint().apply {

                    // The fragment may have been detached while the request was suspended, so it
                    // is checked again before any view is touched.
                    if (!isAdded) return@launch
                    context?.run {
                        var ret: Any?
                        val defaultPoint = resources.getString(R.string.yahoo_point_default)

                        // ret becomes null when rewardPoint is null. Example: a response without
                        // rewardPoint shows the default text as the point and hides its expiry
                        // time.
                        ret = rewardPoint?.apply {
                            // rewardPoint feeds the point field and discountPoint feeds the coupon
                            // field. Both amounts are formatted by formatCurrency with false as
                            // its second argument.
                            profileHeader().point = StringFormatUtils.formatCurrency(this.point, false)
                            profileHeader().setPointExpiringDateTime(this.nextExpiryTime)
                        }

                        if (ret == null) {
                            profileHeader().point = defaultPoint
                            profileHeader().hidePointExpiringDateTime()
                        }

                        // ret is reused the same way for discountPoint, so a missing discount
                        // point falls back to the default text independently of the reward point.
                        ret = discountPoint?.apply {
                            profileHeader().coupon = StringFormatUtils.formatCurrency(this.point, false)
                            profileHeader().setCouponExpiringDateTime(this.nextExpiryTime)
                        }

                        if (ret == null) {
                            profileHeader().coupon = defaultPoint
                            profileHeader().hideCouponExpiringDateTime()
                        }
                    }
                }
            }
        } else {
            profileHeader().hidePoint()
            profileHeader().hideCoupon()
        }
    }

    /**
     * Protected so subclasses can log taps on their entry views under the same space id.
     */
    protected fun logMemberEntryClick(type: String) {
        val map = HashMap<String, String>()
        map[Yi13nParam.TYPE] = type
        Yi13nUtil.logEvent(
            Yi13nParam.EVENT_MEMBER_ENTRY_CLICK,
            SpaceIdUtils.getSpaceId(YI13N_SPACEID_KEY),
            map
        )
    }

    private fun logMemberProfileClick(eventName: String, type: String, url: String) {
        val map = HashMap<String, String>()
        map[Yi13nParam.TYPE] = type
        // The URL is logged under the PSTAID key; callers with no URL pass an empty string.
        map[Yi13nParam.PSTAID] = url
        Yi13nUtil.logEvent(eventName, SpaceIdUtils.getSpaceId(YI13N_SPACEID_KEY), map)
    }

    private fun intentToAccountInfo() {
        if (activity == null) {
            return
        }
        // The intent comes from the AccountHelper singleton rather than the field. When it is
        // null, the tap does nothing.
        val accountInfoIntent = AccountHelper.getInstance().accountInfoIntent
        if (accountInfoIntent != null) {
            startActivity(accountInfoIntent)
        }
    }

    private fun isNotAlive(activity: FragmentActivity): Boolean {
        // True when the activity is finishing or destroyed.
        return activity.isFinishing || activity.isDestroyed
    }

    companion object {
        /**
         * Key used to look up the space id for every event logged here.
         */
        private const val YI13N_SPACEID_KEY = "spaceIdMy"

        /**
         * Companion functions take the fragment explicitly; the listener properties below pass
         * this to them.
         */
        private fun onMenuItemClick(fragment: ProfileFragment, v: View) {
            when (v.id) {
                fragment.settingsView().id -> {
                    Yi13nUtil.logEvent(
                        Yi13nParam.EVENT_MEMBER_SETTING_ENTRY_CLICK,
                        SpaceIdUtils.getSpaceId(
                            YI13N_SPACEID_KEY
                        ), null
                    )
                    MySettingActivity.launch(fragment.context)
                }
                fragment.notificationView().id -> {
                    Yi13nUtil.logEvent(
                        Yi13nParam.EVENT_MEMBER_MBOX_CLICK,
                        SpaceIdUtils.getSpaceId(Companion.YI13N_SPACEID_KEY), null
                    )
                    // The message box opens only when requestLogin returns true. The event is
                    // logged before that check, whatever its result.
                    if (fragment.requestLogin()) {
                        MboxActivity.launchMbox(fragment.requireActivity(), SpaceIdUtils.getSpaceId(Companion.YI13N_SPACEID_KEY))
                    }
                }
            }
        }

        private fun onAccountNameClick(fragment: ProfileFragment, v: View) {
            fragment.logMemberProfileClick(
                Yi13nParam.EVENT_MEMBER_PROFILE_CLICK,
                "account name",
                ""
            )
            // Tapping the name or user name logs an "account name" event, then opens the same
            // account info screen as the avatar.
            fragment.intentToAccountInfo()
        }
    }

    /**
     * This listener is attached to both the settings and notification views in initToolbar, and
     * onMenuItemClick tells them apart by id.
     */
    private val menuItemClicklistener = View.OnClickListener { v ->
        onMenuItemClick(this, v)
    }

    /**
     * Attached to both the toolbar title and subtitle each time initProfileHeader runs.
     */
    private val onAccountNameClickListener = View.OnClickListener { v ->
        onAccountNameClick(this, v)
    }
}
