/*
 * Drives a demo screen for a login flow. Six text views act as both buttons and status lines, and
 * a retained view model supplies the profile, the passport-token request and the passport token as
 * LiveData. Clicks call the view model and pass callbacks that print the failure and append its
 * message to the clicked view. The profile observer decides what is visible: with no profile only
 * the login view shows, and once a profile arrives the other views are reset to their starting
 * text and shown. A local broadcast receiver is registered in onCreate and removed in onDestroy,
 * and it updates the notification view as topic subscription requests start and finish.
 */
package com.yahoo.mobile.client.android.oldpilot.idb2b

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.yahoo.mobile.client.android.abu.common.environment.EnvironmentSwitchUtils
import com.yahoo.mobile.client.android.abu.common.idb2b.IDB2BPassportToken
import com.yahoo.mobile.client.android.abu.common.idb2b.IDB2BProfile
import com.yahoo.mobile.client.android.abu.common.idb2b.IDB2BRequest
import com.yahoo.mobile.client.android.abu.common.utils.toast
import com.yahoo.mobile.client.android.oldpilot.R
import java.util.Date
import java.util.TimeZone

class IDB2BDemoActivity : AppCompatActivity() {

    /**
     * Starting texts, which the profile observer reuses to reset the views each time a non-null
     * profile is emitted.
     */
    companion object {
        private const val LOGIN_VIEW_INIT_TEXT = "Click to Login"
        private const val LOGOUT_VIEW_INIT_TEXT = "Click to Logout"
        private const val PASSPORT_TOKEN_REQUEST_VIEW_INIT_TEXT = ""
        private const val PASSPORT_TOKEN_VIEW_INIT_TEXT = "Click to Get Passport Token"
        private const val REFRESH_AUTH_TOKEN_VIEW_INIT_TEXT = "Click to Refresh Auth Token"
        private const val NOTIFICATION_VIEW_INIT_TEXT = ""
    }

    /**
     * Assigned in initViewModel; the click listeners read it only when clicked, and by then
     * onCreate has set it.
     */
    private lateinit var viewModel: IDB2BDemoViewModel

