package com.yahoo.mobile.client.android.apactv.subscription;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.apactv.BaseActivity;

/**
 * Full-screen list of the promoted channels, opened from the promoted card of the following list.
 */
public class PromotedChannelActivity extends BaseActivity {

    public static void launch(@NonNull Context context) {
        context.startActivity(new Intent(context, PromotedChannelActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, PromotedChannelFragment.newInstance())
                    .commit();
        }
    }
}
