/*
 * A TextView that collapses its text to a set number of lines with an HTML-styled "... read more"
 * suffix, and switches between collapsed and fully expanded on each tap. Styled attributes supply
 * the suffix text, its color, whether it is drawn small, and the collapsed line count. setText
 * stores the full text and flags a resize. The next onLayout then measures the layout and, if the
 * view is collapsed and the text overflows, swaps in a shortened copy that ends with the suffix.
 * setMaxLines is the one place where the state changes: it records the current limit and rebuilds
 * the suffix.
 */
package com.valsatec.android.podcast.core.utils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.valsatec.android.podcast.core.R;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExpandableTextView extends AppCompatTextView {
    public static final int ZERO = 0;
    private static final String TAG = "ExpandableTextView";
    public boolean isReadMoreSmall = false;
    public String readMoreColor;
    public String readMoreText;
    /**
     * The full text last passed to setText; displayText is either this text or the shortened copy
     * with the suffix that onLayout builds.
     */
    public CharSequence originalText;
    public CharSequence displayText;
    public TextView.BufferType bufferType;
    /**
     * Set by the overriding setText and cleared by onLayout, so the shortening is computed once
     * per new text, not on every layout pass.
     */
    public boolean needResize;
    public Spanned expandTextSpanned;
    public OnCustomEventListener customEventListener;
    public int expandableLines;
    /**
     * The current line limit: expandableLines when collapsed, maxLinesToDisplay when expanded.
     */
    public int localMaxLines;
    public int maxLinesToDisplay;

    public void setCollapseMaxLines(int i) {
        this.expandableLines = i;
    }

    /**
     * Only stores the value. shouldExpand compares localMaxLines against it, so changing it while
     * expanded makes the view count as collapsed.
     */
    public void setExpandMaxLines(int i) {
        this.maxLinesToDisplay = i;
    }

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The TypedArray must be recycled once getAttr has read it; the finally block does this
        // even if reading throws.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.PCTExpandAttrs, ZERO, ZERO);
        try {
            getAttr(context, obtainStyledAttributes);
        } finally {
            obtainStyledAttributes.recycle();
        }
        Log.d(TAG, "Read more text: " + this.readMoreText + " isSmall: " + this.isReadMoreSmall + " textColor: " + this.readMoreColor + ", collapseMaxLines: " + this.expandableLines);
        this.localMaxLines = this.expandableLines;
        // Integer.MAX_VALUE means expanding removes the line limit unless setExpandMaxLines sets
        // another value.
        this.maxLinesToDisplay = Integer.MAX_VALUE;
        this.needResize = false;
        if (this.expandTextSpanned == null) {
            if (this.isReadMoreSmall) {
                setEllipsizeText("... <span style=\"opacity: 0.1;\"><font color=\"" + this.readMoreColor + "\"><small>" + this.readMoreText + "</small></font></span>");
            } else {
                setEllipsizeText("... <font color=\"" + this.readMoreColor + "\">" + this.readMoreText + "</font>");
            }
        }
        // collapse() goes through setMaxLines, which replaces the suffix just built with the one
        // for the collapsed state.
        collapse();
        // Registered through super because the overriding setOnClickListener always throws;
        // outside code learns the new state through OnCustomEventListener instead.
        super.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                boolean z;
                ExpandableTextView.this.setLayoutParams(ExpandableTextView.this.getLayoutParams());
                ExpandableTextView.this.setText();
                // Toggle: an expanded view collapses and reports false; a collapsed view expands
                // and reports true.
                if (ExpandableTextView.this.localMaxLines == ExpandableTextView.this.maxLinesToDisplay) {
                    ExpandableTextView.this.setMaxLines(ExpandableTextView.this.expandableLines);
                    z = false;
                } else {
                    ExpandableTextView.this.setMaxLines(ExpandableTextView.this.maxLinesToDisplay);
                    z = true;
                }
                if (ExpandableTextView.this.customEventListener != null) {
                    ExpandableTextView.this.customEventListener.onEvent(z);
                }
                ExpandableTextView.this.invalidate();
                ExpandableTextView expandableTextView = ExpandableTextView.this;
                // Passing the original text back in sets needResize, so the next layout pass
                // shortens the text again for the new limit.
                expandableTextView.setText(expandableTextView.originalText, TextView.BufferType.SPANNABLE);
                ExpandableTextView.this.requestLayout();
            }
        });
    }

    /**
     * Calls super directly so originalText and needResize stay unchanged. The overriding setText
     * would store the shortened copy as the original and start another resize.
     */
    public final void setText() {
        super.setText(getDisplayableText(), this.bufferType);
    }

    @Override // android.widget.TextView
    public void setText(CharSequence charSequence, TextView.BufferType bufferType) {
        this.originalText = charSequence;
        this.displayText = charSequence;
        this.bufferType = bufferType;
        this.needResize = true;
        super.setText(charSequence, bufferType);
    }

    @Override // android.widget.TextView
    public void setMaxLines(int i) {
        // A value other than the two configured limits is only logged, not rejected; it still
        // becomes localMaxLines.
        if (!(i == this.expandableLines || i == this.maxLinesToDisplay)) {
            Log.e(TAG, "Maxlines has to be " + this.expandableLines + " or " + this.maxLinesToDisplay + ", received: " + i + ", collapseMaxLines: " + this.expandableLines);
        }
        super.setMaxLines(i);
        this.localMaxLines = i;
        // The expanded state gets a plain "..." suffix; the collapsed state gets the colored
        // read-more text, set in small type when isReadMoreSmall is true.
        if (this.isReadMoreSmall) {
            if (i == this.maxLinesToDisplay) {
                setEllipsizeText("...");
                return;
            }
            setEllipsizeText("... <font color=\"" + this.readMoreColor + "\"><small>" + this.readMoreText + "</small></font>");
        } else if (i == this.maxLinesToDisplay) {
            setEllipsizeText("...");
        } else {
            setEllipsizeText("... <font color=\"" + this.readMoreColor + "\">" + this.readMoreText + "</font>");
        }
    }

    @Override // android.view.View
    public void setOnClickListener(@Nullable View.OnClickListener onClickListener) {
        throw new UnsupportedOperationException("Use setCustomEventListener(OnClickListener) instead");
    }

    public void setCustomEventListener(OnCustomEventListener onCustomEventListener) {
        this.customEventListener = onCustomEventListener;
    }

    public static final class Range<T extends Comparable<? super T>> {
        public final T lower;
        public final T upper;

        public Range(T t, T t2) {
            this.lower = t;
            this.upper = t2;
            // Checked after the fields are assigned; a null lower bound throws
            // NullPointerException from compareTo instead of this exception.
            if (t.compareTo(t2) > 0) {
                throw new IllegalArgumentException("lower must be less than or equal to upper");
            }
        }

        public final T getLower() {
            return this.lower;
        }

        public final T getUpper() {
            return this.upper;
        }

        /**
         * The lower bound is inclusive and the upper bound exclusive: for Range(1, 5), contains(1)
         * is true and contains(5) is false.
         */
        public final boolean contains(T t) {
            boolean z = t.compareTo(this.lower) >= 0;
            boolean z2 = t.compareTo(this.upper) < 0;
            return z && z2;
        }
    }

    public interface OnCustomEventListener {
        void onEvent(boolean z);
    }

    private void setEllipsizeText(String str) {
        this.expandTextSpanned = Html.fromHtml(str, ZERO);
    }

    public void collapse() {
        setMaxLines(this.expandableLines);
        requestLayout();
    }

    public void expand() {
        setMaxLines(this.maxLinesToDisplay);
        requestLayout();
    }

    @VisibleForTesting
    public int getLocalMaxLines() {
        return this.localMaxLines;
    }

    public CharSequence getOriginalText() {
        return this.originalText;
    }

    @VisibleForTesting
    public int getSuffixWidth() {
        // The cast truncates the float width, and the extra pixel keeps the suffix from being
        // measured short.
        return ((int) Layout.getDesiredWidth(this.expandTextSpanned, getPaint())) + 1;
    }

    @VisibleForTesting
    public Layout getViewLayout() {
        return getLayout();
    }

    public final void getAttr(Context context, TypedArray typedArray) {
        // Masking with 0xffffff drops the alpha byte so the value fits an HTML font color:
        // 0xFF336699 becomes "#336699".
        this.readMoreColor = "#" + Integer.toHexString(typedArray.getColor(R.styleable.PCTExpandAttrs_readMoreColor, ContextCompat.getColor(context, R.color.pct_core_text_secondary)) & 0xffffff);
        this.isReadMoreSmall = typedArray.getBoolean(R.styleable.PCTExpandAttrs_readMoreSmall, false);
        String string = typedArray.getString(R.styleable.PCTExpandAttrs_readMoreText);
        this.readMoreText = string;
        if (string == null) {
            this.readMoreText = context.getString(R.string.pct_expandview_readmore_default);
        }
        this.expandableLines = typedArray.getInteger(R.styleable.PCTExpandAttrs_collapseMaxLines, 2);
    }

    @VisibleForTesting
    public int getWidthDiff(Layout layout) {
        // Uses the last line that fits. The result is how many pixels that line plus the suffix
        // run past the padded content width, for example 250 + 81 - (320 - 10 - 10) = 31; a
        // positive value means the suffix does not fit.
        int computeMaxLineCount = computeMaxLineCount(layout) - 1;
        layout.getLineEnd(computeMaxLineCount);
        return (((int) layout.getLineWidth(computeMaxLineCount)) + getSuffixWidth()) - ((layout.getWidth() - getPaddingLeft()) - getPaddingRight());
    }

    @VisibleForTesting
    public boolean shouldEllipse(Layout layout) {
        // True when the text has more lines than the current limit (a limit of zero or less is
        // ignored here), or when the layout is taller than the padded measured height.
        if (layout.getLineCount() > this.localMaxLines && this.localMaxLines > 0) {
            return true;
        }
        if (layout.getHeight() > (getMeasuredHeight() - getPaddingBottom()) - getPaddingTop()) {
            return true;
        }
        return false;
    }

    public boolean shouldExpand() {
        return this.localMaxLines == this.maxLinesToDisplay;
    }

    @Override
    public void onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
        // The flag is cleared before setText() runs, and setText() does not set it again, so the
        // layout pass it causes does not repeat this work.
        if (this.needResize) {
            this.needResize = false;
            // 8 is View.GONE. A gone view keeps its current text, because the flag is already
            // cleared.
            if (getVisibility() != 8) {
                Layout viewLayout = getViewLayout();
                if (viewLayout != null) {
                    // Only a collapsed view whose text overflows gets the shortened copy; in every
                    // other case displayText keeps the full text.
                    if (!shouldExpand() && shouldEllipse(viewLayout)) {
                        this.displayText = new SpannableStringBuilder(getAdjustedEllipsizeEndText(viewLayout));
                    }
                    setText();
                }
            }
        }
    }

    public CharSequence getDisplayableText() {
        return shouldExpand() ? this.originalText : this.displayText;
    }

    public CharSequence getAdjustedEllipsizeEndText(Layout layout) {
        int i;
        String charSequence = this.originalText.toString();
        int width = layout.getWidth();
        int i2 = ZERO;
        int computeMaxLineCount = computeMaxLineCount(layout);
        int min = Math.min(computeMaxLineCount, this.localMaxLines);
        int suffixWidth = getSuffixWidth();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        ArrayList arrayList = new ArrayList();
        List<String> list = arrayList;
        // Collect the text of the first min lines, where min is the smaller of the lines that fit
        // and the current limit; each line is split on newlines so the break characters are not
        // kept.
        while (i2 < min) {
            arrayList.addAll(Arrays.asList(charSequence.substring(layout.getLineStart(i2), layout.getLineEnd(i2)).split("\\n")));
            if (arrayList.size() > min) {
                break;
            }
            i2++;
        }
        // Collecting can stop with more pieces than min, so the list is cut to exactly min.
        if (arrayList.size() > min) {
            list = arrayList.subList(ZERO, min);
        }
        if (list.size() != 0) {
            String str = list.get(list.size() - 1);
            int length = str.length() - 1;
            // Always drops at least the last character, then drops one more at a time while the
            // rest is wider than the layout width minus the suffix width. With a width of 300 and
            // a suffix of 80, it stops at the first prefix that measures 220 pixels or less, or at
            // the empty string.
            if (length >= 0) {
                // Trim the last line until it fits together with the suffix
                do {
                    i = length - 1;
                    str = list.get(list.size() - 1).substring(ZERO, length);
                } while ((width - suffixWidth) < getPaint().measureText(str) && (length = i) >= 0);
            } else {
                str = "";
            }
            list.set(list.size() - 1, str);
            spannableStringBuilder.append(TextUtils.join("\n", list));
        }
        // An empty list leaves the suffix alone as the result.
        spannableStringBuilder.append(this.expandTextSpanned);
        return spannableStringBuilder;
    }

    // Number of lines that fit into the measured height, at least one
    public final int computeMaxLineCount(Layout layout) {
        // The height excludes vertical padding. With 100 pixels and line bottoms of 40, 80 and
        // 120, the loop stops at index 2 and returns 2. If every line fits, it returns the smaller
        // of the line count and the current limit.
        int measuredHeight = (getMeasuredHeight() - getPaddingTop()) - getPaddingBottom();
        for (int i3 = 0; i3 < layout.getLineCount(); i3++) {
            if (measuredHeight < layout.getLineBottom(i3)) {
                return Math.max(i3, 1);
            }
        }
        return Math.min(this.localMaxLines, layout.getLineCount());
    }
}
