/*
 * Lets any subclass activity be started with a theme resource id in the "theme_id" intent extra.
 * onCreate applies that theme after the superclass setup and records in themed whether one was
 * applied, with -1 meaning no extra.
 */
package com.yahoo.search.yhssdk.ui.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    protected static final String THEME_ID = "theme_id";
    protected static final int DEFAULT_THEME_ID = -1;
    protected boolean themed = false;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        final int themeId = intent.getIntExtra(THEME_ID, DEFAULT_THEME_ID);
        if (themeId != DEFAULT_THEME_ID) {
            themed = true;
            setTheme(themeId);
        }
    }

}
