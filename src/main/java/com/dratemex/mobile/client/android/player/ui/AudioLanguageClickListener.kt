/*
 * Applies a language chosen in an audio-language dialog. The dialog's position indexes into
 * languageNames, and selectedIndex remembers the current pick so that tapping the already-selected
 * item does nothing.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.DialogInterface
import kotlin.jvm.internal.Ref

/**
 * selectedIndex is a mutable Int holder, so the update made here persists after this call returns.
 */
class AudioLanguageClickListener(val selectedIndex: Ref.IntRef,
                                 val audioView: MultiAudioControlView,
                                 val languageNames: Array<String>): DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, element: Int) {
        val index = selectedIndex
        val view = audioView
        val languages = languageNames
        if (index.element != element) {
            // do not update if same selected
            val player = view.player ?: return
            val languageName = languages[element]
            // The old language is read before anything changes, so telemetry receives both the
            // previous and the new name.
            val previousLanguage = view.currentLanguage
            index.element = element
            player.updatePreferredAudioLanguage(languageName)
            view.telemetryManager.logAudioStreamLanguageChange(player, previousLanguage, languageName)
        }
    }
}
