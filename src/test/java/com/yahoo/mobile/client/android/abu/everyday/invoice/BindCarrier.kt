package com.yahoo.mobile.client.android.abu.everyday.invoice

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry.getInstrumentation
import com.yahoo.mobile.client.android.abu.common.account.signIn
import com.yahoo.mobile.client.android.abu.common.view.ABUEditText
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.startedBy
import com.yahoo.mobile.client.android.oldpilot.tap
import com.yahoo.mobile.client.android.oldpilot.windows
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Signs alice in and opens the bind screen as the invoice page routes to it: its add-carrier dialog, the bind option
 * (servers.everyday.EverydayServer and the sign-in server must answer). Returns the invoice page and the bind screen,
 * its form shown once the terms screen (which alice agreed to before) has finished.
 */
fun openBindForm(): Pair<Activity, Activity> {
    signIn("alice", "alice-pass")
    val page = Robolectric.buildActivity(InvoicePageActivity::class.java).setup().get()
    settleUntil { page.findViewById<View>(R.id.add_carrier_button)?.isShown == true }
    tap(page.findViewById<View>(R.id.add_carrier_button))
    shadowOf(Looper.getMainLooper()).idle()
    tap(windows().last().findViewById<RadioButton>(R.id.bind_carrier))
    tap(page.getString(R.string.everyday_confirm))

    val bind = startedUntil("BindInvoiceCarrierActivity") { startedBy(page) }
    val tos = startedUntil("InvoiceTosActivity") { startedBy(bind) }
    settleUntil { tos.isFinishing }
    // As on a device, the finished terms screen pauses, and the bind screen takes its result and resumes (its toasts show on it).
    getInstrumentation().callActivityOnPause(tos)
    shadowOf(bind).receiveResult(tos.intent, shadowOf(tos).resultCode, shadowOf(tos).resultIntent)
    getInstrumentation().callActivityOnResume(bind)
    settleUntil { bind.findViewById<View>(R.id.inputCode) != null }
    return page to bind
}

/** Fills the bind form with [phone] and [code], agrees to the terms and submits it; waits for the server's answer. */
fun submit(bind: Activity, phone: String, code: String) {
    bind.findViewById<ABUEditText>(R.id.inputPhoneNumber).getEditText().setText(phone)
    bind.findViewById<ABUEditText>(R.id.inputCode).getEditText().setText(code)
    bind.findViewById<CheckBox>(R.id.tos_agreed_check_box).isChecked = true
    tap(bind.findViewById<View>(R.id.submitButton))
    settleUntil { bind.isFinishing || bind.findViewById<View>(R.id.submitButton).isEnabled }
}

/** Binds the carrier of [phone] and [code]; returns the invoice page, its carrier tab showing the bound carrier. */
fun bindCarrier(phone: String, code: String): Activity {
    val (page, bind) = openBindForm()
    submit(bind, phone, code)
    settleUntil { bind.isFinishing }
    shadowOf(page).receiveResult(bind.intent, shadowOf(bind).resultCode, shadowOf(bind).resultIntent)
    settleUntil { page.findViewById<TextView>(R.id.carrier_number)?.text?.isNotEmpty() == true }
    return page
}

/** The activity of [name] among those started (sign-in's popups may come first). */
private fun startedUntil(name: String, next: () -> Activity?): Activity {
    var found: Activity? = null
    settleUntil { found = generateSequence(next).firstOrNull { it.javaClass.simpleName == name }; found != null }
    return found!!
}
