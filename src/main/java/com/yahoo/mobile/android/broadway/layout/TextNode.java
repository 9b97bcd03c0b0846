/*
 * Lays out and shows a text node. bindData resolves the "text" or "html" attribute against a data
 * map into display text, and HTML is parsed into a Spanned. Each constructor calls init, which
 * installs TextMeasureFunction, so the CSS layout engine sizes the node by measuring an off-screen
 * AppCompatTextView styled the same way as the real one. populateNodeView then applies those
 * styles to the real view. The measure pass records the measured size and a truncation flag, which
 * populateNodeView reads through isTruncationRequired, so measuring must run before populating for
 * ellipsizing to take effect. HTML links are handled by a touch listener that sends URL spans to
 * the action service.
 */
package com.yahoo.mobile.android.broadway.layout;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.util.Pair;

import com.facebook.csslayout.CSSNode;
import com.facebook.csslayout.MeasureOutput;
import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.annotation.Keep;
import com.yahoo.mobile.android.broadway.interfaces.IActionService;
import com.yahoo.mobile.android.broadway.interfaces.IStyleApplicator;
import com.yahoo.mobile.android.broadway.model.BroadwayLayoutMap;
import com.yahoo.mobile.android.broadway.model.BwColor;
import com.yahoo.mobile.android.broadway.model.CardInfo;
import com.yahoo.mobile.android.broadway.model.StyleSheet;
import com.yahoo.mobile.android.broadway.styles.TextNodeStyleApplicator;
import com.yahoo.mobile.android.broadway.util.BindUtils;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.DisplayUtils;
import com.yahoo.mobile.android.broadway.util.FontUtils;
import com.yahoo.mobile.android.broadway.util.TextShadow;
import com.yahoo.mobile.android.broadway.views.AngledTextView;
import com.yahoo.mobile.android.broadway.views.OverlayTextView;

import java.util.Map;

@Keep
public class TextNode extends Node {

    private static final String TAG = "TextNode";

    public TextNode() {
        super();
        init();
    }

    /**
     * Copy constructor used by deepCopy. Besides the base state handled by super, only mTextKey
     * and mRotation are copied here, so display text, colors, sizes and flags start at their
     * defaults until styles and data are applied again. A null source gives a node that has only
     * the measure function installed.
     */
    public TextNode(TextNode textNode) {
        super(textNode);
        init();
        if (textNode == null) {
            return;
        }
        mTextKey = textNode.mTextKey;
        mRotation = textNode.mRotation;
    }

    /**
     * Implicitly calls the no-argument Node constructor, then stores the raw key. A later bindData
     * overwrites the key if the attributes hold "text" or "html".
     */
    public TextNode(String textKey) {
        mTextKey = textKey;
        init();
    }

    /**
     * Protected so a subclass can install a different measure function. It runs in every
     * constructor, before any field copying.
     */
    protected void init() {
        setMeasureFunction(new TextMeasureFunction());
    }

    private static final String TEXT_KEY = "text";
    private static final String HTML_KEY = "html";
    private static final String SELECTABLE_KEY = "selectable";
    /**
     * Replaces each platform line separator in HTML input, but only after
     * convertNewlineToLineBreakForHTML has set the static flag.
     */
    private static final String HTML_NEW_LINE_CHAR = "<br />";
    private static final String NEW_LINE_CHAR = System
            .getProperty("line.separator");

    // Anchor tags
    private static final String HREF = "href";
    private static final float DEFAULT_LINE_HEIGHT = 1f;
    //the user provided line height is divided by this value to get the line spacing multiplier
    private static final float LINE_HEIGHT_FACTOR = 1.2f;
    /**
     * Floor for the line spacing multiplier returned by getFactoredLineHeight.
     */
    private static final int MIN_LINE_HEIGHT = 1;

    protected static final int DEFAULT_TEXT_SIZE = 15; //in scaled pixels (SP)

    /**
     * Used by getTypeface when no font family was set, and stored into mFontFamily on first use.
     */
    private static final String DEFAULT_FONT_FAMILY = "YahooSans-Regular";

    /**
     * Null when nothing is bound or the bound expression evaluates to null. The measure function
     * then reports 0 x 0.
     */
    private CharSequence mDisplayText;
    /**
     * The raw expression string taken from the attributes, evaluated against the data item in
     * bindData.
     */
    private String mTextKey;
    private String mFontFamily;

