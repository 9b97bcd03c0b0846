/*
 * Shows text cut to a set number of lines with an HTML-styled read-more suffix, and switches
 * between that collapsed view and an expanded one on each click. Every call to the public setText
 * stores the full text and raises logicalChange. The next onLayout clears the flag and calls trim.
 * When collapsed, and the layout overflows the line limit or the height, trim builds shortened
 * text plus suffix from the current Layout and shows it through the inherited setText, so the flag
 * is not raised again. The click handler flips mMaxLines, notifies the listener and sets the
 * original text again, which starts that cycle over.
 */
package com.yahoo.mobile.client.android.abu.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.android.abu.core.R;
import com.yahoo.mobile.client.share.logging.Log;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * TextView that shows a limited number of lines followed by a "read more" suffix
 * and toggles between collapsed and expanded state on click.
 */
public class ExpandableTextView extends AppCompatTextView {

    private static final String TAG = "ExpandableTextView";

    /*
     * Tracker for the original setText
     */
    private CharSequence mOriginalText;
    /**
     * Color written into the suffix HTML as a hex string built in getAttr.
     */
    private String colorReadMore;
    private boolean readMoreSmall = false;
    private String readMore;
    /**
     * Text shown while collapsed; it equals mOriginalText until trim replaces it with the
     * shortened version.
     */
    private CharSequence mCollapsedText;
    /**
     * Spanned suffix appended after shortened text; setMaxLines switches it between the read-more
     * markup and a bare ellipsis.
     */
    private CharSequence mEllipsizeText;
    private int mCollapseMaxLines;
    private int mExpandMaxLines;
    /**
     * Current line limit, kept in step with the TextView's own limit; comparing it with
     * mExpandMaxLines tells which state is shown.
     */
    private int mMaxLines;
    private BufferType mBufferType;

    private static final int EXPANDED_LINE_COUNT = Integer.MAX_VALUE;
    private static final int COLLAPSED_LINE_COUNT = 2;

    /**
     * Set by setText and consumed by onLayout, so trimming runs once per new text, after a layout
     * pass has produced real line positions.
     */
    boolean logicalChange;
    OnCustomEventListener mListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray atts = context.obtainStyledAttributes(attrs, R.styleable.ExpandAttrs, 0, 0);
        try {
            getAttr(context, atts);
        } finally {
            atts.recycle();
        }

        Log.d(TAG, "Read more text: " + readMore + " isSmall: " + readMoreSmall
                + " textColor: " + colorReadMore + ", collapseMaxLines: " + mCollapseMaxLines);
        mMaxLines = mCollapseMaxLines;
        mExpandMaxLines = EXPANDED_LINE_COUNT;

        logicalChange = false;

        // Any suffix built here is replaced when collapse() below goes through setMaxLines.
        if (null == mEllipsizeText) {
            if (readMoreSmall) {
                setEllipsizeText("... <span style=\"opacity: 0.1;\"><font color=\""
                        + colorReadMore + "\"><small>" + readMore + "</small></font></span>");
            } else {
                setEllipsizeText("... <font color=\"" + colorReadMore + "\">" + readMore + "</font>");
            }
        }

        collapse();
        // Installed through super because this class's setOnClickListener throws; callers observe
        // clicks through setCustomEventListener.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Injected by Embrace
                ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
                // Setting the same params again requests a new layout pass.
                v.setLayoutParams(v.getLayoutParams());
                // Shows the displayable text for the state before the toggle.
                refreshText();
                final boolean action;
                final int line;
                // Equal limits mean expanded, so a click collapses (action false); otherwise it
                // expands (action true).
                if (mMaxLines == mExpandMaxLines) {
                    line = mCollapseMaxLines;
                    action = false;
                } else {
                    line = mExpandMaxLines;
                    action = true;
                }

                setMaxLines(line);

                if (null != mListener) {
                    mListener.onEvent(action);
                }

                invalidate();

