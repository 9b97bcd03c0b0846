/*
 * Shows the local screen's places as a vertical list of cards, taking its first list from the
 * "local_infos" argument. The host then drives it through the LocalCardListener calls, which
 * replace or clear the list or just rebind it. Each card is built in code with a title and one
 * details line (address, rating and hours) and carries its LocalInfo as a tag. Card taps go to the
 * host when the host context is a View.OnClickListener. The host can log a tap with
 * onLocalInfoClicked.
 */
package com.yahoo.search.nativesearch.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.mobile.android.broadway.model.Query;
import com.yahoo.search.nativesearch.data.LocalInfo;
import com.yahoo.search.nativesearch.instrumentation.InstrumentationEvent;
import com.yahoo.search.nativesearch.instrumentation.NSInstrumentationManager;
import com.yahoo.search.nativesearch.ui.activity.LocalActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The list view of the local screen: one card per place (name, address, rating, hours). A card
 * carries its LocalInfo as tag and its taps go to the host activity when it is a click listener.
 */
public class ListFragment extends Fragment implements LocalActivity.LocalCardListener {

    /**
     * Bundle key under which newInstance stores the place list.
     */
    private static final String ARG_LOCAL_INFOS = "local_infos";

    /**
     * The adapter reads this list directly, so any change to it must be followed by
     * notifyDataSetChanged.
     */
    private final ArrayList<LocalInfo> localInfos = new ArrayList<>();
    private final LocalInfoAdapter adapter = new LocalInfoAdapter();
    /**
     * Stays null when the host is not a View.OnClickListener, and that null is what gets set on
     * every card.
     */
    private View.OnClickListener cardClickListener;

    public static ListFragment newInstance(ArrayList<LocalInfo> localInfos) {
        ListFragment fragment = new ListFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_LOCAL_INFOS, localInfos);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof View.OnClickListener) {
            cardClickListener = (View.OnClickListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are copied only while the list is empty, so places given through
        // updateLocalInfos before onCreate are not overwritten.
        if (localInfos.isEmpty() && getArguments() != null) {
            ArrayList<LocalInfo> infos = getArguments().getParcelableArrayList(ARG_LOCAL_INFOS);
            if (infos != null) {
                localInfos.addAll(infos);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(requireContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    public void onLocalInfoClicked(LocalInfo localInfo) {
        // The position comes from indexOf, which uses equals on LocalInfo; a place not in the list
        // is logged with position -1.
        InstrumentationEvent event = new InstrumentationEvent.InstrumentationEventBuilder()
                .setSection("multilocallist")
                .setPosition(localInfos.indexOf(localInfo))
                .setLinkText(localInfo.getTitle())
                .build();
        NSInstrumentationManager.getInstance().logLocalListClickEvent(event);
    }

    @Override
    public void onCardsLoaded(Query query, CardResponse cardResponse) {
        // The query and response are not read here; the cards are only rebound from the current
        // list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateLocalInfos(List<LocalInfo> infos) {
        // The incoming list is copied into the fragment's own list rather than kept by reference.
        localInfos.clear();
        localInfos.addAll(infos);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void clearCards() {
        localInfos.clear();
        adapter.notifyDataSetChanged();
    }

    static String describe(LocalInfo info) {
        StringBuilder sb = new StringBuilder();
        if (info.getAddress() != null) {
            sb.append(info.getAddress());
        }
        if (info.getRating() != null) {
            sb.append(sb.length() > 0 ? " · " : "").append(info.getRating());
        }
        if (info.getHours() != null && !info.getHours().startsWith("action://")) {
            sb.append(sb.length() > 0 ? " · " : "").append(info.getHours());
        }
        return sb.toString();
    }

    private final class LocalInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return localInfos.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            // 12 dp in pixels, for example 24 px at density 2.0; the top and bottom margins use
            // half of it, 12 px.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            CardView card = new CardView(context);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(padding, padding / 2, padding, padding / 2);
            card.setLayoutParams(params);
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setPadding(padding, padding, padding, padding);
            TextView title = new TextView(context);
            title.setTextSize(16);
            TextView details = new TextView(context);
            // Binding finds the title as child 0 and the details as child 1, so this order must
            // not change.
            column.addView(title);
            column.addView(details);
            card.addView(column);
            // ViewHolder is abstract, so an empty anonymous subclass is used.
            return new RecyclerView.ViewHolder(card) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            LocalInfo info = localInfos.get(position);
            CardView card = (CardView) holder.itemView;
            LinearLayout column = (LinearLayout) card.getChildAt(0);
            ((TextView) column.getChildAt(0)).setText(info.getTitle());
            ((TextView) column.getChildAt(1)).setText(describe(info));
            // The tag is how the shared click listener finds out which place a tapped card shows.
            card.setTag(info);
            card.setOnClickListener(cardClickListener);
        }
    }
}