    private IStyleApplicator textNodeStyleApplicator = new TextNodeStyleApplicator();

    /**
     * Width and height in dp written by the last measure pass and compared against the layout size
     * in isTruncationRequired. Both stay 0 until a measure runs.
     */
    private float mMeasuredTextWidth = 0f;
    private float mMeasuredTextHeight = 0f;

    private BwColor mTextColor;
    private BwColor mDarkTextColor;
    private TextShadow mTextShadow;
    /**
     * Size in sp. Zero means DEFAULT_TEXT_SIZE is used.
     */
    private int mTextSize;
    private String textAlignment;
    private String mSelectableKey;

    /**
     * A value above zero limits the line count and makes measuring mark the text for truncation.
     */
    protected int mMaxLines;
    /**
     * Set to true by the measure pass when max lines or max height cut the text. It is read by
     * isTruncationRequired.
     */
    private boolean mShouldTruncateText = false;

    /**
     * Defaults to LINE_HEIGHT_FACTOR, so the factored multiplier starts at exactly 1.
     */
    private float mLineHeight = LINE_HEIGHT_FACTOR;
    
    private int weight;
    private String fontStyle;

    /**
     * Set in bindData only when the "html" attribute is used because "text" is absent.
     */
    private boolean textIsHtml = false;
    private boolean mSelectable = false;
    /**
     * True when the raw HTML string contains "href". It gates the link touch listener.
     */
    private boolean mTextContainsHREF = false;

    /**
     * Any nonzero value makes createNodeViewInternal build an AngledTextView.
     */
    private int mRotation = 0;

    /**
     * Static, so it affects every instance. It is only turned on, by
     * convertNewlineToLineBreakForHTML.
     */
    private static boolean sConvertNewlineToLineBreak;

    /**
     * Rotation is checked first, so a rotated node gets an AngledTextView even when mUrl is set.
     * Otherwise a node with a URL gets an OverlayTextView.
     */
    @Override
    protected View createNodeViewInternal(Context context) {
        if (mRotation != 0) {
            return new AngledTextView(context, mRotation);
        }
        return mUrl == null ? new AppCompatTextView(context) : new OverlayTextView(context);
    }

    public String getTextAlignment() {
        return textAlignment;
    }

    @Override
    public void applyInlineStyles() {
        // Inline styles are optional, so the applicator runs only when an inline sheet exists.
        if (mInlineStyleSheet != null) {
            textNodeStyleApplicator.applyStyles(this, mInlineStyleSheet);
        }
    }

    @Override
    public void applyStyles(StyleSheet styleSheet) {
        textNodeStyleApplicator.applyStyles(this, styleSheet);
    }

    /**
     * Remaps the data first so the base class and the expression evaluation both see the remapped
     * keys. "text" wins over "html" when both are present. For example, with text "{title}" and
     * html "<b>x</b>", only the title expression is evaluated and textIsHtml is left as it was. If
     * neither key is present, mDisplayText keeps its previous value.
     */
    @Override
    public void bindData(Map<String, Object> dataItem, BroadwayLayoutMap layoutMap) {
        dataItem = getDataMapAfterTemplateRemapping(dataItem);

        super.bindData(dataItem, layoutMap);

        if (mAttributes == null || mAttributes.size() == 0) {
            return;
        }
        boolean hasText = mAttributes.containsKey(TEXT_KEY);
        boolean hasHtml = mAttributes.containsKey(HTML_KEY);
        boolean hasSelectable = mAttributes.containsKey(SELECTABLE_KEY);
        String text = null;
        Object valueToBind;
        if (hasText || hasHtml) {
            if (hasText) {
                valueToBind = mAttributes.get(TEXT_KEY);
            } else if (hasHtml) {
                textIsHtml = true;
                valueToBind = mAttributes.get(HTML_KEY);
            } else {
                valueToBind = null;
            }
            if (valueToBind != null) {
                mTextKey = valueToBind.toString();
                // The stored key is the unevaluated expression. The evaluated value replaces
                // valueToBind, and a null result clears the display text so the node measures as
                // empty.
                valueToBind = BindUtils.evaluateExpressionString(mTextKey, dataItem);
                if (valueToBind == null) {
                    mDisplayText = null;
                } else {
                    text = valueToBind.toString();
                    if (textIsHtml) {
                        // Checked on the raw string before parsing, so any occurrence of "href"
                        // counts, even outside an anchor tag.
                        mTextContainsHREF = text.contains(HREF);
                        mDisplayText = toHtmlDisplayText(text);
                    } else {
                        mDisplayText = text;
                    }
                }
            }
        }

        if (hasSelectable) {
            valueToBind = mAttributes.get(SELECTABLE_KEY);
            if (valueToBind != null) {
                mSelectableKey = valueToBind.toString();
                valueToBind = BindUtils.evaluateExpressionString(mSelectableKey, dataItem);
                if (valueToBind == null) {
                    mSelectable = false;
                } else {
                    // Boolean.valueOf is true only for "true" in any letter case. Any other
                    // evaluated value, such as "yes" or "1", gives false.
                    mSelectable = Boolean.valueOf(valueToBind.toString());
                }
            }
        }

    }

