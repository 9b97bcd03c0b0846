/*
 * Hosts the belt setting fragments under a dark toolbar whose text button switches between edit
 * and done. Each switch updates isEditing and the toolbar texts, then tells every child fragment
 * that implements BeltSettingInterface to enter or leave edit mode. A logged-out user who taps
 * edit is sent to log in instead. Fragments call back through BeltSettingHost to cancel editing,
 * to restore editing after a failed request, or to report scrolling, which changes the toolbar and
 * window colours. Account changes are forwarded to the children while the activity exists.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.account.AccountInfo
import com.yahoo.mobile.client.android.abu.common.activity.BaseActivity
import com.yahoo.mobile.client.android.abu.common.utils.setupCommonToolbar
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.oldpilot.R

class BeltSettingActivity : BaseActivity(), BeltSettingHost {

    /**
     * Source of truth for the mode; the toolbar texts and the fragment calls follow it through
     * changeEditingStatus.
     */
    var isEditing = false

    private lateinit var toolBarText: TextView
    lateinit var toolbar: Toolbar

    /**
     * Starts true to match the screen's first scroll state, so the first report of being at the
     * top repaints nothing.
     */
    private var isChildFragmentScrollToTop = true

    private val accountHelper by lazy { AccountHelper.getInstance() }
    private val accountListener by lazy {
        object : AccountHelper.AccountsListener {
            override fun onAccountActive(accountInfos: MutableCollection<AccountInfo>) {
            }

            override fun onAccountInActive(accountInfos: MutableCollection<AccountInfo>) {
            }

            override fun onAccountSetsChange() {
            }

            /**
             * Only a change of current account reaches the fragments; the other account events are
             * ignored here.
             */
            override fun onCurrentAccountChange(accountInfo: AccountInfo?) {
                getChildFragments().forEach {
                    it.onAccountChanged()
                }
            }

            override fun onCurrentAccountInfoChange(newInfo: AccountInfo) {
            }

            override fun onAccountSignInFailed() {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This screen always uses the dark theme.
        delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_YES

        setContentView(R.layout.activity_belt_setting)
        toolbar = findViewById(R.id.toolbar)
        toolbar.title = getString(R.string.newsland_belt_setting_title)
        setupCommonToolbar(toolbar, true)

        toolBarText = findViewById(R.id.toolbar_text_button)
        toolBarText.setTextColor(ContextCompat.getColor(this, R.color.common_text_link_color_dark))
        setToolbarText()
        toolBarText.setOnClickListener {
            // Only entering edit mode needs a login; a user who is already editing can always
            // finish.
            if (!isEditing && !accountHelper.isUserLoggedIn) {
                accountHelper.requestLogIn()
                return@setOnClickListener
            }
            changeEditingStatus(!isEditing)
        }

        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would create a second one.
        if (savedInstanceState == null) {
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.fragment_content, BeltSettingFragment.newInstance())
                    .commit()
        }

        // Removed in onDestroy so that the shared AccountHelper keeps no reference to a destroyed
        // activity.
        accountHelper.addAccountsListener(accountListener)
    }

    override fun onDestroy() {
        accountHelper.removeAccountsListener(accountListener)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun changeEditingStatus(isEditing: Boolean) {
        this.isEditing = isEditing
        setToolbarText()
        getChildFragments().forEach {
            if (isEditing) it.onEditClicked() else it.onCompleteClicked()
        }
    }

    /**
     * Leaves edit mode and tells the children to complete, the same as tapping done.
     */
    override fun onCancelEditing() {
        changeEditingStatus(false)
    }

    /**
     * Switches back into edit mode after a failed request, so the children get onEditClicked
     * again.
     */
    override fun onEditingRequestFailed() {
        changeEditingStatus(true)
    }

    override fun onContentScrolled(isScrollToTop: Boolean) {
        // Acts only on a change of state, so repeated scroll events do not keep setting the
        // colours.
        if (isChildFragmentScrollToTop == isScrollToTop) {
            return
        }

        isChildFragmentScrollToTop = isScrollToTop
        // At the top the toolbar and window use level 1, and after scrolling they use level 2.
        val inactiveColorId = if (isScrollToTop) R.color.common_background_level_1_color_dark else R.color.common_background_level_2_color_dark
        toolbar.setBackgroundColor(ContextCompat.getColor(this, inactiveColorId))
        window.setBackgroundDrawableResource(inactiveColorId)
    }

    /**
     * Includes every fragment that implements BeltSettingInterface, visible or not.
     */
    internal fun getChildFragments(): List<BeltSettingInterface> {
        return supportFragmentManager.fragments.filterIsInstance<BeltSettingInterface>()
    }

    /**
     * Returns the first visible fragment that implements BeltSettingInterface, or null when none
     * is visible.
     */
    private fun getVisibleFragment(): BeltSettingInterface? {
        for (fragment in supportFragmentManager.fragments) {
            if (fragment is BeltSettingInterface && fragment.isVisible) {
                return fragment
            }
        }
        return null
    }

    /**
     * Both the title and the button text follow isEditing, so this must run after every change to
     * it.
     */
    private fun setToolbarText() {
        toolbar.title = if (isEditing) {
            string(R.string.newsland_belt_setting_title_editing)
        } else {
            string(R.string.newsland_belt_setting_title)
        }

        toolBarText.text = if (isEditing) {
            string(R.string.newsland_belt_setting_action_complete)
        } else {
            string(R.string.newsland_belt_setting_action_edit)
        }
    }

    companion object {
        fun getIntent(context: Context): Intent {
            return Intent(context, BeltSettingActivity::class.java)
        }
    }
}
