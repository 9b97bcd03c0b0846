/*
 * Draws a round badge whose oval background comes from a BadgePresent's fill color, stroke width
 * and stroke color. With no icon url it shows a "?" label; otherwise it sizes the icon view and
 * loads the url through Glide as a bitmap with a ScaleCircleTransformation. The BadgePresent is
 * kept after bind so onMeasure can size the oval to the measured view, and a pending icon load is
 * cleared when the view is detached from the window.
 */
package com.yahoo.mobile.client.android.livechat.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.yahoo.mobile.client.android.livechat.R;
import com.yahoo.mobile.client.android.livechat.ui.transformation.ScaleCircleTransformation;
import com.yahoo.mobile.client.android.livechat.ui.util.Validator;

public class BadgeView extends FrameLayout {

    /**
     * Supplies the badge's look; the colors are ARGB ints, the stroke width is in pixels as
     * GradientDrawable.setStroke expects, and the "?" label size is applied in dip.
     */
    public interface BadgePresent {
        int getBackgroundColor();
        int getStrokeColor();
        int getStrokeWidth();
        String getIconUrl();
        // null indicates use default badgeIcon size
        int[] getIconSize();
        int getUnknownTextSizeDp();
    }

    private ImageView ivIcon;
    private TextView tvUnKnown;

    /**
     * Null until the first bind, so onMeasure leaves the background alone until then.
     */
    private BadgePresent badgePresent;

    public BadgeView(Context context) {
        super(context);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(@NonNull BadgePresent badgePresent) {
        this.badgePresent = badgePresent;
        GradientDrawable gradientDrawable;
        // onFinishInflate clears the background, so the first bind creates the oval and later
        // binds reuse it; any other background type set in between would fail the cast.
        if (getBackground() == null) {
            gradientDrawable = new GradientDrawable();
            setBackground(gradientDrawable);
        } else {
            gradientDrawable = (GradientDrawable) getBackground();
        }
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(badgePresent.getBackgroundColor());
        gradientDrawable.setStroke(badgePresent.getStrokeWidth(), badgePresent.getStrokeColor());
        String iconUrl = badgePresent.getIconUrl();
        ViewGroup.LayoutParams layoutParams = ivIcon.getLayoutParams();
        // A null url shows only the "?" label.
        if (iconUrl == null) {
            ivIcon.setVisibility(GONE);
            tvUnKnown.setVisibility(VISIBLE);
        } else {
            int[] iconSize = badgePresent.getIconSize();
            // A null array or one with fewer than two entries, such as {40}, falls back to a
            // square of the default check-in icon size.
            if (iconSize == null || iconSize.length < 2) {
                int defaultIconSize = getResources().getDimensionPixelSize(R.dimen.chat_checkin_icon);
                iconSize = new int[]{defaultIconSize, defaultIconSize};
            }
            layoutParams.width = iconSize[0];
            layoutParams.height = iconSize[1];
            ivIcon.setLayoutParams(layoutParams);
            ivIcon.setVisibility(VISIBLE);
            tvUnKnown.setVisibility(GONE);
            tvUnKnown.setTextSize(TypedValue.COMPLEX_UNIT_DIP, badgePresent.getUnknownTextSizeDp());
            Context glideContext = getContext();
            // Without a context fit for Glide, the icon view is shown sized but empty.
            if(Validator.isValidContextForGlide(glideContext)) {
                ((RequestBuilder) Glide.with(glideContext)
                        .asBitmap()
                        .load(iconUrl)
                        .transform(new ScaleCircleTransformation(getContext()))
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .into(ivIcon);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the icon request so a finished load does not land on a detached view.
        if (Validator.isValidContextForGlide(getContext())) {
            Glide.with(ivIcon).clear(ivIcon);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        ivIcon = findViewById(R.id.ivIcon);
        tvUnKnown = findViewById(R.id.tvUnknown);
        tvUnKnown.setText("?");
        // Drops any background from the layout so that bind creates its own GradientDrawable.
        setBackground(null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (badgePresent != null) {
            // Matches the oval's intrinsic size to the measured view on each measure pass.
            GradientDrawable gradientDrawable = (GradientDrawable) getBackground();
            gradientDrawable.setSize(getMeasuredWidth(), getMeasuredHeight());
        }
    }


}
