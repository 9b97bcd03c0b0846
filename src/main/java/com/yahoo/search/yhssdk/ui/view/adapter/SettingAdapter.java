/*
 * Shows the settings screen's options as rows of a title and an icon built from SettingInfo
 * entries. A tap is routed to the OnItemClickListener given at construction. The callback is
 * chosen by the row's position rather than by its SettingInfo, so the order of the settings list
 * determines which action each row triggers.
 */
package com.yahoo.search.yhssdk.ui.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.search.yhssdk.R;
import com.yahoo.search.yhssdk.ui.view.SearchSettingActivity;

import java.util.List;

public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.SettingViewHolder> {
    public final OnItemClickListener itemClickListener;
    public final List<SearchSettingActivity.SettingInfo> settings;

    public SettingAdapter(List<SearchSettingActivity.SettingInfo> settings, OnItemClickListener listener) {
        this.settings = settings;
        itemClickListener = listener;
    }

    @NonNull
    @Override
    public SettingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated against the parent without attaching, so the row's layout parameters from XML are applied.
        View v = inflater.inflate(R.layout.yssdk_setting_info, parent, false);
        return new SettingViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SettingViewHolder holder, int position) {
        final SearchSettingActivity.SettingInfo info = settings.get(position);
        holder.setTitle(info.settingTitle);
        // A missing icon resource is only logged. The row still shows its title and keeps whatever
        // icon its view already had.
        try {
            holder.setIcon(ContextCompat.getDrawable(holder.itemView.getContext(), info.settingIconId));
        } catch (Resources.NotFoundException ex) {
            Log.e("SettingAdapter", "Drawable resource with id " + info.settingIconId + " not found! Please check.");
        }
        // The listener is replaced on every bind, so a recycled row reports its current position.
        holder.itemView.setOnClickListener(v -> {
            // Row 0 is the preferences, row 1 the search history.
            if (position == 0) {
                itemClickListener.onPreferenceClick();
            } else {
                itemClickListener.onHistoryClick();
            }
        });
    }

    @Override
    public int getItemCount() {
        return settings.size();
    }

    public static final class SettingViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final ImageView iconView;

        public SettingViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.setting_icon);
            titleView = (TextView) itemView.findViewById(R.id.setting_title);
        }

        void setTitle(String title) {
            titleView.setText(title);
        }

        void setIcon(Drawable drawable) {
            iconView.setImageDrawable(drawable);
        }
    }

    /**
     * Both methods take no arguments, so the listener learns only which kind of row was tapped.
     */
    public interface OnItemClickListener {
        void onHistoryClick();

        void onPreferenceClick();
    }
}
