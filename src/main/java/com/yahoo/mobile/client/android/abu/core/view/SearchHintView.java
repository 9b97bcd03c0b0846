/*
 * Shows search suggestions in a vertical list backed by AssistRecyclerAdapter, and draws a divider
 * under rows whose view type is TYPE_ENGINE_SEARCH_END. Each constructor calls init, which sets
 * the background, layout manager, divider decoration and a new adapter. The listener setters and
 * showHint pass their work to whichever adapter is current: showHint makes the view visible and
 * runs the adapter's filter on the query. updateAdapter swaps in another adapter, so calls made
 * after it reach that adapter.
 */
package com.yahoo.mobile.client.android.abu.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.abu.core.R;
import com.yahoo.mobile.client.android.abu.core.view.adapter.AssistRecyclerAdapter;

/**
 * A {@link RecyclerView} working in search assist mode
 */
public class SearchHintView extends RecyclerView {

    /**
     * Created in init and replaced by updateAdapter; it remains unset if init returns early.
     */
    private AssistRecyclerAdapter adapter;

    public SearchHintView(@NonNull Context context) {
        super(context);
        init();
    }

    public SearchHintView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchHintView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Context context = getContext();
        // With no context nothing is configured, so the adapter, layout manager and decoration are
        // never set.
        if (context == null) {
            return;
        }
        setBackgroundColor(ContextCompat.getColor(context, R.color.background_level_1_color));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        setLayoutManager(linearLayoutManager);
        // The decoration draws dividers only for engine-search-end rows.
        addItemDecoration(new ItemDecoration(context));

        adapter = new AssistRecyclerAdapter(context, this);
        setAdapter(adapter);
    }

    public void setHintViewListener(HintViewListener listener) {
        // Reaches only the adapter that is current at call time; an adapter installed later
        // through updateAdapter does not receive this listener.
        adapter.setHintViewListener(listener);
    }

    public void setSearchEngineListener(SearchEngineListener listener) {
        adapter.setSearchEngineListener(listener);
    }

    public void showHint(String query) {
        if (this.getVisibility() != View.VISIBLE) {
            this.setVisibility(View.VISIBLE);
        }
        // A null or empty query still makes the view visible, but it does not filter again, so the
        // earlier results remain.
        if (!TextUtils.isEmpty(query)) {
            adapter.getFilter().filter(query);
        }
    }

    public void updateAdapter(AssistRecyclerAdapter updatedAdapter) {
        adapter = updatedAdapter;
        setAdapter(updatedAdapter);
    }

    public interface HintViewListener {
        void onHistoryItemClicked(String query);

        void onHintItemClicked(String query);

        void onHintCopySelected(String query);
    }

    public interface SearchEngineListener {
        void onSearchEngineClicked(String query, String engineCode);
    }

    static class ItemDecoration extends RecyclerView.ItemDecoration {

        private final Drawable divider;

        ItemDecoration(Context context) {
            divider = context.getDrawable(R.drawable.single_line_primary_1dp);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // Drawing in onDraw puts the divider beneath the item views.
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                // Children without an adapter position, such as views being removed, report a
                // negative position and are skipped.
                if (position < 0) {
                    continue;
                }
                int viewType = parent.getAdapter().getItemViewType(position);
                // The adapter's view type must equal a ViewType ordinal; for example, view type 2
                // selects the third constant, and any value outside the range throws.
                AssistRecyclerAdapter.ViewType type = AssistRecyclerAdapter.ViewType.values()[viewType];
                switch (type) {
                    case TYPE_ENGINE_SEARCH_END:
                        // The divider spans the list's width inside its left and right padding.
                        int left = parent.getPaddingLeft();
                        int right = parent.getWidth() - parent.getPaddingRight();
                        // The divider starts at the child's bottom edge. For example, a bottom
                        // of 100 and a drawable height of 2 give top 100 and bottom 102.
                        int top = child.getBottom();
                        int bottom = top + divider.getIntrinsicHeight();
                        divider.setBounds(left, top, right, bottom);
                        divider.draw(c);
                        break;
                }
            }
        }
    }
}
