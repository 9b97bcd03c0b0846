/*
 * Shows a lock screen that keeps the app blocked until the user passes biometric or
 * device-credential authentication. onCreate restores the waiting flag, fills in the texts, wires
 * the button and the back handler, and starts authentication automatically at most once per
 * pending prompt. On API 29 and above, success arrives through the BiometricPrompt callback; below
 * that it arrives through onActivityResult. Both success paths log the same event, clear the flag,
 * turn the helper's biometric setting off and finish. onResume closes the screen as soon as the
 * device no longer reports a secure lock.
 */
package com.quatador.mobile.platform.phoenix.core

import android.hardware.biometrics.BiometricPrompt
import android.os.Build
import android.os.Bundle
import android.content.Intent
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.annotation.RequiresApi
import androidx.annotation.VisibleForTesting

@OpenForTesting
open class AppLockActivity : BasePhoenixActivity() {
    @VisibleForTesting
    lateinit var onBackPressedCallback: OnBackPressedCallback

    /**
     * Set when a prompt is launched automatically, and kept across recreation through WAITING_KEY,
     * so a rotated or recreated activity does not stack a second prompt; only a successful
     * authentication resets it.
     */
    private var waitingForCredential = false

    @VisibleForTesting
    var securityManager: AppLockHelper = AppLockHelper.getInstance()

    @RequiresApi(Build.VERSION_CODES.Q)
    fun getAuthenticationCallback(): BiometricPrompt.AuthenticationCallback {
        return object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult?) {
                AnalyticsTracker.getInstance().logEvent("phnx_app_lock_resolved", null)
                waitingForCredential = false
                securityManager.setBiometricEnabled(applicationContext, false)
                finish()
            }
        }
    }

    @VisibleForTesting
    fun handleSecurityLock() {
        // API 29 (Q) and above use the biometric prompt with a callback, while older devices
        // launch the credential screen and get the outcome through onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            securityManager.authenticateWithBiometrics(this, getAuthenticationCallback())
        } else {
            securityManager.confirmDeviceCredential(this, REQUEST_CODE_DEVICE_LOCK)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other request code, or a canceled result, leaves the lock screen showing and
        // waitingForCredential unchanged.
        if (requestCode == REQUEST_CODE_DEVICE_LOCK) {
            if (resultCode == RESULT_OK) {
                AnalyticsTracker.getInstance().logEvent("phnx_app_lock_resolved", null)
                waitingForCredential = false
                securityManager.setBiometricEnabled(applicationContext, false)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Restoring this before the check at the end of onCreate stops a recreated activity from
        // relaunching a prompt that is still pending.
        savedInstanceState?.let {
            waitingForCredential = savedInstanceState.getBoolean(WAITING_KEY)
        }

        super.onCreate(savedInstanceState)

        setContentView(R.layout.phoenix_app_lock)

        val appName = AccountUtils.getApplicationName(this)
        findViewById<TextView>(R.id.app_lock_title).text =
            getString(R.string.phoenix_app_lock_message, appName)
        findViewById<TextView>(R.id.app_lock_desc).text =
            getString(R.string.phoenix_app_lock_desc, appName)

        findViewById<View>(R.id.app_lock_button).setOnClickListener {
            handleSecurityLock()
        }

        // Back is swallowed with a toast while a device lock exists; back only closes the screen
        // when the device has no lock to authenticate against.
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (securityManager.isDeviceSecure(this@AppLockActivity)) {
                    Toast.makeText(
                        this@AppLockActivity,
                        R.string.phoenix_app_lock_authentication_required,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    finish()
                }
            }
        }

        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        // Auto-launch is skipped in multi-window mode, on devices without a lock, and when a
        // prompt is already pending; the button still calls handleSecurityLock directly in all of
        // these cases.
        if (!isInMultiWindowMode && securityManager.isDeviceSecure(this) && !waitingForCredential) {
            waitingForCredential = true
            handleSecurityLock()
        }
    }

    override fun onResume() {
        super.onResume()
        // Covers a lock removed while the app was in the background, which leaves nothing to
        // authenticate against.
        if (!securityManager.isDeviceSecure(this)) {
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(WAITING_KEY, waitingForCredential)
    }

    companion object {
        @VisibleForTesting
        const val REQUEST_CODE_DEVICE_LOCK = 100
        private const val WAITING_KEY = "bundle_key_is_waiting_for_credential"
    }
}
