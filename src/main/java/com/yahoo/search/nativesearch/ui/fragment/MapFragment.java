/*
 * Shows the local screen's places as a numbered list with their coordinates. A row tap logs a map
 * click and opens the place in whatever app handles a geo: URI. The first list comes from the
 * hosting activity's "local_info" intent extra, not from fragment arguments. After that, the
 * host's LocalCardListener calls replace, clear or just rebind the list through the same adapter.
 */
package com.yahoo.search.nativesearch.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.mobile.android.broadway.model.Query;
import com.yahoo.search.nativesearch.data.LocalInfo;
import com.yahoo.search.nativesearch.instrumentation.InstrumentationEvent;
import com.yahoo.search.nativesearch.instrumentation.NSInstrumentationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The map view of the local screen: the places of the local screen's intent (later the filtered
 * ones) with their position; a tap shows the place in the device's map app (a geo: intent).
 */
public class MapFragment extends Fragment implements com.yahoo.search.nativesearch.ui.activity.LocalActivity.LocalCardListener {

    /**
     * The adapter reads this list directly, so any change to it must be followed by
     * notifyDataSetChanged.
     */
    private final ArrayList<LocalInfo> localInfos = new ArrayList<>();
    private final PlaceAdapter adapter = new PlaceAdapter();

    public static MapFragment newInstance() {
        return new MapFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent extra is read only while the list is empty, so places given through
        // updateLocalInfos before onCreate are kept.
        if (localInfos.isEmpty()) {
            ArrayList<LocalInfo> infos = requireActivity().getIntent().getParcelableArrayListExtra("local_info");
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

    /**
     * Logs the tap first, so it is recorded even when no map app opens.
     */
    private void showOnMap(LocalInfo info, int position) {
        InstrumentationEvent event = new InstrumentationEvent.InstrumentationEventBuilder()
                .setSection("multilocalmap")
                .setPosition(position)
                .setLinkText(info.getTitle())
                .build();
        NSInstrumentationManager.getInstance().logLocalMapClickEvent(event);
        Address location = info.getLocation();
        // Locale.US keeps '.' as the decimal mark. With latitude 37.5, longitude -122.25 and title
        // "Cafe", the URI is "geo:37.500000,-122.250000?q=37.500000,-122.250000(Cafe)". Without a
        // location it searches for the title and address text instead, and a missing address
        // leaves a trailing space before encoding.
        String uri = location != null
                ? String.format(Locale.US, "geo:%f,%f?q=%f,%f(%s)", location.getLatitude(), location.getLongitude(),
                        location.getLatitude(), location.getLongitude(), Uri.encode(info.getTitle()))
                : "geo:0,0?q=" + Uri.encode(info.getTitle() + " " + (info.getAddress() != null ? info.getAddress() : ""));
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (ActivityNotFoundException e) {
            // With no app for geo: URIs the tap only logs a warning; the click event has already
            // been logged.
            Log.w("MapFragment", "No map app for " + uri);
        }
    }

    @Override
    public void onCardsLoaded(Query query, CardResponse cardResponse) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateLocalInfos(List<LocalInfo> infos) {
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

    private final class PlaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return localInfos.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            TextView row = new TextView(context);
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final LocalInfo info = localInfos.get(position);
            Address location = info.getLocation();
            // Rows are numbered from 1. A place with a location gets a second line with five
            // decimals, for example "1. Cafe\n37.50000, -122.25000".
            String text = (position + 1) + ". " + info.getTitle();
            if (location != null) {
                text += String.format(Locale.US, "\n%.5f, %.5f", location.getLatitude(), location.getLongitude());
            }
            ((TextView) holder.itemView).setText(text);
            // The place is captured at bind time, but the logged position is read at tap time from
            // getBindingAdapterPosition, which is -1 (NO_POSITION) if the row is no longer in the
            // adapter.
            holder.itemView.setOnClickListener(v -> showOnMap(info, holder.getBindingAdapterPosition()));
        }
    }
}
