/*
 * Parses one widget JSON object into plain fields plus a list of content entries whose kind
 * depends on data_type: Channel or Program objects for the channels and programs types, and
 * endpoint strings for the slot type. All reading happens once, in the constructor. The getters
 * return the stored values and the live lists, and WidgetDataTransformer later removes entries
 * from the contents list while it builds display items.
 */
package com.yahoo.mobile.client.android.apactv.model.widget;

import com.yahoo.mobile.client.android.apactv.model.tv.Channel;
import com.yahoo.mobile.client.android.apactv.model.tv.Program;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Widget raw data parsed from JSON. */
public class RawWidget {
    private static final String APPENDIX_TITLES = "appendix_titles";
    private static final String DATA_TYPE = "data_type";
    private static final String DEEPLINK = "deeplink";
    private static final String ID = "id";
    private static final String PRESENTATION_STYLE = "presentation_style";
    private static final String RESULT = "result";
    private static final String TITLE = "title";
    private static final String URL = "url";

    /**
     * Stays empty when appendix_titles is absent; otherwise it holds one string per array element,
     * in array order.
     */
    private List<String> appendixTitles = new ArrayList<>();
    private String dataType;
    private String deepLink;
    private String id;
    private String presentationStyle;
    /**
     * Holds only entries that were built without error. For an unrecognised data_type it stays
     * empty, which makes the transformer skip the widget.
     */
    private List<Object> widgetContents = new ArrayList<>();
    private String title;
    private String url;
    private String presentationStyles;

    public RawWidget(JSONObject jsonWidget) {
        // optString yields an empty string for a missing key, so these string fields are never
        // null.
        id = jsonWidget.optString(ID);
        dataType = jsonWidget.optString(DATA_TYPE);
        presentationStyle = jsonWidget.optString(PRESENTATION_STYLE);
        title = jsonWidget.optString(TITLE);
        final JSONArray appendixTitlesArray = jsonWidget.optJSONArray(APPENDIX_TITLES);
        if (appendixTitlesArray != null) {
            for (int i = 0; i < appendixTitlesArray.length(); i++) {
                appendixTitles.add(appendixTitlesArray.optString(i));
            }
        }
        url = jsonWidget.optString(URL);
        deepLink = jsonWidget.optString(DEEPLINK);
        final JSONArray resultArray = jsonWidget.optJSONArray(RESULT);
        if (resultArray != null) {
            for (int i = 0; i < resultArray.length(); i++) {
                Object result = null;
                try {
                    // The Widget type constants choose the parser for each entry. dataType is the
                    // same for every entry, so all contents of one widget are of one kind.
                    if (Widget.TYPE_CHANNELS.equals(dataType)) {
                        Channel channel = new Channel(resultArray.optJSONObject(i));
                        result = channel;
                    } else if (Widget.TYPE_PROGRAMS.equals(dataType)) {
                        Program program = new Program(resultArray.optJSONObject(i));
                        result = program;
                    } else if (Widget.TYPE_SLOT.equals(dataType)) {
                        // getJSONObject and getString throw if the entry is not an object or lacks
                        // endpoint. The catch below then drops only that entry, and parsing
                        // continues with the next one.
                        final JSONObject jsonObject = resultArray.getJSONObject(i);
                        result = jsonObject.getString("endpoint");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (result != null) {
                    widgetContents.add(result);
                }
            }
        }
    }

    public List<String> getAppendixTitles() {
        return appendixTitles;
    }

    public String getDataType() {
        return dataType;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getId() {
        return id;
    }

    public String getPresentationStyle() {
        return presentationStyle;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the internal list itself, so removals by callers change this widget's contents.
     */
    public List<Object> getWidgetContents() {
        return widgetContents;
    }
}
