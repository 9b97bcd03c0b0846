/*
 * Shows one reply message: an avatar, a title followed by a relative timestamp, the message text
 * and a more-options button. The constructors chain down to the three-argument one, so init runs
 * once per instance. bind then fills the views, and a MessageEventListener set at any time
 * receives clicks on the more button.
 */
package com.yahoo.mobile.client.android.apactv.common.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.android.abu.core.utils.DateUtil;
import com.yahoo.mobile.client.android.abu.core.utils.DisplayUtils;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.livechat.ui.view.AvatarView;

public class ResponseMessageView extends RelativeLayout {
    private AvatarView avatarView;
    private TextView tvTitle;
    private TextView tvMessage;
    private ImageView ivMore;
    private MessageEventListener listener;
    /**
     * Static, so every instance attaches the same span objects: a size of 12 dip here, and a
     * colour created once from whichever context first runs init.
     */
    private static AbsoluteSizeSpan textSizeSpan = new AbsoluteSizeSpan(12, true);
    private static ForegroundColorSpan textColorSpan;

    private Context context;

    public ResponseMessageView(Context context) {
        this(context, null);
    }

    public ResponseMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResponseMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        inflate(context, R.layout.view_response_message, this);
        avatarView = findViewById(R.id.live_avatar);
        avatarView.setDiameter(DisplayUtils.toPixels(context, 36f));
        tvTitle = findViewById(R.id.title);
        tvMessage = findViewById(R.id.message);
        ivMore = findViewById(R.id.more_options);
        ivMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so clicks that come before
                // setMessageEventListener do nothing.
                if (listener != null) {
                    listener.onMoreClicked();
                }
            }
        });
        if (textColorSpan == null) {
            textColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.gray_light));
        }
    }

    public void bind(String avatarUrl, String title, String message, long timestamp) {
        avatarView.bind(avatarUrl, "", "");
        String time = DateUtil.getRelativeDateTimeString(context, timestamp, DateUtils.MINUTE_IN_MILLIS,
            DateUtils.WEEK_IN_MILLIS,
            DateUtils.FORMAT_ABBREV_RELATIVE).toString();
        SpannableStringBuilder titleContent = new SpannableStringBuilder(title);
        // Two spaces separate the title from the relative time, which is formatted with minute
        // resolution, a one-week transition and the abbreviated relative flag.
        String timeString = "  " + DateUtil.getRelativeDateTimeString(context, timestamp, DateUtils.MINUTE_IN_MILLIS,
                DateUtils.WEEK_IN_MILLIS,
                DateUtils.FORMAT_ABBREV_RELATIVE);
        titleContent.append(timeString);
        // Both spans start at the title's length, so only the spaces and the time are greyed and
        // shrunk; e.g. for the title "Reply" they cover index 5 to the end.
        titleContent.setSpan(textColorSpan, title.length(), titleContent.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        titleContent.setSpan(textSizeSpan, title.length(), titleContent.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvTitle.setText(titleContent);
        tvMessage.setText(message);
    }

    public void setMessageEventListener(MessageEventListener listener) {
        this.listener = listener;
    }

    public interface MessageEventListener {
        void onMoreClicked();
    }
}
