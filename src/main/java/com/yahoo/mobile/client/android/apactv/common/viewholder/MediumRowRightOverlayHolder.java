/*
 * Shows a medium row with a thumbnail, an overlay icon and text, a title, and a menu button
 * offering a share action. onCreate finds the child views and starts the overlay text as
 * INVISIBLE. bind then loads the image sized to the thumbnail's layout params, sets the texts and
 * the icon, and rebuilds the share menu from the model's title and URL.
 */
package com.yahoo.mobile.client.android.apactv.common.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.abu.core.view.menubutton.MenuButton;
import com.yahoo.mobile.client.android.abu.core.view.menubutton.MenuData;
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.common.view.menubutton.ShareMenuData;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.VHModel;

import java.util.ArrayList;

public class MediumRowRightOverlayHolder extends ViewHolder<MediumRowRightOverlayHolder.Model, ViewHolder.Callbacks> {

    protected TextView title;
    protected TextView misc;

    protected ImageView thumbnail;

    protected ImageView overlayIcon;
    protected TextView overlayText;

    protected MenuButton menuButton;

    public MediumRowRightOverlayHolder(@NonNull Context context) {
        super(context, R.layout.view_medium_row_right_overlay);
    }

    /**
     * A different layout must still contain the view ids that onCreate looks up, since the holder
     * calls methods on those views without null checks.
     */
    public MediumRowRightOverlayHolder(@NonNull Context context, @LayoutRes int layoutId) {
        super(context, layoutId);
    }

    public MediumRowRightOverlayHolder(View layoutView) {
        super(layoutView);
    }

    public void enableMenu(boolean enable) {
        // Only changes visibility; bind still rebuilds the menu items on every call.
        menuButton.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(View view) {
        thumbnail = view.findViewById(R.id.iv_thumbnail);

        overlayIcon = view.findViewById(R.id.iv_overlay_icon);
        overlayText = view.findViewById(R.id.tv_overlay_text);
        title = view.findViewById(R.id.tv_title);
        menuButton = view.findViewById(R.id.video_menu);

        // INVISIBLE keeps the text's space in the layout; bind sets the text but leaves this
        // visibility as it is.
        overlayText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void bind(Model model) {
        ViewGroup.LayoutParams layoutParams = thumbnail.getLayoutParams();
        // Layout param width and height are passed as they are, so they may be the negative
        // MATCH_PARENT or WRAP_CONTENT constants rather than pixel sizes.
        ImageLoader.load(model.getThumbUrl(layoutParams.width, layoutParams.height))
                    .into(thumbnail);

        overlayText.setText(model.getOverlayText());

        // An id of 0 clears the icon, so a recycled row does not keep the previous item's overlay
        // icon.
        if (model.getOverlayIconDrawableId() == 0) {
            overlayIcon.setImageDrawable(null);
        } else {
            overlayIcon.setImageResource(model.getOverlayIconDrawableId());
        }

        title.setText(model.getTitle());

        // A new one-item list is built on each bind, so the share entry always carries the current
        // model's title and URL.
        ArrayList<MenuData> menuData = new ArrayList<>();
        menuData.add(new ShareMenuData(context.getString(R.string.video_menu_share),
                R.id.core_menu_share,
                model.getTitle(),
                model.getUrl(),
                0, null
                ));
        menuButton.bind(menuData, itemView);
    }



    /**
     * Model that is bind to MediumRowRightOverlayHolder
     */
    public interface Model extends VHModel {
        String getTitle();
        String getId();
        String getUrl();

        @DrawableRes
        int getOverlayIconDrawableId();
        String getOverlayText();

        String getThumbUrl(float imageWidth, float imageHeight);
    }

}
