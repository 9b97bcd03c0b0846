/*
 * Shows VoiceRecognizerFragment in a container built in code, with the activity itself as the
 * fragment's result listener. A result ends the screen with RESULT_OK and the text as an extra,
 * which getVoiceResult reads back; an error sets no result. The container id is kept in the saved
 * state so a recreated screen reuses it, and the fragment is added only on first creation.
 */
package com.yahoo.search.nativesearch.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.yahoo.search.nativesearch.interfaces.IVoiceRecognizer;
import com.yahoo.search.nativesearch.interfaces.IVoiceResultListener;
import com.yahoo.search.nativesearch.interfaces.SpeechError;
import com.yahoo.search.nativesearch.ui.fragment.VoiceRecognizerFragment;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The voice search screen that SearchActivity starts for a result: it shows VoiceRecognizerFragment and
 * returns the recognised text as the "voice_result" extra. On an error the fragment shows its error screen
 * until the user closes it.
 */
public class VoiceSearchActivity extends BaseActivity implements IVoiceResultListener {

    public static final String VOICE_RESULT = "voice_result";

    private static final String KEY_CONTAINER_ID = "container_id";

    private int mContainerId;

    public static void launchVoiceSearchActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, VoiceSearchActivity.class), requestCode);
    }

    public static String getVoiceResult(Intent data) {
        // Null data, as from a screen that finished without setting a result, gives null.
        return data == null ? null : data.getStringExtra(VOICE_RESULT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The saved id is used only when present; otherwise a new one is generated.
        mContainerId = savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTAINER_ID)
                ? savedInstanceState.getInt(KEY_CONTAINER_ID) : View.generateViewId();
        container.setId(mContainerId);
        setContentView(container);
        // A recreated screen gets the fragment back from the fragment manager, so it is added only
        // once.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(container.getId(), VoiceRecognizerFragment.newInstance(this))
                    .commit();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTAINER_ID, mContainerId);
    }

    /** Closes the screen without a result once subscribed (the fragment's close icon). */
    public Observable<Object> getActivityFinishObservable() {
        // Nothing happens until subscription; subscribeOn the main thread runs finish there, and
        // the Observable completes without emitting anything.
        return Observable.create((Emitter<Object> emitter) -> {
            finish();
            emitter.onCompleted();
        }, Emitter.BackpressureMode.NONE).subscribeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void onResults(IVoiceRecognizer recognizer, String results) {
        // The caller reads this text through getVoiceResult.
        setResult(RESULT_OK, new Intent().putExtra(VOICE_RESULT, results));
        finish();
    }

    @Override
    public void onError(IVoiceRecognizer recognizer, SpeechError error) {
    }
}
