/*
 * Binds a snap card: an avatar, a title, a live status label and an unread dot. The holder keeps
 * its own Context, taken from the constructor or from the item view. onCreate finds the views, and
 * bind picks the avatar source from the model's data. A FollowItem of the type string shown gets
 * no URL and a hashtag fallback built from the name; everything else loads the avatar URL at the
 * avatar's layout size with an entity fallback.
 */
package com.yahoo.mobile.client.android.apactv.subscription.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.abu.core.view.AvatarFallbackGeneratorKt;
import com.yahoo.mobile.client.android.abu.core.view.AvatarImageView;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.common.follow.FollowItem;
import com.yahoo.mobile.client.android.apactv.common.viewholder.ViewHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.VHModel;
import com.yahoo.mobile.client.android.apactv.discovery.WidgetStreamCallbacks;

public class SnapViewHolder extends ViewHolder<SnapViewHolder.Model, WidgetStreamCallbacks> {
    private static final String TAG = "SnapViewHolder";

    /**
     * Set in every constructor; the view-only constructor takes it from the item view.
     */
    private Context context;
    private AvatarImageView avatar;
    private TextView title;
    private TextView videoStatus;
    private ImageView unreadSpot;



    public interface Model<T> extends VHModel {
        T getData();
        String getAvatarUrl(int width, int height);
        String getTitle();
        String getUuid();
        String getName();
        boolean isLive();
        boolean isUnread();
    }

    public SnapViewHolder(@NonNull Context context) {
        this(context, R.layout.item_snap_card);
    }

    public SnapViewHolder(@NonNull Context context, @LayoutRes int layoutId) {
        super(context, layoutId);
        this.context = context;
    }

    public SnapViewHolder(@NonNull View itemView) {
        super(itemView);
        context = itemView.getContext();
    }

    @Override
    protected void onCreate(View itemView){
        avatar = itemView.findViewById(R.id.avatar);
        title = itemView.findViewById(R.id.title);
        videoStatus = itemView.findViewById(R.id.video_status);
        unreadSpot = itemView.findViewById(R.id.unread_spot);
    }

    @Override
    public void bind(final Model model) {
        ViewGroup.LayoutParams params = avatar.getLayoutParams();

        // Data that is not a FollowItem takes the same path as a FollowItem of any other type.
        if(model.getData() instanceof FollowItem){
            if("cap-term".equals(((FollowItem)model.getData()).getType())){
                // hashtag terms have no avatar image; show a generated fallback from the name
                avatar.setImageURL(null,
                        AvatarFallbackGeneratorKt.genOrbFallbackDrawable(context, avatar, model.getName(), "hashtag"));
            }else{
                avatar.setImageURL(model.getAvatarUrl(params.width, params.height),
                        AvatarFallbackGeneratorKt.genOrbFallbackDrawable(context, avatar, null, "entity"));
            }
        } else {
            avatar.setImageURL(model.getAvatarUrl(params.width, params.height),
                    AvatarFallbackGeneratorKt.genOrbFallbackDrawable(context, avatar, null, "entity"));
        }

        title.setText(model.getTitle());
        // GONE rather than INVISIBLE, so the live label and unread dot take no space when off.
        // Both are set on every bind, so a recycled holder does not keep the previous card's
        // state.
        videoStatus.setVisibility(model.isLive()? View.VISIBLE : View.GONE);
        unreadSpot.setVisibility(model.isUnread()? View.VISIBLE : View.GONE);
    }
}
