/*
 * Turns an array of widget JSON objects into Widget models for display. The constructor wraps
 * every array element in a RawWidget. transform keeps only supported widgets and, for each one,
 * expands the comma-separated presentation style string into an ordered list of WidgetItem rows:
 * title, subtitles and content groups. Content entries are taken from the front of each
 * RawWidget's contents list as styles consume them. The raw lists are therefore emptied as a side
 * effect, and a second transform call sees only what is left.
 */
package com.yahoo.mobile.client.android.apactv.model.widget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

/** Transform raw widget data to UI element data. */
public class WidgetDataTransformer {

    // Matches entries like "[TYPE]countDirection", e.g. "[VDL]3H" or "[CNS]*V"
    private static Pattern stylePattern =
            Pattern.compile("\\[([A-Z]*)\\](\\*|\\d+)(V|H|P)");
    /**
     * Maps the bracketed type code of a style entry to a WidgetStyle item type. For a code missing
     * here, getWidgetStyle returns null and that entry is ignored.
     */
    private static final Map<String, Integer> styleMap = new ArrayMap<>();

    static {
        styleMap.put("VDL", WidgetStyle.TYPE_VIDEO_L);
        styleMap.put("VDM", WidgetStyle.TYPE_VIDEO_M);
        styleMap.put("VDS", WidgetStyle.TYPE_VIDEO_S);
        styleMap.put("CNL", WidgetStyle.TYPE_CHANNEL_L);
        styleMap.put("CNM", WidgetStyle.TYPE_CHANNEL_M);
        styleMap.put("CNS", WidgetStyle.TYPE_CHANNEL_S);
        styleMap.put("THL", WidgetStyle.TYPE_THEME_L);
        styleMap.put("THS", WidgetStyle.TYPE_THEME_S);
        styleMap.put("CTM", WidgetStyle.TYPE_CATEGORY_M);
        styleMap.put("TXS", WidgetStyle.TYPE_TEXT_S);
        styleMap.put("HTS", WidgetStyle.TYPE_HASHTAG_S);
        styleMap.put("VCL", WidgetStyle.TYPE_VCL);
        styleMap.put("EVS", WidgetStyle.TYPE_EVENT_S);
        styleMap.put("EVM", WidgetStyle.TYPE_EVENT_M);
        styleMap.put("VDMR", WidgetStyle.TYPE_VIDEO_M_RANK);
    }

    List<RawWidget> rawWidgets = new ArrayList<>();

    public WidgetDataTransformer(JSONArray widgetArray) {
        for (int i = 0; i < widgetArray.length(); i++) {
            // optJSONObject gives null for a non-object element, and RawWidget's constructor
            // dereferences its argument, so every element must be a JSON object.
            rawWidgets.add(new RawWidget(widgetArray.optJSONObject(i)));
        }
    }

    private static int getGroupType(PresentationStyle style) {
        // The direction letter picks the layout: H gives a horizontal list, P a carousel, and V,
        // the only other letter the pattern accepts, a vertical collection.
        if ("H".equals(style.getDirection())) {
            return WidgetStyle.GROUP_LIST_HORIZONTAL;
        } else if ("P".equals(style.getDirection())) {
            return WidgetStyle.GROUP_CAROUSEL;
        }
        return WidgetStyle.GROUP_COLLECTION_VERTICAL;
    }

    @Nullable
    private static WidgetStyle getWidgetStyle(PresentationStyle style) {
        if (styleMap.containsKey(style.getType())) {
            return new WidgetStyle(getGroupType(style), styleMap.get(style.getType()));
        }
        return null;
    }

    private static boolean isSupport(RawWidget rawWidget) {
        // A widget with no parsed contents is dropped even when its type is known, for example a
        // slot widget whose entries all lacked endpoint.
        if (rawWidget == null || rawWidget.getWidgetContents().isEmpty()) {
            return false;
        }
        String type = rawWidget.getDataType();
        return Widget.TYPE_PROGRAMS.equals(type) || Widget.TYPE_CHANNELS.equals(type)
                || Widget.TYPE_SLOT.equals(type);
    }

    @NonNull
    private static List<PresentationStyle> parsePresentation(String presentation) {
        // Entries must match the pattern exactly, so a space after a comma makes that entry
        // vanish: "[VDL]3H, [CNS]*V" yields only the VDL style.
        String[] presentations = presentation.split(",");
        List<PresentationStyle> styleList = new ArrayList<>();
        for (int i = 0; i < presentations.length; i++) {
            String presentationStyle = presentations[i];
            Matcher matcher = stylePattern.matcher(presentationStyle);
            if (matcher.matches()) {
                // An asterisk means take all remaining entries, expressed as Integer.MAX_VALUE;
                // "[CNS]*V" gives type CNS, direction V, count MAX_VALUE. A digit string too large
                // for int makes parseInt throw NumberFormatException.
                int count = "*".equals(matcher.group(2)) ? Integer.MAX_VALUE :
                        Integer.parseInt(matcher.group(2));
                styleList.add(new PresentationStyle(matcher.group(1), matcher.group(3), count));
            }
        }
        return styleList;
    }

