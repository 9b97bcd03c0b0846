/*
 * Circular avatar view inflated from a layout that holds an image and a one-letter name label.
 * bind() tints a circle with a palette colour chosen by hashing the uuid and shows the first
 * letter of the name over it. When the URL is empty or matches a default-avatar pattern, that
 * placeholder (or the default icon) stays. Otherwise ImageLoader loads the URL as a circle crop
 * and hides the letter once it succeeds. onFinishInflate looks up the child views and applies the
 * diameter and an empty rim, so it must run before bind or any setter.
 */
package com.yahoo.mobile.client.android.apactv.live.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.android.abu.core.utils.DisplayUtils;
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader;
import com.yahoo.mobile.client.android.abu.imageloader.LoadOptions;
import com.yahoo.mobile.client.android.apactv.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PKCircleView extends FrameLayout {

    private static int defaultColor = Color.WHITE;
    /**
     * Loaded on the first getColor call that has non-null Resources, and shared by every instance
     * after that.
     */
    private static List<Integer> colors;

    // In case image return for default avatar with color
    private static List<Pattern> filterPatterns = new ArrayList<>();

    static {
        // Each pattern must match the whole URL because isFilteredAvatar uses matches(), so a URL
        // with extra text after it is not filtered.
        filterPatterns.add(Pattern.compile("https://s.images.example/dh/ap/social/profile/profile_b[0-9]*\\.png"));
        filterPatterns.add(Pattern.compile("https://s.images.example/[a-z]*/modern/images/default_user_profile_pic_[0-9]*\\.png"));
    }

    private ImageView ivAvatar;
    private TextView tvName;
    /**
     * 0 means no icon. Otherwise it is a drawable resource that replaces the tinted circle.
     */
    private int defaultIcon = 0;
    /**
     * Colour for views bound without a uuid. 0 means fall back to white.
     */
    private int shortcutDefaultColor = 0;
    /**
     * Fill colour of the rim oval. It is 0 (transparent) when onFinishInflate draws the first rim,
     * so a later setDefaultBackgroundColor shows only after setRim runs again.
     */
    private int defaultBackgroundColor = 0;
    /**
     * Image size in pixels. The first value is chat_avatar_diam, set in onFinishInflate.
     */
    private int diameter;

    public PKCircleView(final Context context) {
        super(context);
    }

    public PKCircleView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public PKCircleView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Static accessor that lets the load listener in bind reach the name label.
     */
    static TextView getNameView(final PKCircleView view) {
        return view.tvName;
    }

    /**
     * Maps a hash onto the palette. In Java, hash % size can be negative, so adding size and
     * taking the remainder again gives an index from 0 to size-1. With size 5 and hash -7, mapKey
     * is -2 and index is 3. An empty palette array makes size 0, and the modulo throws
     * ArithmeticException.
     */
    public static int getColor(final Resources res, final int hash) {
        if (res == null) {
            return defaultColor;
        } else if (colors == null) {
            final TypedArray clrArr = res.obtainTypedArray(R.array.colorsAvatar);
            colors = new ArrayList<>();
            // Entries that have no value fall back to white.
            for (int i = 0; i < clrArr.length(); i++) {
                colors.add(clrArr.getColor(i, defaultColor));
            }
            // The TypedArray must be recycled once its colours are copied out.
            clrArr.recycle();
        }

        final int size = colors.size();
        final int mapKey = hash % size;
        final int index = (size + mapKey) % size;
        return colors.get(index);
    }

    /**
     * Adds each character's code times its position, so the first character adds nothing: for "ab"
     * the sum is 0 + 98*1 = 98. Long strings can overflow, and the sum wraps silently. A null uuid
     * throws NullPointerException, so bind checks for null first.
     */
    public static int getHash(final String uuid) {
        final char[] chars = uuid.toCharArray();
        int hash = 0;
        for (int i = 0; i < chars.length; i++) {
            final int val = chars[i] * i;
            hash += val;
        }
        // Setting the top byte makes the result negative, and getColor folds it back into range.
        return (0xFF000000 | hash);
    }

    /**
     * Null, empty, or fully matching URLs count as having no real avatar.
     */
    public static boolean isFilteredAvatar(final String url) {
        if (url == null || url.isEmpty()) {
            return true;
        }
        for (final Pattern p : filterPatterns) {
            final Matcher m = p.matcher(url);
            if (m.matches()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the uuid, name and URL as tags, then builds the placeholder. hasRing picks the ring
     * drawable, mutated so that tinting it does not change other users of that resource; otherwise
     * the placeholder is a plain oval of the current diameter.
     */
    public void bind(final String avatarUrl, final String uuid, final String name, final boolean hasRing) {
        setTag(R.id.livechat_uuid, uuid);
        setTag(R.id.livechat_name, name);
        setTag(R.id.livechat_avatar, avatarUrl);
        tvName.setVisibility(View.GONE);
        Drawable bg;
        if (hasRing) {
            bg = ContextCompat.getDrawable(getContext(), R.drawable.ic_livechat_orb).mutate();
        } else {
            final GradientDrawable gdBgCircle = new GradientDrawable();
            gdBgCircle.setShape(GradientDrawable.OVAL);
            gdBgCircle.setSize(diameter, diameter);
            bg = gdBgCircle;
        }
        // With no uuid the tint is shortcutDefaultColor if set, else white. Otherwise it comes
        // from the uuid's hash, so the same uuid always gets the same colour. SRC_IN keeps the
        // drawable's shape and replaces its colour.
        if (uuid == null || uuid.isEmpty()) {
            bg.setColorFilter(shortcutDefaultColor != 0 ? shortcutDefaultColor : defaultColor, PorterDuff.Mode.SRC_IN);
        } else {
            bg.setColorFilter(getColor(getResources(), getHash(uuid)), PorterDuff.Mode.SRC_IN);
        }
        ivAvatar.setTag(R.id.livechat_default_background, bg);
        String firstChar = "";
        if (name != null && !name.isEmpty()) {
            firstChar = String.valueOf(name.charAt(0));
        }
        if (isFilteredAvatar(avatarUrl)) {
            // Pending loads for the image view are cleared before the placeholder is set. A
            // default icon, if set, then replaces the tinted circle.
            ImageLoader.clearPending(ivAvatar);
            ivAvatar.setImageDrawable(bg);
            tvName.setText(firstChar);
            tvName.setVisibility(View.VISIBLE);
            if (defaultIcon != 0) {
                ivAvatar.setImageDrawable(ContextCompat.getDrawable(getContext(), defaultIcon));
            }
        } else {
            ivAvatar.setImageDrawable(bg);
            tvName.setText(firstChar);
            tvName.setVisibility(View.VISIBLE);
            if (defaultIcon != 0) {
                // In the loading branch the default icon is used only as the load placeholder. The
                // image view shows the tinted circle until the load starts.
                bg = ContextCompat.getDrawable(getContext(), defaultIcon);
            }
            final LoadOptions opt = ImageLoader.load(avatarUrl).circleCrop().keepAllDiskCache();
            // bg is null here only when the default icon's drawable could not be resolved.
            if (bg != null) {
                opt.placeholder(bg);
            }
            // The letter is hidden only on success. On failure the listener leaves the letter
            // showing.
            opt.listener(new LoadOptions.OnViewLoadListener() {
                @Override
                public void onSuccess(@Nullable final Drawable drawable) {
                    getNameView(PKCircleView.this).setVisibility(View.GONE);
                }

                @Override
                public boolean onFailed(@NotNull final Exception e) {
                    return false;
                }
            });
            opt.into(ivAvatar);

        }
    }

    /**
     * The children come from the inflated layout, so a view made in code without that layout has
     * null children, and bind and the setters throw. setDiameter runs before setRim because the
     * rim oval is sized from the diameter.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ivAvatar = findViewById(R.id.ivAvatar);
        tvName = findViewById(R.id.tvAvatar);
        setDiameter(getResources().getDimensionPixelSize(R.dimen.chat_avatar_diam));
        setRim(false);
    }

    /**
     * Takes effect on the next setRim call. The rim drawn in onFinishInflate keeps its earlier
     * fill.
     */
    public void setDefaultBackgroundColor(@ColorRes final int res) {
        if (getResources() != null) {
            defaultBackgroundColor = getResources().getColor(res);
        }
    }

    /**
     * Used by the next bind of a view with no uuid.
     */
    public void setDefaultColor(@ColorRes final int res) {
        if (getResources() != null) {
            shortcutDefaultColor = getResources().getColor(res);
        }
    }

    public void setDefaultIcon(@DrawableRes final int res) {
        defaultIcon = res;
    }

    /**
     * Resizes only the image view. An existing rim keeps its old size until setRim runs again, and
     * the next bind sizes its plain circle from this value.
     */
    public void setDiameter(final int size) {
        diameter = size;
        final ViewGroup.LayoutParams lp = ivAvatar.getLayoutParams();
        lp.width = size;
        lp.height = size;
        ivAvatar.setLayoutParams(lp);
    }

    /**
     * TextView.setTextSize(float) reads the value in sp.
     */
    public void setNameTextSize(final int dp) {
        tvName.setTextSize(dp);
    }

    /**
     * With a rim, the stroke is white and its thickness is DisplayUtils.toPixels of 1. Without
     * one, the stroke has zero width and no colour.
     */
    public void setRim(final boolean hasRim) {
        if (hasRim) {
            setRim(DisplayUtils.toPixels(getContext(), 1.f), Color.WHITE);
        } else {
            setRim(0, 0);
        }
    }

    /**
     * Sets the image view's background to an oval filled with defaultBackgroundColor and stroked,
     * with padding equal to the thickness so the picture sits inside the stroke. With diameter 100
     * and thickness 3, the oval is 106 by 106 and the image is inset 3 on each side.
     */
    public void setRim(int thickness, final int color) {
        final GradientDrawable gdBgCircle = new GradientDrawable();
        gdBgCircle.setShape(GradientDrawable.OVAL);
        gdBgCircle.setColor(defaultBackgroundColor);
        gdBgCircle.setStroke(thickness, color);
        gdBgCircle.setSize(diameter + thickness * 2, diameter + thickness * 2);
        ivAvatar.setPadding(thickness, thickness, thickness, thickness);
        ivAvatar.setBackground(gdBgCircle);
    }
}