    /**
     * Looked up through the SDK's static component on each call, at tap time.
     */
    private IActionService getActionService() {
        return BroadwaySdk.sComponent.actionService();
    }

    public CharSequence getDisplayText() {
        return mDisplayText;
    }

    /**
     * Converts the user line height into a spacing multiplier. With 1.8, the result is 1.8 / 1.2 =
     * 1.5. With 1.0, the division gives 0.83, which is raised to MIN_LINE_HEIGHT, giving 1.
     */
    public float getFactoredLineHeight() {
        float lineHeight = mLineHeight / LINE_HEIGHT_FACTOR;
        return lineHeight < MIN_LINE_HEIGHT ? MIN_LINE_HEIGHT : lineHeight;
    }

    public BwColor getTextColor() {
        return mTextColor;
    }

    /**
     * Builds a paint from the same size and typeface rules as the view. A size of 0 falls back to
     * 15 before DisplayUtils converts it.
     */
    protected TextPaint getTextPaint() {
        TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        float textSizeSp = mTextSize != 0 ? mTextSize : DEFAULT_TEXT_SIZE;

        textPaint.setTypeface(getTypeface(BroadwaySdk.getAppContext()));
        textPaint.setTextSize(DisplayUtils.convertDpToScaledPixels(textSizeSp));

        return textPaint;
    }

    public int getTextSize() {
        return mTextSize;
    }

    /**
     * Lazily assigns the default family so later calls and the view use the same value. Weight and
     * style are passed through to FontUtils unchanged.
     */
    protected Typeface getTypeface(Context context) {
        if (mFontFamily == null) {
            mFontFamily = DEFAULT_FONT_FAMILY;
        }
        return FontUtils.getTypeFace(context, weight, fontStyle, mFontFamily);
    }

    /**
     * Determines if the text displayed in this node will need to be truncated.
     *
     * @return True if the text is too large to fit within the allotted
     * area, false otherwise.
     */
    public boolean isTruncationRequired() {
        // Meaningful only after a measure pass. Before that, the measured sizes are 0 and only the
        // truncation flag can make this true.
        return mMeasuredTextHeight > getLayoutHeight() || mMeasuredTextWidth > getLayoutWidth()
                || mShouldTruncateText;
    }

