package com.yahoo.search.nativesearch.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.yahoo.mobile.android.broadway.util.DisplayUtils;
import com.yahoo.search.nativesearch.R;
import com.yahoo.search.nativesearch.preference.NSPreferences;
import com.yahoo.search.nativesearch.util.Util;

/**
 * Base class for Activities in the app
 * Activities that extend this class can get a theme
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * True only when a theme other than NSSDKAppTheme was applied in onCreate, so subclasses can
     * tell whether a custom theme is active.
     */
    protected boolean themed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The night mode must be set before super.onCreate so the first inflation already uses the
        // light resources.
        if (!Util.isDarkModeEnabled()) {
            // light mode forced
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        super.onCreate(savedInstanceState);

        int theme = NSPreferences.getThemeId(this);
        // The status bar color and icon flags are set only for the default theme; a custom theme
        // is expected to style the status bar itself.
        if (theme != R.style.NSSDKAppTheme) {
            themed = true;
            setTheme(theme);
        } else {
            DisplayUtils.setStatusBarColor(this,
                    getResources().getColor(R.color.nssdk_background_level_2));
            // dark status bar icons unless the system dark mode is in use
            int flags = Util.isDarkModeEnabled() && Util.isSystemInDarkMode(this)
                    ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    : View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        // The keys are cleared after super has written them; clearing them first would let super
        // overwrite the nulls.
        super.onSaveInstanceState(outState);

        // clear all fragments from savedInstanceState to avoid fragment restoration
        // this means: when system kills our activity, re-opening the activity will be treated
        // like a new instantiation.
        outState.putSerializable("android:fragments", null);
        outState.putSerializable("android:support:fragments", null);
    }
}
