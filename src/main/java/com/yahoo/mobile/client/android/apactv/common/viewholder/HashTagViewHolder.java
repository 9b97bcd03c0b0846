/*
 * Fills a flow layout with one tappable text chip per string in the model and hides the progress
 * spinner once the chips are added. Each chip's text can have "#" in front of it, depending on
 * textHasHashTag. A tap goes to the holder's WidgetStreamCallbacks as a channel click when the
 * model is a ChannelHashTagsModel; any other model gets its own onClick with the chip's index.
 * Views are looked up in the constructor, and onCreate does nothing.
 */
package com.yahoo.mobile.client.android.apactv.common.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.VHModel;
import com.yahoo.mobile.client.android.apactv.discovery.WidgetStreamCallbacks;
import com.yahoo.mobile.client.android.apactv.discovery.viewholder.vhmodel.ChannelHashTagsModel;
import com.yahoo.mobile.client.android.apactv.model.tv.Channel;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

import org.apmem.tools.layouts.FlowLayout;

public class HashTagViewHolder extends ViewHolder<HashTagViewHolder.Model, ViewHolder.Callbacks> {

    private FlowLayout flowLayout;
    private ProgressBar progressSpinner;
    /**
     * Read only inside bind, so setTextHasHashTag has to be called before bind for chips to get
     * the "#" prefix.
     */
    private boolean textHasHashTag = false;
    private int tagBackGround = R.drawable.bg_hashtag_radius_16;

    public HashTagViewHolder(View view) {
        super(view);
        flowLayout = view.findViewById(R.id.flow_layout);
        progressSpinner = view.findViewById(R.id.progress_spinner);
    }

    public void setTextHasHashTag(boolean textHasHashTag) {
        this.textHasHashTag = textHasHashTag;
    }

    @Override
    public void bind(final Model model) {
        // An empty model returns at once. Any chips from an earlier bind stay in place, and a
        // visible spinner stays visible.
        if (model.getCount() == 0) {
            return;
        }
        // Clears the chips from the previous bind so that rebinding does not add duplicates.
        flowLayout.removeAllViews();

        // The bottom margin is half of the right margin; for example, a 16px dimension gives each
        // chip a 16px right gap and an 8px bottom gap.
        float horizontalMargin = context.getResources().getDimensionPixelSize(R.dimen.discovery_hash_tag_item_margin);
        float verticalMargin = horizontalMargin / 2.0F;

        for (int n = 0; n < model.getCount(); ++n) {
            // The loop counter is copied into a final local so that each click listener keeps the
            // index of its own chip.
            final int index = n;
            AppCompatTextView hashTag = new AppCompatTextView(context);
            hashTag.setTextColor(ContextCompat.getColor(context, R.color.apactv_hashtag_text));
            hashTag.setBackground(ContextCompat.getDrawable(context, tagBackGround));
            hashTag.setTextSize(18.0F);
            StringBuilder stringBuilder = new StringBuilder();
            if (textHasHashTag) {
                stringBuilder.append("#");
            }
            hashTag.setText(stringBuilder.append(model.getString(n)).toString());
            ViewGroup.MarginLayoutParams lp = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, (int) horizontalMargin, (int) verticalMargin);
            // The cast requires the holder's callbacks to be WidgetStreamCallbacks, or null,
            // whenever the model is a ChannelHashTagsModel. The model is handed the callbacks
            // again on every loop pass.
            if (model instanceof ChannelHashTagsModel) {
                final com.yahoo.mobile.client.android.apactv.discovery.WidgetStreamCallbacks callbacks = (com.yahoo.mobile.client.android.apactv.discovery.WidgetStreamCallbacks) getCallbacks();
                ((ChannelHashTagsModel) model).setCallBacks(callbacks);
            }

            hashTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
                    // A channel model maps the chip index to a Channel, attaches the holder's
                    // logger info to it and forwards it only if the callbacks are of the right
                    // type. Other models handle the tap themselves through onClick(index).
                    if (model instanceof ChannelHashTagsModel) {
                        com.yahoo.mobile.client.android.apactv.model.tv.Channel channel = ((ChannelHashTagsModel) model).getChannel(index);
                        channel.setDataMap(getLoggerInfo());
                        if (getCallbacks() instanceof com.yahoo.mobile.client.android.apactv.discovery.WidgetStreamCallbacks) {
                            ((com.yahoo.mobile.client.android.apactv.discovery.WidgetStreamCallbacks) getCallbacks()).onChannelClick(channel);
                        }
                    } else {
                        model.onClick(index);
                    }
                }
            });

            flowLayout.addView(hashTag, lp);
        }

        // The spinner is hidden only after at least one chip has been added, because an empty
        // model returned earlier.
        if (progressSpinner.getVisibility() == View.VISIBLE) {
            progressSpinner.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the layout with no parent and passes the resulting view to the view constructor.
     */
    public HashTagViewHolder(Context c, int resId) {
        this(View.inflate(c, resId, null));
    }

    @Override
    protected void onCreate(View view) {
    }

    /**
     * Data model for the View Holder, providing several strings
     */
    public interface Model extends VHModel {
        int getCount();

        /**
         * Called with indexes from 0 to getCount() - 1.
         */
        String getString(int index);

        void onClick(int index);
    }
}
