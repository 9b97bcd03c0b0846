/*
 * Base activity that applies the Phoenix theme, logs which theme is active, and blocks screenshots
 * outside debug and dogfood builds.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BasePhoenixActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int themeResId = ThemeManager.getThemeResId();
        // setTheme runs before super.onCreate so inflated views pick it up; a result of 0 falls
        // back to the DayNight default.
        setTheme(themeResId == 0 ? R.style.Theme_Phoenix_DayNight_Default : themeResId);

        String currentTheme = UIUtils.AttributeUtils.getTypedValueByAttribute(this, R.attr.phoenixTheme).string.toString();
        AnalyticsTracker.getInstance().logEvent(AnalyticsTracker.ThemeMapper.themeEventName(currentTheme), null);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        // Screenshots are disabled only when neither debug nor dogfood mode holds.
        if (!GlobalUtils.BuildConfigWrapper.isOnDebugMode(getApplicationContext()) && !GlobalUtils.BuildConfigWrapper.isOnDogfoodMode(getApplicationContext())) {
            UIUtils.disableScreenshotsForActivity(this);
        }

        super.onStart();
    }
}
