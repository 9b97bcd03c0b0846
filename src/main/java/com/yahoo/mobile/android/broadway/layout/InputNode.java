/*
 * An editable text node in the layout tree: it creates an AppCompatEditText, measures itself as a
 * fixed number of text lines, and pushes hint, hint color, keyboard input type and line count onto
 * the view. bindData evaluates the hint, lines and keyboard attributes against the bound data map
 * and keeps the results in fields. populateNodeView later copies those fields to the view, and the
 * measure function reads the line count during layout. Both style sheets and inline styles go
 * through one shared InputNodeStyleApplicator.
 */
package com.yahoo.mobile.android.broadway.layout;

import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;

import com.facebook.csslayout.CSSNode;
import com.facebook.csslayout.MeasureOutput;
import com.yahoo.mobile.android.broadway.interfaces.IStyleApplicator;
import com.yahoo.mobile.android.broadway.model.BroadwayLayoutMap;
import com.yahoo.mobile.android.broadway.model.BwColor;
import com.yahoo.mobile.android.broadway.model.Keyboard;
import com.yahoo.mobile.android.broadway.model.StyleSheet;
import com.yahoo.mobile.android.broadway.styles.InputNodeStyleApplicator;
import com.yahoo.mobile.android.broadway.util.BindUtils;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.DisplayUtils;

import java.util.Locale;
import java.util.Map;

public class InputNode extends TextNode {

    private static final String TAG = "InputNode";
    /**
     * Static, so the same applicator instance handles styles for every InputNode.
     */
    private static final IStyleApplicator mInputStyleApplicator = new InputNodeStyleApplicator();
    // Node attributes
    private static final String HINT_TEXT_KEY = "hint";
    private static final String LINES_KEY = "lines";
    private static final String KEYBOARD_KEY = "keyboard";

    /**
     * The Key fields hold each attribute expression as written; the matching value fields hold
     * what it evaluated to on the last bindData.
     */
    private String mHintTextKey;
    private CharSequence mHintText;
    private BwColor mHintTextColor;
    private Keyboard mKeyboard;
    private String mKeyboardKey;
    /**
     * Read both by the measure function and by populateNodeView; it is set to 0 when the lines
     * expression evaluates to null, and 0 is measured as one line.
     */
    private int mLines = 1;
    private String mLinesKey;

    public InputNode() {
        init();
    }

    @Override
    protected void init() {
        // Layout height comes from font metrics and the line count rather than from the text
        // content, through the measure function below.
        setMeasureFunction(new InputLineMeasureFunction());
    }

    @Override
    protected View createNodeViewInternal(Context context) {
        return new AppCompatEditText(context);
    }

    @Override
    protected void populateNodeView(View v) {
        // The superclass fills in the text-related properties first, and the input-specific
        // settings below are applied on top.
        super.populateNodeView(v);

        AppCompatEditText editText = (AppCompatEditText) v;

        if (mHintText != null) {
            editText.setHint(mHintText);
        }

        if (mHintTextColor != null) {
            // A failure while reading the hint color is logged, and the view keeps its default
            // hint color.
            try {
                editText.setHintTextColor(mHintTextColor.getColor());
            } catch (Exception e) {
                BroadwayLog.e(TAG, "Error parsing text color " + mHintTextColor);
            }
        }
        // Text starts at the top-left, which matters for multi-line inputs whose measured height
        // spans several lines.
        editText.setGravity(Gravity.TOP | Gravity.LEFT);

        if (mKeyboard != null) {
            // The keyboard's integer value is passed straight to setInputType.
            editText.setInputType(mKeyboard.getValue());
        }
        // Lines are set only above one, so a value of 1 or 0 leaves the EditText's own line
        // setting; with several lines, no IME action is attached.
        if (mLines > 1) {
            editText.setLines(mLines);
            editText.setImeOptions(EditorInfo.IME_ACTION_NONE);
        }
    }

    @Override
    public InputNode deepCopy() {
        return new InputNode(this);
    }

    /**
     * Besides what the TextNode copy constructor carries over, only the hint expression key is
     * taken from the source; a null source returns right after the superclass constructor.
     */
    public InputNode(InputNode anotherNode) {
        super(anotherNode);
        if (anotherNode == null) {
            // Do nothing
            return;
        }
        mHintTextKey = anotherNode.mHintTextKey;
    }

    /**
     * Sizes the node for CSS layout: width is the offered width clamped to the node's min and max,
     * and height is the line count times one line's font height.
     */
    protected class InputLineMeasureFunction implements MeasureFunction {