    @Override
    protected void populateNodeView(View view) {
        super.populateNodeView(view);

        // Assumes the view built by createNodeViewInternal is an AppCompatTextView.
        AppCompatTextView textView = (AppCompatTextView) view;
        BwColor color = mTextColor;

        textView.setText(mDisplayText);

        // The link listener is attached only for non-empty HTML that mentions href. Plain text
        // keeps the view's default touch handling.
        if (textIsHtml && !TextUtils.isEmpty(mDisplayText) && mTextContainsHREF) {
            textView.setOnTouchListener(new ScrollDisabledTouchListener());
        }

        // Zero or negative sizes fall back to the default 15 sp, matching the measure function so
        // the view matches its measured size.
        float textSizeSp = mTextSize > 0 ? mTextSize : DEFAULT_TEXT_SIZE;

        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        textView.setIncludeFontPadding(true);
        // No extra spacing is added, only the factored multiplier.
        textView.setLineSpacing(0, getFactoredLineHeight());
        // Values other than start, left, end, right and center leave the view's default alignment.
        if (textAlignment != null) {
            if (textAlignment.equalsIgnoreCase("start") || textAlignment.equalsIgnoreCase("left")) {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            } else if (textAlignment.equalsIgnoreCase("end") || textAlignment.equalsIgnoreCase("right")) {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            } else if (textAlignment.equalsIgnoreCase("center")) {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            }
        }

        // Centers the text vertically within the text views bounds.
        textView.setGravity(Gravity.CENTER_VERTICAL);

        if (mMaxLines > 0) {
            textView.setMaxLines(mMaxLines);
        }

        // Ellipsizes at the end when the measure pass found the text too large or cut it with max
        // lines or max height.
        if (isTruncationRequired()) {
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }

        // set font
        Typeface typeface = getTypeface(textView.getContext());
        textView.setTypeface(typeface);

        // set text shadow if available
        if (mTextShadow != null) {
            textView.setShadowLayer(mTextShadow.getRadius(), mTextShadow.getShadowDx(), mTextShadow.getShadowDy(),
                    mTextShadow.getColor());
        }

        // set text color
        if (mDarkTextColor != null && DisplayUtils.isSystemInDarkMode(view.getContext())) {
            color = mDarkTextColor;
        }
        if (color != null) {
            // If resolving the color throws, the error is logged and the view keeps its current
            // text color.
            try {
                textView.setTextColor(color.getColor());
            } catch (Exception e) {
                BroadwayLog.e(TAG, "Error parsing text color " + color);
            }
        }

        setTextViewPadding(textView);

        // set selectable
        textView.setTextIsSelectable(mSelectable);
    }

    /**
     * Adds each side's padding and border in pixels, so the text is drawn inside both.
     */
    private void setTextViewPadding(AppCompatTextView textView) {
        Rect paddingRect = DisplayUtils.getNodePaddingPixels(this);
        Rect borderRect = DisplayUtils.getNodeBorderPixels(this);
        
        textView.setPadding(paddingRect.left + borderRect.left,
                paddingRect.top + borderRect.top,
                paddingRect.right + borderRect.right,
                paddingRect.bottom + borderRect.bottom);
    }

    public boolean isSelectable() {
        return mSelectable;
    }

    /**
     * One-way switch for all instances. It affects only HTML parsed after the call, so display
     * text already built is unchanged.
     */
    public static void convertNewlineToLineBreakForHTML() {
        sConvertNewlineToLineBreak = true;
    }

    public static Spanned toHtmlDisplayText(String htmlCompliantString) {
        // Null or empty input gives null, which leaves the node with no display text and a 0 x 0
        // measure.
        if (TextUtils.isEmpty(htmlCompliantString)) {
            return null;
        }
        return sConvertNewlineToLineBreak ?
                Html.fromHtml(htmlCompliantString.replaceAll(NEW_LINE_CHAR, HTML_NEW_LINE_CHAR))
                : Html.fromHtml(htmlCompliantString);
    }

    /**
     * Handles taps on links in HTML text: URL spans are opened through the action service,
     * other clickable spans are clicked directly.
     */
    protected class ScrollDisabledTouchListener implements View.OnTouchListener {

