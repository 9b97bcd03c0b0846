package com.yahoo.search.yhssdk.interfaces;

public interface SpeechError {
    /**
     * These values share the integer space of the platform speech recognizer's error codes, so a
     * code alone cannot tell which source it came from.
     */
    int VOICE_RECOGNITION_ERROR = 0;

    int QUERY_CANCELLED = 1;

    /**
     * Returns speech error code, which is one of <code>SpeechRecognizer.ERROR_X</code> in
     * android.speech.SpeechRecognizer, plus additional
     * <code>VOICE_RECOGNITION_ERROR</code> and <code>QUERY_CANCELLED</code>.
     */
    int getErrorCode();

    /**
     * Gets the error details - typically a {@link android.speech.SpeechRecognizer} error string, but might be
     * something more verbose.
     */
    String getErrorDetail();
}
