package com.yahoo.search.nativesearch.interfaces;

import android.app.Activity;

/** A speech recognizer that turns what the user says into a search query. */
public interface IVoiceRecognizer {

    void startRecording(Activity activity);

    void stopRecording();

    void cancel();

    /** The name of the service that recognizes the speech. */
    String getVoiceRecognitionProvider();

    /** The loudness of the speech now being recorded. */
    float getAudioLevel();

    /** Releases the recognizer; it cannot record afterwards. */
    void destroy();
}
