package com.yahoo.widget.dialogs;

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

import com.yahoo.mobile.client.android.fuji.R;

/**
 * Base for the dialogs here: it keeps the attaching activity and its application context, and
 * remembers screen orientation across recreation so that subclasses can detect a rotation.
 */
public class BaseDialogFragment extends DialogFragment {

    public Context mAppContext = null;
    public int currentOrientation;
    public int lastOrientation;

    public Activity activity;

    /**
     * Make a hyperlink message in order to use in a dialog
     * <p>
     * The resulting ViewGroup is not actually a TextView - it instead contains a TextView, which contains the message
     *
     * @param prettyMessage  The message to show
     * @return  The new hyperlinked message
     */
    @NonNull
    public ViewGroup hyperlinkMessage(@Nullable final SpannableString prettyMessage) {
        // Uses the activity saved in onAttach, so this must not be called before the fragment is
        // attached.
        final LinearLayout parent = new LinearLayout(activity);
        parent.setOrientation(LinearLayout.VERTICAL);

        final TextView message = new TextView(activity);
        message.setText(prettyMessage);

        final LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Left, top and right margins all use the same dimension; the bottom margin is zero so the
        // dialog's own spacing sits below the text.
        layoutParams.setMargins
                (
                        getResources().getDimensionPixelSize(R.dimen.fuji_alert_dialog_text_margin),
                        getResources().getDimensionPixelSize(R.dimen.fuji_alert_dialog_text_margin),
                        getResources().getDimensionPixelSize(R.dimen.fuji_alert_dialog_text_margin),
                        0
                );
        message.setLayoutParams(layoutParams);
        message.setTextColor(ContextCompat.getColor(activity, R.color.fuji_black));
        // getDimension returns pixels, so the size is set in PX units rather than SP; passing it
        // as SP would scale it a second time.
        message.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fuji_alert_dialog_font_size));

        // Without a movement method, URL spans in the text are drawn but do not respond to taps.
        message.setMovementMethod(LinkMovementMethod.getInstance()); // make sure the link is clickable

        parent.addView(message);
        return parent;
    }

    /**
     * Consumes the change: the first call after a rotation returns true, and later calls return
     * false until currentOrientation is updated again.
     */
    public boolean isOrientationChanged() {
        boolean changed = lastOrientation != currentOrientation;
        lastOrientation = currentOrientation;
        return changed;
    }

    @Override
    @CallSuper
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // The application context outlives the activity; the subclasses use it to load default
        // button labels.
        mAppContext = activity.getApplicationContext();
    }

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On a first launch, with no saved state, portrait is assumed as the previous orientation,
        // so starting in landscape counts as a change.
        if (savedInstanceState == null || !savedInstanceState.containsKey("orientation")) {
            this.lastOrientation = Configuration.ORIENTATION_PORTRAIT;
        } else {
            this.lastOrientation = savedInstanceState.getInt("orientation");
        }
    }

    @Override
    @CallSuper
    public void onResume() {
        super.onResume();
        // Refreshed on every resume, so isOrientationChanged compares against the orientation the
        // fragment is now shown in.
        this.currentOrientation = getResources().getConfiguration().orientation;
    }

    @Override
    @CallSuper
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current orientation, which becomes lastOrientation when onCreate runs after
        // recreation.
        outState.putInt("orientation", currentOrientation);
    }

    /**
     * Shows this dialog like DialogFragment's show(), but commits the transaction allowing state loss,
     * so that it does not fail with "Can not perform this action after onSaveInstanceState" errors
     *
     * @param manager  A FragmentManager for interacting with fragments associated with this fragment's activity
     * @param tag   The tag for this fragment, as per {@link FragmentTransaction#add(androidx.fragment.app.Fragment, String) FragmentTransaction.add()}
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        // Same as DialogFragment's show(), except it commits with commitAllowingStateLoss() instead of commit().
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // If the state has already been saved, the add can be lost on recreation and the dialog
        // will not be shown again.
        ft.commitAllowingStateLoss();
    }
}
