package com.yahoo.search.nativesearch.interfaces;

/** Hears the outcome of a recording: the recognized text, or the error. */
public interface IVoiceResultListener {

    void onResults(IVoiceRecognizer recognizer, String results);

    void onError(IVoiceRecognizer recognizer, SpeechError error);
}
