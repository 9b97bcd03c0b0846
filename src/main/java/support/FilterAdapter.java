/*
 * Keeps one ordered list of filter tags that backs the RecyclerView. initTags rebuilds it from
 * groups 0 and 1 of filterValues; setSelectedFilters and selectFilter turn tags on, and
 * clearSelection returns to the unselected fixed tags. Each view holder binds one tag object,
 * flips its enabled flag on tap and reports getSelectedFilters to the tap listener. The list, the
 * bound rows and the lists returned to callers share the same tag objects, so a change through one
 * of them shows in the others.
 */
package support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.android.broadway.util.FontUtils;
import com.yahoo.search.nativesearch.R;
import com.yahoo.search.nativesearch.data.LocalFilterOption;
import com.yahoo.search.nativesearch.util.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The filter tags bar of the local screen: the first selectable option of the rating and hours
 * groups ("Top rated", "Open now") plus any other filter applied from the filter page. A tap
 * toggles a tag and hands the new selection to the tap listener, which re-runs the query.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.TagViewHolder> {

    /**
     * Receives the selection after a tag tap.
     */
    public interface FilterTapListener {
        /**
         * Gets a fresh list of the enabled tags in display order; it is empty when the last
         * selected tag is turned off.
         */
        void onFiltersTapped(List<LocalFilterOption> selectedFilters);
    }

    private final Context context;
    /**
     * Keyed by group index; only keys 0 and 1 are read, and only the element at index 1 of each
     * list.
     */
    private final HashMap<Integer, ArrayList<String>> filterValues;
    private final FilterTapListener tapListener;
    /**
     * The rows shown, in order; any tag added after initTags lasts only until the next rebuild.
     */
    private final List<LocalFilterOption> tags = new ArrayList<>();

    public FilterAdapter(Context context, HashMap<Integer, ArrayList<String>> filterValues,
                         FilterTapListener tapListener) {
        this.context = context;
        this.filterValues = filterValues;
        this.tapListener = tapListener;
        initTags();
    }

    private void initTags() {
        tags.clear();
        // For example, {0: [a, b], 1: [c]} gives one unselected tag b from group 0; group 1 holds
        // a single value and adds nothing, and a missing key is skipped as well.
        for (int group = 0; group <= 1; group++) {
            ArrayList<String> values = filterValues.get(group);
            if (values != null && values.size() > 1) {
                tags.add(new LocalFilterOption(values.get(1), false, group, 1));
            }
        }
    }

    /**
     * Turns on every tag with exactly this name and never turns one off; an unknown name changes
     * nothing but still redraws all rows.
     */
    public void selectFilter(String name) {
        for (LocalFilterOption tag : tags) {
            if (tag.getName().equals(name)) {
                tag.setEnabled(true);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the adapter's own tag objects, not copies.
     */
    public List<LocalFilterOption> getSelectedFilters() {
        List<LocalFilterOption> selected = new ArrayList<>();
        for (LocalFilterOption tag : tags) {
            if (tag.isEnabled()) {
                selected.add(tag);
            }
        }
        return selected;
    }

    public void clearSelection() {
        initTags();
        notifyDataSetChanged();
    }

    /**
     * Shows the filters applied from the filter page: the two fixed tags take their state from
     * it, and every other applied filter is added as a selected tag.
     */
    public void setSelectedFilters(List<LocalFilterOption> filters) {
        // Starts again from the unselected fixed tags, so tags appended by an earlier call are
        // dropped, not kept beside the new ones.
        initTags();
        if (filters != null) {
            for (LocalFilterOption filter : filters) {
                LocalFilterOption match = null;
                // Names must match exactly. With fixed tags b and e, filters [b, x] turn on b and
                // append x as a selected tag.
                for (LocalFilterOption tag : tags) {
                    if (tag.getName().equals(filter.getName())) {
                        match = tag;
                    }
                }
                if (match != null) {
                    match.setEnabled(true);
                } else {
                    // Built from the filter's name and weight; the weight goes where initTags
                    // passes the group index.
                    tags.add(new LocalFilterOption(filter.getName(), true, filter.getWeight(), 0));
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.nssdk_local_filter_tag_nearby, parent, false);
        return new TagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        holder.bind(tags.get(position));
    }

    /**
     * An inner class, so the click handler can reach the adapter's listener, context and notify
     * methods.
     */
    public final class TagViewHolder extends RecyclerView.ViewHolder {
        private final AppCompatTextView nameView;
        private final AppCompatTextView iconView;

        TagViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.nssdk_local_filter_tag_icon);
            nameView = itemView.findViewById(R.id.nssdk_local_filter_tag_name);
        }

        void bind(final LocalFilterOption tag) {
            nameView.setText(tag.getName());
            iconView.setTypeface(FontUtils.getFujiFontTypeface(context));
            int color = ImageUtils.getColor(context, tag.isEnabled()
                    ? R.color.nssdk_primary_button_text_active : R.color.nssdk_primary_button_text_disabled);
            nameView.setTextColor(color);
            iconView.setTextColor(color);
            iconView.setText(tag.isEnabled() ? R.string.fujicons_text_checkmark : R.string.fujicons_text_add);
            itemView.setBackgroundResource(tag.isEnabled()
                    ? R.drawable.nssdk_local_filter_tag_nearby_background_selected
                    : R.drawable.nssdk_local_filter_tag_nearby_background_deselected);
            // Set again on every bind, so a recycled row acts on the tag it shows now; that tag is
            // the same object held in tags.
            itemView.setOnClickListener(v -> {
                tag.setEnabled(!tag.isEnabled());
                // Only the tapped row is redrawn; getSelectedFilters then reads the updated flag.
                notifyItemChanged(getBindingAdapterPosition());
                if (tapListener != null) {
                    tapListener.onFiltersTapped(getSelectedFilters());
                }
            });
        }
    }
}
