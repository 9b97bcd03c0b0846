package com.yahoo.mobile.client.android.apactv.deeplink;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.apactv.BaseActivity;
import com.yahoo.mobile.client.android.apactv.discovery.WidgetListFragment;

/**
 * Full-screen list opened by a "listing" deep link; the link itself tells the list fragment what
 * to load, how to lay it out and, after '#', the title.
 */
public class WidgetListActivity extends BaseActivity {

    private static final String KEY_DEEP_LINK = "key_deep_link";

    public static Intent getLaunchIntent(@NonNull Context context, @NonNull String deepLink) {
        return new Intent(context, WidgetListActivity.class).putExtra(KEY_DEEP_LINK, deepLink);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String deepLink = getIntent().getStringExtra(KEY_DEEP_LINK);
        if (deepLink == null) {
            finish();
            return;
        }
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, WidgetListFragment.newInstance(deepLink), WidgetListFragment.TAG)
                    .commit();
        }
    }
}
