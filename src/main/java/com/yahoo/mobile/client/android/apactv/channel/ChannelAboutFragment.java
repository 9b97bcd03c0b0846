/*
 * Shows a channel's description as a one-row list, or an empty-state view when the description has
 * no non-whitespace characters. newInstance packs the uuid and description into the fragment
 * arguments, onCreate reads them back, and onCreateView builds the list, its one-item adapter and
 * the empty view, then picks which of the two is visible. Arguments therefore have to be in place
 * before onCreate, since the description read there is what onCreateView binds and tests. onPageIn
 * logs a screen view tagged with the uuid each time the page is swiped into view; onPageOut does
 * nothing.
 */
package com.yahoo.mobile.client.android.apactv.channel;

import android.content.Context;
import java.util.HashMap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.abu.core.fragment.PageSwipeListener;
import com.yahoo.mobile.client.android.abu.core.view.ErrorEmptyView;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.common.util.InstrumentationUtil;

import java.util.Map;

public class ChannelAboutFragment extends Fragment implements PageSwipeListener {

    private static final String TAG = "ChannelAboutFragment";

    public static final String KEY_DESCRIPTION = "key_description";
    public static final String KEY_UUID = "key_uuid";

    private RecyclerView recyclerView;
    private ErrorEmptyView errorEmptyView;

    private LinearLayoutManager linearLayoutManager;
    private ChannelAboutAdapter channelAboutAdapter;
    private String descrption;
    private String uuid;

    /**
     * Builds the analytics parameters for a screen view. The subsection is the literal prefix
     * followed directly by the uuid, so uuid "abc" gives "channel_about_UUIDabc". A new map is
     * built on each call.
     */
    private Map<String, String> getScreenViewParam() {
        Map<String, String> screenViewParam = new HashMap<>();
        screenViewParam.put("prod_sec", "channel");
        screenViewParam.put("prod_subsec", "channel_about_UUID" + uuid);
        return screenViewParam;
    }

    /**
     * Gives the empty-state view the no-description message once; after this only its visibility
     * changes, through updateResultView.
     */
    private void initEmptyView() {
        errorEmptyView.setParams(new ErrorEmptyView.Params(
                getString(R.string.no_channel_description), false, null, null));
    }

    /**
     * Stores both values as fragment arguments rather than fields, because the framework rebuilds
     * a fragment from its arguments when it is re-created.
     */
    public static ChannelAboutFragment newInstance(@NonNull String uuid,
                                                   @NonNull String description) {
        ChannelAboutFragment fragment = new ChannelAboutFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DESCRIPTION, description);
        bundle.putString(KEY_UUID, uuid);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Hides both views first so that at most one is ever shown: 2 shows the empty view, 1 shows
     * the list, and any other value leaves both hidden.
     */
    private void updateResultView(int type) {
        recyclerView.setVisibility(View.GONE);
        errorEmptyView.setVisibility(View.GONE);
        switch (type) {
            case 2: // empty view
                errorEmptyView.setVisibility(View.VISIBLE);
                break;
            case 1: // list content
                recyclerView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, as when the fragment is constructed directly instead of through
        // newInstance, both fields stay null.
        if (bundle != null) {
            descrption = bundle.getString(KEY_DESCRIPTION);
            uuid = bundle.getString(KEY_UUID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_simple_recyclerview, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        errorEmptyView = view.findViewById(R.id.errorView);
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,
                false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter receives the description captured in onCreate, so this step depends on
        // onCreate having run first.
        channelAboutAdapter = new ChannelAboutAdapter(descrption);
        recyclerView.setAdapter(channelAboutAdapter);
        initEmptyView();
        // a description made only of whitespace counts as empty
        if (TextUtils.isEmpty(descrption.replaceAll("[\\s]",""))) {
            // For example, a description of "  \n" strips to "" and shows the empty view, while "
            // hi " strips to "hi" and takes the else branch, showing the list.
            updateResultView(2);
        } else {
            updateResultView(1);
        }
        return view;
    }

    @Override
    public void onPageIn() {
        // Runs on every page-in, so returning to this tab logs another screen view.
        InstrumentationUtil.logScreenView(getScreenViewParam());
    }

    @Override
    public void onPageOut() {

    }

    /**
     * Adapter with exactly one row: getItemCount always returns SIZE (1), and position 0 maps to
     * VIEW_DESCRIPTION, so only the description holder is ever created and bound.
     */
    private static class ChannelAboutAdapter extends RecyclerView.Adapter {

        private static final int SIZE = 1;

        private static final int VIEW_DESCRIPTION = 1;

        private String description;

        public ChannelAboutAdapter(String description) {
            this.description = description;
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            switch (holder.getItemViewType()) {
                case VIEW_DESCRIPTION:
                    ((DescriptionViewHolder) holder).bind(description);
                    break;
                default:
                    break;
            }
        }


        @Nullable
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                          int viewType) {
            Context context = parent.getContext();
            // Only the description type inflates a view; any other type, or a parent without a
            // context, gets null.
            if (viewType == VIEW_DESCRIPTION && context != null) {
                View view = LayoutInflater.from(context).inflate(
                        R.layout.view_channel_detail_description, parent, false);
                return new DescriptionViewHolder(view);
            }
            return null;
        }

        @Override
        public int getItemCount() {
            return SIZE;
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 is ever requested, because the count is fixed at one; other
            // positions would map to type 0, which no branch handles.
            if (position == 0) {
                return VIEW_DESCRIPTION;
            } else {
                return 0;
            }
        }
    }

    /**
     * Looks up the description TextView once at construction and only sets its text on each bind.
     */
    private static class DescriptionViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDescrption;

        public DescriptionViewHolder(View itemView) {
            super(itemView);
            tvDescrption = itemView.findViewById(R.id.description);
        }

        public void bind(String description) {
            tvDescrption.setText(description);
        }
    }
}
