/*
 * Shows up to maxCount users as a row of overlapping avatars inside a FrameLayout. setAvatars
 * clears the old children and walks the users in list order. For each one, getAvatarView inflates
 * an avatar, starts loading its thumbnail and shifts it right by its position. Under each image
 * sits a letter on one of four placeholder backgrounds, made visible only when the thumbnail fails
 * to load. Every constructor fills the placeholder list through init, and each setAvatars call
 * reshuffles it, so the order of backgrounds changes between calls.
 */
package com.yahoo.mobile.client.android.apactv.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.abu.core.view.AvatarImageView;
import com.yahoo.mobile.client.android.abu.imageloader.LoadOptions;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.model.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This CustomWidget shows a group of avatars which are stacked, it provides some easy
 * to use APIs which would facilitate setting users and it will handle the avatars loading
 * and group relate UI.
 */
public class AvatarGroupWidget extends FrameLayout {
    private Context context;
    private static final int DEFAULT_MAX_AVATAR_COUNT = 4;
    private int maxCount = DEFAULT_MAX_AVATAR_COUNT;
    private List<Integer> defaultRes = new ArrayList<>();
    /**
     * Seeded from the clock; it drives both the placeholder shuffle and the random fallback
     * letter.
     */
    private Random random = new Random(System.currentTimeMillis());

    public AvatarGroupWidget(@NonNull Context context) {
        super(context);
        init(context);
    }

    public AvatarGroupWidget(@NonNull Context context,
                             @androidx.annotation.Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AvatarGroupWidget(@NonNull Context context,
                             @androidx.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Set avatars to be shown in the widget
     */
    public void setAvatars(List<User> users) {
        // A null or empty list returns before removeAllViews, so the avatars from an earlier call
        // stay on screen.
        if (users == null || users.size() == 0) {
            return;
        }
        // Shuffle the default image res list so the placeholder backgrounds vary
        Collections.shuffle(defaultRes, random);
        int currentCount = 0;
        // The avatars of an earlier call are removed, so the new users replace them.
        removeAllViews();
        // Stops at maxCount avatars even when more users are given; currentCount doubles as the
        // position passed to getAvatarView.
        for (int i = 0; i < users.size() && currentCount < maxCount; i++) {
            User user = users.get(i);
            View room = getAvatarView(user.getThumbnailUrl(), user.getNickname(), currentCount);
            if (room != null) {
                addView(room);
                currentCount++;
            }
        }
    }

    /**
     * Set if change the maximum number of avatar views. The default number is four.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    private View getAvatarView(String url, String nickName, int index) {
        String firstName;
        // A nickname equal to "NONE" in any letter case counts as missing, just as an empty one
        // does.
        if (!TextUtils.isEmpty(nickName) && !nickName.equalsIgnoreCase("NONE")) {
            firstName = nickName.substring(0, 1).toUpperCase();
        } else {
            // nextInt(26) gives 0 to 25, so the fallback is a random capital letter from A to Z.
            firstName = String.valueOf((char) (random.nextInt(26) + (int) 'A'));
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating against this without attaching gives the view FrameLayout layout params, which
        // the cast to LayoutParams below relies on.
        View view = inflater.inflate(R.layout.view_small_avatar, this, false);
        AvatarImageView avatar = view.findViewById(R.id.avatar);
        final TextView defaultAvatar = view.findViewById(R.id.no_avatar);
        defaultAvatar.setVisibility(GONE);
        defaultAvatar.setText(firstName);
        // The background is picked by position from the freshly shuffled list, so the avatars from
        // one call get different backgrounds.
        defaultAvatar.setBackgroundResource(defaultRes.get(index));
        avatar.setImageURL(url, null, new LoadOptions.OnViewLoadListener() {
            @Override
            public void onSuccess(@Nullable Drawable drawable) {
            }

            @Override
            public boolean onFailed(@NotNull Exception e) {
                defaultAvatar.setVisibility(VISIBLE);
                return false;
            }
        });
        int avatarWidth = context.getResources().getDimensionPixelSize(R.dimen.core_orb_image_small);
        FrameLayout.LayoutParams params = (LayoutParams) view.getLayoutParams();
        // Each avatar is shifted by 70% of the small orb width per position, so neighbours overlap
        // by the remaining 30%; e.g. a 40 px width gives (int) 28.0 = 28, which puts index 2 at 56
        // px.
        params.leftMargin = (int) (avatarWidth * 0.7) * index;
        view.setLayoutParams(params);
        return view;
    }

    private void init(Context context) {
        this.context = context;
        defaultRes.add(R.drawable.ic_user_default_1);
        defaultRes.add(R.drawable.ic_user_default_2);
        defaultRes.add(R.drawable.ic_user_default_3);
        defaultRes.add(R.drawable.ic_user_default_4);
    }
}