        @Override
        public void measure(CSSNode node, float width, MeasureOutput measureOutput) {
            // An undefined width (NaN) means unconstrained, so it starts at Integer.MAX_VALUE and
            // is then cut by maxWidth; with width NaN and maxWidth 300 the result is 300.
            if (Float.isNaN(width)) {
                width = Integer.MAX_VALUE;
            }

            final float maxWidth = getMaxWidth();
            if (!Float.isNaN(maxWidth) && maxWidth > 0) {
                width = Math.min(width, maxWidth);
            }
            final float minWidth = getMinWidth();
            // minWidth is applied after maxWidth, so it wins when they conflict: max 100 and min
            // 150 yield 150.
            if (!Float.isNaN(minWidth) && minWidth > 0) {
                width = Math.max(width, minWidth);
            }
            Paint.FontMetrics fontMetrics = getTextPaint().getFontMetrics();
            float singleLineHeight = fontMetrics.bottom - fontMetrics.top;
            float lineSpacing = fontMetrics.leading;
            // A count of 0, set when the lines expression evaluated to null, is measured as one
            // line.
            int lineCount = getLineCount(InputNode.this);
            if (lineCount == 0) {
                lineCount = 1;
            }
            // The height is one line's font extent plus leading, converted from pixels to dp,
            // times the line count. For example, a 20dp line with 2 leading over 3 lines gives 66.
            float height = DisplayUtils.convertPixelsToDp(singleLineHeight + lineSpacing) * lineCount;
            final float maxHeight = getMaxHeight();
            // Height is capped by maxHeight first and then raised to minHeight, so with max 40 and
            // min 60 a computed 66 ends at 60.
            if (!Float.isNaN(maxHeight) && maxHeight > 0 && height > maxHeight) {
                height = maxHeight;
            }
            final float minHeight = getMinHeight();
            if (!Float.isNaN(minHeight) && minHeight > 0) {
                height = Math.max(height, minHeight);
            }
            measureOutput.height = height;
            measureOutput.width = width;

            if (BroadwayLog.isDebugLogEnabled()) {
                BroadwayLog.d(TAG, "lines: " + getLineCount(InputNode.this)
                        + " line height:" + singleLineHeight + " spacing:" + lineSpacing);
                BroadwayLog.d(TAG, "Measured Input Node expected height " + measureOutput.height + " - Width: " + measureOutput.width);
            }
        }
    }

    public void setHintText(CharSequence mHintText) {
        this.mHintText = mHintText;
    }

    public void setHintTextColor(BwColor mHintTextColor) {
        this.mHintTextColor = mHintTextColor;
    }

    @Override
    public void applyStyles(StyleSheet styleSheet) {
        mInputStyleApplicator.applyStyles(this, styleSheet);
    }

    @Override
    public void applyInlineStyles() {
        mInputStyleApplicator.applyStyles(this, mInlineStyleSheet);
    }

    /**
     * The function to get the number of lines for this input node
     */
    public int getLines() {
        return mLines;
    }

    public void setLines(int lines) {
        this.mLines = lines;
    }

    /**
     * The function to get {@link com.yahoo.mobile.android.broadway.model.Keyboard} type for this
     * input node
     */
    public Keyboard getKeyboard() {
        return mKeyboard;
    }

    public void setKeyboard(Keyboard keyboard) {
        this.mKeyboard = keyboard;
    }

    /**
     * The function to get hint text
     */
    public CharSequence getHintText() {
        return mHintText;
    }

    /**
     * Static accessor the inner measure function uses to read the line count of the enclosing
     * node.
     */
    static int getLineCount(InputNode node) {
        return node.mLines;
    }

    @Override
    public void bindData(Map<String, Object> data, BroadwayLayoutMap layoutMap) {
        // Template remapping is applied once, and the remapped map is used both for the superclass
        // binding and for the expressions below.
        Map<String, Object> dataMap = getDataMapAfterTemplateRemapping(data);

        super.bindData(dataMap, layoutMap);

        // With no attributes, hint, lines and keyboard keep whatever they held before, from
        // setters or a previous bind.
        if (mAttributes == null || mAttributes.size() == 0) {
            return;
        }
        boolean containsHintTextAttribute = mAttributes.containsKey(HINT_TEXT_KEY);
        boolean containsLinesKey = mAttributes.containsKey(LINES_KEY);
        boolean containsKeyboardKey = mAttributes.containsKey(KEYBOARD_KEY);
        if (containsHintTextAttribute) {
            Object hintTextObj = mAttributes.get(HINT_TEXT_KEY);

            // An attribute present with a null value is skipped, so the previous hint stays; an
            // expression that evaluates to null clears the hint.
            if (hintTextObj != null) {
                mHintTextKey = hintTextObj.toString();
                Object evaluatedHintText = BindUtils.evaluateExpressionString(mHintTextKey, dataMap);
                if (evaluatedHintText == null) {
                    mHintText = null;
                } else {
                    mHintText = evaluatedHintText.toString();
                }
            }
        }

        if (containsLinesKey) {
            Object linesObj = mAttributes.get(LINES_KEY);
            if (linesObj != null) {
                mLinesKey = linesObj.toString();
                Object evaluatedLines = BindUtils.evaluateExpressionString(mLinesKey, dataMap);
                if (evaluatedLines == null) {
                    mLines = 0;
                } else {
                    // The result is parsed from its string form, so "3" and 3 both give three
                    // lines; a non-numeric value makes Integer.valueOf throw NumberFormatException
                    // out of bindData.
                    mLines = Integer.valueOf(evaluatedLines.toString());
                }
            }
        }

        if (containsKeyboardKey) {
            Object keyboardObj = mAttributes.get(KEYBOARD_KEY);
            if (keyboardObj != null) {
                mKeyboardKey = keyboardObj.toString();
                Object evaluatedKeyboard = BindUtils.evaluateExpressionString(mKeyboardKey, dataMap);
                if (evaluatedKeyboard == null) {
                    mKeyboard = null;
                } else {
                    // Upper-casing with Locale.US makes the lookup case-insensitive without
                    // depending on the device locale, so "abc" and "ABC" resolve alike.
                    mKeyboard = Keyboard.valueOf(evaluatedKeyboard.toString().toUpperCase(Locale.US));
                }
            }
        }
    }

    @Override
    public void addLogItems(StringBuilder sb) {
        super.addLogItems(sb);
        sb.append(" - hint: ");
        sb.append(mHintText);
        sb.append(" - lines: ");
        sb.append(mLines);
        // The keyboard is appended only when set; hint and lines are always written, and a missing
        // hint shows as null.
        if (mKeyboard != null) {
            sb.append(" - keyboard: ");
            sb.append(mKeyboard.toString());
        }
    }

}
