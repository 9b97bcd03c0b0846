/*
 * Renders a list of channels and programs as a vertical stack of child view holders inside one
 * LinearLayout, reusing children from the previous bind where it can. A Channel with at least one
 * video becomes a MediumVideoRowHolder for its first video, with icons hidden. A Program becomes a
 * SmallProgramViewHolder, and other items and empty channels are skipped. bind walks the data in
 * order, takes old holders from the front of videoViewHolders, and at the end removes the old
 * holders it did not reuse.
 */
package com.yahoo.mobile.client.android.apactv.discovery.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.common.viewholder.MediumVideoRowHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.ViewHolder;
import com.yahoo.mobile.client.android.apactv.discovery.WidgetStreamCallbacks;
import com.yahoo.mobile.client.android.apactv.model.content.Video;
import com.yahoo.mobile.client.android.apactv.model.tv.Channel;
import com.yahoo.mobile.client.android.apactv.model.tv.ChannelBase;
import com.yahoo.mobile.client.android.apactv.model.tv.Program;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class ChannelBaseCollectionViewHolder extends ViewHolder<List<ChannelBase>, WidgetStreamCallbacks> {

    private LinearLayout container;
    /**
     * Holds the child holders currently shown, in on-screen order; during bind the front of this
     * list is consumed for reuse.
     */
    private List<ViewHolder> videoViewHolders;

    public ChannelBaseCollectionViewHolder(@NonNull Context context, @LayoutRes int layoutId) {
        super(context, layoutId);
        videoViewHolders = new ArrayList<>();
    }

    /**
     * Only the head of the old list can be reused. If it has the requested class, it is taken out
     * and returned with its view left in place; otherwise a new holder is built reflectively,
     * which needs a public constructor taking a single Context. For example, old holders [video,
     * program] and new data [program] give a new program holder at index 0, and bind then removes
     * both old views.
     */
    private <T extends ViewHolder> ViewHolder insertViewForItem(int position, Class<T> viewClass) {
        ViewHolder videoViewHolder = null;
        if (!videoViewHolders.isEmpty()) {
            videoViewHolder = videoViewHolders.get(0);
        }

        // The comparison is on the exact class, so a subclass of the requested class is not
        // reused.
        if (videoViewHolder != null && viewClass == videoViewHolder.getClass()) {
            videoViewHolders.remove(videoViewHolder);
            return videoViewHolder;
        } else {
            try {
                ViewHolder viewHolder = viewClass.getConstructor(Context.class).newInstance(itemView.getContext());
                // New views are inserted at the row's index, ahead of any old views that have not
                // been reused yet.
                container.addView(viewHolder.getItemView(), position, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                // Any reflection failure is printed and the method returns null, which bind treats
                // as a skipped item.
                return viewHolder;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    protected void onCreate(View itemView) {
        container = (LinearLayout) itemView.findViewById(R.id.container);
    }

    @Override
    public void bind(List<ChannelBase> data) {
        List<ViewHolder> newVideoViewHolders = new ArrayList<>();
        // data must not be null; an empty list removes every existing child.
        for (int index = 0; index < data.size(); index++) {
            Object dt = null;
            ViewHolder viewHolder = null;
            if (data.get(index) instanceof Channel) {
                List<Video> videos = ((Channel) data.get(index)).getVideos();
                Video video = videos.size() > 0 ? videos.get(0) : null;
                if (video != null) {
                    dt = videos.get(0);
                    // The position is the number of rows kept so far. This equals the row's index
                    // in the container, because every kept view, inserted or reused, sits ahead of
                    // the unused old ones.
                    viewHolder = insertViewForItem(newVideoViewHolders.size(), MediumVideoRowHolder.class);
                    if (viewHolder != null) {
                        ((MediumVideoRowHolder) viewHolder).setIconsVisibility(View.GONE, View.GONE);
                    }
                }
            } else if (data.get(index) instanceof Program) {
                dt = data.get(index);
                viewHolder = insertViewForItem(newVideoViewHolders.size(), SmallProgramViewHolder.class);
            }

            if (dt != null && viewHolder != null) {
                viewHolder.bind(dt);
                newVideoViewHolders.add(viewHolder);
                // Callbacks are set after bind on every kept holder, so reused holders also get
                // the current callbacks.
                viewHolder.setCallbacks(getCallbacks());
            }
        }

        // Old holders still left here were not reused, so their views are detached before the list
        // is replaced.
        for (ViewHolder viewHolder : videoViewHolders) {
            container.removeView(viewHolder.getItemView());
        }
        videoViewHolders.clear();
        videoViewHolders.addAll(newVideoViewHolders);
    }
}