                // Goes through the overridden setText, which restores the full text and raises
                // logicalChange, so the following onLayout trims for the new state.
                setText(mOriginalText, BufferType.SPANNABLE);
                requestLayout();
            }
        });
    }

    public void setCustomEventListener(OnCustomEventListener listener) {
        mListener = listener;
    }

    private void getAttr(Context context, TypedArray atts) {
        // Drops the alpha byte so the color fits an HTML font tag; for example, 0xFF3366CC becomes
        // #3366cc.
        colorReadMore = "#" + Integer.toHexString(atts.getColor(R.styleable.ExpandAttrs_readMoreColor,
                ContextCompat.getColor(context, R.color.core_expandable_more_default)) & 0xffffff);
        readMoreSmall = atts.getBoolean(R.styleable.ExpandAttrs_readMoreSmall, false);
        readMore = atts.getString(R.styleable.ExpandAttrs_readMoreText);
        if (null == readMore) {
            readMore = context.getString(R.string.expandview_readmore_default);
        }
        mCollapseMaxLines = atts.getInteger(R.styleable.ExpandAttrs_collapseMaxLines, COLLAPSED_LINE_COUNT);
    }

    /**
     * Builds the collapsed text. It takes the first maxLineCount visual lines of the original text
     * and shortens the last one until it fits the content width together with the suffix. The
     * lines are then joined by newlines and followed by mEllipsizeText.
     */
    protected CharSequence getAdjustedEllipsizeEndText(Layout layout) {
        final String originalText = mOriginalText.toString();
        final int viewWidth = layout.getWidth() - getPaddingLeft() - getPaddingRight();
        // Bounded by both the lines that fit the height and the current limit.
        final int maxLineCount = Math.min(computeMaxLineCount(layout), mMaxLines);
        final int ellipsisWidth = getSuffixWidth();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        List<String> generatedLines = new ArrayList<>();
        List<String> tempLines = generatedLines;

        for (int lineIndex = 0; lineIndex < maxLineCount; lineIndex++) {
            int startIndex = layout.getLineStart(lineIndex);
            int endIndex = layout.getLineEnd(lineIndex);
            // Layout lines can contain newlines, and split turns each part into its own entry;
            // because split drops trailing empty strings, a line ending in a newline adds one
            // entry.
            tempLines = Arrays.asList(originalText.substring(startIndex, endIndex).split("\\n"));
            generatedLines.addAll(tempLines);
            if (generatedLines.size() > maxLineCount) {
                break;
            }
        }

        // Splitting can yield more entries than the limit, so the list is cut back to
        // maxLineCount.
        if (generatedLines.size() > maxLineCount) {
            generatedLines = generatedLines.subList(0, maxLineCount);
        }

        if (generatedLines.size() != 0) {
            String lastAdjustedString = "";
            // Starts one character short, so at least one character is always removed; an empty
            // last line gives -1, skips the loop and stays an empty string.
            int substringLength = generatedLines.get(generatedLines.size() - 1).length() - 1;
            if (substringLength >= 0) {
                // Shorten the last line until it fits together with the ellipsis text
                while (true) {
                    lastAdjustedString = generatedLines.get(generatedLines.size() - 1).substring(0, substringLength);
                    substringLength--;
                    // For example, a 300 px content width and an 80 px suffix leave 220 px;
                    // characters are removed one at a time until the measured width is at most 220
                    // or the string is empty.
                    float adjustedWidth = viewWidth - ellipsisWidth;
                    float totalWidth = getPaint().measureText(lastAdjustedString);

                    if (adjustedWidth >= totalWidth || substringLength < 0) {
                        break;
                    }
                }
            }

            generatedLines.set(generatedLines.size() - 1, lastAdjustedString);
            builder.append(TextUtils.join("\n", generatedLines));
        }

        builder.append(mEllipsizeText);
        // Lets links in the spanned text respond to touches.
        setMovementMethod(LinkMovementMethod.getInstance());
        return builder;
    }

    protected CharSequence getDisplayableText() {
        if (shouldExpand()) {
            return mOriginalText;
        }
        return mCollapsedText;
    }

    @VisibleForTesting
    int getLocalMaxLines() {
        return mMaxLines;
    }

    public CharSequence getOriginalText() {
        return mOriginalText;
    }

    @VisibleForTesting
    protected int getSuffixWidth() {
        // The extra pixel offsets the cast rounding the float width down.
        return (int) Layout.getDesiredWidth(mEllipsizeText, getPaint()) + 1;
    }

    @VisibleForTesting
    protected Layout getViewLayout() {
        return this.getLayout();
    }

    @VisibleForTesting
    protected int getWidthDiff(Layout layout) {
        // A positive result is how many pixels the last visible line plus the suffix overrun the
        // content width.
        final int viewWidth = layout.getWidth() - getPaddingLeft() - getPaddingRight();
        final int lineCount = computeMaxLineCount(layout);
        final int lineStart = lineCount - 1;
        final int lastLineWidth = (int) layout.getLineWidth(lineStart);
        final int lastLineEnd = layout.getLineEnd(lineStart);
        final int ellWidth = getSuffixWidth();
        return lastLineWidth + ellWidth - viewWidth;
    }

    private boolean isExceedMaxLine(Layout layout) {
        // A limit of zero or less counts as no limit.
        return layout.getLineCount() > mMaxLines && mMaxLines > 0;
    }

    private boolean isOutOfBounds(Layout layout) {
        // True when the text is taller than the content height, even if the line count is within
        // the limit.
        return layout.getHeight() > (getMeasuredHeight() - getPaddingBottom() - getPaddingTop());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (logicalChange) {
            logicalChange = false;
            // The flag is cleared even for a GONE view, so that text is not trimmed until it is
            // set again.
            if (getVisibility() != View.GONE) {
                trim();
            }
        }
    }

    public void setCollapseMaxLines(int aCollapseMaxLines) {
        this.mCollapseMaxLines = aCollapseMaxLines;
    }

    public void setExpandMaxLines(int aMaxExpandMaxLines) {
        this.mExpandMaxLines = aMaxExpandMaxLines;
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Clicks are reserved for the expand/collapse toggle installed in the constructor.
        throw new UnsupportedOperationException("Use setCustomEventListener(OnClickListener) instead");
    }

    public boolean shouldExpand() {
        return mMaxLines == mExpandMaxLines;
    }

    @VisibleForTesting
    protected boolean shouldEllipse(Layout layout) {
        return isExceedMaxLine(layout) || isOutOfBounds(layout);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Each new text resets the collapsed copy to the full text; shortening waits for the next
        // onLayout.
        logicalChange = true;
        mOriginalText = text;
        mCollapsedText = mOriginalText;
        mBufferType = type;
        super.setText(mOriginalText, mBufferType);
    }

    // Number of lines that fit into the measured height, limited by the max lines
    private int computeMaxLineCount(Layout layout) {
        final int viewBottomPadding = getPaddingTop() + getPaddingBottom();
        final int viewHeight = getMeasuredHeight() - viewBottomPadding;
        final int layoutLineCount = layout.getLineCount();
        for (int i = 0; i < layoutLineCount; i++) {
            int bottomLine = layout.getLineBottom(i);
            // For example, a content height of 100 with line bottoms 40, 80, 120 returns 2; the
            // result is at least 1 even if the first line does not fit.
            if (viewHeight < bottomLine) {
                int ln = Math.max(i, 1);
                return ln;
            }
        }

        // Reached only when every line fits the height.
        return Math.min(mMaxLines, layout.getLineCount());
    }

    public void collapse() {
        setMaxLines(mCollapseMaxLines);
        requestLayout();
    }

    public void expand() {
        setMaxLines(mExpandMaxLines);
        requestLayout();
    }

    @Override
    public void setMaxLines(int maxLines) {
        // Any other value is logged but still applied.
        if (maxLines != mCollapseMaxLines && maxLines != mExpandMaxLines) {
            Log.e(TAG, "Maxlines has to be " + mCollapseMaxLines + " or "
                    + mExpandMaxLines, maxLines, mCollapseMaxLines);
        }
        super.setMaxLines(maxLines);
        mMaxLines = maxLines;

        if (readMoreSmall) {
            // The collapsed state ends with the colored read-more label, the expanded state with a
            // plain ellipsis.
            setEllipsizeText(maxLines != mExpandMaxLines
                    ? "... <font color=\"" + colorReadMore + "\"><small>" + readMore + "</small></font>" : "...");
        } else {
            setEllipsizeText(maxLines != mExpandMaxLines
                    ? "... <font color=\"" + colorReadMore + "\">" + readMore + "</font>" : "...");
        }
    }

        /**
         * Calls the inherited setText directly, leaving logicalChange and mOriginalText unchanged
         * so no further trim is scheduled.
         */
        private void setText() {
            super.setText(getDisplayableText(), mBufferType);
        }

        private void setEllipsizeText(String string) {
            mEllipsizeText = Html.fromHtml(string, Html.FROM_HTML_MODE_LEGACY);
        }

        private void trim() {
            final Layout layout = getViewLayout();

            if (null != layout) {
                // Only collapsed text that overflows by line count or height is shortened;
                // otherwise the collapsed copy stays the full text.
                if (!shouldExpand() && (shouldEllipse(layout))) {
                    mCollapsedText = new SpannableStringBuilder(getAdjustedEllipsizeEndText(layout));
                }
                // Runs even without shortening, so the shown text matches the current state.
                setText();
            }
        }

        private void refreshText() {
            setText();
        }

        /**
         * Listener notified when the view is clicked.
         */
        public interface OnCustomEventListener {
            /**
             * Called with true when expanding, false when collapsing.
             */
            void onEvent(boolean expand);
    }


        /**
         * Pair of bounds with lower not above upper; contains treats it as half-open, so Range(1,
         * 5) contains 1 through 4 but not 5.
         */
        public static final class Range<T extends Comparable<? super T>> {
                private final T mLower;
        private final T mUpper;

        public Range(final T lower, final T upper) {
            mLower = lower;
            mUpper = upper;

            if (lower.compareTo(upper) > 0) {
                throw new IllegalArgumentException("lower must be "
                        + "less than or equal to upper");
            }
        }

        public boolean contains(final T value) {
            final boolean lowerOk = value.compareTo(mLower) >= 0;
            final boolean upperOk = value.compareTo(mUpper) < 0;
            return lowerOk && upperOk;
        }

        public T getLower() {
            return mLower;
        }

        public T getUpper() {
            return mUpper;
        }
    }
}
