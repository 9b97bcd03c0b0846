/*
 * Compound view that shows an author's avatar, name, relative timestamp, optional category tag and
 * optional follow button, and forwards avatar and category taps to one listener. The layout comes
 * from the layout attribute, or a default one. Views are looked up by id, and the summary,
 * category and follow views may be missing from a custom layout. bind always hides the follow
 * button, so bindFollowCount must be called after bind for the button to show. The administrator
 * string, colour span and icon span are static and are built once, from the first instance's
 * context.
 */
package com.yahoo.mobile.client.android.apactv.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.android.abu.core.utils.DateUtil;
import com.yahoo.mobile.client.android.abu.core.utils.DisplayUtils;
import com.yahoo.mobile.client.android.abu.core.view.AvatarFallbackGeneratorKt;
import com.yahoo.mobile.client.android.abu.core.view.AvatarImageView;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.common.follow.FollowButton;
import com.yahoo.mobile.client.android.apactv.common.follow.LogFollowEvent;

public class AuthorInfoView extends RelativeLayout {

    /**
     * Static and built on first init; every later instance shares the same objects.
     */
    private static String addministrator;
    private static ForegroundColorSpan addministratorTextColor;
    private static ImageSpan administratorIcon;
    /**
     * Full-width full stop appended after the timestamp when a category follows.
     */
    private static final String dotString = "\uff0e";

    private Context context;
    /**
     * 14 sp text size span, created once for every instance.
     */
    private static AbsoluteSizeSpan addministratorSize = new AbsoluteSizeSpan(14, true);
    private AvatarImageView avatarImageView;
    private TextView tvTitle;
    @Nullable
    private TextView tvSummary;
    @Nullable
    private TextView tvCapterm;

    @Nullable
    private FollowButton followButton;

    @Nullable
    private AuthorClickListener onAuthorClickListener;

    public AuthorInfoView(Context context) {
        this(context, null);
    }

    public AuthorInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AuthorInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Reads the layout attribute, using defStyle as the default style attribute.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AuthorInfoView, defStyle, 0);
        int resId = typedArray.getResourceId(R.styleable.AuthorInfoView_layout, 0);
        typedArray.recycle();
        init(resId);
    }

    private void init(@LayoutRes int resId) {
        // A resource id of 0 means the attribute was absent, so the default layout is inflated.
        if (resId == 0) {
            inflate(context, R.layout.view_author_info, this);
        } else {
            inflate(context, resId, this);
        }
        // Avatar and title are used later without null checks, so any custom layout must contain
        // them.
        avatarImageView = findViewById(R.id.avatar);
        tvTitle = findViewById(R.id.title);
        tvSummary = findViewById(R.id.sub_title);
        followButton = findViewById(R.id.follow_button);
        tvCapterm = findViewById(R.id.capterm);

        // Each null check builds its static value once; contexts of later instances are not used
        // for them.
        if (addministrator == null) {
            addministrator = context.getString(R.string.administrator);
        }

        if (addministratorTextColor == null) {
            addministratorTextColor = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.gray_light));
        }

        if (administratorIcon == null) {
            Drawable admin = ContextCompat.getDrawable(context, R.drawable.profile);
            // The drawable is tinted light gray with multiply, and its bounds are set to a 14 dp
            // square so the span fits a text line.
            admin.setColorFilter(getResources().getColor(R.color.gray_light), PorterDuff.Mode.MULTIPLY);
            admin.setBounds(0, 0, DisplayUtils.toPixels(context, 14f), DisplayUtils.toPixels(context, 14f));
            administratorIcon = new ImageSpan(admin, ImageSpan.ALIGN_BASELINE);
        }

        if (tvCapterm != null) {
            // Category taps are wired only when the layout contains that view.
            tvCapterm.setOnClickListener(this::handleCaptermClick);
        }

        avatarImageView.setOnClickListener(this::handleAuthorClick);
    }

    private void handleCaptermClick(View v) {
        if (onAuthorClickListener != null) {
            onAuthorClickListener.onCaptermClick(this);
        }
    }

    private void handleAuthorClick(View v) {
        if (onAuthorClickListener != null) {
            onAuthorClickListener.onAuthorClick(this);
        }
    }

    public void bind(String avatarUrl, String authorDisplayName, long timestamp, @Nullable String category, boolean isReplay) {
        SpannableStringBuilder titleBuilder = new SpannableStringBuilder(authorDisplayName);
        tvTitle.setText(titleBuilder);

        avatarImageView.setImageURL(avatarUrl, AvatarFallbackGeneratorKt.genOrbFallbackDrawable(getContext(), avatarImageView, null, "entity"));

        // The timestamp is in seconds and becomes milliseconds here; the minute and week limits
        // set the relative formatting range.
        CharSequence timestampStr = DateUtil.getRelativeDateTimeString(context,
                timestamp * 1000L,
                DateUtils.MINUTE_IN_MILLIS,
                DateUtils.WEEK_IN_MILLIS,
                DateUtils.FORMAT_ABBREV_RELATIVE);

        // With a category the summary becomes the timestamp plus the dot, and the tag shows, for
        // example, "#news"; a null or empty category hides the tag.
        if (!TextUtils.isEmpty(category)) {
            if (tvSummary != null) {
                tvSummary.setText(String.format("%s%s", timestampStr, dotString));
            }
            if (tvCapterm != null) {
                tvCapterm.setVisibility(VISIBLE);
                tvCapterm.setText(String.format("#%s", category));
            }
        } else {
            if (tvSummary != null) {
                tvSummary.setText(timestampStr);
            }
            if (tvCapterm != null) {
                tvCapterm.setVisibility(GONE);
            }
        }

        // Hidden on every bind, so a recycled view does not keep a stale follow button.
        if (followButton != null) {
            followButton.setVisibility(GONE);
        }
    }

    public void bindFollowCount(String followType, String followTargetGuid, @Nullable String buttonLocation) {
        if (followButton != null) {
            // A null or empty follow type hides the button instead of setting it up.
            if (!TextUtils.isEmpty(followType)) {
                followButton.setup(followType, followTargetGuid, buttonLocation);
                followButton.setVisibility(VISIBLE);
            } else {
                followButton.setVisibility(GONE);
            }
        }
    }

    public void bindLogFollow(LogFollowEvent logFollow) {
        if (followButton != null) {
            followButton.setLogFollow(logFollow);
        }
    }

    public AvatarImageView getAvatarImageView() {
        return avatarImageView;
    }

    public void setOnAuthorClickListener(@Nullable AuthorClickListener onAuthorClickListener) {
        this.onAuthorClickListener = onAuthorClickListener;
    }

    /**
     * Both callbacks receive this AuthorInfoView, not the child view that was tapped.
     */
    public interface AuthorClickListener {
        void onCaptermClick(View view);

        void onAuthorClick(View view);
    }
}
