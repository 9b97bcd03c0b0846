/*
 * Binds a saved restaurant item to a list row: title, optional summary, thumbnail and a save
 * button. The row and the save button share one click listener; the link is stored as the row's
 * tag and the item as the button's tag, so the listener can read them from the clicked view.
 */
package com.yahoo.mobile.client.android.oldpilot.profile.mysave;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader;
import com.yahoo.mobile.client.android.curation.bookmark.model.MySave;
import com.yahoo.mobile.client.android.home.everydayplus.ui.RestaurantBookmarkButton;
import com.yahoo.mobile.client.android.oldpilot.R;

class RestaurantViewHolder extends RecyclerView.ViewHolder {
    private static final String TAG_IMAGE_THUMBNAIL = "square-170";

    private ImageView ivThumbnail;
    private TextView tvTitle;
    private RestaurantBookmarkButton ivSave;
    private TextView tvSummary;

    private int padding;
    private int paddingEnd;
    private int cornerRadius;

    /**
     * Reads the paddings and corner radius once per holder so that bind does not look them up
     * again.
     */
    RestaurantViewHolder(View itemView, View.OnClickListener onClickListener) {
        super(itemView);

        itemView.setOnClickListener(onClickListener);

        ivThumbnail = (ImageView) itemView.findViewById(R.id.ivThumbnail);
        tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
        ivSave = (RestaurantBookmarkButton) itemView.findViewById(R.id.save);
        tvSummary = (TextView) itemView.findViewById(R.id.tvSummary);

        ivSave.setOnClickListener(onClickListener);

        Resources resources = itemView.getContext().getResources();
        padding = resources.getDimensionPixelOffset(R.dimen.my_save_list_padding);
        paddingEnd = resources.getDimensionPixelOffset(R.dimen.my_save_list_padding_end);
        cornerRadius = resources.getDimensionPixelOffset(R.dimen.core_radius);
    }

    void bind(MySave.Item item) {
        tvTitle.setText(item.title);
        itemView.setTag(item.link);
        String imageURL = item.getImageUrl(TAG_IMAGE_THUMBNAIL);
        // Only https image URLs are loaded, with the scheme check ignoring case; anything else
        // hides the thumbnail.
        if (imageURL.toLowerCase().startsWith("https")) {
            ImageLoader
                    .load(imageURL)
                    .placeholder(R.drawable.bg_default_thumbnail)
                    .centerCrop()
                    .roundCorner(cornerRadius)
                    .into(ivThumbnail);
            ivThumbnail.setVisibility(View.VISIBLE);
            // With a thumbnail the title gets no top padding; without one, the top padding keeps
            // the text off the row's edge.
            tvTitle.setPadding(0, 0, paddingEnd, 0);
        } else {
            ivThumbnail.setVisibility(View.GONE);
            tvTitle.setPadding(0, padding, paddingEnd, 0);
        }

        ivSave.setBookmarkAdded(item.isSaved);
        // Stores the whole item under R.id.content so the shared click handler can tell which
        // item's save button was tapped.
        ivSave.setTag(R.id.content, item);

        // The summary view may be absent from the inflated layout, so it is filled only when
        // present.
        if (tvSummary != null) {
            tvSummary.setText(item.summary);
        }
    }
}