        /**
         * Maps the touch point to a character offset. It subtracts the total padding to get text
         * coordinates, adds the scroll offset, then finds the line and the horizontal offset. DOWN
         * over a link returns true so the gesture is claimed and UP is delivered. Only UP triggers
         * the link. Text that is not Spanned, a touch off any link, and a null layout all return
         * false so the event passes on. Exceptions are logged and the event is consumed.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            try {
                AppCompatTextView textView = (AppCompatTextView) v;
                CharSequence text = textView.getText();
                Spanned spanned;
                if (text instanceof Spanned) {
                    spanned = (Spanned) text;
                } else {
                    return false;
                }
                int action = event.getAction();

                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {

                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    x -= textView.getTotalPaddingLeft();
                    y -= textView.getTotalPaddingTop();

                    x += textView.getScrollX();
                    y += textView.getScrollY();

                    Layout layout = textView.getLayout();
                    if (layout != null) {
                        int line = layout.getLineForVertical(y);
                        int off = layout.getOffsetForHorizontal(line, x);

                        // Finds spans that cover the touched offset. When several overlap, only
                        // the first one returned is used.
                        ClickableSpan[] link = spanned.getSpans(off, off, ClickableSpan.class);
                        if (link != null && link.length != 0) {
                            if (action == MotionEvent.ACTION_UP) {
                                if (link[0] instanceof URLSpan) {
                                    URLSpan urlSpan = (URLSpan) link[0];
                                    String url = urlSpan.getURL();
                                    Uri uri = Uri.parse(url);
                                    IActionService actionService = getActionService();

                                    CardInfo cardInfo = null;
                                    View rootView = null;
                                    // When no card and root view can be found, the action service
                                    // receives null for both.
                                    Pair<CardInfo, View> cardRootViewPair = getCardRootViewPair();
                                    if (cardRootViewPair != null) {
                                        cardInfo = cardRootViewPair.first;
                                        rootView = cardRootViewPair.second;
                                    }

                                    actionService.openUri(v.getContext(), cardInfo, rootView, v, TextNode.this, uri);
                                } else {
                                    // Non-URL clickable spans handle the click themselves.
                                    link[0].onClick(textView);
                                }
                            }
                        } else {
                            return false;
                        }
                        return true;
                    }
                }
            } catch (Exception e) {
                BroadwayLog.e(TAG, "Could not load link");
                return true;
            }
            return false;
        }
    }

    /**
     * Called by the CSS layout engine with a width in dp. The result is written into measureOutput
     * in dp.
     */
    protected class TextMeasureFunction implements CSSNode.MeasureFunction {
        @Override
        public void measure(CSSNode cssNode, float width, MeasureOutput measureOutput) {
            // Empty nodes take no space, and no view is built.
            if (mDisplayText == null) {
                measureOutput.width = 0;
                measureOutput.height = 0;
                BroadwayLog.d(TAG, "Display text is null, measured output 0 x 0 dp");
                return;
            }

            // if argument is undefined, set it to max value
            width = Float.isNaN(width) ? (float) Integer.MAX_VALUE : width;

            // Max width is applied before min width, so min wins on conflict. Width 300 with max
            // 200 and min 250 gives 200, then 250.
            float maxWidth = getMaxWidth();
            if (!Float.isNaN(maxWidth) && maxWidth > 0) {
                width = Math.min(width, maxWidth);
            }

            float minWidth = getMinWidth();
            if (!Float.isNaN(minWidth) && minWidth > 0) {
                width = Math.max(width, minWidth);
            }

            // A fresh view is built on each measure using the application context, with styling
            // that mirrors populateNodeView.
            AppCompatTextView textView = new AppCompatTextView(BroadwaySdk.getAppContext());
            textView.setText(mDisplayText);

            float textSizeSp = mTextSize > 0 ? mTextSize : DEFAULT_TEXT_SIZE;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            textView.setIncludeFontPadding(true);
            textView.setLineSpacing(0, getFactoredLineHeight());

            if (getTextAlignment() != null) {
                if (getTextAlignment().equalsIgnoreCase("start") || getTextAlignment().equalsIgnoreCase("left")) {
                    textView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                } else if (getTextAlignment().equalsIgnoreCase("end") || getTextAlignment().equalsIgnoreCase("right")) {
                    textView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                } else if (getTextAlignment().equalsIgnoreCase("center")) {
                    textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                }
            }

            // Centers the text vertically within the text views bounds.
            textView.setGravity(Gravity.CENTER_VERTICAL);

            // Any positive max lines marks the node for truncation, even if the text would fit.
            if (mMaxLines > 0) {
                textView.setMaxLines(mMaxLines);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                mShouldTruncateText = true;
            }

            Typeface typeface = getTypeface(BroadwaySdk.getAppContext());
            textView.setTypeface(typeface);

            if (mTextShadow != null) {
                textView.setShadowLayer(mTextShadow.getRadius(), mTextShadow.getShadowDx(), mTextShadow.getShadowDy(),
                        mTextShadow.getColor());
            }

            int widthMeasureSpec;
            int heightMeasureSpec;

            // measureOutput.width and measureOutput.height are in dp.
            // measure() takes a measure spec in pixels.
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                    (int) Math.floor(DisplayUtils.convertDpToPixel(width)), View.MeasureSpec.AT_MOST);
            // (1 << 30) - 1 is the largest size a measure spec can carry. With UNSPECIFIED mode
            // the height is unbounded anyway.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1,
                    View.MeasureSpec.UNSPECIFIED);

