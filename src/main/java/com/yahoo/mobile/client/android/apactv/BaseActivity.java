/*
 * Activity base that plays a slide-in animation on create and a slide-out on finish. It hosts
 * feature cues through a FeatureCueHostHelper that is created on the first showFeatureCue call,
 * and touch dispatch notifies that helper of each touch before normal handling.
 */
package com.yahoo.mobile.client.android.apactv;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.yahoo.mobile.client.android.abu.core.featurecue.FeatureCueBinding;
import com.yahoo.mobile.client.android.abu.core.featurecue.FeatureCueHost;
import com.yahoo.mobile.client.android.abu.core.featurecue.FeatureCueHostHelper;
import com.yahoo.mobile.client.android.abu.core.featurecue.FeatureCueMessage;
import com.yahoo.mobile.client.android.abu.core.utils.YCrashHelper;

import org.jetbrains.annotations.NotNull;

public class BaseActivity extends AppCompatActivity implements FeatureCueHost {

    private FeatureCueHostHelper featureCueHostHelper;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // The helper stays null until a cue has been shown, so touches are only reported to it
            // after that.
            if (featureCueHostHelper != null) {
                featureCueHostHelper.dispatchTouchEvent();
            }
            return super.dispatchTouchEvent(ev);
        } catch (IndexOutOfBoundsException e) {
            YCrashHelper.logHandledExceptionInBackground(e);
            return false;
        }
    }

    @Override
    public void finish() {
        // overridePendingTransition applies to the transition just started, so it has to come
        // after super.finish.
        super.finish();
        overridePendingTransition(0, android.R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_right, R.anim.no_anim);
    }

    @Nullable
    @Override
    public FeatureCueBinding showFeatureCue(@NotNull View view, @NotNull FeatureCueMessage message) {
        if (featureCueHostHelper == null) {
            featureCueHostHelper = new FeatureCueHostHelper(this);
        }
        return featureCueHostHelper.showFeatureCue(view, message);
    }
}
