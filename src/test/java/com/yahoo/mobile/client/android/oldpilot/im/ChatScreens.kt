package com.yahoo.mobile.client.android.oldpilot.im

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.startedBy
import com.yahoo.mobile.client.android.oldpilot.tap
import com.yahoo.mobile.client.android.oldpilot.texts
import com.yahoo.mobile.client.android.oldpilot.windows
import com.yahoo.mobile.client.android.tripledots.R
import org.robolectric.Robolectric

/** The chat's list of channels, as the chat entry opens it, once it shows [channel]. */
fun chatList(channel: String = "Book club"): Activity {
    val intent = Intent(ApplicationProvider.getApplicationContext(), ImBzConnectActivity::class.java)
        .putExtra("key_landing_tab", "chatlist")
    val chat = Robolectric.buildActivity(ImBzConnectActivity::class.java, intent).setup().get()
    settleUntil(20) { channel in texts(chat.window.decorView) }
    return chat
}

/**
 * Taps [title] in [list] and returns the texts of the message list of the channel that opens (in the windows that
 * the tap added), once it shows [showing].
 */
fun openChannel(list: Activity, title: String, showing: String): () -> List<String> {
    val before = windows().toSet()
    tap(title)
    startedBy(list)!!
    val shown = { texts((windows() - before).firstNotNullOfOrNull { it.findViewById<View>(R.id.tds_rv_fragment_channel) }) }
    settleUntil(20) { showing in shown() }
    return shown
}
