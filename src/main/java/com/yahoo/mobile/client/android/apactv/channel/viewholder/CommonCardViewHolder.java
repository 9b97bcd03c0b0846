package com.yahoo.mobile.client.android.apactv.channel.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.common.viewholder.ViewHolder;
import com.yahoo.mobile.client.android.apactv.model.stream.Entity;

/**
 * The channel wall's card for a post type that has no card of its own (layout
 * card_channel_wall_text): it shows the post's text.
 */
public class CommonCardViewHolder extends ViewHolder<Entity, ViewHolder.Callbacks> {
    private TextView messageView;

    public CommonCardViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void onCreate(View view) {
        messageView = view.findViewById(R.id.message);
    }

    @Override
    public void bind(Entity entity) {
        messageView.setText(entity.getMessage());
    }
}
