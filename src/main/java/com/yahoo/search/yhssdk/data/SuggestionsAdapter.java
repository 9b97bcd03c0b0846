/*
 * Backs a RecyclerView list of search suggestions, turning each SearchAssistData into one of five
 * row kinds and binding its text, icons and click actions. getItemViewType maps the item type to a
 * view type, onCreateViewHolder inflates the matching holder with the shared handler, and
 * onBindViewHolder fills it and routes clicks back through ISuggestionHandler. The items list is
 * the state all methods share: updateAdapterData, clearData and removeInlinePermission change it,
 * while getSpanSizeLookup, getTopicItemUrl and getInstrumentationData read it. Binding also writes
 * an icon and the adapter position back onto each suggestion item.
 */
package com.yahoo.search.yhssdk.data;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.search.yhssdk.R;
import com.yahoo.search.yhssdk.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class SuggestionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Span width of a full-width row. Single-span type 0 items take 1 span each, so five of them
     * share one row when the grid's span count equals this value.
     */
    public static final int MAX_HORIZONTAL_ITEMS = 5;

    /**
     * Backing list for every position-based method. It is final, so updates clear and refill it in
     * place.
     */
    public final ArrayList<SearchAssistData> items;
    public final TreeMap sortedItems;
    public final Context context;
    public final int layoutResId;
    public final boolean useSingleSpan;

    public final ISuggestionHandler suggestionHandler;

    /**
     * Returns 1 only for an item whose getType() is 0 and whose parentType is 0, and only when
     * useSingleSpan is set. Every other item returns MAX_HORIZONTAL_ITEMS. Example: with
     * useSingleSpan true, three such items followed by one of type 300 put the three on one row
     * and the type 300 item on its own row.
     */
    public final GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            SearchAssistData item = items.get(position);
            int itemViewType = item.getType();
            if (itemViewType != 0) {
                return MAX_HORIZONTAL_ITEMS;
            }
            // Type 0 items share a row only in single-span mode when their parent is also type 0
            if (useSingleSpan && item.parentType == 0) {
                return 1;
            } else {
                return MAX_HORIZONTAL_ITEMS;
            }
        }
    };

    /**
     * Row asking for a permission: an icon, a prompt, a request action and a clear button.
     */
    public static final class PermissionViewHolder extends RecyclerView.ViewHolder {
        public ImageView permissionIcon;
        public TextView promptView;
        public TextView requestView;
        public ImageView clearIcon;
        public ISuggestionHandler handler;

        public PermissionViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Standard suggestion row with start icon, title, optional subtitle and an end icon that
     * appends the suggestion.
     */
    public static final class SuggestionViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconStart;
        public TextView titleView;
        public TextView subtitleView;
        public ImageView iconEnd;

        public ISuggestionHandler handler;

        public SuggestionViewHolder(View view) {
            super(view);
        }
    }

    public static final class EmptyItemViewHolder extends RecyclerView.ViewHolder {
        public ISuggestionHandler handler;

        public ImageView iconView;
        public TextView infoView;

        public EmptyItemViewHolder(View view) {
            super(view);
        }
    }

    public static final class InfoViewHolder extends RecyclerView.ViewHolder {
        public TextView infoView;

        public ISuggestionHandler handler;

        public InfoViewHolder(View view) {
            super(view);
        }
    }

    public static final class EmptyViewHolder2 extends RecyclerView.ViewHolder {

        public final TextView titleView;

        public EmptyViewHolder2(@NonNull View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
        }
    }

    /**
     * Callbacks for every click the rows handle. A permission type passed here is the item's type
     * value.
     */
    public interface ISuggestionHandler {

        void onAppendSuggestionItem(SpannableString item);

        void onClickAssistItem(SearchAssistData item);

        void onRemovePermissionRequestClicked(int permissionType);

        void onRequestPermission(int permissionType);
    }

    /**
     * The handler is stored and handed to each holder created later. restrictionSet is only built
     * locally and never stored.
     */
    public SuggestionsAdapter(Context context, int layoutResId, boolean singleSpan, boolean suggestionOnlyModel, int maxSpans, ArrayList<Integer> restrictionList, ISuggestionHandler suggestionHandler) {
        this.context = context;
        this.items = new ArrayList<>();
        this.sortedItems = new TreeMap<>();
        this.layoutResId = layoutResId;
        this.useSingleSpan = singleSpan;

        Set<Integer> restrictionSet = null;
        if (restrictionList != null) {
            restrictionSet = new HashSet<>(restrictionList);
            restrictionSet.add(230);
        }

        this.suggestionHandler = suggestionHandler;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type has its own layout. Only suggestion rows use the caller-supplied
        // layoutResId.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ISuggestionHandler handler = suggestionHandler;
        final RecyclerView.ViewHolder viewHolder;

        if (viewType == 1) {
            View view = inflater.inflate(layoutResId, parent, false);

            SuggestionViewHolder viewHolder1 = new SuggestionViewHolder(view);

            viewHolder = viewHolder1;
            viewHolder1.iconStart = (ImageView) view.findViewById(R.id.search_assist_icon_start);
            viewHolder1.titleView = (TextView) view.findViewById(R.id.search_assist_title);
            viewHolder1.subtitleView = (TextView) view.findViewById(R.id.search_assist_subtitle);
            viewHolder1.iconEnd = (ImageView) view.findViewById(R.id.search_assist_icon_end);

            viewHolder1.handler = handler;

        } else if (viewType == 3) {
            View view = inflater.inflate(R.layout.yssdk_assist_permission, parent, false);

            PermissionViewHolder viewHolder1 = new PermissionViewHolder(view);

            viewHolder = viewHolder1;
            viewHolder1.permissionIcon = (ImageView) view.findViewById(R.id.search_assist_permission_icon);
            viewHolder1.promptView = (TextView) view.findViewById(R.id.search_assist_permission_prompt);
            viewHolder1.requestView = (TextView) view.findViewById(R.id.search_assist_permission_request);
            viewHolder1.clearIcon = (ImageView) view.findViewById(R.id.search_assist_permission_clear);

            viewHolder1.handler = handler;

        } else if (viewType == 2) {
            View view = inflater.inflate(R.layout.yssdk_empty_assist, parent, false);
            viewHolder = new EmptyViewHolder2(view);
        } else if (viewType == 5) {
            View view = inflater.inflate(R.layout.yssdk_empty_assist_item, parent, false);

            EmptyItemViewHolder viewHolder1 = new EmptyItemViewHolder(view);

            viewHolder = viewHolder1;
            viewHolder1.iconView = (ImageView) view.findViewById(R.id.icon);
            viewHolder1.infoView = (TextView) view.findViewById(R.id.info);
            viewHolder1.handler = handler;

        } else if (viewType == 4) {
            View view = inflater.inflate(R.layout.yssdk_empty_assist_item_1, parent, false);

            InfoViewHolder viewHolder1 = new InfoViewHolder(view);

            viewHolder = viewHolder1;
            viewHolder1.infoView = (TextView) view.findViewById(R.id.info);
            viewHolder1.handler = handler;
        } else {
            viewHolder = null;
        }

        return viewHolder;

    }

    @Override
    public int getItemViewType(int position) {
        final SearchAssistData item = items.get(position);
        final int itemType = item.type;
        switch (itemType) {
            case 210:
                return 3;
            case 500:
                return 4;
            case 800:
                return 2;
            case 320:
                return 5;
            default:
                return 1;

        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on holder class rather than view type. Each branch reads the item at the same
        // position that getItemViewType used.
        if (holder instanceof SuggestionViewHolder) {
            SuggestionViewHolder viewHolder = (SuggestionViewHolder) holder;
            SearchAssistData item = items.get(position);

            View.OnClickListener clickListener = v -> viewHolder.handler.onClickAssistItem(item);
            viewHolder.itemView.setOnClickListener(clickListener);

            String entity;
            String subEntity;

            entity = item.getEntity();
            subEntity = item.getSubEntity();

            // Sets the icon on the item itself, so it stays on the item across rebinds. Later
            // steps can override it: a "local" entity replaces it, and type 100 hides it behind
            // the clock.
            if (subEntity == null) {
                // With no sub-entity, only types 300, 230 and 370 get a new icon. Other types keep
                // whatever icon the item already had.
                if (item.getType() == 300 ||
                        item.getType() == 230 ||
                        item.getType() == 370
                ) {
                    // Type 370 always gets the globe icon. Types 300 and 230 get the globe only
                    // when the label matches WEB_URL; a plain query label such as "weather" gets
                    // the search icon.
                    if (item.getType() != 370 &&
                            !Patterns.WEB_URL.matcher(item.label).matches()) {
                        item.setIcon(ContextCompat.getDrawable(viewHolder.itemView.getContext(),
                                R.drawable.yssdk_ic_search));
                    } else {
                        item.setIcon(ContextCompat.getDrawable(viewHolder.itemView.getContext(),
                                R.drawable.yssdk_ic_globe));

                    }
                }
            } else {
                // Sub-entities not listed keep this default search icon.
                int iconRes = R.drawable.ic_search;
                switch (subEntity) {
                    case "site":
                        // A "site" sub-entity shows the globe only when the item has a non-empty
                        // URL to open.
                        iconRes = !TextUtils.isEmpty(item.getUrl()) ?
                                R.drawable.yssdk_ic_globe : R.drawable.ic_search;
                        break;
                    case "tvseries":
                        iconRes = R.drawable.yssdk_ic_tv;
                        break;
                    case "movie":
                        iconRes = R.drawable.ic_movie;
                        break;
                    case "person":
                        iconRes = R.drawable.ic_person;
                        break;
                    case "music":
                    case "album":
                        iconRes = R.drawable.ic_music;
                        break;
                    case "videogame":
                        iconRes = R.drawable.yssdk_ic_games;
                        break;
                }
                item.setIcon(ContextCompat.getDrawable(viewHolder.itemView.getContext(),
                        iconRes));
            }

            // Runs after both icon branches, so a local entity always gets the local icon whatever
            // its type or sub-entity.
            if (entity != null && entity.equals("local")) {
                item.setIcon(ContextCompat.getDrawable(viewHolder.itemView.getContext(),
                        R.drawable.ic_local));
            }

            // Stores the position from this bind on the item. Rebinding after the list changes
            // updates it.
            item.setAdapterPosition(position);

            Resources resources = viewHolder.itemView.getResources();

            // Type 100 shows the clock as its start icon. Rows of other types show the icon
            // stored on the item.
            if (item.type == 100) {
                Drawable clockDrawable = resources.getDrawable(R.drawable.yssdk_ic_sa_clock_grey);
                viewHolder.iconStart.setImageDrawable(clockDrawable);
            } else {
                viewHolder.iconStart.setImageDrawable(item.getIcon());
            }

            viewHolder.titleView.setText(item.label);

            // Joins the two subtitles, each skipped when null. When both are present, the first
            // already ends with the separator (see JsonResultParser).
            StringBuilder subtitleText = new StringBuilder();

            if (item.getSubTitle1() != null) {
                subtitleText.append(item.getSubTitle1());
            }

            if (item.getSubTitle2() != null) {
                subtitleText.append(item.getSubTitle2());
            }

            // The subtitle view is shown when there is subtitle text and hidden otherwise.
            if (!subtitleText.toString().isEmpty()) {
                viewHolder.subtitleView.setVisibility(View.VISIBLE);
                viewHolder.subtitleView.setText(subtitleText.toString());
            } else {
                viewHolder.subtitleView.setVisibility(View.GONE);
            }

            // The end icon passes only the label to the handler, while a click on the row passes
            // the whole item.
            View.OnClickListener iconEndClick = v -> viewHolder.handler.onAppendSuggestionItem(item.label);
            viewHolder.iconEnd.setOnClickListener(iconEndClick);
        } else if (holder instanceof PermissionViewHolder) {
            PermissionViewHolder permissionViewHolder = (PermissionViewHolder) holder;
            SearchAssistData item = items.get(position);

            Resources res = permissionViewHolder.itemView.getResources();
            String prompt;

            // Only type 210 maps to this holder, so this branch runs on every permission bind.
            if (item.type == 210) {
                permissionViewHolder.permissionIcon.setImageResource(R.drawable.yssdk_ic_permission_location);
                prompt = res.getString(R.string.yssdk_search_assist_enable_location_prompt_text);
                permissionViewHolder.promptView.setText(prompt);
                permissionViewHolder.requestView.setText(res.getString(R.string.yssdk_search_assist_enable_location));
            }

            // Both listeners pass item.type as the permission type. That is the same value
            // removeInlinePermission matches when it looks for the row to drop.
            View.OnClickListener requestClickListener = v -> permissionViewHolder.handler.onRequestPermission(item.type);
            permissionViewHolder.requestView.setOnClickListener(requestClickListener);
            View.OnClickListener clickListener = v -> permissionViewHolder.handler.onRemovePermissionRequestClicked(item.type);
            permissionViewHolder.clearIcon.setOnClickListener(clickListener);
        } else if (holder instanceof EmptyItemViewHolder) {
            EmptyItemViewHolder viewHolder = (EmptyItemViewHolder) holder;

            SearchAssistData item = items.get(position);
            // Shows the icon already stored on the item. Binding sets no icon for this row kind.
            Drawable drawable = item.getIcon();

            viewHolder.iconView.setImageDrawable(drawable);
            viewHolder.infoView.setText(item.label);

            View.OnClickListener clickListener = v -> viewHolder.handler.onClickAssistItem(item);

            viewHolder.itemView.setOnClickListener(clickListener);

        } else if (holder instanceof EmptyViewHolder2) {
            EmptyViewHolder2 emptyViewHolder = (EmptyViewHolder2) holder;

            SearchAssistData item = items.get(position);
            // Only the label is shown, and no click listener is set here.
            SpannableString defaultStr = item.label;

            emptyViewHolder.titleView.setText(defaultStr);
        } else if (holder instanceof InfoViewHolder) {
            InfoViewHolder viewHolder = (InfoViewHolder) holder;

            SearchAssistData item = items.get(position);
            SpannableString title = item.label;

            viewHolder.infoView.setText(title);

            View.OnClickListener clickListener =  v -> viewHolder.handler.onClickAssistItem(item);
            viewHolder.itemView.setOnClickListener(clickListener);
        }
    }

    /**
     * Returns the URL of the first item whose type is 300. Returns null when no such item exists,
     * and also when that item's URL is null.
     */
    public String getTopicItemUrl() {
        String result = null;
        if (items != null) {
            for (SearchAssistData item : items) {
                if (item.getType() == 300) {
                    result = item.getUrl();
                    break;
                }
            }
        }
        return result;
    }

    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return spanSizeLookup;
    }

    /**
     * Replaces all items and refreshes the whole list. A null newItems makes addAll throw after
     * the list has already been cleared. sortedItems is left unchanged.
     */
    public void updateAdapterData(List<SearchAssistData> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * Counts every item except type 800. Counts are grouped by the key that Util derives from each
     * item's type. Example: items of types 300, 300 and 800, where both 300s map to key K, give
     * the map {K: 2}, two labels and a total of 2.
     */
    public InstrumentationData getInstrumentationData() {
        List<String> instrumentationList = new ArrayList<>();
        Map<String, Integer> instrumentationMap = new HashMap<>();

        int numberOfTotal = 0;

        String gprid = null;
        for (SearchAssistData item : items) {
            if (item.getType() != 800) {
                String t2 = Util.instrumentSuggestionTypeToT2(Util.getSuggestionType(item.getType()));
                // Increments the existing count for this key, or starts it at 1 the first time the
                // key is seen.
                if (instrumentationMap.containsKey(t2)) {
                    int val = instrumentationMap.get(t2);
                    instrumentationMap.put(t2, ++val);
                } else {
                    instrumentationMap.put(t2, 1);
                }

                // Items with a null label are logged as "request permission", so the list keeps
                // one entry for each counted item.
                instrumentationList.add(item.label != null ? item.label.toString() : "request permission");
                numberOfTotal++;
                // Keeps the first non-null gprid in list order and ignores the rest.
                if (gprid == null && item.getGprid() != null) {
                    gprid = item.getGprid();
                }
            }
        }
        return new InstrumentationData(instrumentationMap, instrumentationList, numberOfTotal, gprid);
    }

    /**
     * Unlike updateAdapterData, this also empties sortedItems.
     */
    public void clearData() {
        items.clear();
        sortedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes only the first item whose type equals permission, and does nothing if none matches.
     * notifyItemRemoved lets RecyclerView animate just that row instead of rebinding the whole
     * list.
     */
    public void removeInlinePermission(int permission) {
        int index = -1;
        for (int i = 0; i < items.size(); ++i) {
            if (items.get(i).type == permission) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }
}
