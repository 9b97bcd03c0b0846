/*
 * Shows a promoted card with a title, a description, a close icon and an OK action. onClick routes
 * taps by view id: close reports the card's position to the OnViewClickListener given at
 * construction, and OK opens PromotedChannelActivity. onCreate attaches the OK listener, but the
 * close icon gets its listener and position tag only from setPosition, so close does nothing until
 * setPosition has been called.
 */
package com.yahoo.mobile.client.android.apactv.subscription.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.common.viewholder.ViewHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.VHModel;
import com.yahoo.mobile.client.android.apactv.discovery.WidgetStreamCallbacks;
import com.yahoo.mobile.client.android.apactv.subscription.PromotedChannelActivity;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

public class PromotedCardHolder extends ViewHolder<PromotedCardHolder.Model, WidgetStreamCallbacks> implements View.OnClickListener {

    public interface Model extends VHModel {
        String getTitle();
        String getDescription();
    }

    private static final String TAG = "PromotedCardHolder";

    private TextView tvPromotedTitle;
    private TextView tvPromotedDescription;
    private ImageView ivClose;
    private TextView tvOk;

    private OnViewClickListener listener;

    public interface OnViewClickListener {
        void onCloseClick(int pos);
    }

    public PromotedCardHolder(@NonNull Context context, @NonNull OnViewClickListener onViewClickListener) {
        this(context, R.layout.item_promoted_card, onViewClickListener);
    }

    @Override
    public void onClick(View v) {
        ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
        int id = v.getId();
        if (id == R.id.close) {
            // The position is read back from the tag stored by setPosition and unboxed to an int.
            int position = (int) v.getTag(R.id.position);
            if (listener != null) {
                listener.onCloseClick(position);
            }
        } else if (id == R.id.ok) {
            PromotedChannelActivity.launch(context);
        }
    }

    @Override
    protected void onCreate(View itemView) {
        tvPromotedTitle = itemView.findViewById(R.id.promoted_title);
        tvPromotedDescription = itemView.findViewById(R.id.promoted_description);
        ivClose = itemView.findViewById(R.id.close);
        tvOk = itemView.findViewById(R.id.ok);
        tvOk.setOnClickListener(this);
    }

    /**
     * Call this on each bind; otherwise a recycled holder's close icon keeps the position of its
     * previous card.
     */
    public void setPosition(int position){
        ivClose.setTag(R.id.position, position);
        ivClose.setOnClickListener(this);
    }

    /**
     * Both constructors end here; the two-argument form supplies the promoted card layout.
     */
    public PromotedCardHolder(@NonNull Context context, @LayoutRes int layoutId, @NonNull OnViewClickListener onViewClickListener) {
        super(context, layoutId);
        listener = onViewClickListener;
    }

    @Override
    public void bind(final Model model) {
        tvPromotedTitle.setText(model.getTitle());
        tvPromotedDescription.setText(model.getDescription());
    }
}
