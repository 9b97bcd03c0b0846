/*
 * Shows a swipeable pager of local result previews passed in through the launching intent.
 * onCreate replaces the action bar with a transparent custom header whose back icon finishes the
 * activity. It then reads the LocalData list and start index from the extras and wraps each item
 * in its own LocalPreviewFragment. These fragments go to LocalPreviewAdapter before the starting
 * page is selected.
 */
package com.yahoo.search.yhssdk.ui.view;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.yahoo.search.yhssdk.R;
import com.yahoo.search.yhssdk.command.LocalData;
import com.yahoo.search.yhssdk.ui.view.adapter.LocalPreviewAdapter;
import com.yahoo.search.yhssdk.ui.view.fragments.LocalPreviewFragment;
import com.yahoo.search.yhssdk.utils.TypefaceUtils;

import java.util.ArrayList;

public class LocalPreviewActivity extends FragmentActivity {

    private ViewPager viewPager;
    private View actionBarView;
    private TextView backIcon;
    private ArrayList<LocalData> localData;
    /**
     * Static, so it is shared across instances: when an intent lacks the localdata extra, the
     * position from an earlier launch is reused.
     */
    private static int initialPosition;
    public static final int DEFAULT_POSITION = 0;
    private ArrayList fragments;
    private LocalPreviewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.yssdk_local_preview_header);
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.yssdk_transparent_background));
        actionBarView = actionBar.getCustomView();
        if (actionBarView != null) {
            backIcon = (TextView) actionBarView.findViewById(R.id.preview_back_icon);
            backIcon.setTypeface(TypefaceUtils.getYahooIconTypeface(this));
            backIcon.setOnClickListener(v -> finish());
        }
        setContentView(R.layout.yssdk_activity_local_preview);

        Intent intent = this.getIntent();
        if (intent != null) {
            // The position is read only when localdata is present, and getInt yields 0 if
            // local_position is absent.
            if (intent.hasExtra("localdata")) {
                localData = intent.getExtras().getParcelableArrayList("localdata");
                initialPosition = intent.getExtras().getInt("local_position");
            }
        }
        fragments = new ArrayList();


        // A missing or empty list leaves the adapter with no fragments, so the pager shows
        // nothing.
        if ((localData != null) && (localData.size() > 0))  {
            for (LocalData localDataItem : localData) {
                LocalPreviewFragment fg = new LocalPreviewFragment();
                Bundle args = new Bundle();
                // Each fragment receives its single item under the localdataitem key.
                args.putParcelable("localdataitem", localDataItem);
                fg.setArguments(args);
                fragments.add(fg);
            }
        }

        adapter = new LocalPreviewAdapter(getSupportFragmentManager(), fragments);

        viewPager = (ViewPager) findViewById(R.id.local_viewpager);
        viewPager.setAdapter(adapter);
        // Runs after the adapter is set so the pages exist; ViewPager clamps an out-of-range index
        // to the first or last page.
        viewPager.setCurrentItem(initialPosition);
    }
}