    /** Model objects transform, span to expand item list   */
    private static List<WidgetItem> transformWidgetItem(RawWidget rawWidget) {
        List<WidgetItem> widgetItems = new ArrayList<>();
        // Slot widgets ignore presentation styles and become a single item that carries all
        // endpoint strings, with no title and no style.
        if (Widget.TYPE_SLOT.equals(rawWidget.getDataType())) {
            widgetItems.add(new WidgetItem(null, null,
                    rawWidget.getWidgetContents(), rawWidget.getDataType(), rawWidget.getId()));
            return widgetItems;
        }

        List<PresentationStyle> presentationStyles = parsePresentation(rawWidget
                .getPresentationStyle());
        String widgetTitle = rawWidget.getTitle();
        // The literal text "null" is screened out along with empty titles. The main title row
        // carries the widget's deep link as its only data entry.
        if ((widgetTitle != null && !widgetTitle.isEmpty()) && !"null".equals(widgetTitle)) {
            widgetItems.add(new WidgetItem(widgetTitle,
                    new WidgetStyle(WidgetStyle.GROUP_COLLECTION_VERTICAL,
                            WidgetStyle.TYPE_MAIN_TITLE),
                    Arrays.asList(rawWidget.getDeepLink()),
                    rawWidget.getDataType(),
                    rawWidget.getId()));
        }
        for (int i = 0; i < presentationStyles.size(); i++) {
            PresentationStyle style = presentationStyles.get(i);
            WidgetStyle widgetStyle = getWidgetStyle(style);
            if (widgetStyle != null) {
                String appendixTitle = null;
                // Appendix titles are offset by one: the first style never gets a subtitle, and
                // appendix title k belongs to style k+1. The index counts every parsed style,
                // including styles skipped for an unknown code. With styles A,B,C and titles x,y,
                // B gets subtitle x and C gets y.
                if (i > 0 && i <= rawWidget.getAppendixTitles().size()) {
                    appendixTitle = rawWidget.getAppendixTitles().get(i - 1);
                    if ((appendixTitle != null && !appendixTitle.isEmpty())
                            && !"null".equals(appendixTitle)) {
                        widgetItems.add(new WidgetItem(appendixTitle,
                                new WidgetStyle(WidgetStyle.GROUP_COLLECTION_VERTICAL,
                                        WidgetStyle.TYPE_SUB_TITLE), null,
                                rawWidget.getDataType(), rawWidget.getId()));
                    }
                }

                List<Object> displayObjects = new ArrayList<>();
                List<Object> widgetContents = rawWidget.getWidgetContents();
                // With 5 contents and styles "[VDL]1H,[VCL]2V,[CNS]*V": VDL takes 1 entry into one
                // item, VCL makes two items of one entry each, and CNS takes the remaining 2.
                if (widgetStyle.getItemType() == WidgetStyle.TYPE_VCL) {
                    for (int j = 0; j < style.getCount(); j++) {
                        if (widgetContents.size() == 0) {
                            // There are no more items available
                            break;
                        }
                        displayObjects = new ArrayList<>();
                        // Removing index 0 consumes the shared raw list, so later styles continue
                        // from the next unused entry.
                        displayObjects.add(widgetContents.remove(0));
                        widgetItems.add(new WidgetItem(appendixTitle, widgetStyle, displayObjects,
                                rawWidget.getDataType(), rawWidget.getId()));
                    }
                } else {
                    for (int j = 0; j < style.getCount(); j++) {
                        if (widgetContents.size() == 0) {
                            // There are no more items available
                            break;
                        }
                        displayObjects.add(widgetContents.remove(0));
                    }
                    // This item is added even when no entries remained, and then it carries an
                    // empty list. appendixTitle is passed even when it was empty or "null" and
                    // produced no subtitle row.
                    widgetItems.add(new WidgetItem(appendixTitle, widgetStyle, displayObjects,
                            rawWidget.getDataType(), rawWidget.getId()));
                }
            }
        }
        return widgetItems;
    }

    public List<Widget> transform() {
        List<Widget> widgets = new ArrayList<>();
        for (RawWidget rawWidget : rawWidgets) {
            if (isSupport(rawWidget)) {
                // Ids come from optString, which gives an empty string rather than null, so the
                // Widget constructor's null check does not reject them.
                final Widget.Params params = new Widget.Params()
                        .id(rawWidget.getId())
                        .dataType(rawWidget.getDataType())
                        .title(rawWidget.getTitle())
                        .url(rawWidget.getUrl())
                        .deeplink(rawWidget.getDeepLink())
                        .widgetItems(transformWidgetItem(rawWidget));
                widgets.add(new Widget(params));
            }
        }
        return widgets;
    }
}
