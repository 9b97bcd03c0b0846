/*
 * Shows video search results in a RecyclerView: one row per VideoData with its title, display URL,
 * duration, age and a center-cropped thumbnail loaded by Glide. Tapping the thumbnail builds a
 * VideoSearchResult from the row's data and passes it to the IVideoItemClickListener set through
 * setItemClickListener. The tap handler is attached only once the thumbnail has loaded, so a row
 * whose image fails to load ignores taps. The list is shared with the caller and changed through
 * add, appendVideos, remove and clear, each sending the matching notification.
 */
package com.yahoo.search.yhssdk.ui.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.yahoo.search.yhssdk.R;
import com.yahoo.search.yhssdk.data.VideoData;
import com.yahoo.search.yhssdk.data.share.VideoSearchResult;
import com.yahoo.search.yhssdk.interfaces.IVideoItemClickListener;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {


    public final ArrayList<VideoData> videos;
    /**
     * May stay null, in which case taps are ignored. It is read when the tap happens, so a
     * listener set later still applies to rows already bound.
     */
    public IVideoItemClickListener itemClickListener;

    public VideoAdapter(ArrayList<VideoData> videos) {
        this.videos = videos;
    }

    public void add(int position, VideoData item) {
        videos.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * addAll appends, so the announced range matches the new rows only when positionChange is the
     * list size before the call, for example 20 for a list of 20 items.
     */
    public void appendVideos(ArrayList<VideoData> newVideos, int positionChange) {
        videos.addAll(newVideos);
        // Announces as many inserted rows as newVideos holds, starting at positionChange.
        notifyItemRangeInserted(positionChange, newVideos.size());
    }

    public void clear() {
        videos.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public void remove(VideoData item) {
        // The index is looked up by equals before removing so the same position is announced.
        int position = videos.indexOf(item);
        videos.remove(position);
        notifyItemRemoved(position);
    }

    public void setItemClickListener(IVideoItemClickListener listener) {
        this.itemClickListener = listener;
    }


    @Override
    public void onBindViewHolder(final VideoViewHolder holder, int position) {
        VideoData videoData = videos.get(position);
        holder.titleView.setText(videoData.getTitle());
        holder.domainView.setText(videoData.getDisplayUrl());
        final String durationText = videoData.getDuration();
        holder.durationView.setText(durationText);
        String age = videoData.getAge();
        holder.ageView.setText(age);
        final ImageView videoView = holder.thumbnailView;
        // Clears the listener left from the holder's previous item, so a recycled row cannot open
        // the old video before the new thumbnail is ready.
        videoView.setOnClickListener(null);
        final Context context = videoView.getContext();
        RequestOptions requestOptions = new RequestOptions();
        requestOptions = requestOptions.centerCrop();
        final String url = videoData.getThumbnailUrl();
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        // Returning false lets Glide carry on with its normal failure handling; no
                        // click handler is attached.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, final Target target, DataSource dataSource, boolean isFirstResource) {
                        final Drawable d = (Drawable) resource;

                        // The lambda captures this bind's videoData, so the tap reports the item
                        // whose image just loaded.
                        holder.thumbnailView.setOnClickListener(v -> {
                            if (itemClickListener != null) {
                                // Only the URL, title, duration and age are copied into the
                                // result; the display URL and thumbnail are not.
                                VideoSearchResult result = new VideoSearchResult(videoData.getUrl());
                                result.setTitle(videoData.getTitle());
                                result.setDuration(videoData.getDuration());
                                result.setAge(videoData.getAge());
                                itemClickListener.onVideoResultClicked(result);
                            }
                        });
                        // Returning false lets Glide still put the image into the view.
                        return false;
                    }
                })
                .into(videoView);
    }


    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.yssdk_video_list_item, parent, false);
        VideoViewHolder vh = new VideoViewHolder(v);
        // The holder's fields are filled here rather than in its constructor, so every holder must
        // come from this method.
        vh.titleView = (TextView) v.findViewById(R.id.video_title);
        vh.domainView = (TextView) v.findViewById(R.id.domain);
        vh.durationView = (TextView) v.findViewById(R.id.duration);
        vh.thumbnailView = (ImageView) v.findViewById(R.id.video);
        vh.ageView = (TextView) v.findViewById(R.id.age);
        return vh;
    }


    /**
     * A non-static inner class, so each holder keeps a reference to the adapter that created it.
     */
    public final class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView domainView;
        public TextView durationView;
        public ImageView thumbnailView;
        public TextView ageView;

        public VideoViewHolder(View v) {
            super(v);
        }
    }
}
