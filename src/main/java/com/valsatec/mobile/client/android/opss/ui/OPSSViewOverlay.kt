/*
 * Builds a scrollable column of titled text sections under Close and Copy buttons, and hosts
 * itself in a Dialog created on first use. The text properties read and write the section views
 * directly. The ad history only grows through appendAdSessionText until dismissAndCleanup empties
 * it. suppress only hides the dialog. dismissAndCleanup removes the dismiss listener, dismisses
 * the dialog and drops it, so the next show builds a new one. Closing through the button also
 * tells DebugOverlayShowHelper that the overlay should no longer be shown.
 */
package com.valsatec.mobile.client.android.opss.ui

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.dratemex.mobile.client.android.InternalApi
import com.valsatec.mobile.client.android.opss.util.DebugOverlayShowHelper

/**
 * The player's debug statistics overlay: one section per kind of information (context and player
 * config, session, bitrate, current media, ad session history), shown in a dialog.
 */
@InternalApi
class OPSSViewOverlay(context: Context) : FrameLayout(context) {

    private val contextConfig = TextView(context)
    private val playerConfig = TextView(context)
    private val sessionConfig = TextView(context)
    private val currentBitrate = TextView(context)
    private val currentMedia = TextView(context)
    private val adSession = TextView(context)
    /**
     * Created on the first show and kept until dismissAndCleanup; null means no dialog hosts the
     * overlay.
     */
    private var dialog: Dialog? = null

    var contextConfigText: String
        get() = contextConfig.text.toString()
        set(value) { contextConfig.text = value }

    var playerConfigText: String
        get() = playerConfig.text.toString()
        set(value) { playerConfig.text = value }

    var sessionConfigText: String
        get() = sessionConfig.text.toString()
        set(value) { sessionConfig.text = value }

    var currentBitrateText: String
        get() = currentBitrate.text.toString()
        set(value) { currentBitrate.text = value }

    var currentMediaText: String
        get() = currentMedia.text.toString()
        set(value) { currentMedia.text = value }

    /**
     * False when no dialog exists yet or when it is hidden.
     */
    val isDialogVisible: Boolean
        get() = dialog?.isShowing == true

    init {
        val column = LinearLayout(context)
        column.orientation = LinearLayout.VERTICAL
        val close = Button(context)
        close.text = "Close"
        close.setOnClickListener {
            // Hides the dialog without dismissing it, then records that the overlay should stay
            // off.
            suppress()
            DebugOverlayShowHelper.setShouldShowOverlay(false)
        }
        val copy = Button(context)
        copy.text = "Copy to clipboard"
        copy.setOnClickListener { copyStatsToClipboard(this) }
        column.addView(close)
        column.addView(copy)
        section(column, "Context config", contextConfig)
        section(column, "Player config", playerConfig)
        section(column, "Session config", sessionConfig)
        section(column, "Current media bitrate", currentBitrate)
        section(column, "Current media", currentMedia)
        section(column, "Ad history", adSession)
        val scroll = ScrollView(context)
        scroll.addView(column)
        addView(scroll)
    }

    private fun section(column: LinearLayout, title: String, body: TextView) {
        val label = TextView(context)
        label.text = title
        column.addView(label)
        column.addView(body)
    }

    /** Adds one line to the ad session history. */
    fun appendAdSessionText(text: String) {
        // Each entry ends with a newline, so the history reads one entry per line.
        adSession.append(text + "\n")
    }

    fun show() {
        visibility = VISIBLE
        // The dialog is built once, with this view as its content and an OverlayDismissListener
        // bound to this overlay; later calls reuse it.
        val shown = dialog ?: Dialog(context).also {
            it.setContentView(this)
            it.setOnDismissListener(OverlayDismissListener(this))
            dialog = it
        }
        // When the dialog is already on screen, show only makes the view visible again.
        if (!shown.isShowing) {
            shown.show()
        }
    }

    /** Hides the overlay and its dialog; the texts are kept for the next show(). */
    fun suppress() {
        visibility = GONE
        dialog?.takeIf { it.isShowing }?.hide()
    }

    fun dismissAndCleanup() {
        // The listener is removed before dismiss, so this dismiss does not reach
        // OverlayDismissListener.
        dialog?.setOnDismissListener(null)
        dialog?.dismiss()
        dialog = null
        // Only the ad history is cleared; the other sections keep their text.
        adSession.text = ""
    }

    companion object {
        /** Puts the text of every section on the clipboard. */
        @JvmStatic
        fun copyStatsToClipboard(overlay: OPSSViewOverlay) {
            // The sections are joined with newlines in display order, without their titles.
            val text = listOf(
                overlay.contextConfigText, overlay.playerConfigText, overlay.sessionConfigText,
                overlay.currentBitrateText, overlay.currentMediaText, overlay.adSession.text.toString()
            ).joinToString("\n")
            val clipboard = overlay.context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            // If the service does not come back as a ClipboardManager, nothing is copied.
            clipboard?.setPrimaryClip(ClipData.newPlainText("OPSS stats", text))
        }
    }
}
