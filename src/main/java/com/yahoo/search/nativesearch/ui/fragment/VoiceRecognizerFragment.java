/*
 * Voice-search screen that drives an NSVoiceRecognizer and passes its outcomes to the host
 * activity. The recognizer is built either in the context constructor or, for an instance made
 * through the no-argument constructor, in onAttach, with this fragment as both its recognition and
 * result listener. onAttach also casts the host to IVoiceResultListener, and onStart and the close
 * icon cast it to VoiceSearchActivity. onStart resets the prompt and starts recording, onStop
 * stops recording, and onDestroy releases the recognizer. Partial text, sound levels and errors
 * update the views, and a background SuggestionLoader fills in trending suggestions.
 */
package com.yahoo.search.nativesearch.ui.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.yahoo.search.nativesearch.R;
import com.yahoo.search.nativesearch.SearchSdkManager;
import com.yahoo.search.nativesearch.instrumentation.NSInstrumentationManager;
import com.yahoo.search.nativesearch.interfaces.IVoiceRecognizer;
import com.yahoo.search.nativesearch.interfaces.IVoiceRecognizerListener;
import com.yahoo.search.nativesearch.interfaces.IVoiceResultListener;
import com.yahoo.search.nativesearch.interfaces.SpeechError;
import com.yahoo.search.nativesearch.ui.activity.VoiceSearchActivity;
import com.yahoo.search.nativesearch.ui.view.VoiceRecognizerView;
import com.yahoo.search.nativesearch.util.PermissionUtils;
import com.yahoo.search.nativesearch.voice.NSVoiceRecognizer;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class VoiceRecognizerFragment extends Fragment implements IVoiceRecognizerListener, IVoiceResultListener {
    public static final String TAG = "VoiceRecognizerFragment";

    public Context context;

    public ImageView closeIcon;
    public AppCompatTextView resultText;
    public AppCompatTextView suggestionText;
    public String[] trendingSuggestions;

    public VoiceRecognizerView voiceRecognizerView;
    public NSVoiceRecognizer recognizer;

    /**
     * currentLevel holds the target of the last level animation, and rmsCounter throttles how
     * often a new one starts.
     */
    public float currentLevel = 0;
    public int rmsCounter = 0;

    public IVoiceResultListener resultListener;
    public final NSInstrumentationManager instrumentation = NSInstrumentationManager.getInstance();
    public ObjectAnimator levelAnimator;

    /**
     * Builds the recognizer up front with a fixed "en_US" locale and registers this fragment for
     * both listener roles.
     */
    public VoiceRecognizerFragment(Context context) {
        recognizer = new NSVoiceRecognizer(context, "en_US");
        recognizer.setVoiceRecognitionListener(this);
        recognizer.setVoiceResultListener(this);
    }

    /**
     * Android needs a public no-argument constructor to recreate fragments; the recognizer is then
     * built in onAttach.
     */
    public VoiceRecognizerFragment() {
    }

    public static VoiceRecognizerFragment newInstance(Context context) {
        return new VoiceRecognizerFragment(context);
    }

    @Override
    public void onAttach(@NonNull Context attachedContext) {
        super.onAttach(attachedContext);
        this.context = attachedContext;
        // Creates the recognizer only when the context constructor did not, so there is never a
        // second instance or a double registration.
        if (recognizer == null) {
            recognizer = new NSVoiceRecognizer(attachedContext, "en_US");
            recognizer.setVoiceRecognitionListener(this);
            recognizer.setVoiceResultListener(this);
        }
        // The host activity must implement IVoiceResultListener, otherwise this cast throws.
        this.resultListener = (IVoiceResultListener) attachedContext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voice_recognizer, container, false);
        voiceRecognizerView = view.findViewById(R.id.voice_recognizer);
        resultText = view.findViewById(R.id.voice_recognizer_result);
        suggestionText = view.findViewById(R.id.voice_recognizer_suggestion);
        closeIcon = view.findViewById(R.id.voice_recognizer_close_icon);

        // Suggestions load on a background thread and are applied to the views when the task
        // finishes.
        new SuggestionLoader(this).execute();

        // Tapping close subscribes to the activity's finish observable, which closes the screen.
        closeIcon.setOnClickListener((v) -> ((VoiceSearchActivity)context).getActivityFinishObservable().subscribe());

        return view;
    }

    @Override
    public void onDestroy() {
        if (recognizer != null) {
            recognizer.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onError(IVoiceRecognizer recognizer, SpeechError error) {
        // Views are touched only while the fragment is added, but logging and forwarding below
        // still happen when it is not.
        if (isAdded()) {
            voiceRecognizerView.showErrorScreen(true);
            resultText.setTextColor(getResources().getColor(R.color.voice_error_prompt_text));
            resultText.setText(error.getErrorDetail());
            suggestionText.setVisibility(View.GONE);
            closeIcon.setImageResource(R.drawable.ic_close_grey);
        }
        int errorCode = error.getErrorCode();
        instrumentation.logVoiceSearchErrorEvent(errorCode);
        // The create body runs when subscribed on the main thread and forwards the error to the
        // host listener.
        Observable.create(
                emitter -> resultListener.onError(this.recognizer, error), Emitter.BackpressureMode.NONE).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    @Override
    public void onPartialResult(String result) {
        // Long text keeps only its last 260 characters behind a "... " prefix. For example, a
        // 300-character result becomes 264 characters.
        if (result != null && result.length() > 260) {
            result = "... " + result.substring(result.length() - 260);
        }
        resultText.setText(result);
    }

    @Override
    public void onResults(IVoiceRecognizer recognizer, String result) {
        instrumentation.logVoiceSearchSuccessEvent();
        // Forwards the final text to the host, after logging the success event.
        if (resultListener != null) {
            resultListener.onResults(recognizer, result);
        }
    }

    @Override
    public void onRecordingBegin(IVoiceRecognizer recognizer) {}

    @Override
    public void onRmsChanged(float rmsdB) {
        // Post-increment makes this pass only when the counter was already 2. The counter goes 0,
        // 1, 2, then fires and resets, so one callback in three animates.
        if (rmsCounter++ > 1) {
            rmsCounter = 0;
            // Scales the level for display; for example, 5 dB becomes 9.
            rmsdB *= 1.8f;
            float currentAnimatedLevel = currentLevel;
            // A running animation is picked up from its current value, so the new one starts where
            // the drawing is instead of jumping.
            if (levelAnimator != null && levelAnimator.isRunning()) {
                currentAnimatedLevel = (float)levelAnimator.getAnimatedValue();
            }
            // Animates the view's voice-level property from the current value to the new level
            // over 500 ms.
            levelAnimator = ObjectAnimator.ofFloat(voiceRecognizerView, voiceRecognizerView.getVoiceLevelPropertyName(), currentAnimatedLevel, rmsdB).setDuration(500);
            levelAnimator.setInterpolator(new DecelerateInterpolator());
            levelAnimator.start();
            currentLevel = rmsdB;
        }
    }

    @Override
    public void onRecordingDone(IVoiceRecognizer recognizer) {}

    @Override
    public void onStart() {
        // Without record permission, code 9 goes straight to the host listener; this fragment's
        // own onError, its error screen and its logging are bypassed, and the start still
        // continues.
        if(!PermissionUtils.checkAudioRecordPermission((VoiceSearchActivity)context)){
            resultListener.onError(recognizer,new SpeechError() {
                @Override
                public String getErrorDetail() {
                    return NSVoiceRecognizer.getErrorDetail(VoiceRecognizerFragment.this.context, 9);
                }

                @Override
                public int getErrorCode() {
                    return 9;
                }
            });
        }
        super.onStart();
        // Each start clears any earlier error screen and restores the white prompt and close icon.
        voiceRecognizerView.showErrorScreen(false);
        resultText.setTextColor(getResources().getColor(R.color.nssdk_white));
        resultText.setText(getString(R.string.nssdk_voice_search_prompt));
        closeIcon.setImageResource(R.drawable.ic_close_white);
        if (recognizer != null) {
            recognizer.startRecording((VoiceSearchActivity)context);
        }
    }

    @Override
    public void onStop() {
        // Recording stops whenever the fragment leaves the foreground; onStart restarts it.
        super.onStop();
        if (recognizer != null) {
            recognizer.stopRecording();
        }
    }

    /**
     * Inner task that writes trendingSuggestions on the enclosing fragment in the background, then
     * builds the suggestion text on the UI thread.
     */
    public final class SuggestionLoader extends AsyncTask<Void, Void, Void> {
        public final WeakReference<VoiceRecognizerFragment> fragmentRef;

        public SuggestionLoader(VoiceRecognizerFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Runs on a worker thread and stores the result on the outer fragment, which
            // onPostExecute reads.
            trendingSuggestions = SearchSdkManager.getInstance().getVoiceTrending(context);
            return null;
        }

        @Override
        public void onPostExecute(Void v) {
            final VoiceRecognizerFragment fragment = fragmentRef.get();
            // Skips the view update when the fragment has been collected, detached or is no longer
            // added.
            if (fragment == null || fragment.isDetached() || !fragment.isAdded()) {
                return;
            }
            if (trendingSuggestions != null) {
                suggestionText.setVisibility(View.VISIBLE);

                String suggestions = "";
                // Three or fewer entries are all shown in order, one per line, with no trailing
                // newline; an empty array still makes the view visible with empty text.
                if (trendingSuggestions.length <= 3) {
                    for (int i = 0; i < trendingSuggestions.length; i++) {
                        suggestions += String.format(getString(R.string.nssdk_voice_search_suggestion_quote), trendingSuggestions[i]);
                        if (i != trendingSuggestions.length - 1) {
                            suggestions += "\n";
                        }
                    }
                } else {
                    // pick three distinct random suggestions
                    Set<Integer> indicesSet = new HashSet<>();
                    // This branch only runs with more than three entries, so this check always
                    // passes here.
                    if (trendingSuggestions.length >= 3) {
                        // Duplicate draws are absorbed by the set, so the loop stops only once
                        // three distinct indices are held.
                        while (indicesSet.size() < 3) {
                            indicesSet.add((int)(Math.random()*trendingSuggestions.length));
                        }
                    }
                    // The lines appear in the set's iteration order, not the order in which the
                    // indices were drawn.
                    Iterator<Integer> indicesIterator = indicesSet.iterator();
                    while (indicesIterator.hasNext()) {
                        int randomSuggestionIndex = indicesIterator.next();
                        suggestions += String.format(getString(R.string.nssdk_voice_search_suggestion_quote), trendingSuggestions[randomSuggestionIndex]);
                        // Newlines go only between entries, so the text has no trailing blank
                        // line.
                        if (indicesIterator.hasNext()) {
                            suggestions += "\n";
                        }
                    }
                }
                suggestionText.setText(suggestions);
            }
        }
    }
}
