/*
 * Shows a rank number as text over a triangular vector background. Every constructor calls init,
 * which inflates the layout and sets the background; setRank then formats the number into the
 * rank_text string resource.
 */
package com.yahoo.mobile.client.android.apactv.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.yahoo.mobile.client.android.apactv.R;

public class RankTagView extends RelativeLayout {
    private TextView tvRank;
    private Context context;

    public RankTagView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public RankTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public RankTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public RankTagView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.view_rank_tag, this);
        tvRank = findViewById(R.id.tvRank);
        // VectorDrawableCompat builds the vector background through the compat library rather than
        // the framework loader.
        setBackground(VectorDrawableCompat.create(context.getResources(), R.drawable.bg_rank_triangle, null));
    }

    public void setRank(int rank) {
        // Skips the update if the inflated layout had no tvRank view.
        if (tvRank != null) {
            tvRank.setText(context.getString(R.string.rank_text, rank));
        }
    }
}
