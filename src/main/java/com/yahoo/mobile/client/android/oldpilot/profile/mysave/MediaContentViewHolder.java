/*
 * Binds one non-restaurant saved item into a list row: title, publisher, an optional rounded
 * thumbnail with a type badge, and the save toggle. One shared click listener goes on both the row
 * and its save button. bind stores the item's link on the row and the item itself on the save
 * button, so that listener can tell which item was tapped. The text padding changes depending on
 * whether a thumbnail is shown.
 */
package com.yahoo.mobile.client.android.oldpilot.profile.mysave;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader;
import com.yahoo.mobile.client.android.curation.bookmark.model.MySave;
import com.yahoo.mobile.client.android.oldpilot.R;

/**
 * ViewHolder for media content list items (non-restaurant content: articles, videos, etc.)
 */
class MediaContentViewHolder extends RecyclerView.ViewHolder {

    /**
     * Key handed to the item's getImageUrl when choosing the thumbnail URL.
     */
    private static final String TAG_IMAGE_THUMBNAIL = "square-170";
    private static final String TYPE_YOUCARD = "cardnews";
    private static final String TYPE_VIDEO = "cavideo";

    private ViewGroup vgThumbnailWrapper;
    private ImageView ivThumbnail;
    private ImageView ivThumbnailIcon;
    private TextView tvTitle;
    private TextView tvPublisher;
    private ImageView ivSave;

    /**
     * Pixel sizes read once from resources in the constructor, so bind does no resource lookups
     * per row.
     */
    private int padding;
    private int paddingEnd;
    private int cornerRadius;

    MediaContentViewHolder(View itemView, View.OnClickListener clickListener) {
        super(itemView);
        this.itemView.setOnClickListener(clickListener);

        vgThumbnailWrapper = (ViewGroup) itemView.findViewById(R.id.rlWrapper);
        ivThumbnail = (ImageView) itemView.findViewById(R.id.ivThumbnail);
        ivThumbnailIcon = (ImageView) itemView.findViewById(R.id.ivDescriptor);
        tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
        tvPublisher = (TextView) itemView.findViewById(R.id.tvPublisher);

        ivSave = (ImageView) itemView.findViewById(R.id.save);
        ivSave.setOnClickListener(clickListener);

        Resources resources = itemView.getContext().getResources();
        padding = resources.getDimensionPixelOffset(R.dimen.my_save_list_padding);
        paddingEnd = resources.getDimensionPixelOffset(R.dimen.my_save_list_padding_end);
        cornerRadius = resources.getDimensionPixelOffset(R.dimen.core_radius);
    }

    void bind(MySave.Item item) {
        tvTitle.setText(item.title);
        tvPublisher.setText(item.publisher);
        itemView.setTag(item.link);

        // Handle visibility of views based on content
        vgThumbnailWrapper.setVisibility(View.GONE);
        String imgUrl = item.getImageUrl(TAG_IMAGE_THUMBNAIL);
        // Only URLs beginning with https, in any letter case, count as an image; a plain http URL
        // or anything else falls into the no-image layout.
        boolean hasImage = imgUrl.toLowerCase().startsWith("https");

        if (hasImage) {
            ImageLoader.load(imgUrl)
                    .placeholder(R.drawable.bg_default_thumbnail)
                    .centerCrop()
                    .roundCorner(cornerRadius)
                    .into(ivThumbnail);
            vgThumbnailWrapper.setVisibility(View.VISIBLE);
            setIcon(item.type);
            tvTitle.setPadding(0, 0, paddingEnd, 0);
            tvPublisher.setPadding(0, 0, paddingEnd, 0);
        } else {
            // Without a thumbnail the text carries the vertical padding itself, on top of the
            // title and below the publisher, so the text block is spaced on both sides.
            tvTitle.setPadding(0, padding, paddingEnd, 0);
            tvPublisher.setPadding(0, 0, paddingEnd, padding);
        }

        ivSave.setSelected(item.isSaved);
        // The adapter's click handler reads this tag to find and toggle the item.
        ivSave.setTag(R.id.content, item);
    }

    void setIcon(String iconType) {
        // Type strings are matched case-sensitively; any other type hides the badge.
        if (TYPE_VIDEO.equals(iconType)) {
            ivThumbnailIcon.setImageResource(R.drawable.yahoo_videosdk_icon_overlay_play);
            ivThumbnailIcon.setVisibility(View.VISIBLE);
        } else if (TYPE_YOUCARD.equals(iconType)) {
            ivThumbnailIcon.setImageResource(R.drawable.ic_card_youcard);
            ivThumbnailIcon.setVisibility(View.VISIBLE);
        } else {
            ivThumbnailIcon.setVisibility(View.GONE);
        }
    }
}
