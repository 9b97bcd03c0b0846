/*
 * Builds a vertical panel in code from the four extras that newIntent writes. The heading, the
 * current value and the new value are shown as text, and the id becomes the panel's tag.
 */
package com.yahoo.search.nativesearch.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Panel opened by "action://app/newPanel": a heading and the current and new value of item "id".
 */
public class NewPanelActivity extends BaseActivity {

    private static final String EXTRA_HEADING = "heading";
    private static final String EXTRA_ID = "id";
    private static final String EXTRA_CURRENT = "current";
    private static final String EXTRA_NEW = "new";

    public static Intent newIntent(Context context, String heading, String id, String currentValue, String newValue) {
        return new Intent(context, NewPanelActivity.class)
                .putExtra(EXTRA_HEADING, heading)
                .putExtra(EXTRA_ID, id)
                .putExtra(EXTRA_CURRENT, currentValue)
                .putExtra(EXTRA_NEW, newValue);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Converts 16 dp to pixels: at density 2.0 this is 32 px, used on all four sides.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(padding, padding, padding, padding);
        TextView heading = new TextView(this);
        // setTextSize(float) takes scaled pixels, so the heading is 20 sp.
        heading.setTextSize(20);
        // An extra missing from the intent reads as null.
        heading.setText(intent.getStringExtra(EXTRA_HEADING));
        panel.addView(heading);
        TextView current = new TextView(this);
        current.setText(intent.getStringExtra(EXTRA_CURRENT));
        panel.addView(current);
        TextView updated = new TextView(this);
        updated.setText(intent.getStringExtra(EXTRA_NEW));
        panel.addView(updated);
        // The id is not shown; it is kept on the panel as its tag.
        panel.setTag(intent.getStringExtra(EXTRA_ID));
        setContentView(panel);
    }
}
