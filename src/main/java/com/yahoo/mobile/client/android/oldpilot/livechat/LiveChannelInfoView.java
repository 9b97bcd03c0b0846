/*
 * Horizontal row with a live channel's avatar, title and a second text line, inflated from
 * entity_view_live_channel_info. The two shorter constructors chain to the three-argument one, so
 * init runs exactly once per instance. bind fills the avatar and title, and setTextColor tints
 * both text lines.
 */
package com.yahoo.mobile.client.android.oldpilot.livechat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.ResourceResolverKt;
import com.yahoo.mobile.client.android.livechat.ui.view.AvatarView;
import com.yahoo.mobile.client.android.oldpilot.R;

public class LiveChannelInfoView extends LinearLayout {
    private TextView tvTitle;
    private TextView tvConcurrentViewer;
    private AvatarView avatarView;
    private Context mContext;

    public LiveChannelInfoView(Context context) {
        this(context, null);
    }

    public LiveChannelInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveChannelInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        mContext = context;
        init();
    }

    private void init() {
        View.inflate(mContext, R.layout.entity_view_live_channel_info, this);
        avatarView = findViewById(R.id.live_avatar);
        // Sets the avatar diameter to 32 dp converted to pixels.
        avatarView.setDiameter(ResourceResolverKt.getDpInt(32));
        tvTitle = findViewById(R.id.live_channel_title);
        tvConcurrentViewer = findViewById(R.id.live_followers);
    }

    public void bind(String imgUri, String title, String concurrentViewer) {
        // Only the image URI reaches the avatar; its other two arguments are passed as null.
        avatarView.bind(imgUri, null, null);
        tvTitle.setText(title);
    }

    public void setTextColor(int color) {
        // Gives the title and the second line the same color.
        tvTitle.setTextColor(color);
        tvConcurrentViewer.setTextColor(color);
    }

}
