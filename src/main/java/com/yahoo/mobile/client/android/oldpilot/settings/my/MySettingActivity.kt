package com.yahoo.mobile.client.android.oldpilot.settings.my

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.yahoo.mobile.client.android.abu.common.activity.BaseActivity

/**
 * The app's settings page: hosts [MySettingFragment], scrolled to the row [KEY_ITEM_ID] names when
 * one is given.
 */
class MySettingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the framework restores the fragment already in the content view.
        if (supportFragmentManager.findFragmentById(android.R.id.content) == null) {
            val itemId = intent?.getStringExtra(KEY_ITEM_ID)
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, MySettingFragment.newInstance(MySettingFragment.createArgs(itemId)))
                .commit()
        }
    }

    companion object {
        private const val KEY_ITEM_ID = "itemId"

        /**
         * @param itemId a SettingID name of the row to land on, or null for the top of the page.
         */
        @JvmStatic
        @JvmOverloads
        fun getIntent(context: Context, itemId: String? = null): Intent =
            Intent(context, MySettingActivity::class.java).putExtra(KEY_ITEM_ID, itemId)

        @JvmStatic
        fun launch(context: Context?) {
            context ?: return
            context.startActivity(getIntent(context))
        }
    }
}
