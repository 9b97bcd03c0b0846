/*
 * A list row that combines an optional channel header with a nested RecyclerView of items. The
 * constructor inflates the row and wraps its inner RecyclerView with the given layout manager and
 * view pool. The onCreate hook builds the header holder at the medium avatar size and attaches one
 * click listener to it. bind stores the model, shows or hides the header, and always binds the
 * inner list, so the listener reports whichever model was bound last through
 * Callbacks.onHeaderClick.
 */
package com.yahoo.mobile.client.android.apactv.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.common.viewholder.ChannelHeaderHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.InnerRecyclerViewHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.ViewHolder;
import com.yahoo.mobile.client.android.apactv.model.VideoList;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

public class HeaderCollectionViewHolder extends
        ViewHolder<HeaderCollectionViewHolder.Model, HeaderCollectionViewHolder.Callbacks> {

    private ChannelHeaderHolder channelHeaderHolder;
    private InnerRecyclerViewHolder innerRecyclerViewHolder;
    private View.OnClickListener headerClickListener;
    private HeaderCollectionViewHolder.Model model;

    /**
     * The layout manager and the optional shared view pool go to InnerRecyclerViewHolder. A pool
     * shared across rows lets their inner lists reuse item views.
     */
    public HeaderCollectionViewHolder(@NonNull Context context,
                                      @NonNull RecyclerView.LayoutManager layoutManager,
                                      @Nullable RecyclerView.RecycledViewPool recycledViewPool,
                                      ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.view_header_collections, parent, false));
        innerRecyclerViewHolder = new InnerRecyclerViewHolder(
                itemView.findViewById(R.id.recyclerView), layoutManager, recycledViewPool);
    }

    @Override
    protected void onCreate(View itemView) {
        // Converts the medium avatar dimension resource to pixels for the header.
        int size = context.getResources().getDimensionPixelSize(R.dimen.channel_avatar_size_m);
        channelHeaderHolder = new ChannelHeaderHolder(
                itemView.findViewById(R.id.view_channel_header),
                size);
        // A single listener is created once and reads the model field at click time, so after a
        // rebind it reports the new model. With no callbacks set, the click is ignored.
        headerClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
                final Callbacks callbacks = getCallbacks();
                if (callbacks != null) {
                    callbacks.onHeaderClick(model);
                }
            }
        };
        channelHeaderHolder.getItemView().setOnClickListener(headerClickListener);
    }

    @Override
    public void bind(HeaderCollectionViewHolder.Model model) {
        // Stored before the header is bound so that header clicks report this model.
        this.model = model;

        final View headerView = channelHeaderHolder.getItemView();
        // The header is hidden when the model has none; otherwise its menu is enabled or disabled
        // according to the model.
        if (model.hasHeader()) {
            headerView.setVisibility(View.VISIBLE);
            channelHeaderHolder.bind(model.getVideoList());
            channelHeaderHolder.enableMenu(model.hasMenu());
        } else {
            headerView.setVisibility(View.GONE);
        }

        // The inner list is bound for every model, whether or not it has a header.
        innerRecyclerViewHolder.bind(model);
    }

    /**
     * Adds header data (whether one shows, its video list and menu flag) to what the inner list
     * needs.
     */
    public interface Model extends InnerRecyclerViewHolder.Model{
        boolean hasHeader();

        VideoList getVideoList();

        boolean hasMenu();
    }

    /**
     * Adds the header click event to the base row callbacks, passing the model bound at the time
     * of the click.
     */
    public interface Callbacks extends ViewHolder.Callbacks {
        void onHeaderClick(Model model);
    }
}
