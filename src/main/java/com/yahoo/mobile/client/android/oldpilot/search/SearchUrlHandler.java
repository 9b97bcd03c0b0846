/*
 * Handles URL callbacks from the native search screens. A typed URL is either returned to the
 * calling activity as a result or opened in the in-app browser, and a clicked result opens in the
 * browser. An action URL becomes a toast built from its query parameters, and voice recognizer
 * errors appear as error toasts.
 */
package com.yahoo.mobile.client.android.oldpilot.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.abu.core.AbuActivityLifeCycleCallbasks;
import com.yahoo.mobile.client.android.abu.core.utils.FujiToastUtils;
import com.yahoo.mobile.client.android.abu.core.utils.ToastType;
import com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity;
import com.yahoo.mobile.client.android.oldpilot.R;
import com.yahoo.search.nativesearch.interfaces.IUrlHandler;
import com.yahoo.search.nativesearch.ui.activity.SearchActivity;

public class SearchUrlHandler implements IUrlHandler {

    @Override
    public void onUserInputUrl(Context context, String url, Boolean finishWithResult) {
        // When finishWithResult is true, context must be a SearchActivity, because it is cast to
        // one; the URL goes back under the "url" extra with RESULT_OK.
        if (finishWithResult) {
            Intent intent = new Intent();
            intent.putExtra("url", url);
            ((SearchActivity) context).setResult(Activity.RESULT_OK, intent);
        } else {
            AbuBrowserActivity.launch(context, url, 0, null, false, null, false);
        }

    }

    @Override
    public void onSearchResultClicked(Context context, String url) {
        // Same browser launch as the typed-URL path except for the last argument, which is true
        // here.
        AbuBrowserActivity.launch(context, url, 0, null, false, null, true);
    }

    @Override
    public void onInitVoiceRecognizerError(Context context, String msg) {
        FujiToastUtils.INSTANCE.showErrorMessage(msg);
    }

    @NonNull
    private String getQueryParameter(@NonNull Uri data, @NonNull String name, @NonNull String defaultValue) {
        String value = data.getQueryParameter(name);
        // A parameter that is missing or empty yields defaultValue; for example, no point
        // parameter gives a description of just "+".
        return !TextUtils.isEmpty(value) ? value : defaultValue;
    }

    @Override
    public void handleActionUrl(Context context, String actionUrl) {
        Uri data = Uri.parse(actionUrl);

        // Comparing from the literal side keeps a missing type out of this branch. Example:
        // type=loyaltyActionSuccess&name=X&point=10 gives the membership_complete string followed
        // by X as the title, and "+10" as the description.
        if ("loyaltyActionSuccess".equals(data.getQueryParameter("type"))) {
            String title = context.getString(R.string.membership_complete) + getQueryParameter(data, "name", "");
            String description = "+" + getQueryParameter(data, "point", "");
            Activity activity = AbuActivityLifeCycleCallbasks.INSTANCE.getCurrentActivity();
            // The success toast is shown only while an activity is current; otherwise nothing is
            // shown.
            if (activity != null) {
                Drawable iconDrawable = context.getDrawable(R.drawable.ic_kimochi_normal);
                FujiToastUtils.INSTANCE.showMessageWithBothEnds(title, description, iconDrawable, ToastType.SUCCESS, null);
            }
        } else {
            String text = data.getQueryParameter("message");
            // Any other type shows the message parameter as an error toast, even when it is empty.
            if (text != null ) {
                FujiToastUtils.INSTANCE.showErrorMessage(text);
            }
        }
    }

}
