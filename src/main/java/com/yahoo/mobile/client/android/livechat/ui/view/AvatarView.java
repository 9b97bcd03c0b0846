/*
 * Shows a round avatar image with the first letter of a name drawn over a tinted orb. After
 * inflation it looks up the image, default-thumbnail and name views, sizes the image to the avatar
 * diameter and removes the rim. bind stores the uuid, name and url as tags and tints the orb with
 * a palette color picked by hashing the uuid. A url that is empty or matches a default profile
 * picture pattern keeps the orb, or the default icon if one is set. Any other url is loaded
 * through Glide with an OrbBitmapTransformation, and a successful load hides the letter and the
 * default thumbnail.
 */
package com.yahoo.mobile.client.android.livechat.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.yahoo.mobile.client.android.livechat.R;
import com.yahoo.mobile.client.android.livechat.ui.transformation.OrbBitmapTransformation;
import com.yahoo.mobile.client.android.abu.core.utils.DisplayUtils;
import com.yahoo.mobile.client.android.livechat.ui.util.Validator;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * View for showing avatar image. If the image is invalid, shows an orb with avatar's name
 *
 */
public class AvatarView extends FrameLayout {

    /**
     * Palette read once from R.array.colorsAvatar on the first getColor call with non-null
     * resources, then shared by every instance; later calls do not read the resources again.
     */
    private static List<Integer> colors;
    /**
     * Compiled once in the static block below; isFilteredAvatar uses a full match against each
     * pattern.
     */
    private static List<Pattern> filterPatterns = new ArrayList<>();
    /**
     * Used when there are no resources or no uuid, and for palette entries that fail to resolve.
     */
    private static int defaultColor = 0xFF6E329D;
    /**
     * A drawable resource id; 0 means no default icon, so the tinted orb is used instead.
     */
    private int defaultIcon = 0;
    private int shortcutDefaultColor = 0;

    /**
     * Avatar size in pixels, kept so setRim can size the ring drawable around the image.
     */
    private int diameter;

    static {
        filterPatterns.add(Pattern.compile("https://s.yimg.com/dh/ap/social/profile/profile_b[0-9]*\\.png"));
        filterPatterns.add(Pattern.compile("https://s.yimg.com/[a-z]*/modern/images/default_user_profile_pic_[0-9]*\\.png"));
    }

    private ImageView ivAvatar;
    private ImageView ivDefaultThumbNail;
    private TextView tvName;

