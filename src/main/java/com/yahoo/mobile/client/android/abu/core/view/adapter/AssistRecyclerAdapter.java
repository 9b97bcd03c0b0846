/*
 * Backs a RecyclerView list of search suggestions held in the hints list, rendering every entry
 * with one row layout through HintViewHolder. The adapter's constraint string, set by
 * resetConstraint, is read during binding so the matching part of each suggestion is shown in
 * bold. Binding stores each item as a view tag, and onClick reads that tag back to route the row
 * or copy-icon tap to the hint or search-engine listener. Filtering is handed to an AssistFilter
 * that getFilter creates lazily with this adapter.
 */
package com.yahoo.mobile.client.android.abu.core.view.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.abu.core.R;
import com.yahoo.mobile.client.android.abu.core.network.SearchServiceClient;
import com.yahoo.mobile.client.android.abu.core.utils.ArrayUtils;
import com.yahoo.mobile.client.android.abu.core.view.SearchHintView;
import com.yahoo.mobile.client.android.abu.core.view.helper.AssistFilter;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * An AssistRecyclerAdapter is built to provide real-time Search suggestions.
 */
public class AssistRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable,
        View.OnClickListener {

    /**
     * Log tag for the errors written when a click arrives but the matching listener is not set.
     */
    private final static String TAG = "AssistRecyclerAdapter";

    /**
     * Backing list whose indexes are the adapter positions; every mutator below sends a
     * RecyclerView change notification after editing it.
     */
    private List<AssistItem> hints = new ArrayList<>();
    /* The context from which to inflate layouts */
    private Context context;
    /**
     * Null until resetConstraint is called; getConstraint reports that state as an empty string.
     */
    private String constraint;

    protected SearchHintView.HintViewListener hintViewListener;
    protected SearchHintView.SearchEngineListener searchEngineListener;
    /**
     * Created on the first getFilter call and reused for every later call.
     */
    protected AssistFilter assistFilter;

    /* Related to search engine suggestions */
    private List<SearchEngineItem> searchEngineList; // search engine item list
    /**
     * May be null; when present it is set to GONE after any row click.
     */
    private View rootView;

    /**
     * A single suggestion entry shown in the assist list.
     */
    public static class AssistItem {
        /**
         * Holds a ViewType ordinal; it is returned as the RecyclerView view type, compared with
         * the engine ordinals in onClick, and added into getIdentifier.
         */
        int type;
        String url;
        String itemText;
        String itemTitle;
        String iconUrl;
        SearchServiceClient.Rating rating;
        String badge;
        boolean isAdult;
        String DDIntention;
        String DDType;
        List<ExtraLink> links;
        String status;

        /**
         * Not set by Builder; only setSearchEngineItem fills it, and onClick reads it for
         * engine-type items.
         */
        SearchEngineItem searchEngineItem;

        public String getItemText() {
            return itemText;
        }

        public String getBadge() {
            return badge;
        }

        public int getType() {
            return type;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getUrl() {
            return url;
        }

        public SearchServiceClient.Rating getRating() {
            return rating;
        }

        public String getItemTitle() {
            return itemTitle;
        }

        public String getDDIntention() {
            return DDIntention;
        }

        public String getDDType() {
            return DDType;
        }

        public boolean isAdult() {
            return isAdult;
        }

        public List<ExtraLink> getLinks() {
            return links;
        }

        public String getStatus() {
            return status;
        }

        public SearchEngineItem getSearchEngineItem() {
            return searchEngineItem;
        }

        public void setSearchEngineItem(SearchEngineItem searchEngineItem) {
            this.searchEngineItem = searchEngineItem;
        }

        /**
         * Equality rests only on getIdentifier, so two items with the same type and text are equal
         * even if their URLs, badges or other fields differ.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            if (o instanceof AssistItem) {
                return (getIdentifier()) == ((AssistItem) o).getIdentifier();
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            // Uses the same identifier as equals, which keeps equal items in the same hash bucket.
            return getIdentifier();
        }

        /**
         * Requires a non-null itemText. The int sum wraps on overflow rather than failing, e.g.
         * type 4 plus a text hash of Integer.MAX_VALUE gives a negative value.
         */
        public int getIdentifier() {
            return type + itemText.hashCode();
        }

        /**
         * Every setter writes into one shared AssistItem and build returns that same instance, so
         * setter calls made after build still change the item already returned.
         */
        public static class Builder {
            private final AssistItem assistItem = new AssistItem();

            public final AssistItem build() {
                return assistItem;
            }

            public Builder setItemText(String itemText) {
                assistItem.itemText = itemText;
                return this;
            }

            public Builder setBadge(String badge) {
                assistItem.badge = badge;
                return this;
            }

            public Builder setType(int type) {
                assistItem.type = type;
                return this;
            }

            public Builder setIconUrl(String iconUrl) {
                assistItem.iconUrl = iconUrl;
                return this;
            }

            public Builder setUrl(String url) {
                assistItem.url = url;
                return this;
            }

            public Builder setRating(SearchServiceClient.Rating rating) {
                assistItem.rating = rating;
                return this;
            }

            public Builder setItemTitle(String itemTitle) {
                assistItem.itemTitle = itemTitle;
                return this;
            }

            public Builder setIsAdult(boolean isAdult) {
                assistItem.isAdult = isAdult;
                return this;
            }

            public Builder setDDIntention(String DDIntention) {
                assistItem.DDIntention = DDIntention;
                return this;
            }

            public Builder setDDType(String DDType) {
                assistItem.DDType = DDType;
                return this;
            }

            public Builder setLinks(List<ExtraLink> links) {
                assistItem.links = links;
                return this;
            }

            public Builder setStatus(String status) {
                assistItem.status = status;
                return this;
            }
        }
    }

    /**
     * A title and URL pair attached to a suggestion through Builder.setLinks.
     */
    public static class ExtraLink {
        String title;
        String url;

        public ExtraLink(String title, String url) {
            this.title = title;
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }

    public AssistRecyclerAdapter(Context context, View rootView) {
        this.context = context;

        // hidden once a list item is clicked
        this.rootView = rootView;
    }

    /**
     * The location must be between 0 and the current size or List.add throws; the whole list is
     * redrawn afterward.
     */
    public void add(int location, AssistItem assistItem) {
        hints.add(location, assistItem);
        notifyDataSetChanged();
    }

    /**
     * Appends at the end; when ArrayUtils.isEmpty reports the input as empty, it returns early and
     * sends no notification.
     */
    public void addAll(@NonNull List<AssistItem> items) {
        if (ArrayUtils.isEmpty(items)) {
            return;
        }

        hints.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Sends a range notification instead of a full refresh, e.g. inserting 3 items at location 2
     * reports positions 2 to 4 as new.
     */
    public void addAll(int location, @NonNull List<AssistItem> items) {
        if (ArrayUtils.isEmpty(items)) {
            return;
        }

        hints.addAll(location, items);
        notifyItemRangeInserted(location, items.size());
    }

    public void clear() {
        hints.clear();
        notifyDataSetChanged();
    }

    /**
     * Gives callers an empty string, never null, even before resetConstraint has run.
     */
    public String getConstraint() {

        return TextUtils.isEmpty(constraint) ? "" : constraint;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public Filter getFilter() {
        if (assistFilter == null) {
            assistFilter = new AssistFilter(this);
        }
        return assistFilter;
    }

    public AssistItem getItem(int position) {
        return hints.get(position);
    }

    @Override
    public int getItemCount() {
        return hints.size();
    }

    /**
     * Returns the stored type as-is; onBindViewHolder turns it back into a ViewType by ordinal, so
     * any type outside 0 to 5 fails there with an index exception.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every view type reaches the default branch and is bound as a hint row, so the casts here
        // and in onCreateViewHolder always agree.
        switch (ViewType.values()[holder.getItemViewType()]) {
            case TYPE_HINT:
            default: {
                final AssistItem hint = getItem(position);
                ((HintViewHolder) holder).bind(hint, constraint);
                break;
            }
        }
    }

    @Override
    public void onClick(final View view) {

        // The item was stored under R.id.content by HintViewHolder.bind; it is null for any view
        // that was never bound.
        AssistItem assistItem = (AssistItem) view.getTag(R.id.content);

        int viewId = view.getId();
        // The copy icon and the whole row share this listener, so the view id decides which action
        // runs.
        if (viewId == R.id.ivAddCopy) {
            if (assistItem != null) {
                if (null != hintViewListener) {
                    hintViewListener.onHintCopySelected(assistItem.getItemText());
                } else {
                    Log.e(TAG, "hintViewListener == null");
                }
            }
        } else if (viewId == R.id.list_item) {
            if (assistItem != null) {
                // Ordinals 4 and 5 mark search-engine rows; their taps go to searchEngineListener
                // with the engine URL and text, and are dropped silently if no SearchEngineItem
                // was attached.
                if (assistItem.getType() == ViewType.TYPE_ENGINE_SEARCH.ordinal()
                        || assistItem.getType() == ViewType.TYPE_ENGINE_SEARCH_END.ordinal()
                ) {
                    // click search engine item
                    if (null != searchEngineListener) {
                        SearchEngineItem item = assistItem.getSearchEngineItem();
                        if (null != item) {
                            searchEngineListener.onSearchEngineClicked(item.getEngineUrl(), assistItem.getItemText());
                        }
                    } else {
                        Log.e(TAG, "searchEngineListener == null");
                    }
                } else {
                    // click the real item
                    if (null != hintViewListener) {
                        hintViewListener.onHintItemClicked(assistItem.getItemText());
                    } else {
                        Log.e(TAG, "hintViewListener == null");
                    }
                }
            }

            // Runs for every row click, even when the tag held no item or no listener was set.
            if (null != rootView) {
                rootView.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // every view type uses the hint layout
        View hintItem = View.inflate(parent.getContext(), R.layout.item_assist_result, null);
        // The adapter itself is the click listener for each row and its copy icon.
        return new HintViewHolder(hintItem, this);
    }

    /**
     * A location equal to or beyond the count is ignored, e.g. with 3 items location 3 gives 4 > 3
     * and returns; a null entry is ignored as well.
     */
    public void remove(int location) {
        if (location + 1 > getItemCount() || getItem(location) == null) {
            return;
        }
        hints.remove(location);
        notifyItemRemoved(location);
    }

    /**
     * Removing and re-adding at the same index keeps the size unchanged, so a single change
     * notification is enough; the location must already exist.
     */
    public void replace(int location, AssistItem assistItem) {
        hints.remove(location);
        hints.add(location, assistItem);
        notifyItemChanged(location);
    }

    /**
     * Clears first, so the result holds only the given items, in their order.
     */
    public void replaceAll(List<AssistItem> items) {
        hints.clear();
        hints.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Maps null to an empty string, so bind's constraint.toString() never receives null from this
     * path. No notification is sent, so visible rows keep their old highlighting until they are
     * bound again.
     */
    public void resetConstraint(String string) {
        if (string != null) {
            constraint = string;
        } else {
            constraint = "";
        }
    }

    public void setHintViewListener(SearchHintView.HintViewListener listener) {
        hintViewListener = listener;
    }

    public void setSearchEngineListener(SearchHintView.SearchEngineListener listener) {
        searchEngineListener = listener;
    }

    /**
     * The ordinals are stored in AssistItem.type and used for both indexing and comparison, so
     * reordering or inserting constants changes what existing stored types mean.
     */
    public enum ViewType {
        TYPE_HINT,
        TYPE_HISTORY,
        TYPE_SEARCH_DD_BASIC,
        TYPE_SEARCH_DD_LOCAL,
        TYPE_ENGINE_SEARCH,
        TYPE_ENGINE_SEARCH_END
    }

    static class HintViewHolder extends RecyclerView.ViewHolder {
        protected TextView tvAssist;
        protected ImageView ivAddCopy;

        /**
         * Both the copy icon and the row forward clicks to the same listener; onClick tells them
         * apart by view id.
         */
        HintViewHolder(View itemView, View.OnClickListener onClickListener) {
            super(itemView);
            tvAssist = (TextView) itemView.findViewById(R.id.tvAssist);
            ivAddCopy = (ImageView) itemView.findViewById(R.id.ivAddCopy);

            ivAddCopy.setOnClickListener(onClickListener);
            itemView.setOnClickListener(onClickListener);
        }

        /**
         * Bolds the first case-sensitive match of the trimmed constraint, e.g. text "weather
         * today" with constraint "weather " trims to "weather", is found at index 0, and bolds
         * characters 0 to 7. The length check uses the untrimmed constraint, so text "abc" with
         * constraint "abc" gets no bold.
         */
        void bind(AssistItem item, String constraint) {

            String keyword = constraint.toString();
            SpannableString spanString = new SpannableString(item.itemText);

            if (TextUtils.isEmpty(keyword)
                    || constraint.length() >= spanString.length()) {
                // don't highlight, and continue apply color style
            } else {
                // highlight the characters in the implicit search input
                int startIndex = -1;
                if (item.itemText.contains(keyword.trim())) {
                    startIndex = item.itemText.indexOf(keyword.trim());
                }

                // A startIndex of -1 means no match, so the text keeps only the colour span.
                if (startIndex >= 0) {
                    // bold the part of the suggestion that matches the input
                    spanString.setSpan(
                            new StyleSpan(Typeface.BOLD),
                            startIndex,
                            startIndex + keyword.trim().length(),
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }

            // Applied in every case, with or without a bold match, so all rows share the primary
            // text colour.
            spanString.setSpan(new ForegroundColorSpan(
                            ContextCompat.getColor(
                                    tvAssist.getContext(),
                                    R.color.text_primary_color
                            )
                    ),
                    0, spanString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE
            );

            tvAssist.setText(spanString);

            // These tags are what onClick reads back; binding must set them on both views or a tap
            // on either one would carry no item.
            itemView.setTag(R.id.content, item);
            ivAddCopy.setTag(R.id.content, item);
        }
    }

    /**
     * An engine title and URL; onClick passes the URL to onSearchEngineClicked together with the
     * item's text.
     */
    static class SearchEngineItem {
        String engineTitle;
        String engineUrl;

        SearchEngineItem(String title, String url) {
            this.engineTitle = title;
            this.engineUrl = url;
        }

        public String getEngineTitle() {
            return engineTitle;
        }

        public String getEngineUrl() {
            return engineUrl;
        }
    }
}
