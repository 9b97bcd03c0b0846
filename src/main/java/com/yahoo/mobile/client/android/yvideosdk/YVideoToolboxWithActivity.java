/*
 * A video toolbox bound to one owner activity, held weakly, which follows that activity through
 * the app-wide activity lifecycle callbacks. initializeWithActivity must run first to store the
 * owner; until then getActivity returns null and no callback matches. Resume of the owner marks
 * the toolbox active, pause marks it inactive, and destruction destroys it; events for other
 * activities, or any event after destruction, are ignored. Disposal also turns keep-screen-on off
 * for the owner.
 */
package com.yahoo.mobile.client.android.yvideosdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.player.ui.behaviors.YVideoScreenOnManager;
import com.yahoo.mobile.client.share.logging.Log;

import java.lang.ref.WeakReference;

/**
 * A YVideoToolbox that is associated with a single activity.
 */
@Deprecated
public class YVideoToolboxWithActivity extends YVideoToolbox implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = YVideoToolboxWithActivity.class.getSimpleName();
    /**
     * Weak so the toolbox does not keep the activity alive; null until initializeWithActivity, and
     * its get() returns null once the activity is collected.
     */
    private WeakReference<Activity> mActivityRef;

    YVideoToolboxWithActivity(@NonNull final Context applicationContext) {
        super(applicationContext);
    }

    public static YVideoToolboxWithActivity newInstance(@NonNull final Context applicationContext) {
        return new YVideoToolboxWithActivity(applicationContext);
    }

    /**
     * Does nothing when no owner was set or the owner has been collected.
     */
    private void toggleKeepScreenOn(boolean shouldKeepScreenOn) {
        final Activity activity = getActivity();
        if (activity != null) {
            YVideoScreenOnManager.getInstance().toggleKeepScreenOn(activity, shouldKeepScreenOn);
        }
    }

    @Override
    protected void cleanupDispose() {
        super.cleanupDispose();

        // ToggleKeepScreenOn on dispose to ensure screen on is toggled off.
        toggleKeepScreenOn(false);
    }

    @Override
    @Nullable
    public Activity getActivity() {
        // Null both before initializeWithActivity and after the activity is garbage collected.
        return mActivityRef == null ? null : mActivityRef.get();
    }

    /**
     * Initialize YVideoToolbox with owner activity
     *
     * @param activity The owner activity
     */
    public void initializeWithActivity(@NonNull final Activity activity) {
        // Set before super.initialize() so getActivity() already returns the owner while
        // initialization runs.
        mActivityRef = new WeakReference<>(activity);
        super.initialize();
    }

    @Override
    public void onActivityDestroyed(final Activity activity) {
        // A destroyed toolbox ignores all further lifecycle events.
        if (isDestroyed()) {
            return;
        }

        // Activity lifecycle callbacks fire for every activity in the application, so an identity
        // check limits this to the owner.
        if (getActivity() == activity) {
            destroy();
        }
    }

    @Override
    public void onActivityPaused(final Activity activity) {
        Log.d(TAG, "onActivityPaused - toolbox: " + hashCode());
        if (isDestroyed()) {
            return;
        }

        if (getActivity() == activity) {
            setIsActive(false);
        }
    }

    @Override
    public void onActivityResumed(final Activity activity) {
        Log.d(TAG, "onActivityResumed - toolbox: " + hashCode());
        if (isDestroyed()) {
            return;
        }

        if (getActivity() == activity) {
            setIsActive(true);
        }
    }

    // For Application.ActivityLifecycleCallbacks ///////////////////////////////////////////////////

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // no-op
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // no-op
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // no-op
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // no-op - no state to save
    }

    public boolean ownedByActivity(final Activity activity) {
        // The null check matters: with no owner set, getActivity() is null and a null argument
        // would otherwise compare equal and return true.
        return activity != null && getActivity() == activity;
    }
}
