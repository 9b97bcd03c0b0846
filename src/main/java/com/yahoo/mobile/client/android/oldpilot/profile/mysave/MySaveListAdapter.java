/*
 * Backs the saved-items RecyclerView with one growing list of MySave items, choosing a restaurant
 * or media row from each item's type and acting as the click listener for every row it creates.
 * Row taps forward the link stored on the row. Save-button taps flip the item's saved flag in
 * place, update the button, then notify the OnAdapterEvent listener. After clear(), the listener
 * and list are dropped, so clicks are ignored and the count reports zero.
 */
package com.yahoo.mobile.client.android.oldpilot.profile.mysave;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.curation.bookmark.BookmarkType;
import com.yahoo.mobile.client.android.curation.bookmark.model.MySave;
import com.yahoo.mobile.client.android.home.everydayplus.ui.RestaurantBookmarkButton;
import com.yahoo.mobile.client.android.oldpilot.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

class MySaveListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({VIEW_TYPE_MEDIA_CONTENT, VIEW_TYPE_RESTAURANT})
    private @interface ViewType {}

    /**
     * Zero is the fallback: any type other than restaurant maps to the media row.
     */
    private static final int VIEW_TYPE_MEDIA_CONTENT = 0;
    private static final int VIEW_TYPE_RESTAURANT = 1;
    
    private OnAdapterEvent listener;
    private List<MySave.Item> list = new ArrayList<>();

    MySaveListAdapter(OnAdapterEvent listener) {
        this.listener = listener;
    }

    /**
     * Updates save button state, handling both image views and CustomView wrappers.
     * For restaurant items, the view is a RestaurantBookmarkButton CustomView.
     * For media content items, the view is a direct ImageView.
     */
    private static void updateSaveButton(View view, boolean isSaved) {
        if (view instanceof RestaurantBookmarkButton) {
            // Restaurant items are updated through setBookmarkAdded() on the CustomView.
            ((RestaurantBookmarkButton) view).setBookmarkAdded(isSaved);
        } else {
            view.setSelected(isSaved);
        }
    }

    /**
     * Appends rather than replaces, so paged loads accumulate; a null page is ignored without a
     * refresh.
     */
    public void addItemList(List<MySave.Item> list) {
        if (list != null) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        // Dropping the listener makes later clicks no-ops, and getItemCount treats the null list
        // as empty.
        this.listener = null;
        this.list.clear();
        this.list = null;
    }

    public void clearItemList(boolean isNotify) {
        this.list.clear();
        // Skipping the notification suits a caller that refills right away with addItemList, which
        // notifies on its own.
        if (isNotify)
            notifyDataSetChanged();
    }

    public MySave.Item getItem(int position) {
        // Returns null for any position outside the list, such as -1 or size, instead of throwing.
        return (!list.isEmpty() && position >= 0 && position < list.size()) ? list.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @ViewType
    @Override
    public int getItemViewType(int position) {
        MySave.Item item = list.get(position);
        // Compares against the enum constant's name ignoring case, so "restaurant" and
        // "RESTAURANT" both select the restaurant row.
        return item.type.equalsIgnoreCase(BookmarkType.RESTAURANT.name()) ? VIEW_TYPE_RESTAURANT : VIEW_TYPE_MEDIA_CONTENT;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Positions beyond the list are skipped rather than throwing, so the holder keeps its
        // previous content.
        if (position < list.size()) {
            MySave.Item item = list.get(position);

            if (holder instanceof MediaContentViewHolder) {
                MediaContentViewHolder h = (MediaContentViewHolder) holder;
                h.bind(item);
            } else if (holder instanceof RestaurantViewHolder) {
                RestaurantViewHolder h = (RestaurantViewHolder) holder;
                h.bind(item);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // A null listener, as after clear(), ignores all clicks.
        if (listener != null) {
            // The save button is told apart from the row by its view id, since both share this
            // listener.
            if (v.getId() == R.id.save) {
                // Clicked my save button
                MySave.Item item = (MySave.Item) v.getTag(R.id.content);
                // The toggle changes the shared item object, so a later rebind of this row shows
                // the new state without refetching.
                if (item != null) {
                    // Toggle item state
                    item.isSaved = !item.isSaved;

                    // Update button state
                    updateSaveButton(v, item.isSaved);

                    listener.onBookmarkClick(v, item);
                }
            } else {
                // Clicked the list item
                String link = (String) v.getTag();
                // Null or empty links are dropped, so a row without a link does nothing when
                // tapped.
                if (link != null && !"".equals(link)) {
                    listener.onItemClick(v, link);
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;

        switch (viewType) {
            case VIEW_TYPE_RESTAURANT:
                View restaurantView = inflater.inflate(R.layout.view_my_save_restaurant_item, parent, false);
                holder = new RestaurantViewHolder(restaurantView, this);
                break;
            case VIEW_TYPE_MEDIA_CONTENT:
            default:
                View mediaView = inflater.inflate(R.layout.view_my_save_item, parent, false);
                holder = new MediaContentViewHolder(mediaView, this);
                break;
        }
        return holder;
    }

    /**
     * Implemented by the host to react to taps; onBookmarkClick receives the item after its flag
     * has already been flipped.
     */
    public interface OnAdapterEvent {
        void onBookmarkClick(View view, MySave.Item item);
        void onItemClick(View view, String link);
    }
}
