/*
 * Keeps the attached activity and its application context, tracks screen orientation across
 * fragment recreation, and builds a message view whose links can be clicked. onCreate restores the
 * saved orientation, or portrait when nothing was saved. onResume reads the current orientation
 * from the configuration. isOrientationChanged compares the two and then syncs them, and
 * onSaveInstanceState stores the current value for the next instance. showAllowingStateLoss adds
 * the fragment in a transaction that may be committed even after the host has saved its state.
 */
package com.yahoo.mobile.client.android.libs.mango.widget.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.yahoo.mobile.client.android.libs.mango.core.R;

public class BaseDialogFragment extends DialogFragment {

    private static final String KEY_ORIENTATION = "orientation";

    /**
     * Last orientation that isOrientationChanged acknowledged; restored in onCreate.
     */
    private int mOrientation;
    /**
     * Orientation read from the configuration on each onResume.
     */
    private int mCurrentOrientation;

    public Context mAppContext = null;
    private Activity mActivity;

    @NonNull
    public ViewGroup hyperlinkMessage(@Nullable SpannableString hyperlinkContentMessage) {
        // Uses mActivity from onAttach and getResources(), so call it only while the fragment is
        // attached.
        LinearLayout container = new LinearLayout(mActivity);
        container.setOrientation(LinearLayout.VERTICAL);

        TextView hyperlinkText = new TextView(mActivity);
        hyperlinkText.setText(hyperlinkContentMessage);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        int margin = getResources().getDimensionPixelSize(R.dimen.mango_alert_dialog_text_margin);
        // Left, top and right margins only; the bottom stays 0.
        params.setMargins(margin, margin, margin, 0);
        hyperlinkText.setLayoutParams(params);
        hyperlinkText.setTextColor(ContextCompat.getColor(mActivity, R.color.mango_black));
        // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being scaled
        // a second time.
        hyperlinkText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.mango_alert_dialog_font_size));
        // Without LinkMovementMethod, link spans in the SpannableString would show but not respond
        // to taps.
        hyperlinkText.setMovementMethod(LinkMovementMethod.getInstance());

        container.addView(hyperlinkText);
        return container;
    }

    /**
     * Reports a change only once. With portrait saved and landscape read in onResume, the first
     * call returns true and the next returns false, because mOrientation is set to the current
     * value.
     */
    public boolean isOrientationChanged() {
        boolean changed = (mOrientation != mCurrentOrientation);
        mOrientation = mCurrentOrientation;
        return changed;
    }

    @Override
    @CallSuper
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mAppContext = activity.getApplicationContext();
    }

    @Override
    @CallSuper
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_ORIENTATION)) {
            mOrientation = savedInstanceState.getInt(KEY_ORIENTATION);
        } else {
            // With no saved state the default is portrait, so a first launch in landscape reports
            // a change on the first check after onResume.
            mOrientation = Configuration.ORIENTATION_PORTRAIT;
        }
    }

    @Override
    @CallSuper
    public void onResume() {
        super.onResume();
        mCurrentOrientation = getResources().getConfiguration().orientation;
    }

    @Override
    @CallSuper
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current orientation, not mOrientation, so the next instance compares against
        // the orientation in effect at save time.
        outState.putInt(KEY_ORIENTATION, mCurrentOrientation);
    }

    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Unlike commit, this does not throw after the host saved state, but the add can be lost
        // if that state is later restored.
        ft.commitAllowingStateLoss();
    }
}
