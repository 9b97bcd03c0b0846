/*
 * Debug screen that shows and edits the debug settings held by the DebugSettings singleton. A tap
 * anywhere on the root layout flips the switch, and the switch's change listener writes the new
 * state back. The debug URL and KVC request texts follow two observed streams and open in a
 * browser when tapped, but only if they form a valid URL. Edits to the bucket opt-in field are
 * saved on every change. A read-only panel lists environment details as HTML, and the stream
 * subscriptions live from onCreate until onDestroy.
 */
package com.yahoo.search.nativesearch.debug;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.webkit.URLUtil;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.yahoo.search.nativesearch.R;
import com.yahoo.search.nativesearch.SearchSdkManager;
import com.yahoo.search.nativesearch.util.Util;

import com.yahoo.search.nativesearch.debug.DebugSettings;

import rx.subscriptions.CompositeSubscription;

public class DebugModeActivity extends com.yahoo.search.nativesearch.ui.activity.BaseActivity {

    private RelativeLayout rootLayout;
    private SwitchCompat debugSwitch;
    private AppCompatTextView debugUrlText;
    private AppCompatTextView kvcRequestText;
    private AppCompatTextView moreInfoText;
    private AppCompatEditText xmsBucketOptinInput;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public DebugModeActivity() {
    }

    public static void toggleDebugSwitch(DebugModeActivity debugModeActivity) {
        SwitchCompat switchCompat;
        boolean z;
        switchCompat = debugModeActivity.debugSwitch;
        // XOR with true negates the current state; setChecked then fires the change listener set
        // in onCreate, which saves the new value.
        z = switchCompat.isChecked() ^ true;
        switchCompat.setChecked(z);
    }

    public static void openDebugUrl(DebugModeActivity debugModeActivity) {
        String charSequence;
        Intent intent;
        charSequence = debugModeActivity.debugUrlText.getText().toString();
        // Empty or malformed text is ignored, so no activity is started for it.
        if (URLUtil.isValidUrl(charSequence)) {
            intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(charSequence));
            debugModeActivity.startActivity(intent);
        }
    }

    public static void setDebugUrlText(DebugModeActivity debugModeActivity, String str) {
        AppCompatTextView appCompatTextView;
        appCompatTextView = debugModeActivity.debugUrlText;
        appCompatTextView.setText(str);
    }

    public static void setKvcRequestText(DebugModeActivity debugModeActivity, String str) {
        AppCompatTextView appCompatTextView;
        appCompatTextView = debugModeActivity.kvcRequestText;
        appCompatTextView.setText(str);
    }

    public static void openKvcRequest(DebugModeActivity debugModeActivity) {
        String charSequence;
        Intent intent;
        charSequence = debugModeActivity.kvcRequestText.getText().toString();
        if (URLUtil.isValidUrl(charSequence)) {
            intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(charSequence));
            debugModeActivity.startActivity(intent);
        }
    }

    static AppCompatEditText getXmsBucketOptinInput(DebugModeActivity debugModeActivity) {
        return debugModeActivity.xmsBucketOptinInput;
    }

    /**
     * Gives each value an explicit black font tag inside the HTML built in onCreate, setting it
     * apart from the titles, which get no tag.
     */
    private static String wrapInBlackFont(String str) {
        return "<font color=#000000>" + str + "</font>";
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        super.setContentView(R.layout.activity_debug_mode);
        ((Toolbar) super.findViewById(R.id.toolbar)).setNavigationOnClickListener(v -> finish());
        DebugSettings instance = DebugSettings.getInstance();
        this.rootLayout = (RelativeLayout) super.findViewById(R.id.debugMode);
        this.debugSwitch = (SwitchCompat) super.findViewById(R.id.debugSwitch);
        this.debugUrlText = (AppCompatTextView) super.findViewById(R.id.debugUrl);
        this.kvcRequestText = (AppCompatTextView) super.findViewById(R.id.kvcRequest);
        this.xmsBucketOptinInput = (AppCompatEditText) super.findViewById(R.id.xms_bucket_optin);
        // The saved value is set before the TextWatcher is attached below, so filling the field
        // does not pass it back to settings.
        this.xmsBucketOptinInput.setText(DebugSettings.getInstance().getXmsBucketOptin());
        this.rootLayout.setOnClickListener(v -> toggleDebugSwitch(this));
        // The switch ignores direct taps; it changes only through the root layout's click
        // listener.
        this.debugSwitch.setClickable(false);
        // Set before the change listener is attached, so the initial state is not written back to
        // settings.
        this.debugSwitch.setChecked(instance.isDebugEnabled());
        this.debugSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> instance.setDebugEnabled(isChecked));
        // The subscriptions are disposed in onDestroy.
        subscriptions.add(instance.observeDebugUrl().subscribe(url -> setDebugUrlText(this, url)));
        this.debugUrlText.setOnClickListener(v -> openDebugUrl(this));
        subscriptions.add(instance.observeKvcRequest().subscribe(request -> setKvcRequestText(this, request)));
        this.kvcRequestText.setOnClickListener(v -> openKvcRequest(this));
        this.xmsBucketOptinInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Called on every edit, so each keystroke produces a separate setXmsBucketOptin
                // call.
                instance.setXmsBucketOptin(s.toString());
            }
        });
        this.moreInfoText = (AppCompatTextView) super.findViewById(R.id.moreInfo);
        String spaceIdTitle = super.getString(R.string.space_id_title);
        // Each entry is a localised title, a line break, then its value, with a blank line between
        // entries.
        String spaceId = wrapInBlackFont(Long.toString(SearchSdkManager.getInstance().getSpaceId()));
        String bcookieTitle = super.getString(R.string.bcookie_title);
        String bcookie = wrapInBlackFont(SearchSdkManager.getInstance().getBCookieValue());
        String searchEnvTitle = super.getString(R.string.search_env_title);
        String searchEnv = wrapInBlackFont(Util.getGatewayEndpoint(this));
        String searchAssistEnvTitle = super.getString(R.string.search_assist_env_title);
        // The suggest endpoint is a fixed string, unlike the search endpoint, which comes from
        // Util.
        String searchAssistEnv = wrapInBlackFont("https://suggest.search.example/sugg/gossip/gossip-us-fastbreak/");
        String ipAddressTitle = super.getString(R.string.ip_add_title);
        String ipAddress = wrapInBlackFont(Util.getLocalIpAddress());
        this.moreInfoText.setText(Html.fromHtml(spaceIdTitle + "<br/>" + spaceId + "<br/><br/>" + bcookieTitle + "<br/>" + bcookie + "<br/><br/>" + searchEnvTitle + "<br/>" + searchEnv + "<br/><br/>" + searchAssistEnvTitle + "<br/>" + searchAssistEnv + "<br/><br/>" + ipAddressTitle + "<br/>" + ipAddress));
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before the activity is torn down stops the streams from updating its views
        // afterwards.
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}
