/*
 * Horizontal row showing a channel's avatar, title and summary text, built from an inflated
 * layout. bind fills the three fields, and setTextColor recolours the text views together.
 */
package com.yahoo.mobile.client.android.apactv.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.yahoo.mobile.client.android.abu.core.utils.DisplayUtils;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.livechat.ui.view.AvatarView;

public class LiveChannelInfoView extends LinearLayout {
    private TextView tvTitle, tvSummary, tvConcurrentViewer;
    private AvatarView avatarView;
    private Context mContext;

    public LiveChannelInfoView(Context context) {
        this(context, null);
    }

    public LiveChannelInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here; orientation and context are set before init inflates the children
     * into this layout.
     */
    public LiveChannelInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setOrientation(HORIZONTAL);
        mContext = context;
        init();
    }

    private void init() {
        // Inflates with this view as the parent, so the layout's children are added directly to
        // it.
        View.inflate(mContext, R.layout.view_live_channel_info, this);
        avatarView = (AvatarView) findViewById(R.id.live_avatar);
        // Converts a 32 dp avatar diameter to pixels.
        avatarView.setDiameter(DisplayUtils.toPixels(mContext, 32.0F));
        tvTitle = (TextView) findViewById(R.id.live_channel_title);
        tvSummary = (TextView) findViewById(R.id.live_followers);
        //TODO clarify the actual data and api for concurrent viewer
        tvConcurrentViewer = (TextView) findViewById(R.id.live_followers);
    }

    public void bind(String url, String title, String summary) {
        // Only the URL is passed to the avatar; the other two arguments are null.
        avatarView.bind(url, null, null);
        tvTitle.setText(title);
        tvSummary.setText(summary);
    }

    public void setTextColor(@ColorInt int color) {
        tvTitle.setTextColor(color);
        tvSummary.setTextColor(color);
        tvConcurrentViewer.setTextColor(color);
    }
}
