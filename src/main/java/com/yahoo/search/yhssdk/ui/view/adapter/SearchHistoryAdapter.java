/*
 * Lists search history as group header rows followed by history rows in one RecyclerView, choosing
 * the layout per item from its isGroupHeader flag. Row holders receive the adapter's history click
 * listener on each bind. They also get the shared delete listener, which receives the tapped item
 * through the delete button's tag. removeItem drops one entry, drops its header too when that
 * header is left with no rows under it, and then reports the removed range.
 */
package com.yahoo.search.yhssdk.ui.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.search.yhssdk.R;
import com.yahoo.search.yhssdk.data.SearchHistoryInfo;
import com.yahoo.search.yhssdk.ui.view.fragments.SearchHistoryFragment;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared with the caller; removeItem and removeAll change this list in place.
     */
    public final List<SearchHistoryInfo> items;
    /**
     * Click listener that serves the history rows of this adapter instance.
     */
    public SearchHistoryFragment.OnSearchHistoryClickListener historyClickListener;
    public final View.OnClickListener deleteListener;

    public SearchHistoryAdapter(List<SearchHistoryInfo> items,
                                View.OnClickListener deleteClickListener,
                                SearchHistoryFragment.OnSearchHistoryClickListener clickListener) {
        this.items = items;
        this.deleteListener = deleteClickListener;
        historyClickListener = clickListener;
    }

    @Override
    public int getItemViewType(int position) {
        SearchHistoryInfo item = items.get(position);
        // 0 for group headers, 1 for history rows
        return item.isGroupHeader ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View v;
        // Type 0 matches the header value from getItemViewType; any other type is a history row.
        if (viewType == 0) {
            v = inflater.inflate(R.layout.yssdk_history_header, parent, false);
            return new HeaderViewHolder(v);
        } else { //if view type is row
            v = inflater.inflate(R.layout.yssdk_history_row, parent, false);
            return new RowViewHolder(v);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final SearchHistoryInfo item = items.get(position);
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            String headerTitle = item.title;
            headerViewHolder.headerTitle.setText(headerTitle);
        } else {
            RowViewHolder rowViewHolder = (RowViewHolder) holder;
            // Set on every bind because holders are reused, so a row always calls this adapter's
            // listener.
            rowViewHolder.historyClickListener = historyClickListener;
            rowViewHolder.bind(item, deleteListener);
        }
    }

    public void removeItem(String query, String timestamp) {
        if (query == null || timestamp == null) {
            return;
        }
        // Finds the first entry whose title and timestamp both match; when nothing matches, the
        // list is left unchanged.
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            SearchHistoryInfo searchHistoryInfo = items.get(i);
            if (query.equals(searchHistoryInfo.title) && timestamp.equals(searchHistoryInfo.timestamp)) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return;
        }
        items.remove(index);

        int noOfDeletedItems = 1;
        int startPosition = index;
        // After the removal, index - 1 is the entry just above the removed row.
        SearchHistoryInfo deletedItem = items.get(index - 1);
        if (deletedItem.isGroupHeader) {
            Boolean nextItemIsAnotherHeaderOrEndOfList = false;
            // Example: removing A from [H1, A, H2, B] leaves [H1, H2, B]. The entry above is H1
            // and the next one is the header H2, so H1 is removed too and the range (0, 2) is
            // announced. A header left at the end of the list is removed the same way.
            if (items.size() == index || items.get(index).isGroupHeader) {
                nextItemIsAnotherHeaderOrEndOfList = true;
            }

            if (nextItemIsAnotherHeaderOrEndOfList) {
                items.remove(index - 1);
                startPosition -= 1;
                noOfDeletedItems += 1;
            }
        }
        // Without an emptied header, only the single row at index is announced.
        notifyItemRangeRemoved(startPosition, noOfDeletedItems);
    }

    public void removeAll() {
        items.clear();
        notifyDataSetChanged();
    }

    public static final class HeaderViewHolder extends RecyclerView.ViewHolder {

        public final TextView headerTitle;

        public HeaderViewHolder(View v) {
            super(v);
            this.headerTitle = (TextView) v.findViewById(R.id.header);
        }
    }

    public static final class RowViewHolder extends RecyclerView.ViewHolder {

        public final static int VIEW_TYPE_ROW = 0;

        public final TextView titleView;
        public final TextView timeView;
        public final ImageView deleteButton;
        private SearchHistoryFragment.OnSearchHistoryClickListener historyClickListener;

        public RowViewHolder(View v) {
            super(v);
            this.titleView = (TextView) v.findViewById(R.id.search_history_title);
            this.timeView = (TextView) v.findViewById(R.id.search_history_time);
            this.deleteButton = (ImageView) v.findViewById(R.id.search_history_delete);
        }

        void bind(SearchHistoryInfo item,
                  @NonNull View.OnClickListener deleteClickListener) {
            String searchQuery = item.title;
            titleView.setText(searchQuery);
            timeView.setText(item.time);
            // The tag carries the item to the shared delete listener, which receives only the
            // clicked view.
            deleteButton.setTag(item);
            deleteButton.setOnClickListener(deleteClickListener);
            deleteButton.setImageResource(R.drawable.ic_trash_can_grey);
            // History clicks pass only the query text to the listener of the binding adapter.
            titleView.setOnClickListener(view -> historyClickListener.onHistoryClick(item.title));
        }
    }
}