            textView.measure(widthMeasureSpec, heightMeasureSpec);

            // Rounds up so the text is not clipped by a fraction. A measured 40.2 dp becomes 41.
            measureOutput.height = (float) Math.ceil(DisplayUtils.convertPixelsToDp(textView.getMeasuredHeight()));

            // check if height is greater than maxHeight. If so, set it to maxHeight
            float maxHeight = getMaxHeight();
            // Clamping to max height means the text no longer fits, so truncation is flagged.
            if (!Float.isNaN(maxHeight) && maxHeight > 0) {
                // yes, lets truncate this text since it's going to be too big.
                if (measureOutput.height > maxHeight) {
                    measureOutput.height = maxHeight;
                    mShouldTruncateText = true;
                }
            }

            // check if still smaller than min height, if so, set to min height.
            float minHeight = getMinHeight();
            // Applied after the max-height clamp, so min height wins when the two conflict.
            if (!Float.isNaN(minHeight) && minHeight > 0) {
                measureOutput.height = Math.max(measureOutput.height, minHeight);
            }

            // AT_MOST keeps the measured width at or below the given width. The result is rounded
            // up in dp.
            measureOutput.width = (float) Math.ceil(DisplayUtils.convertPixelsToDp(textView.getMeasuredWidth()));

            // Saved for isTruncationRequired, which compares these values with the final layout
            // size.
            mMeasuredTextWidth = measureOutput.width;
            mMeasuredTextHeight = measureOutput.height;

            if (BroadwayLog.isDebugLogEnabled()) {
                BroadwayLog.d(TAG, "Text being measured " + getDisplayText());
                BroadwayLog.d(TAG, "Measured Text expected height " + measureOutput.height
                        + " - Width: " + measureOutput.width);
            }
        }
    }

    public void setDarkTextColor(BwColor textColor) {
        mDarkTextColor = textColor;
    }

    /**
     * Sets the shown text directly, without evaluating an expression. textIsHtml and the href flag
     * are unchanged, so the link listener still depends on earlier binding.
     */
    public void setDisplayText(Spanned spanned) {
        mDisplayText = spanned;
    }

    public void setFontFamily(String fontFamily) {
        mFontFamily = fontFamily;
    }
    
    public void setFontStyle(String fontStyle) {
        this.fontStyle = fontStyle;
    }

    /**
     * Raw user value. It is divided by LINE_HEIGHT_FACTOR when read through getFactoredLineHeight.
     */
    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setMaxLines(int maxLines) {
        mMaxLines = maxLines;
    }

    /**
     * Takes effect only when the next view is created, because the view type is chosen in
     * createNodeViewInternal.
     */
    public void setRotation(int rotation) {
        mRotation = rotation;
    }

    public void setSelectable(boolean selectable) {
        mSelectable = selectable;
    }

    /**
     * Stores only the key. Display text is produced by bindData or setDisplayText.
     */
    public void setText(String text) {
        mTextKey = text;
    }

    public void setTextAlignment(String textAlignment) {
        this.textAlignment = textAlignment;
    }

    public void setTextColor(BwColor textColor) {
        mTextColor = textColor;
    }

    public void setTextShadow(TextShadow textShadow) {
        mTextShadow = textShadow;
    }

    public void setTextSize(int textSize) {
        mTextSize = textSize;
    }
    
    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * Appends text-specific state to the base node's log line.
     */
    @Override
    public void addLogItems(StringBuilder sb) {
        super.addLogItems(sb);

        sb.append(" - text: ").append(mDisplayText)
        .append(" - textIsHtml: ").append(textIsHtml)
        .append(" - selectable: ").append(mSelectable)
        .append(" - maxLines: ").append(mMaxLines)
        .append(" - truncate: ").append(mShouldTruncateText)
        .append(" - color: ").append(mTextColor);
    }

    /**
     * Copies through the copy constructor, so only the fields it copies are carried over.
     */
    @Override
    public TextNode deepCopy() {
        return new TextNode(this);
    }

    /**
     * Text nodes accept no children, so added children are dropped without error.
     */
    @Override
    public void addChildAt(CSSNode child, int index) { }

}
