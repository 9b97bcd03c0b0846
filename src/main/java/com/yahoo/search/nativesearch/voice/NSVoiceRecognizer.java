/*
 * Wraps the platform SpeechRecognizer, bound to a service component resolved at construction, and
 * relays its callbacks to two optional listeners. startRecording builds a free-form recognition
 * intent and starts listening only when audio permission is granted; the recognizer then calls
 * back into this object. Lifecycle events (ready, partial text, level changes, end of speech) go
 * to the recognition listener, while final text and errors go to the result listener. destroy
 * releases the recognizer, after which start, stop and cancel do nothing.
 */
package com.yahoo.search.nativesearch.voice;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.yahoo.search.nativesearch.interfaces.IVoiceRecognizer;
import com.yahoo.search.nativesearch.interfaces.IVoiceRecognizerListener;
import com.yahoo.search.nativesearch.interfaces.IVoiceResultListener;
import com.yahoo.search.nativesearch.interfaces.SpeechError;
import com.yahoo.search.nativesearch.util.PermissionUtils;
import com.yahoo.search.nativesearch.util.Util;

import java.util.ArrayList;

/**
 * Implementation of Native Voice Recognizer
 */
public class NSVoiceRecognizer implements IVoiceRecognizer, RecognitionListener {

    public final Context context;
    /**
     * Receives readiness, partial text, level changes and end of speech; while null, those events
     * are dropped.
     */
    public IVoiceRecognizerListener voiceRecognitionListener;
    /**
     * Receives the final text and errors; while null, they are dropped.
     */
    public IVoiceResultListener voiceResultListener;
    public SpeechRecognizer speechRecognizer;
    /**
     * Last level from onRmsChanged, scaled by 5 and truncated to an int; it can be negative, and
     * getAudioLevel clamps it.
     */
    public int audioLevel;

    /**
     * The recognizer is created at once, so construction throws RuntimeException when no
     * recognition service component can be found.
     */
    public NSVoiceRecognizer(Context context, String speechLanguage) throws RuntimeException {
        this.context = context;
        initVoiceSDK();
    }

    //region voice recognition
    private void initVoiceSDK() throws RuntimeException {
        // Both the platform availability check and a resolved service component are required; the
        // recognizer is bound to that component and reports back to this object.
        ComponentName cn = Util.getGoogleVoiceServiceComponentName(context);
        if (!SpeechRecognizer.isRecognitionAvailable(context) || cn == null) {
            throw new RuntimeException("No Google speech recognition service available on the system");
        } else {
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context, cn);
            speechRecognizer.setRecognitionListener(this);
        }
    }

    public void setVoiceRecognitionListener(IVoiceRecognizerListener entry) {
        this.voiceRecognitionListener = entry;
    }

    public void setVoiceResultListener(IVoiceResultListener entry) {
        this.voiceResultListener = entry;
    }

    @Override
    public void startRecording(Activity activity) {
        // Without audio permission, or after destroy, the call does nothing and no listener is
        // told.
        if (PermissionUtils.checkAudioRecordPermission(activity)) {
            if (speechRecognizer != null) {
                final Intent voiceSearchIntent;
                // Asks for one free-form result and for partial results, which is what makes
                // onPartialResults fire during recognition.
                voiceSearchIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                        .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                        .putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getClass().getPackage().getName())
                        .putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1)
                        .putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
                // Only a device configured for the HK region gets an explicit language extra;
                // other regions leave the language to the service.
                if ("HK".equalsIgnoreCase(context
                        .getResources().getConfiguration().locale.getCountry())){
                    voiceSearchIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh_YUE");
                }
                speechRecognizer.startListening(voiceSearchIntent);
            }
        }
    }

    @Override
    public void stopRecording() {
        if (speechRecognizer != null) {
            speechRecognizer.cancel();
        }
    }

    @Override
    public void cancel() {
        if (speechRecognizer != null) {
            speechRecognizer.cancel();
        }
    }

    @Override
    public String getVoiceRecognitionProvider() {
        return "Android";
    }

    @Override
    public float getAudioLevel() {
        // Negative levels clamp to 0: rmsdB -2 is stored as -10 and reported as 0.
        return audioLevel < 0 ? 0 : audioLevel;
    }

    @Override
    public void destroy() {
        if (speechRecognizer != null) {
            try {
                // The finally clears the field even if destroy throws, so later start, stop and
                // cancel calls see null and do nothing.
                speechRecognizer.destroy();
            } finally {
                speechRecognizer = null;
            }
        }
    }

    //region voice recognition listener
    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
        if (voiceRecognitionListener != null) voiceRecognitionListener.onRecordingDone(this);
    }

    @Override
    public void onError(final int errorCode) {
        if (voiceResultListener != null) {
            // The code is wrapped in a SpeechError whose text is built only when getErrorDetail is
            // called on it.
            voiceResultListener.onError(this, new SpeechError() {
                @Override
                public int getErrorCode() {
                    return errorCode;
                }

                @Override
                public String getErrorDetail() {
                    return NSVoiceRecognizer.getErrorDetail(context, errorCode);
                }
            });
        }
    }

    /** What went wrong, for a SpeechRecognizer error code (9 is also sent when the audio permission is missing). */
    public static String getErrorDetail(Context context, int errorCode) {
        switch (errorCode) {
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                return "Network timeout";
            case SpeechRecognizer.ERROR_NETWORK:
                return "Network error";
            case SpeechRecognizer.ERROR_AUDIO:
                return "Audio recording error";
            case SpeechRecognizer.ERROR_SERVER:
                return "Server error";
            case SpeechRecognizer.ERROR_CLIENT:
                return "Client side error";
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                return "No speech input";
            case SpeechRecognizer.ERROR_NO_MATCH:
                return "No match";
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                return "Recognition service busy";
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                return "Insufficient permissions";
            // Any code not listed above gets the generic text.
            default:
                return "Voice recognition error";
        }
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        ArrayList<String> matches = partialResults
                .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // Takes the first hypothesis, or an empty string when the bundle has no list or an empty
        // one.
        String text = (matches != null && matches.size() > 0) ? matches.get(0) : "";
        if (voiceRecognitionListener != null) voiceRecognitionListener.onPartialResult(text);
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        if (voiceRecognitionListener != null) voiceRecognitionListener.onRecordingBegin(this);
    }

    @Override
    public void onResults(Bundle results) {
        ArrayList<String> matches = results
                .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // Same first-hypothesis rule as partial results; an empty string is still delivered as a
        // result.
        String text = (matches != null && matches.size() > 0) ? matches.get(0) : "";
        if (voiceResultListener != null) voiceResultListener.onResults(this, text);
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        // Example: rmsdB 2.3 becomes 11 after scaling and truncation; the listener still receives
        // the raw 2.3.
        audioLevel = (int) (rmsdB * 5);
        if (voiceRecognitionListener != null) voiceRecognitionListener.onRmsChanged(rmsdB);
    }
}
//endregion
//endregion
