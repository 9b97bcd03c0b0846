/*
 * Shows a rewards bubble on the Disneyland tab, fetching the rush buy announcement at most until
 * the bubble is settled for the current calendar day. A resume triggers updateRewards, which gates
 * on a date stamp stored in private shared preferences, an in-flight job and the tab's selected
 * state. It then launches a coroutine on the host's lifecycle scope that parses the rewards
 * percentage into the decorator's bubble. Navigation content changes ask the decorator to reset
 * the bubble instead.
 */
package com.yahoo.mobile.client.android.oldpilot.mainnavigation.decorator

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.app.SuperAppMainTab
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.data.RushBuyEcDataSource
import com.yahoo.mobile.client.android.oldpilot.mainnavigation.decorator.TabTipController.MainNavigationHost
import com.yahoo.mobile.client.android.oldpilot.mainnavigation.decorator.TabTipController.TapTipStrategy
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Disneyland Tab 的 tip 行為策略
 *
 * 負責邏輯：Resume 時更新 announcement 資訊決定 ui, 及 mainNavigation 變換後須重置 ui 的時機點
 *
 * @param host as [MainNavigationHost].
 * @param decorator as [MainNavigationDecorator].
 */
class DisneylandTabTipStrategy(
    host: MainNavigationHost,
    decorator: MainNavigationDecorator
) : TapTipStrategy(SuperAppMainTab.DISNEYLAND, host, decorator) {

    private val dataSource: RushBuyEcDataSource = RushBuyEcDataSource()
    /**
     * Holds the last launched fetch so a resume arriving while it runs does not start a second
     * one.
     */
    private var rewardsJob: Job? = null

    override fun onCreate() {}
    override fun onResume() {
        // Nothing to decorate when the host has no tab for this navigation entry.
        if(!this.host.hasTab(this.mainNavigation)) {
            return
        }
        updateRewards()
    }
    override fun onDestroy() {}
    override fun onPause() {}
    override fun onSetContentByNavigation() {
        // Without a rendered item view there is nothing to reset, so this returns silently.
        val navView = this.host.getNavigationItemView(this.mainNavigation) ?: return
        this.decorator.resetStardustBubbleStatusIfNeed(this.mainNavigation, navView)
    }

    /**
     * Fetch rush buy announcement. Update bubble UI after [dataSource] done.
     */
    private fun updateRewards() {
        // Gate to one settled fetch per calendar day; see shouldFetchRushBuyAnnouncement.
        if(!this.shouldFetchRushBuyAnnouncement()) {
            return
        }
        val launchingRewardsJob = this.rewardsJob
        if (launchingRewardsJob?.isActive == true) {
            return
        }
        val bottomNavView = this.host.getNavigationItemView(this.mainNavigation) ?: return
        // 已為選中狀態時不更新
        if(bottomNavView.isSelected) {
            return
        }
        // Any stored job is no longer active here, so this does not stop a running fetch.
        this.rewardsJob?.cancel()
        // On any failure in the fetch coroutine, the view is looked up again and the bubble is set
        // with null rewards on the main thread.
        val coroutineExceptionHandler = CoroutineExceptionHandler { _, _ ->
            this.host.lifecycleScope.launch(Dispatchers.Main) {
                val navView = this@DisneylandTabTipStrategy.host.getNavigationItemView(this@DisneylandTabTipStrategy.mainNavigation) ?: return@launch
                this@DisneylandTabTipStrategy.decorator.setStardustBubbleStatus(this@DisneylandTabTipStrategy.mainNavigation, navView, null)
            }
        }
        val context = Dispatchers.Main + coroutineExceptionHandler
        this.rewardsJob = this.host.lifecycleScope.launch(context) {
            val rushBuyAnnouncement = this@DisneylandTabTipStrategy.dataSource.fetchRushBuyAnnouncement()
            // Strips percent signs before parsing, so "12.5%" becomes 12.5f, while an unparsable
            // or missing value gives null.
            val rewards = rushBuyAnnouncement?.rewards?.replace("%", "")?.toFloatOrNull()
            this@DisneylandTabTipStrategy.decorator.setStardustBubbleStatus(this@DisneylandTabTipStrategy.mainNavigation, bottomNavView, rewards)
            // The stamp is written only for low or missing rewards. With 3.0 the stamp blocks
            // further fetches today. With 8.0 no stamp is written, so the next resume fetches
            // again.
            if (rewards == null || rewards < DISNEYLAND_SPECIAL_DISCOUNT) {
                this@DisneylandTabTipStrategy.updateRushBuyAnnouncementFetchTimeStamp()
            }
        }
    }


    /**
     * 取得上次快搶 fetch announcement 時間
     *
     * @return 上次快搶 fetch announcement 時間 in millis.
     */
    private fun getRushBuyAnnouncementFetchTimeStamp(): Long {
        // Defaults to 0 when nothing is stored; that epoch date never formats as today, so the
        // first check fetches.
        return this.prefs.getLong(KEY_DATA_FETCH_TIMESTAMP_RUSH_BUY_ANNOUNCEMENT, 0L)
    }

    /**
     * Updates last fetch [RushBuyEcDataSource.fetchRushBuyAnnouncement] data timestamp.
     *
     */
    private fun updateRushBuyAnnouncementFetchTimeStamp() {
        val editor = this.prefs.edit()
        editor.putLong(KEY_DATA_FETCH_TIMESTAMP_RUSH_BUY_ANNOUNCEMENT, System.currentTimeMillis())
        // apply persists asynchronously, so the in-memory prefs value is what the next check
        // reads.
        editor.apply()
    }

    /**
     * 判斷是否需觸發快搶節點 announcement 更新
     *
     * @return 上次 fetch 日期不是今天時為 true.
     */
    private fun shouldFetchRushBuyAnnouncement(): Boolean {
        // Compares yyyyMMdd strings in the default time zone, so 23:59 yesterday and 00:01 today
        // differ and allow a fetch.
        val sdf = SimpleDateFormat("yyyyMMdd", Locale.US)
        val strLastUpdateTime = sdf.format(Date(getRushBuyAnnouncementFetchTimeStamp()))
        val strCurrentTime = sdf.format(Date(System.currentTimeMillis()))
        return !strCurrentTime.equals(strLastUpdateTime)
    }

    /**
     * Initialized with the instance even though declared last; only methods read it.
     */
    private val prefs: SharedPreferences = CommonModule.application.getSharedPreferences(
        SUPER30_DISNEYLAND_TAB_TIP_PREFS, Context.MODE_PRIVATE
    )

    companion object {
        private const val SUPER30_DISNEYLAND_TAB_TIP_PREFS = "super30_disneyland_tab_tip_prefs"

        private const val KEY_DATA_FETCH_TIMESTAMP_RUSH_BUY_ANNOUNCEMENT =
                                        "data_fetch_timestamp_rush_buy_announcement"
        /**
         * rewards 門檻, 低於此值 (或無 rewards) 時記錄本日已 fetch。
         */
        const val DISNEYLAND_SPECIAL_DISCOUNT = 5.0f
    }

}
