/*
 * Shows an outlink card: a link image with rounded left corners, a title and the link's URL text,
 * filled from a Model. bind keeps the bound model in a field, and the shared click listener reads
 * that field, so a click reports the most recently bound model. The listener is attached in
 * setCallbacks only when non-null callbacks arrive, so a card never given callbacks has no click
 * handler.
 */
package com.yahoo.mobile.client.android.apactv.common.viewholder;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.VHModel;
import com.yahoo.mobile.client.android.apactv.model.smartlink.ca.CaInfo;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

public class OutlinkViewHolder extends ViewHolder<OutlinkViewHolder.Model, OutlinkViewHolder.Callbacks> {

    private static final String TAG = "OutlinkViewHolder";

    private ImageView videoImage;
    private TextView titleText;
    private TextView urlText;
    /**
     * Written by bind and read by onClickListener; it is null until the first bind, so a click
     * before then passes null to outlinkItemClicked.
     */
    private Model model;

    public OutlinkViewHolder(@NonNull Context context) {
        this(context, R.layout.view_canvass_outlink);
    }

    public OutlinkViewHolder(@NonNull Context context, @LayoutRes int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void onCreate(View view) {
        videoImage = view.findViewById(R.id.video_image);
        videoImage.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                final int radius = view.getResources().getDimensionPixelOffset(R.dimen.core_radius_big);
                // The right edge is pushed out by the radius, so once clipped, the right-hand
                // rounded corners fall outside the view and only the left corners show as rounded;
                // e.g. a 300px-wide view with radius 16 gets an outline 316px wide.
                outline.setRoundRect(0,
                        0,
                        view.getWidth() + radius,
                        view.getHeight(),
                        radius);
            }
        });
        // Without clipping to the outline, the provider would only shape the shadow, not the drawn
        // image.
        videoImage.setClipToOutline(true);
        titleText = view.findViewById(R.id.video_title_text);
        urlText = view.findViewById(R.id.video_url_domain_text);
    }

    @Override
    public void bind(Model model) {
        this.model = model;
        // bind image
        {
            ViewGroup.LayoutParams lp = videoImage.getLayoutParams();
            String linkImageUrl = model.getLinkImageUrl(lp.width, lp.height);

            // Only null hides the image; an empty string still goes to the loader.
            if (linkImageUrl != null) {
                // A solid color from R.color.background_level_3_color fills the view until the
                // center-cropped image arrives.
                ImageLoader.load(linkImageUrl)
                        .centerCrop()
                        .placeholder(new ColorDrawable(ContextCompat.getColor(context, R.color.background_level_3_color)))
                        .into(videoImage);
                videoImage.setVisibility(View.VISIBLE);
            } else {
                videoImage.setVisibility(View.GONE);
            }
        }

        titleText.setText(model.getTitle());

        urlText.setText(model.getUrl());
    }

    /**
     * Sets the callbacks and, when they are non-null, attaches the item click listener.
     */
    @Override
    public void setCallbacks(@Nullable OutlinkViewHolder.Callbacks callbacks) {
        super.setCallbacks(callbacks);
        // A later call with null keeps the listener attached, but the listener then finds no
        // callbacks and does nothing.
        if (callbacks != null) {
            itemView.setOnClickListener(onClickListener);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
            Callbacks callbacks = getCallbacks();

            if (callbacks != null) {
                callbacks.outlinkItemClicked(model);
            }
        }
    };


    public interface Model extends VHModel {
        String getTitle();
        String getDescription();
        String getUrl();
        String getLinkImageUrl(float width, float height);
        Object getData();
    }

    public interface Callbacks extends ViewHolder.Callbacks {
        void outlinkItemClicked(Model model);
    }

    public interface RichContentModel extends Model {
        CaInfo getCaInfo();
        String getInfoIndex();
    }
}
