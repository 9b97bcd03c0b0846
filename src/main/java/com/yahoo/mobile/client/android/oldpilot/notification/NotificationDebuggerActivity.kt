/*
 * Builds a debug screen, only outside production builds, that shows the text
 * MessageSubscribeManager exposes as debugMessages after its debug() runs. The view tree is built
 * in code: a vertical root holds a horizontal row with Refresh and Share buttons, above a scroll
 * view that wraps a single text view. All text flows through one LiveData. onCreate and Refresh
 * call debug() and then publish the text, and the text view observes it and scrolls to the bottom.
 * Share sends the current LiveData value as plain text through a system chooser.
 */
package com.yahoo.mobile.client.android.oldpilot.notification

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.activity.BaseActivity
import com.yahoo.mobile.client.android.abu.common.app.AppBuildType

@SuppressLint("SetTextI18n")
class NotificationDebuggerActivity : BaseActivity() {
    /**
     * The single holder of the displayed text: onCreate and Refresh write it, while the text view
     * observer and shareDebugMessage read it.
     */
    private val debugMessages = MutableLiveData<String>()
    private val messageSubscribeManager = MessageSubscribeManager.getInstance()

    /**
     * Runs the init block on the receiver and then adds it to viewGroup sized to its content;
     * crossinline lets the inlined block be placed inside apply.
     */
    private inline fun <T: View> T.addTo(viewGroup: ViewGroup, crossinline viewInitAction: T.() -> Unit) {
        viewGroup.addView(this.apply(viewInitAction), ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /**
     * Same as addTo but sized to match the parent, so the scroll view and its text view take the
     * remaining space.
     */
    private inline fun <T: View> T.fillTo(viewGroup: ViewGroup, crossinline viewInitAction: T.() -> Unit) {
        viewGroup.addView(this.apply(viewInitAction), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    private fun Button.initRefreshButton() {
        text = "Refresh"
        setOnClickListener { onRefreshClicked(it) }
    }

    private fun Button.initShareButton() {
        text = "Share"
        setOnClickListener { onShareClicked(it) }
    }

    private fun onShareClicked(view: View) {
        shareDebugMessage()
    }

    private fun onRefreshClicked(view: View) {
        // Uses the same order as onCreate: debug() runs before debugMessages is read, and setting
        // value from this click handler notifies the observer on the main thread.
        messageSubscribeManager.debug()
        debugMessages.value = messageSubscribeManager.debugMessages
    }

    private fun LinearLayout.initButtonRow() {
        orientation = LinearLayout.HORIZONTAL
        Button(this@NotificationDebuggerActivity).addTo(this) { initRefreshButton() }
        Button(this@NotificationDebuggerActivity).addTo(this) { initShareButton() }
    }

    private fun ScrollView.initDebugScrollView() {
        isScrollbarFadingEnabled = false
        // The observer is attached as the text view is created, so the value set earlier in
        // onCreate is delivered once the lifecycle starts.
        TextView(this@NotificationDebuggerActivity).fillTo(this) { observeDebugMessages(this) }
    }

    private fun observeDebugMessages(textView: TextView) {
        // The observer is bound to this activity's lifecycle, so text updates arrive only while it
        // is started and stop on destroy.
        debugMessages.observe(this) { setDebugText(textView, it) }
    }

    private fun setDebugText(textView: TextView, text: String) {
        textView.text = text
        // The scroll is posted so it runs after the new text has been laid out; scrolling at once
        // would use the old content height.
        textView.post { scrollToBottom(textView) }
    }

    /**
     * The cast holds only because initDebugScrollView adds this text view directly to the
     * ScrollView.
     */
    private fun scrollToBottom(textView: TextView) {
        (textView.parent as ScrollView).fullScroll(View.FOCUS_DOWN)
    }

    private fun shareDebugMessage() {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        // The subject carries the current time in milliseconds, so successive shared reports can
        // be told apart.
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "MessageSubscribeManager ${System.currentTimeMillis()}")
        shareIntent.putExtra(Intent.EXTRA_TEXT, debugMessages.value)
        startActivity(Intent.createChooser(shareIntent, "Share via"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Production builds finish at once, before debug() is called or any view is built.
        if (CommonModule.app.buildType == AppBuildType.PRODUCTION) {
            finish()
            return
        }

        messageSubscribeManager.debug()
        debugMessages.value = messageSubscribeManager.debugMessages

        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            LinearLayout(this@NotificationDebuggerActivity).addTo(this) { initButtonRow() }
            ScrollView(this@NotificationDebuggerActivity).fillTo(this) { initDebugScrollView() }
        }

        setContentView(root)
    }
}
