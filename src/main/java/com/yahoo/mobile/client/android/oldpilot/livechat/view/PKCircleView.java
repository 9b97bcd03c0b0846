/*
 * Draws a circular avatar made of an image view and a name label. bind() first shows a tinted
 * circle or orb with the name's first letter. Then, unless the URL is empty or matches one of the
 * fixed patterns, it loads the remote image over it and hides the letter once the load succeeds.
 * The tint comes from a string hash of the uuid mapped into a color array that is read once and
 * shared by every instance. onFinishInflate must run before setDiameter, setRim or bind, because
 * they all use the child views it looks up.
 */
package com.yahoo.mobile.client.android.oldpilot.livechat.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.ResourceResolverKt;
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader;
import com.yahoo.mobile.client.android.abu.imageloader.LoadOptions;
import com.yahoo.mobile.client.android.oldpilot.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PKCircleView extends FrameLayout {
    /**
     * Filled from resources on the first getColor call with non-null resources, then reused by
     * every later call and every instance.
     */
    private static List<Integer> colors;
    private static int defaultColor = Color.WHITE;
    private static List<Pattern> filterPatterns = new ArrayList<>();

    static {
        filterPatterns.add(Pattern.compile("https://images.example/dh/ap/social/profile/profile_b[0-9]*\\.png"));
        filterPatterns.add(Pattern.compile("https://images.example/[a-z]*/modern/images/default_user_profile_pic_[0-9]*\\.png"));
    }

    private int defaultIcon = 0;
    /**
     * Zero means unset, so bind falls back to defaultColor; a resolved color whose int value is 0
     * is treated the same way.
     */
    private int shortcutDefaultColor = 0;
    private int defaultBackgroundColor = 0;
    private ImageView ivAvatar;
    private TextView tvName;
    private int diameter;

    public PKCircleView(Context context) {
        super(context);
    }

    public void setRim(boolean enabled) {
        if (enabled) {
            setRim(ResourceResolverKt.getDpInt(1), Color.WHITE);
        } else {
            setRim(0, Color.TRANSPARENT);
        }
    }

    /**
     * The oval is the diameter plus a stroke on each side, and equal padding keeps the image
     * inside the ring. Diameter and background color are read now, so later changes to them only
     * show after another setRim call.
     */
    public void setRim(int stroke, int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(defaultBackgroundColor);
        shape.setStroke(stroke, color);
        shape.setSize(diameter + 2 * stroke, diameter + 2 * stroke);
        ivAvatar.setPadding(stroke, stroke, stroke, stroke);
        ivAvatar.setBackground(shape);
    }

    public PKCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PKCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static int getColor(Resources resources, int index) {
        if (resources == null) {
            return defaultColor;
        }
        if (colors == null) {
            TypedArray a = resources.obtainTypedArray(R.array.colorsAvatar);
            colors = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) {
                colors.add(a.getColor(i, defaultColor));
            }
            a.recycle();
        }
        // Java's % keeps the sign of the dividend, so the second step moves negative results into
        // range. For example, index -7 with 5 colors gives -7 % 5 = -2, then (-2 + 5) % 5 = 3.
        int i = index % colors.size();
        i = (i + colors.size()) % colors.size();
        return colors.get(i);
    }

    /**
     * Weights each char by its position, so the first char adds nothing and the sum may wrap.
     * OR-ing in the top byte makes the result negative, for example "ab" gives 98 | 0xff000000.
     * This is why getColor normalizes negative indexes.
     */
    public static int getHash(String source) {
        char[] chars = source.toCharArray();
        int hash = 0;
        for (int i = 0; i < chars.length; i++) {
            hash += chars[i] * i;
        }
        return 0xff000000 | hash;
    }

    /**
     * Null or empty counts as filtered. Otherwise the whole URL must match a pattern, because
     * matches() does not accept a partial match.
     */
    public static boolean isFilteredAvatar(String avatarUrl) {
        if (avatarUrl == null || avatarUrl.isEmpty()) {
            return true;
        }
        boolean isFiltered = false;
        for (Pattern pattern : filterPatterns) {
            if (pattern.matcher(avatarUrl).matches()) {
                isFiltered = true;
                break;
            }
        }
        return isFiltered;
    }

    public void bind(final String avatarUrl, final String uuid, final String name, final boolean shotcut) {
        setTag(R.id.livechat_uuid, uuid);
        setTag(R.id.livechat_name, name);
        setTag(R.id.livechat_avatar, avatarUrl);
        tvName.setVisibility(GONE);
        Drawable defaultBackground;
        if (shotcut) {
            // mutate() keeps the color filter below from tinting other users of the same drawable
            // resource.
            defaultBackground = ContextCompat.getDrawable(getContext(), R.drawable.ic_livechat_orb).mutate();
        } else {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setSize(diameter, diameter);
            defaultBackground = shape;
        }

        if (uuid != null && !uuid.isEmpty()) {
            defaultBackground.setColorFilter(getColor(getResources(), getHash(uuid)), PorterDuff.Mode.SRC_IN);
        } else {
            defaultBackground.setColorFilter(shortcutDefaultColor != 0 ? shortcutDefaultColor : defaultColor, PorterDuff.Mode.SRC_IN);
        }

        // Stored on the image view so the placeholder circle stays reachable from it.
        ivAvatar.setTag(R.id.livechat_default_background, defaultBackground);

        String initial = "";
        if (name != null && !name.isEmpty()) {
            initial = String.valueOf(name.charAt(0));
        }

        // For filtered URLs, any pending load is cancelled so a late result cannot overwrite this
        // view. The default icon, when set, replaces the tinted circle.
        if (isFilteredAvatar(avatarUrl)) {
            ImageLoader.clearPending(ivAvatar);
            ivAvatar.setImageDrawable(defaultBackground);
            tvName.setText(initial);
            tvName.setVisibility(VISIBLE);
            if (defaultIcon != 0) {
                ivAvatar.setImageDrawable(ContextCompat.getDrawable(getContext(), defaultIcon));
            }
            return;
        }

        ivAvatar.setImageDrawable(defaultBackground);
        tvName.setText(initial);
        tvName.setVisibility(VISIBLE);

        // When the default icon cannot be resolved, the placeholder is null and the load runs
        // without one.
        Drawable placeholder = defaultBackground;
        if (defaultIcon != 0) {
            placeholder = ContextCompat.getDrawable(getContext(), defaultIcon);
        }

        LoadOptions options = ImageLoader.load(avatarUrl).circleCrop().keepAllDiskCache();
        if (placeholder != null) {
            options.placeholder(placeholder);
        }
        options.listener(new LoadOptions.OnViewLoadListener() {
            @Override
            public void onSuccess(@Nullable Drawable drawable) {
                PKCircleView.this.tvName.setVisibility(GONE);
            }

            @Override
            public boolean onFailed(@NotNull Exception e) {
                return false;
            }
        });
        options.into(ivAvatar);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        ivAvatar = findViewById(R.id.ivAvatar);
        tvName = findViewById(R.id.tvAvatar);
        // Diameter is set before the rim, because setRim sizes its oval from it.
        setDiameter(getResources().getDimensionPixelSize(R.dimen.chat_avatar_diam));
        setRim(false);
    }

    /**
     * Takes a color resource id and stores the resolved color for the next setRim call.
     */
    public void setDefaultBackgroundColor(int defaultBackgroundColor) {
        if (getResources() != null) {
            this.defaultBackgroundColor = getResources().getColor(defaultBackgroundColor);
        }
    }

    public void setDefaultColor(int defaultColor) {
        if (getResources() != null) {
            this.shortcutDefaultColor = getResources().getColor(defaultColor);
        }
    }

    public void setDefaultIcon(int defaultIcon) {
        this.defaultIcon = defaultIcon;
    }

    public void setDiameter(int diam) {
        diameter = diam;
        // Changes the image view's existing layout params in place, so it needs the view found in
        // onFinishInflate.
        ViewGroup.LayoutParams params = ivAvatar.getLayoutParams();
        params.width = diam;
        params.height = diam;
        ivAvatar.setLayoutParams(params);
    }

    public void setNameTextSize(int size) {
        tvName.setTextSize(size);
    }

    public static TextView getNameView(PKCircleView avatar) {
        return avatar.tvName;
    }
}
