/*
 * Renders a spinner whose options come from bound data, and opens a per-option URL when the user
 * picks a different option. bindData reads the "data" attribute as a path to a list of option maps
 * and evaluates "selectedValue". processFieldData then turns those maps into label and URL lists
 * plus the selected index. createNodeViewInternal builds the spinner from these lists and applies
 * any stylesheet font size to each row. Its selection listener updates mSelectPosition and hands
 * the chosen URL to the SDK action service together with the card info and view.
 */
package com.yahoo.mobile.android.broadway.layout;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.util.Pair;

import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.R;
import com.yahoo.mobile.android.broadway.interfaces.IActionService;
import com.yahoo.mobile.android.broadway.model.BroadwayLayoutMap;
import com.yahoo.mobile.android.broadway.model.CardInfo;
import com.yahoo.mobile.android.broadway.model.StyleSheet;
import com.yahoo.mobile.android.broadway.styles.NodeStyleApplicator;
import com.yahoo.mobile.android.broadway.util.BindUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DropDownNode extends Node {
    private final String FIELD_NAME = "txt";
    private final String FIELD_SYMBOL = "value";
    private final String FIELD_URL = "url";
    private final String REQUERY_ACTION = "requery";

    private final String SEARCH_QUERY = "search_query";

    private static final NodeStyleApplicator mNodeStyleApplicator = new NodeStyleApplicator();

    private String mDataKey;

    /**
     * The evaluated "selectedValue"; the option whose "value" field equals it becomes the selected
     * row.
     */
    private String mSelectField;
    private List<String> mDataList = new ArrayList<>();
    private List<String> mUrlList = new ArrayList<>();
    /**
     * Index into the option lists; it stays 0 when no option matches, so the first row is shown
     * selected.
     */
    private int mSelectPosition;

    /**
     * The text font size.
     * Default value is the {@code Integer.MIN_VALUE} which stands for no value.
     */
    private int mFontSize = Integer.MIN_VALUE;

    private void applyFontSize(final int fontSize) {
        mFontSize = fontSize;
    }

    /**
     * Example: [{txt:"A", value:"a", url:"u1"}, {txt:"B", value:"b", url:"u2"}] with mSelectField
     * "b" gives labels [A, B], URLs [u1, u2] and position 1. The counter i advances for every map,
     * including ones without a "txt" key.
     */
    private void processFieldData(List<Map<String, Object>> data) {
        int i = 0;
        for (Map<String, Object> field : data) {
            if (field.containsKey(FIELD_NAME)) {
                String fieldName = field.get(FIELD_NAME).toString();
                mDataList.add(fieldName);
            }

            if (field.containsKey(FIELD_SYMBOL)) {
                String fieldSymbol = field.get(FIELD_SYMBOL).toString();
                // If several options share the selected value, the last one wins.
                if (fieldSymbol.equals(mSelectField)) {
                    mSelectPosition = i;
                }
            }

            if (field.containsKey(FIELD_URL)) {
                String url = field.get(FIELD_URL).toString();
                mUrlList.add(url);
            }
            i++;
        }
    }

    @Override
    protected View createNodeViewInternal(Context context) {
        // Inflated without a parent; the spinner inside it is looked up by id.
        LinearLayout layout = (LinearLayout) View.inflate(context, R.layout.dropdown_layout, null);

        AppCompatSpinner spinner = (AppCompatSpinner) layout.findViewById(R.id.drop_down);

        // Initiate dataAdapter
        String[] dropDownOptions = new String[mDataList.size()];
        // The labels are copied into an array because ArrayAdapter is given a fixed set of options
        // here.
        dropDownOptions = mDataList.toArray(dropDownOptions);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, R.layout.spinner_dropdown_item,
                dropDownOptions) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                AppCompatCheckedTextView checkedTextView = (AppCompatCheckedTextView) super.getView(position,
                        convertView, parent);

                // All the font size in the dropdown list should be the same.
                if (fontSizeOf(DropDownNode.this) > 0) {
                    // Both the closed spinner row and the open list rows get the same size, read
                    // from the node at display time so later style changes apply.
                    checkedTextView.setTextSize(fontSizeOf(DropDownNode.this));
                }
                return checkedTextView;
            }

            @Override
            public View getDropDownView(int position, @Nullable View convertView,
                                        @NonNull ViewGroup parent) {
                AppCompatCheckedTextView checkedTextView = (AppCompatCheckedTextView) super.getDropDownView(position,
                        convertView, parent);

                // All the font size in the dropdown list should be the same.
                if (fontSizeOf(DropDownNode.this) > 0) {
                    checkedTextView.setTextSize(fontSizeOf(DropDownNode.this));
                }
                return checkedTextView;
            }
        };

        // Drop down items use the same layout
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);

        // The listener is installed before setSelection below, so the spinner's callback for the
        // initial row arrives with the stored position and is ignored by the check that follows.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, final View clickedView, final int selectedItemPosition,
                                       long id) {
                if (selectedItemPosition == selectPositionOf(DropDownNode.this)) {
                    // The user reselected the row that was already selected.
                    // We can ignore this event.
                    return;
                }
                // The new position is recorded before the URL lookup, so even an option with an
                // empty URL counts as selected and a repeat pick of it is ignored.
                DropDownNode.this.mSelectPosition = selectedItemPosition;

                // The URL list is indexed by spinner position, which matches the labels list built
                // in the same loop.
                String urlString = (String) urlListOf(DropDownNode.this).get(selectedItemPosition);
                if (TextUtils.isEmpty(urlString)) {
                    return;
                }
                Uri url = Uri.parse(urlString);

                // When the node is not under a card, the card info and card view stay null and are
                // passed to the action service as such.
                Pair<CardInfo, View> cardRootViewPair = getCardRootViewPair();
                CardInfo cardInfo = null;
                View cardView = null;
                if (cardRootViewPair != null) {
                    cardInfo = cardRootViewPair.first;
                    cardView = cardRootViewPair.second;
                }
                // Uses the context that was given to createNodeViewInternal, captured by the
                // anonymous listener.
                actionServiceOf(DropDownNode.this).openUri(context, cardInfo, cardView, clickedView, DropDownNode.this,
                        url);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Don't care this event.
            }
        });

        spinner.setSelection(selectPositionOf(this));

        return layout;
    }

    @Override
    public void applyInlineStyles() {
        mNodeStyleApplicator.applyStyles(this, mInlineStyleSheet);
    }

    @Override
    public void applyStyles(StyleSheet styleSheet) {
        mNodeStyleApplicator.applyStyles(this, styleSheet);

        // Only a positive size from the stylesheet replaces the stored one; Integer.MIN_VALUE
        // means the sheet sets no size.
        if (styleSheet.getFontSize() != Integer.MIN_VALUE && styleSheet.getFontSize() > 0) {
            applyFontSize(styleSheet.getFontSize());
        }
    }

    @Override
    public void bindData(Map<String, Object> dataModel, BroadwayLayoutMap layoutMap) {
        Map<String, Object> map = getDataMapAfterTemplateRemapping(dataModel);

        super.bindData(map, layoutMap);

        // With no attributes the previous data key, selection and option lists are left as they
        // were.
        if (mAttributes == null || mAttributes.size() == 0) {
            return;
        }

        // Only a String attribute is accepted; it is kept across binds and later resolved as a
        // path, not evaluated as a mustache template.
        if (mAttributes.containsKey("data")) {
            Object attrData = mAttributes.get("data");
            if (attrData instanceof String) {
                mDataKey = attrData.toString();
            }
        }

        if (mAttributes.containsKey("selectedValue")) {
            Object attrSelectedValue = mAttributes.get("selectedValue");
            if (attrSelectedValue instanceof String) {
                String selectedValueString = attrSelectedValue.toString();
                // The selected value is an expression evaluated against the remapped data, so it
                // can differ from card to card.
                mSelectField = BindUtils.evaluateExpressionString(selectedValueString, map).toString();
            }
        }

        if (null != mDataKey) {
            List<Map<String, Object>> layoutMapValue =
                    (List<Map<String, Object>>) BindUtils.evaluateNonMustacheExpression(mDataKey, map);

            // A missing or empty option list leaves the label and URL lists untouched.
            if (layoutMapValue != null && layoutMapValue.size() != 0) {
                processFieldData(layoutMapValue);
            }
        }
    }

    @Override
    public Node deepCopy() {
        return new DropDownNode(this);
    }

    private IActionService getActionService() {
        return BroadwaySdk.sComponent.actionService();
    }

    /**
     * Only inherited state is copied; the option lists start empty and the selection and font size
     * start at their defaults until the copy is bound and styled.
     */
    public DropDownNode(DropDownNode node) {
        super(node);
    }
    public DropDownNode() {

    }

    /**
     * These helpers read the outer node's fields for the anonymous adapter and listener classes.
     */
    private int fontSizeOf(DropDownNode dropDownNode) {
        return dropDownNode.mFontSize;
    }

    private int selectPositionOf(DropDownNode dropDownNode) {
        return dropDownNode.mSelectPosition;
    }

    private List urlListOf(DropDownNode dropDownNode) {
        return dropDownNode.mUrlList;
    }

    private IActionService actionServiceOf(DropDownNode dropDownNode) {
        return dropDownNode.getActionService();
    }
 }