    public AvatarView(Context context) {
        super(context);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Static accessors used by the Glide listener in bind to hide the name letter and the default
     * thumbnail once an image arrives.
     */
    public static TextView getNameView(AvatarView av) {
        return av.tvName;
    }

    public static void hideDefaultThumbnail(AvatarView av) {
        av.setDefaultThumbnailVisibility(GONE);
    }

    /**
     * Maps any int, including a negative one, onto an index into the palette; the palette array
     * must not be empty, because the modulo by its size would throw.
     */
    public static int getColor(Resources resources, int num) {
        if (resources == null) {
            return defaultColor;
        }
        if (colors == null) {
            TypedArray cs = resources.obtainTypedArray(R.array.colorsAvatar);
            colors = new ArrayList<>();
            for (int i = 0; i < cs.length(); i++) {
                colors.add(cs.getColor(i, defaultColor));
            }
            cs.recycle();
        }
        num = num % colors.size();
        // Adding the size before the second modulo turns a negative remainder into a valid index:
        // with eight colors, -16777118 % 8 is -6, and (-6 + 8) % 8 gives 2.
        num = (num + colors.size()) % colors.size();
        return colors.get(num);
    }

    /**
     * Sums each char times its position, so the first char adds nothing and the int sum may wrap.
     * OR-ing in the top byte makes the result negative, which getColor handles; for "ab" the sum
     * is 98, giving 0xFF000062.
     */
    public static int getHash(String s) {
        char[] temp = s.toCharArray();
        int n = 0;
        for (int i = 0; i < temp.length; i++) {
            n += (int) temp[i] * i;
        }
        return 0xFF000000 | n;
    }

    // Empty urls and urls of the default profile pictures count as having no avatar.
    public static boolean isFilteredAvatar(String avatarUrl) {
        if (avatarUrl == null || avatarUrl.isEmpty()) {
            return true;
        }
        for (Pattern pattern : filterPatterns) {
            if (pattern.matcher(avatarUrl).matches()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A rim is one dp of white; no rim is a zero-width stroke, which also clears the padding.
     */
    public void setRim(boolean hasRim) {
        if (hasRim){
            setRim(DisplayUtils.toPixels(getContext(), 1.0F), Color.WHITE);
        } else {
            setRim(0,0);
        }
    }
    public void setRim(int strokeWidth, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.TRANSPARENT);
        drawable.setStroke(strokeWidth, color);
        // The oval is the diameter plus the stroke on both sides, and the matching padding keeps
        // the image inside the ring.
        drawable.setSize(diameter + strokeWidth * 2, diameter + strokeWidth * 2);
        ivAvatar.setPadding(strokeWidth,strokeWidth,strokeWidth,strokeWidth);
        ivAvatar.setBackground(drawable);
    }

    private void setDefaultThumbnailVisibility(int visibility) {
        if (ivDefaultThumbNail != null) {
            ivDefaultThumbNail.setVisibility(visibility);
        }
    }

    public void bind(String avatarUrl, String uuid, String name) {
        setTag(R.id.livechat_uuid, uuid);
        setTag(R.id.livechat_name, name);
        setTag(R.id.livechat_avatar, avatarUrl);
        tvName.setVisibility(GONE);

        // mutate keeps the color filter from spreading to other users of the same orb drawable.
        Drawable defaultDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_livechat_orb).mutate();
        // A known uuid gives a stable per-user color and hides the default thumbnail; without one,
        // the fixed default color and the thumbnail are shown.
        if (uuid != null && !uuid.isEmpty()) {
            defaultDrawable.setColorFilter(getColor(getResources(), getHash(uuid)), PorterDuff.Mode.SRC_IN);
            setDefaultThumbnailVisibility(GONE);
        } else {
            defaultDrawable.setColorFilter(defaultColor, PorterDuff.Mode.SRC_IN);
            setDefaultThumbnailVisibility(VISIBLE);
        }

        // Keep the default background drawable on the avatar view as a tag.
        ivAvatar.setTag(R.id.livechat_default_background, defaultDrawable);

        // Only the first char of the name is shown; a null or empty name gives an empty label.
        final String name1 = (name == null || name.isEmpty()) ? "" : String.valueOf(name.charAt(0));

        if (isFilteredAvatar(avatarUrl)) {
            // Cancel any earlier load into the avatar view first
            Glide.with(ivAvatar).clear(ivAvatar);
            ivAvatar.setImageDrawable(defaultDrawable);
            tvName.setText(name1);
            tvName.setVisibility(VISIBLE);
            // use default icon if exists
            if (defaultIcon != 0)
                ivAvatar.setImageDrawable(ContextCompat.getDrawable(getContext(), defaultIcon));
        } else {
            // The orb and letter are shown first, so they remain if the context is unfit for Glide
            // or the load fails.
            ivAvatar.setImageDrawable(defaultDrawable);
            tvName.setText(name1);
            tvName.setVisibility(VISIBLE);
            Context glideContext = getContext();
            if (Validator.isValidContextForGlide(glideContext)) {
                RequestBuilder builder = Glide.with(glideContext)
                    .load(avatarUrl)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide apply its own failure handling, so the
                            // placeholder or fallback stays on screen.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            getNameView(AvatarView.this).setVisibility(GONE);
                            hideDefaultThumbnail(AvatarView.this);
                            // Returning false lets Glide still set the loaded drawable into
                            // ivAvatar.
                            return false;
                        }
                    })
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new OrbBitmapTransformation(glideContext));
                // The placeholder and fallback are the default icon when one is set, otherwise the
                // tinted orb.
                if (defaultIcon != 0)
                    builder.placeholder(defaultIcon).fallback(defaultIcon);
                else
                    builder.placeholder(defaultDrawable).fallback(defaultDrawable);
                builder.into(ivAvatar);
            }
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The layout must provide these three ids; bind, setRim and setDiameter dereference
        // ivAvatar and tvName without null checks.
        ivAvatar = findViewById(R.id.ivAvatar);
        ivDefaultThumbNail = findViewById(R.id.ivDefaultThumbnail);
        tvName = findViewById(R.id.tvAvatar);

        int defaultRadius = getResources().getDimensionPixelSize(R.dimen.chat_avatar_diam);
        // Sets the diameter before setRim(false), because the rim drawable size depends on it.
        setDiameter(defaultRadius);
        setRim(false);
    }

    /**
     * Resolves the given color resource into the shortcut default color.
     * @param defaultColor color resource id
     */
    public void setDefaultColor(int defaultColor) {
        if (getResources() != null) {
            // Only shortcutDefaultColor changes here; the static fallback color used by bind stays
            // the same.
            shortcutDefaultColor = getResources().getColor(defaultColor);
        }
    }

    public void setDefaultIcon(int resId) {
        defaultIcon = resId;
    }

    /**
     * Must run after onFinishInflate; it also needs ivAvatar to have layout params, which views
     * inflated from a layout have.
     */
    public void setDiameter(int diameter){
        this.diameter = diameter;
        ViewGroup.LayoutParams layoutParams = ivAvatar.getLayoutParams();
        layoutParams.width = diameter;
        layoutParams.height = diameter;
        ivAvatar.setLayoutParams(layoutParams);
    }

    public void setNameTextSize(int textSizeId) {
        // getDimension returns pixels, so the size is applied in COMPLEX_UNIT_PX to avoid scaling
        // it twice.
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(textSizeId));
    }
}