    private lateinit var loginView: TextView
    private lateinit var logoutView: TextView
    private lateinit var passportTokenRequestView: TextView
    private lateinit var passportTokenView: TextView
    private lateinit var refreshAuthTokenView: TextView
    private lateinit var notificationView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_idb2b_demo)

        // Views must be bound before the view model is wired up, because the observers write into
        // these lateinit fields.
        initViews()
        initViewModel()

        // Registered after both init calls, so any broadcast handled here lands on bound views and
        // an existing view model; onDestroy removes this same receiver instance.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            notificationSubscribeReceiver,
            IntentFilter().apply {
                addAction("topic_subscription_request_started")
                addAction("topic_subscription_request_finished")
            }
        )

        // Shows the active environment key each time the activity is created.
        toast("Env: ${EnvironmentSwitchUtils.envHostKey}")
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationSubscribeReceiver)
    }

    private fun initViewModel() {
        // Obtained through ViewModelProvider(this), so the instance is kept in the activity's
        // ViewModelStore across configuration changes and cleared with the activity.
        viewModel = ViewModelProvider(this)[IDB2BDemoViewModel::class.java]

        // Login
        viewModel.profile.observe(this) { profile ->
            loginView.text = toTextForView(profile)
            // A null profile means logged out, so everything except the login view is hidden.
            if (profile == null) {
                passportTokenRequestView.visibility = View.GONE
                passportTokenView.visibility = View.GONE
                refreshAuthTokenView.visibility = View.GONE
                notificationView.visibility = View.GONE
                logoutView.visibility = View.GONE
            } else {
                // Each new profile clears leftover output from the previous session, such as
                // appended error messages.
                passportTokenRequestView.text = PASSPORT_TOKEN_REQUEST_VIEW_INIT_TEXT
                passportTokenRequestView.visibility = View.VISIBLE
                passportTokenView.text = PASSPORT_TOKEN_VIEW_INIT_TEXT
                passportTokenView.visibility = View.VISIBLE
                refreshAuthTokenView.text = REFRESH_AUTH_TOKEN_VIEW_INIT_TEXT
                refreshAuthTokenView.visibility = View.VISIBLE
                notificationView.text = NOTIFICATION_VIEW_INIT_TEXT
                notificationView.visibility = View.VISIBLE
                logoutView.visibility = View.VISIBLE
            }
        }

        // Passport Token Request
        viewModel.passportTokenRequest.value?.let {
            passportTokenRequestView.text = toTextForView(it, "PassportTokenRequest")
        }
        viewModel.passportTokenRequest.observe(this) {
            passportTokenRequestView.text = toTextForView(it, "PassportTokenRequest")
        }

        // Passport token
        viewModel.passportToken.value?.let {
            passportTokenView.text = toTextForView(it)
        }
        viewModel.passportToken.observe(this) {
            passportTokenView.text = toTextForView(it)
        }
    }

    private fun initViews() {
        loginView = findViewById<TextView>(R.id.login).apply {
            text = LOGIN_VIEW_INIT_TEXT
            setOnClickListener {
                // Clicking while a profile exists does nothing; logging out goes through the
                // logout view instead.
                if (viewModel.profile.value == null) {
                    viewModel.startLogin(this@IDB2BDemoActivity) { throwable ->
                        throwable.printStackTrace()
                        // Errors are appended rather than replacing the text, so repeated failures
                        // stack up until a new profile makes the observer rewrite the view.
                        loginView.append("\nFailed to login, click to try again\ne: ${throwable.message}")
                    }
                }
            }
        }
        passportTokenRequestView = findViewById<TextView>(R.id.passportTokenRequest).apply {
            text = PASSPORT_TOKEN_REQUEST_VIEW_INIT_TEXT
        }
        passportTokenView = findViewById<TextView>(R.id.passportToken).apply {
            text = PASSPORT_TOKEN_VIEW_INIT_TEXT
            setOnClickListener {
                viewModel.getPassportToken {
                    it.printStackTrace()
                    passportTokenView.append("\nFailed to get passport token, click to try again\ne: ${it.message}")
                }
            }
            // Hidden until the profile observer sees a logged-in profile.
            visibility = View.GONE
        }
        refreshAuthTokenView = findViewById<TextView>(R.id.refreshAuthToken).apply {
            text = REFRESH_AUTH_TOKEN_VIEW_INIT_TEXT
            setOnClickListener {
                viewModel.refreshAuthToken {
                    it.printStackTrace()
                    refreshAuthTokenView.append("\nFailed to refresh auth token, click to try again\ne: ${it.message}")
                }
            }
            visibility = View.GONE
        }
        notificationView = findViewById<TextView>(R.id.notification).apply {
            text = NOTIFICATION_VIEW_INIT_TEXT
            visibility = View.GONE
            // The view is GONE here as well. The profile observer later makes it VISIBLE, and its
            // height then wraps its content.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT // Size the view to its text
        }
        logoutView = findViewById<TextView>(R.id.logout).apply {
            text = LOGOUT_VIEW_INIT_TEXT
            setOnClickListener {
                // Failures go to a toast instead of being appended to this view.
                viewModel.signOut { throwable ->
                    throwable.printStackTrace()
                    this@IDB2BDemoActivity.toast("error when logout: ${throwable.message}")
                }
            }
            visibility = View.GONE
        }
    }

    /**
     * When logged in, the login view shows the email followed by the profile's full string form;
     * otherwise it shows the login prompt.
     */
    private fun toTextForView(profile: IDB2BProfile?): String {
        return if (profile != null) {
            "Login as ${profile.email}: $profile"
        } else {
            LOGIN_VIEW_INIT_TEXT
        }
    }

    private fun toTextForView(request: IDB2BRequest?, reqName: String): String {
        // For example, a running request reads "PassportTokenRequest: Requesting? true, for
        // <email>", and a null request gives "PassportTokenRequest: null".
        return request?.let { "$reqName: Requesting? ${it.isRequesting}, for ${it.email}" } ?: "$reqName: null"
    }

    private fun toTextForView(token: IDB2BPassportToken?): String {
        // Only the first nine characters of the token are shown, followed by "..", and the expiry
        // appears both formatted and as its raw value.
        return if (token != null) {
            "PassportToken: ${token.passportToken.substring(0, 9)}..\nProfile: ${token.email}\nExpiration: ${toFormattedDate(token.expirationTime)}(${token.expirationTime})\nisExpired? ${token.isExpired}"
        } else {
            "null"
        }
    }

    private fun toFormattedDate(timestamp: Long): String {
        // Uses the default locale's date-time style but always the fixed GMT+8 zone, whatever the
        // device's zone. The timestamp is read as milliseconds since the epoch, as Date expects.
        val dt = java.text.DateFormat.getDateTimeInstance()
        dt.timeZone = TimeZone.getTimeZone("GMT+8")
        return dt.format(Date(timestamp))
    }

    /*==========================================================================================================
        Notification Subscribe Receiver
     ==========================================================================================================*/

    private val notificationSubscribeReceiver = object : BroadcastReceiver() {
        // Both actions are ignored unless the integer extra topic_type is 2; a missing extra reads
        // as -1 and is ignored too.
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.run {
                when (action) {
                    "topic_subscription_request_started" -> {
                        if (getIntExtra("topic_type", -1) == 2) {
                            notificationView.text = "Subscribing ..."
                        }
                    }
                    "topic_subscription_request_finished" -> {
                        if (getIntExtra("topic_type", -1) == 2) {
                            notificationView.text = "Querying ..."
                            // After a finished request the text is replaced at once by the view
                            // model's subscription flag, so "Querying ..." shows only briefly.
                            queryForNotificationView()
                        }
                    }
                }
            }
        }
    }

    private fun queryForNotificationView() {
        // Reads the flag synchronously from the view model, with no callback or observer involved.
        notificationView.text = "Notification Subscribed? ${viewModel.isNotificationSubscribed}"
    }


}
