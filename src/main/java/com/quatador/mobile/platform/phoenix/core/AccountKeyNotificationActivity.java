package com.quatador.mobile.platform.phoenix.core;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

/**
 * Account key screen opened from a notification, shown either full screen or as a partial sheet
 * over a translucent area.
 */
public class AccountKeyNotificationActivity extends AccountKeyActivity {
    public View translucentView;
    public boolean showPartialScreen;

    /**
     * deeplink channel, appended to the URL as the "channel" query parameter
     */
    public String channel;

    /*
     * Plays the slide-down animation when the partial screen closes
     */
    @Override
    public void finish() {
        // The slide-down exit must be set right after finish() so it replaces the default close
        // transition.
        super.finish();
        if (showPartialScreen) {
            overridePendingTransition(0, com.quatador.mobile.platform.phoenix.accountkey.R.anim.phoenix_slide_down);
        }
    }


    /**
     * Return the name of the screen
     * @return screen name
     */
    @Override
    public String getScreenName() {
        return "AccountKeyNotificationActivity";
    }


    @NonNull
    @Override
    public String getUrl() {
        // Starts from the parent URL and adds the channel only when one was passed; an empty or
        // null channel leaves the URL unchanged.
        Uri.Builder uriBuilder = Uri.parse(super.getUrl()).buildUpon();
        if (!TextUtils.isEmpty(channel)) {
            uriBuilder.appendQueryParameter("channel", channel);
        }
        return uriBuilder.build().toString();
    }

    /**
     * Also closes the activity after the default back handling
     */
    @Override
    public void onBackPressed() {
        // finish() is called explicitly so back always closes this activity, whatever the parent's
        // back handling does.
        super.onBackPressed();
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate because setContentView(), called during creation,
        // depends on showPartialScreen.
        readIntentExtras();
        super.onCreate(savedInstanceState);
        if (showPartialScreen) {
            overridePendingTransition(com.quatador.mobile.platform.phoenix.accountkey.R.anim.phoenix_slide_up, 0);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before readIntentExtras so the extras come from the new intent, not
        // the one that first started the activity.
        setIntent(intent);
        readIntentExtras();

        // String.valueOf turns a missing extra into the text "null" instead of a null reference.
        String username = String.valueOf(getIntent().getStringExtra("userName"));
        this.userName = username;
        clearNotification();
        // Reloads with the URL built from the new intent's authPath and channel.
        loadUrl(getUrl());
    }

    @Override
    public void onResume() {
        // Apply the current account's guid
        IAccount account = AuthManager.getInstance(this).getAccount(userName);
        // When no account matches userName, the guid is left as it was.
        if (account != null) {
            AccountGuidHelper.setGuid(this, account.getGUID());
        }
        super.onResume();
    }

    /*
     * Uses the partial screen layout when requested, where a tap on the translucent area closes the activity
     */
    @Override
    public void setContentView() {
        if (showPartialScreen) {
            setContentViewOverridden(com.quatador.mobile.platform.phoenix.accountkey.R.layout.phoenix_webview_partial_screen);
            translucentView = findViewById(com.quatador.mobile.platform.phoenix.accountkey.R.id.topTranslucentView);
            translucentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ViewSwazzledHooks.OnClickListener._preOnClick(this, view);
                    finish();
                }
            });
        } else {
            super.setContentView();
        }
        //Setting fullscreen
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Missing extras give false for showPartialScreen and null for authPath and channel.
     */
    public final void readIntentExtras() {
        // read if show partial screen
        showPartialScreen = getIntent().getBooleanExtra("intent_extra_key_notification_show_partial_screen", false);
        // read auth path and channel
        String notificationAuthPath = getIntent().getStringExtra("intent_extra_key_notification_auth_path");
        setAuthPath(notificationAuthPath != null ? notificationAuthPath : "");
        channel = getIntent().getStringExtra("intent_extra_key_notification_channel");
    }
}
