/*
 * Binds a medium promoted card for one entity: an avatar, a title, a subtitle, a description and a
 * follow button. onCreate looks up the views and bind fills them from the Model. Follow-button
 * clicks pass through an internal ClickCallback to the MediumPromotedCardClickCallback given to
 * setMediumPromotedCardCallback, not through the holder's WidgetStreamCallbacks.
 */
package com.yahoo.mobile.client.android.apactv.subscription.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.abu.core.view.AvatarFallbackGeneratorKt;
import com.yahoo.mobile.client.android.abu.core.view.AvatarImageView;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.common.follow.FollowButton;
import com.yahoo.mobile.client.android.apactv.common.follow.FollowButtonImpl;
import com.yahoo.mobile.client.android.apactv.common.follow.FollowItem;
import com.yahoo.mobile.client.android.apactv.common.viewholder.ViewHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.ClickCallBack;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.VHModel;
import com.yahoo.mobile.client.android.apactv.discovery.WidgetStreamCallbacks;

public class MediumPromotedCardHolder extends ViewHolder<MediumPromotedCardHolder.Model, WidgetStreamCallbacks> {
    private static final String TAG = "MediumPromotedCardHolder";
    /**
     * One instance serves every bind. It reads the callback field at click time, so a callback set
     * after bind is still reached, and clicks with no callback set are dropped.
     */
    private FollowButton.ClickCallback FollowButtonClickCallback = new FollowButton.ClickCallback() {
        @Override
        public void onFollowButtonClicked(FollowItem followItem) {
            if (callback!=null){
                callback.onFollowButtonClicked(followItem);
            }
        }
    };

    public interface Model<T> extends VHModel {
        T getData();
        String getAvatarUrl(float width, float height);
        String getTitle();
        String getSubTitle();
        String getDescription();
        String getUuid();
    }

    public interface MediumPromotedCardClickCallback extends ClickCallBack{
        void onFollowButtonClicked(FollowItem followItem);
    }

    private AvatarImageView avatar;
    private TextView title;
    private TextView subtitle;
    private TextView description;
    private FollowButtonImpl followButton;
    private MediumPromotedCardClickCallback callback;

    public MediumPromotedCardHolder(@NonNull Context context) {
        this(context, R.layout.item_medium_promoted_card);
    }

    @Override
    protected void onCreate(View itemView){
        avatar = itemView.findViewById(R.id.avatar);
        title = itemView.findViewById(R.id.title);
        subtitle = itemView.findViewById(R.id.subtitle);
        description = itemView.findViewById(R.id.description);
        followButton = itemView.findViewById(R.id.btn_follow);
    }

    public void setMediumPromotedCardCallback(MediumPromotedCardClickCallback callback){
        this.callback = callback;
    }

    /**
     * Both constructors end here; the one-argument form supplies the medium promoted card layout.
     */
    public MediumPromotedCardHolder(@NonNull Context context, @LayoutRes int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void bind(MediumPromotedCardHolder.Model model) {
        // The avatar URL is requested for the avatar's layout width and height, so the image
        // matches the size declared in the layout.
        ViewGroup.LayoutParams params = avatar.getLayoutParams();
        // The URL comes with an orb fallback drawable built with no name in the entity style.
        avatar.setImageURL(model.getAvatarUrl(params.width, params.height),
                AvatarFallbackGeneratorKt.genOrbFallbackDrawable(context, avatar, null, "entity"));

        title.setText(model.getTitle());
        subtitle.setText(model.getSubTitle());
        description.setText(model.getDescription());
        // The button is set up for the model's uuid with a fixed type string on each bind, so a
        // recycled holder follows the new entity. Each bind attaches the same callback object.
        followButton.setup(model.getUuid(), "tv-channel", null);
        followButton.setClickCallback(FollowButtonClickCallback);
    }
}
