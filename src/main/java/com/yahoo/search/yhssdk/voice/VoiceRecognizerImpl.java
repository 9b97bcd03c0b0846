/*
 * Adapts the platform SpeechRecognizer's callbacks to the given listener. The constructor checks
 * for a recognition service, creates the recognizer and registers this object as its
 * RecognitionListener, so each platform event comes back here. Only the ready, end-of-speech,
 * error and result callbacks are passed on; the rest are empty. The listener may be null, and each
 * forward checks it first.
 */
package com.yahoo.search.yhssdk.voice;

import android.content.Context;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

import com.yahoo.search.yhssdk.interfaces.IVoiceRecognizer;
import com.yahoo.search.yhssdk.interfaces.IVoiceRecognizerListener;
import com.yahoo.search.yhssdk.interfaces.SpeechError;

import java.util.ArrayList;

/**
 * The yhssdk voice recognizer: the platform speech recognizer, with its begin, done, result and error events
 * passed to the IVoiceRecognizerListener. flowId names the voice flow the recognizer was made for.
 */
public class VoiceRecognizerImpl implements IVoiceRecognizer, RecognitionListener {

    private final Context context;
    private final String flowId;
    private final IVoiceRecognizerListener listener;
    private final SpeechRecognizer speechRecognizer;

    public VoiceRecognizerImpl(Context context, String flowId, IVoiceRecognizerListener listener) throws RuntimeException {
        this.context = context;
        this.flowId = flowId;
        this.listener = listener;
        // Without a recognition service this throws before any recognizer exists, so callers must
        // be ready to catch RuntimeException.
        if (!SpeechRecognizer.isRecognitionAvailable(context)) {
            throw new RuntimeException("No speech recognition service available on the system");
        }
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context);
        // Routes the platform callbacks below to this object.
        speechRecognizer.setRecognitionListener(this);
    }

    public String getFlowId() {
        return flowId;
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        // Fires when the recognizer is ready to hear audio, before the user speaks;
        // onBeginningOfSpeech forwards nothing.
        if (listener != null) listener.onRecordingBegin(this);
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
        if (listener != null) listener.onRecordingDone(this);
    }

    @Override
    public void onError(final int errorCode) {
        if (listener != null) {
            // Wraps the platform's int code in a SpeechError; the detail only repeats it, so code
            // 7 gives "speech recognizer error 7".
            listener.onError(this, new SpeechError() {
                @Override
                public int getErrorCode() {
                    return errorCode;
                }

                @Override
                public String getErrorDetail() {
                    return "speech recognizer error " + errorCode;
                }
            });
        }
    }

    @Override
    public void onResults(Bundle results) {
        ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // Only the first, most likely match is passed on; a missing or empty list gives "" rather
        // than null.
        String text = (matches != null && matches.size() > 0) ? matches.get(0) : "";
        if (listener != null) listener.onResults(this, text);
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
