package com.yahoo.search.yhssdk.interfaces;

/**
 * Callbacks arrive in order begin, done, then results or error; onError may get a null recognizer,
 * so implementations must not dereference it blindly.
 */
public interface IVoiceRecognizerListener {
    /**
     * This function will be called when recording begins.
     *
     * @param recognizer the IVoiceRecognizer instance which started.
     */
    void onRecordingBegin(IVoiceRecognizer recognizer);

    /**
     * This function will be called when recording is done.
     *
     * @param recognizer the IVoiceRecognizer instance which started.
     */
    void onRecordingDone(IVoiceRecognizer recognizer);

    /**
     * This function will be called with the recognition results.
     *
     * @param recognizer the IVoiceRecognizer instance which started.
     * @param results    the recognized text.
     */
    void onResults(IVoiceRecognizer recognizer, String results);

    /**
     * This function will be called when a speech error occurs.
     *
     * @param recognizer the IVoiceRecognizer instance, may be null.
     * @param error      the speech error.
     */
    void onError(IVoiceRecognizer recognizer, SpeechError error);
}
