/*
 * Hosts the shortcut editing screen by placing a YMenuSettingFragment in its container and
 * relaying the toolbar text button to every attached fragment that implements
 * YMenuSettingInterface. The fragment reports the outcome back through the YMenuSettingHost
 * callbacks. A save with changes returns the pinned list and the shortcut order as extras under
 * result code RESULT_HAS_CHANGED. A cancel, or a save without changes, finishes the activity
 * without setting a result.
 */
package com.yahoo.mobile.client.android.oldpilot.ymenu.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.yahoo.mobile.client.android.abu.common.activity.BaseActivity
import com.yahoo.mobile.client.android.abu.common.utils.setupCommonToolbar
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.ymenu.model.ShortcutMetaObject

class YMenuSettingActivity : BaseActivity(), YMenuSettingHost {

    /**
     * Rebuilt on each access from the fragments attached at that moment, so fragments added later
     * are included.
     */
    private val childFragments: List<YMenuSettingInterface>
        get() = supportFragmentManager.fragments.mapNotNull {
            it as? YMenuSettingInterface
        }

    private val visibleFragment: YMenuSettingInterface?
        get() = supportFragmentManager.fragments
            .find { it is YMenuSettingInterface && it.isVisible } as? YMenuSettingInterface

    private lateinit var toolbar: Toolbar

    private lateinit var toolBarText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_ymenu_popup_setting)
        toolbar = findViewById(R.id.toolbar)
        toolbar.title = getString(R.string.ymenu_popup_setting_title)

        setupCommonToolbar(toolbar, true)
        toolbar.elevation = 0f

        toolBarText = findViewById(R.id.toolbar_text_button)
        toolBarText.setTextColor(
            ContextCompat.getColor(this, R.color.common_text_link_color)
        )
        // Every setting fragment receives the click, not only the visible one.
        toolBarText.setOnClickListener {
            childFragments.forEach {
                it.onCompleteClicked()
            }
        }

        toolbar.setBackgroundColor(
            ContextCompat.getColor(this, R.color.common_background_level_3_color)
        )
        // set background
        window.setBackgroundDrawableResource(R.color.common_background_level_3_color)

        // Runs on every onCreate, including after recreation, so any fragment restored into the
        // container is replaced by a fresh instance.
        supportFragmentManager.beginTransaction()
            .replace(R.id.ymenu_popup_setting_root_fragment, YMenuSettingFragment.newInstance())
            .commit()
    }

    override fun onEditingRequestFailed() {
    }

    override fun onCancelEditing() {
        finish()
    }

    override fun onEditingRequestSuccess(
        isChanged: Boolean,
        savedPair: Pair<List<ShortcutMetaObject>, List<String>>
    ) {
        // When nothing changed, setResult is never called, so the caller sees the default
        // RESULT_CANCELED.
        if (isChanged) {
            val intent = Intent()
            intent.putExtras(
                bundleOf(
                    RESULT_EXTRA_PINNED_LIST to savedPair.first,
                    RESULT_EXTRA_SHORTCUT_ORDER to savedPair.second
                )
            )
            // Both lists go back under the companion keys, and the caller must read them with
            // those same keys.
            setResult(RESULT_HAS_CHANGED, intent)
        }
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Sends the toolbar up arrow through the back dispatcher, so it follows the same path as
        // system back, including any registered callbacks.
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Custom code, distinct from RESULT_OK (-1) and RESULT_CANCELED (0).
         */
        const val RESULT_HAS_CHANGED = 10
        const val RESULT_EXTRA_PINNED_LIST = "extra_pinned_list"
        const val RESULT_EXTRA_SHORTCUT_ORDER = "extra_shortcut_order"
        fun getIntent(context: Context) = Intent(context, YMenuSettingActivity::class.java)
    }
}
