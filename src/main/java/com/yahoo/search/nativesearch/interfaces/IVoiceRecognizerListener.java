package com.yahoo.search.nativesearch.interfaces;

/** Follows a recording: its start, the text heard so far, the loudness, and its end. */
public interface IVoiceRecognizerListener {

    void onRecordingBegin(IVoiceRecognizer recognizer);

    void onPartialResult(String result);

    void onRmsChanged(float rmsdB);

    void onRecordingDone(IVoiceRecognizer recognizer);
}
