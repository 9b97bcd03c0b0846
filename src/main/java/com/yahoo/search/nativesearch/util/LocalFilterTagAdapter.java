/*
 * Shows local-search filter chips in a RecyclerView and tracks which of them are selected. The
 * options map, keyed by type 0 to 3, supplies a default label per type at index 0 and, for types 0
 * and 1, a chip name at index 1. initTags builds two fixed chips, and updateTags later marks them
 * selected and appends extra options. Each chip is inflated as a TagViewHolder, which styles the
 * view from the selected flag and attaches a click listener holding that flag.
 */
package com.yahoo.search.nativesearch.util;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.android.broadway.util.FontUtils;
import com.yahoo.search.nativesearch.R;
import com.yahoo.search.nativesearch.data.LocalFilterOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The list always begins with the two fixed chips: index 0 is built from type 1, index 1 from type
 * 0.
 */
public class LocalFilterTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final HashMap<Integer, ArrayList<String>> options;
    public final OnFilterClickedListener listener;
    /**
     * Maps chip names to the two fixed chips; it is rebuilt by initTags but never read here.
     */
    public HashMap tagsByName;
    public List<LocalFilterOption> tags;
    /**
     * The number of fixed chips at the front of the list; updateTags keeps this many chips before
     * appending extras.
     */
    public int initialTagCount;

    private static final String LOG_TAG = "LocalFilterTagAdapter";

    /**
     * Index 0 of each type's list is its default label. updateTags compares incoming option names
     * against it to decide selection or skipping.
     */
    public final String labelForType0;
    public final String labelForType1;
    public final String labelForType2;
    public final String labelForType3;

    public LocalFilterTagAdapter(Context context, HashMap<Integer, ArrayList<String>> options, OnFilterClickedListener listener) {
        this.context = context;
        this.options = options;
        this.listener = listener;

        // The map must hold keys 0 to 3, each with a non-empty list, or construction fails.
        labelForType0 = options.get(0).get(0);
        labelForType1 = options.get(1).get(0);
        labelForType2 = options.get(2).get(0);
        labelForType3 = options.get(3).get(0);

        context.getResources();
        initTags();
    }

    public final void initTags() {
        tags = new ArrayList<>();
        tagsByName = new HashMap();

        // Types 0 and 1 also need an entry at index 1, used as the chip's visible name.
        final String tag1 = options.get(1).get(1);
        final String tag0 = options.get(0).get(1);
        LocalFilterOption localFilterOption1 = new LocalFilterOption(tag1, false, 1, 0);
        LocalFilterOption localFilterOption0 = new LocalFilterOption(tag0, false, 0, 1);
        tags.add(localFilterOption1);
        tags.add(localFilterOption0);
        tagsByName.put(tag1, localFilterOption1);
        tagsByName.put(tag0, localFilterOption0);

        initialTagCount = tags.size();
    }

    /**
     * Drops every appended option and unselected state by rebuilding the two fixed chips, then
     * redraws the whole list.
     */
    public void clearTags() {
        context.getResources();
        initTags();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    /**
     * Returns a new list in display order; the adapter's own list is left unchanged.
     */
    public List<LocalFilterOption> getSelectedTags() {
        ArrayList<LocalFilterOption> selectedTags = new ArrayList<>();
        for (LocalFilterOption tag : tags) {
            if (tag.isSelected()) {
                selectedTags.add(tag);
            }
        }
        return selectedTags;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PlaceholderViewHolder) {
            ((PlaceholderViewHolder) holder).bind(tags.get(position));
        } else if (holder instanceof TagViewHolder) {
            ((TagViewHolder) holder).bind(tags.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.nssdk_local_filter_tag_nearby, parent, false);
        return new TagViewHolder(view);
    }

    /**
     * Only the two fixed chips are checked. A name matching neither still triggers a redraw of
     * position 0 without changing any state.
     */
    public void selectTag(String tagName) {
        final int position;
        if (tags.get(1).getName().equals(tagName)) {
            position = 1;
            tags.get(1).setSelected(true);
        } else {
            position = 0;
            if (tags.get(0).getName().equals(tagName)) {
                tags.get(0).setSelected(true);
            }
        }
        // Rebinding refreshes the chip's colours and gives its click listener the new selected
        // flag.
        notifyItemChanged(position);
    }

    public void updateTags(List<LocalFilterOption> options) {
        if (tags == null || tags.size() < initialTagCount) {
            Log.e(LOG_TAG, "updateTags: mTags should contain at least three elements.");
            return;
        }

        // Keeps the fixed chips at the front and appends the remaining options after them.
        List<LocalFilterOption> filteredOptions = tags.subList(0, initialTagCount);
        for (LocalFilterOption option : options) {
            // A fixed chip is selected when the incoming name differs from its type's default
            // label. For example, a type-1 option named like labelForType1 deselects chip 0; any
            // other type-1 name selects it.
            if (option.getType() == 1) {
                filteredOptions.get(0).setSelected(!option.getName().equals(labelForType1));
            } else if (option.getType() == 0) {
                filteredOptions.get(1).setSelected(!option.getName().equals(labelForType0));
            } else if ((option.getType() == 2 && option.getName().equals(labelForType2))
                    || (option.getType() == 3 && option.getName().equals(labelForType3))) {
                // Skipped: the option still carries the first label of its type.
            } else {
                // Types 2 and 3 are appended only when they differ from their default label; any
                // other type is always appended.
                filteredOptions.add(option);
            }
        }

        tags = filteredOptions;
        notifyDataSetChanged();
    }

    public final class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        protected PlaceholderViewHolder() {
            super(null);
        }

        public void bind(LocalFilterOption option) {
            Log.d(LOG_TAG, "bind: "+option.toString());

            final AppCompatTextView nameLabel = (AppCompatTextView) itemView;

            nameLabel.setText(option.getName());
            // This holder is never created; every path ends in an exception.
            if (option.getType() == 4) {
                nameLabel.setBackgroundResource(0);
                throw null;
            }
            option.isSelected();
            if (option.isSelected()) {
                throw null;
            }
            throw null;
        }
    }

    public final class TagViewHolder extends RecyclerView.ViewHolder {

        public final AppCompatTextView nameView;
        public final AppCompatTextView iconView;

        public TagViewHolder(View itemView) {
            super(itemView);
            iconView = (AppCompatTextView) itemView.findViewById(R.id.nssdk_local_filter_tag_icon);
            nameView = (AppCompatTextView) itemView.findViewById(R.id.nssdk_local_filter_tag_name);
        }

        /**
         * Bind a location tag to the tag view holder view.
         */
        public void bind(final LocalFilterOption option) {
            Log.d(LOG_TAG, "bind: "+option.toString());

            final String tagName = option.getName();
            nameView.setText(tagName);
            // The icon is drawn as a glyph from this font, so the icon text below is a font
            // character, not an image.
            iconView.setTypeface(FontUtils.getFujiFontTypeface(context));

            final boolean isTagSelected = option.isSelected();
            // Selected chips get the active colour, a checkmark glyph and the selected background;
            // others get the disabled colour, an add glyph and the deselected background.
            if (isTagSelected) {
                nameView.setTextColor(
                        ImageUtils.getColor(context, R.color.nssdk_primary_button_text_active));
                iconView.setTextColor(
                        ImageUtils.getColor(context, R.color.nssdk_primary_button_text_active));

                iconView.setText(R.string.fujicons_text_checkmark);
                itemView.setBackgroundResource(R.drawable.nssdk_local_filter_tag_nearby_background_selected);
            } else {
                nameView.setTextColor(
                        ImageUtils.getColor(context, R.color.nssdk_primary_button_text_disabled));
                iconView.setTextColor(
                        ImageUtils.getColor(context, R.color.nssdk_primary_button_text_disabled));

                iconView.setText(R.string.fujicons_text_add);
                itemView.setBackgroundResource(R.drawable.nssdk_local_filter_tag_nearby_background_deselected);
            }

            // The listener keeps the selected flag from this bind. The chip must be rebound after
            // its state changes, or a later tap reports a stale value.
            itemView.setOnClickListener(new TagClickListener(this, option, isTagSelected));
        }
    }

    public interface OnFilterClickedListener {
        void onMoreFilterClicked(List<LocalFilterOption> tags);

        /**
         * isSelectedBeforeTapping is the flag the chip held when it was last bound.
         */
        void onFilterTagClicked(View tagView, boolean isSelectedBeforeTapping);
    }
}
