package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.yahoo.mobile.client.android.abu.common.edgetoedge.DefaultHandleEdgeToEdgeActivity
import com.yahoo.mobile.client.android.oldpilot.databinding.ActivityLifetoolsBinding

/**
 * Hosts the life tools page. The intent may name a card (by id or by link) to scroll to, or ask
 * for the day counter list to open over the page.
 */
class LifeToolsActivity : DefaultHandleEdgeToEdgeActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityLifetoolsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    binding.fragmentContainerView.id,
                    LifeToolsFragment.newInstance(
                        widgetId = intent.getStringExtra(EXTRA_WIDGET_ID),
                        widgetUrl = intent.getStringExtra(EXTRA_WIDGET_URL),
                        openDayCounterList = intent.getBooleanExtra(EXTRA_OPEN_DAY_COUNTER_LIST, false)
                    )
                )
                .commit()
        }
    }

    companion object {
        private const val EXTRA_WIDGET_ID = "extra_widget_id"
        private const val EXTRA_WIDGET_URL = "extra_widget_url"
        private const val EXTRA_OPEN_DAY_COUNTER_LIST = "extra_open_day_counter_list"

        fun getIntentByWidgetId(context: Context, widgetId: String? = null): Intent =
            Intent(context, LifeToolsActivity::class.java).putExtra(EXTRA_WIDGET_ID, widgetId)

        fun getIntentByWidgetUrl(context: Context, url: String): Intent =
            Intent(context, LifeToolsActivity::class.java).putExtra(EXTRA_WIDGET_URL, url)

        fun getEverydayCardDayCounterListIntent(context: Context): Intent =
            Intent(context, LifeToolsActivity::class.java).putExtra(EXTRA_OPEN_DAY_COUNTER_LIST, true)
    }
}
