package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.utils

import android.content.Context
import android.speech.tts.TextToSpeech
import java.util.Locale

/**
 * Speaks the trainer timer's announcements ("Go", "Rest", the last seconds of a phase) with the
 * device's text-to-speech engine. Words asked for before the engine is ready are dropped; each
 * new word interrupts the one being spoken. [release] frees the engine when the screen closes.
 */
class SoundUtils(context: Context) {

    private var isReady = false

    private val textToSpeech: TextToSpeech = TextToSpeech(context.applicationContext) { status ->
        isReady = status == TextToSpeech.SUCCESS
        if (isReady) {
            setLanguage()
        }
    }

    private fun setLanguage() {
        if (textToSpeech.setLanguage(Locale.getDefault()) < TextToSpeech.LANG_AVAILABLE) {
            textToSpeech.setLanguage(Locale.TRADITIONAL_CHINESE)
        }
    }

    fun speak(text: String) {
        if (!isReady) return
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, text)
    }

    /** Speaks the number of seconds left, e.g. 3, 2, 1. */
    fun speakCountdown(number: Int) {
        speak(number.toString())
    }

    fun stop() {
        if (isReady) {
            textToSpeech.stop()
        }
    }

    fun release() {
        textToSpeech.stop()
        textToSpeech.shutdown()
        isReady = false
    }
}
