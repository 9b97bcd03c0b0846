/*
 * Shows the account lock and app lock switches and the timeout choice, and keeps them in step with
 * AppLockHelper. onResume and every toggle call updateViews, which detaches the listeners, reloads
 * the stored state and then attaches the listeners again. Turning a switch on without a secure
 * device lock shows a dialog that leads to the device's security settings, and updateViews then
 * resets the switch. The timeout radio group reports to an AppLockIntervalListener that holds this
 * activity, and onSelectAppLockInterval stores the value matching a radio button id.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import com.quatador.mobile.platform.phoenix.core.databinding.PhoenixSecurityBinding

/**
 * Security settings: the account lock and app lock switches and the app lock timeout. A lock
 * can only be turned on while the device has a secure lock screen; otherwise the device's
 * security settings are offered.
 */
open class SecurityActivity : BasePhoenixActivity() {
    lateinit var binding: PhoenixSecurityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PhoenixSecurityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.phoenixSecurityToolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.phoenixSecurityToolbar.setNavigationOnClickListener { onBackPressed() }

        // Each radio button is labelled with its interval's description. An id with no view in the
        // layout is skipped by the null-safe call.
        for (interval in TimeoutIntervals.values()) {
            binding.root.findViewById<android.widget.RadioButton>(interval.viewId())?.text = interval.description(this)
        }
        AnalyticsTracker.getInstance().logEvent("phnx_security_settings_start", null)
    }

    override fun onResume() {
        super.onResume()
        updateViews()
    }

    fun updateViews() {
        val helper = AppLockHelper.getInstance()
        val authManager = AuthManager.getInstance(this) as AuthManager
        // Listeners are cleared first so that setting isChecked and check() below does not fire
        // onToggleLock or the interval listener and write the state straight back.
        binding.accountSecuritySwitch.setOnCheckedChangeListener(null)
        binding.appSecuritySwitch.setOnCheckedChangeListener(null)
        binding.phoenixSecurityTimeoutIntervalGroup.setOnCheckedChangeListener(null)

        binding.accountSecuritySwitch.isChecked = helper.isAccountLockEnabled(this)
        binding.appSecuritySwitch.isChecked = helper.isAppLockEnabled(this)
        // The timeout row only shows while app lock is on.
        binding.phoenixSecurityConfigureTimeout.visibility = if (binding.appSecuritySwitch.isChecked) View.VISIBLE else View.GONE
        // ONE_MINUTE is shown when the stored interval matches no entry. If several matched, the
        // last one in values() would win.
        var interval = TimeoutIntervals.ONE_MINUTE
        for (value in TimeoutIntervals.values()) {
            if (value.value() == authManager.getAppLockInterval(this)) interval = value
        }
        binding.phoenixSecurityTimeoutIntervalGroup.check(interval.viewId())

        binding.accountSecuritySwitch.setOnCheckedChangeListener { _, checked -> onToggleLock(checked, account = true) }
        binding.appSecuritySwitch.setOnCheckedChangeListener { _, checked -> onToggleLock(checked, account = false) }
        binding.phoenixSecurityTimeoutIntervalGroup.setOnCheckedChangeListener(AppLockIntervalListener(this))
    }

    private fun onToggleLock(enabled: Boolean, account: Boolean) {
        val helper = AppLockHelper.getInstance()
        // Only turning a lock on needs a secure device; turning one off is never blocked here.
        if (enabled && !helper.isDeviceSecure(this)) {
            showDeviceLockDialog()
            // Reloading the stored state flips the refused switch back off. The listeners are
            // detached while that happens, so this method is not entered again.
            updateViews()
            return
        }
        if (account) {
            helper.setAccountLock(this, enabled)
            AnalyticsTracker.getInstance().logEvent(if (enabled) "phnx_account_lock_enabled" else "phnx_account_lock_disabled", null)
        } else {
            helper.setAppLock(this, enabled)
            AnalyticsTracker.getInstance().logEvent(if (enabled) "phnx_app_lock_enabled" else "phnx_app_lock_disabled", null)
        }
        // Redraws from what was stored. For example, the timeout row appears as soon as app lock
        // is turned on.
        updateViews()
    }

    /** The user picked the timeout with the given radio button id. */
    fun onSelectAppLockInterval(viewId: Int) {
        AppLockHelper.getInstance().setAppLockInterval(this, TimeoutIntervals.lookup(viewId).value())
    }

    private fun showDeviceLockDialog() {
        val dialog = android.app.Dialog(this)
        CustomDialogHelper.generateTwoButtonDialogWithIcon(dialog, null,
            getString(R.string.phoenix_security_settings_dialog_message),
            getString(R.string.phoenix_cancel), View.OnClickListener { dialog.dismiss() },
            getString(R.string.phoenix_android_settings), View.OnClickListener {
                dialog.dismiss()
                startActivity(Intent(Settings.ACTION_SECURITY_SETTINGS))
            })
        dialog.show()
    }
}
