/*
 * Persists whether the clip tutorial has been shown, in a private preferences file, through one
 * Boolean property whose getter reads and whose setter writes the stored flag.
 */
package com.yahoo.mobile.client.android.oldpilot.clipland.stream

import android.content.Context
import androidx.core.content.edit

private const val PREF_NAME = "clip_shared_preferences"
private const val PREF_KEY_CLIP_TUTORIAL_SHOWN = "clip_tutorial_shown"

class ClipSharedPreferences(context: Context) {
    private val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    /**
     * Reads false until a value has been written.
     */
    var clipTutorialShown: Boolean
        get() = prefs.getBoolean(PREF_KEY_CLIP_TUTORIAL_SHOWN, false)
        set(isShown) {
            prefs.edit {
                putBoolean(PREF_KEY_CLIP_TUTORIAL_SHOWN, isShown)
            }
        }
}
