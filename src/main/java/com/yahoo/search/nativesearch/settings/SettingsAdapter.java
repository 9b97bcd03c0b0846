/*
 * Binds a list of SettingInfo entries to RecyclerView rows, one row per entry showing its title
 * and icon. Rows are inflated from simple_settings_info, and SettingViewHolder looks up the icon
 * and title views once, so binding only sets their content.
 */
package com.yahoo.search.nativesearch.settings;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.search.nativesearch.R;

import java.util.List;

public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.SettingViewHolder> {

    /**
     * Held by reference, not copied, so changes to the caller's list show up once the adapter is
     * notified.
     */
    public final List<SettingInfo> settingInfos;

    public SettingsAdapter(List<SettingInfo> horizontalList) {
        this.settingInfos = horizontalList;
    }

    @Override
    public int getItemCount() {
        return settingInfos.size();
    }

    @Override
    public void onBindViewHolder(final SettingViewHolder holder, final int position) {
        final SettingInfo info = settingInfos.get(position);
        holder.title.setText(info.getSettingTitle());
        final Drawable image = info.getSettingIcon();
        holder.icon.setImageDrawable(image);
    }

    @Override
    public SettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout root's layout_ attributes from XML are not
        // applied.
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_settings_info, null);
        return new SettingViewHolder(itemView);
    }

    public class SettingViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final AppCompatTextView title;

        public SettingViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.setting_icon);
            title = view.findViewById(R.id.setting_title);
        }
    }
}
