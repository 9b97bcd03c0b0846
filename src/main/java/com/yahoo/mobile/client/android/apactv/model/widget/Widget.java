/*
 * Widget model built from a Params builder: callers chain the Params setters, then pass the
 * builder to the constructor, which copies each field and rejects a missing id. The item list is
 * kept by reference, and subclasses may replace it through setWidgetItems.
 */
package com.yahoo.mobile.client.android.apactv.model.widget;

import androidx.annotation.NonNull;

import java.util.List;

/** Widget data model. */
public class Widget {
    /**
     * These strings are compared with the data_type read from JSON, both to pick how entries are
     * parsed and to decide whether a widget is supported.
     */
    public static final String TYPE_CHANNELS = "channels";
    public static final String TYPE_PROGRAMS = "programs";
    public static final String TYPE_SLOT = "slot";


    private String dataType;
    private String deeplink;
    private String id;
    private String title;
    private String url;
    private List<WidgetItem> widgetItems;

    public Widget(@NonNull Params params) {
        // id is the only required field; any other Params field left unset stays null.
        if (params.id == null) {
            throw new RuntimeException();
        }
        this.id = params.id;
        this.dataType = params.dataType;
        this.title = params.title;
        this.url = params.url;
        this.deeplink = params.deeplink;
        this.widgetItems = params.widgetItems;
    }
    public String getDataType() {
        return dataType;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public List<WidgetItem> getWidgetItems() {
        return widgetItems;
    }

    protected void setWidgetItems(List<WidgetItem> widgetItems) {
        this.widgetItems = widgetItems;
    }

    /**
     * Fluent builder: each setter stores its value and returns the same instance, so calls can be
     * chained in any order.
     */
    public static class Params {
        private String dataType;
        private String deeplink;
        private String id;
        private String title;
        private String url;
        private List<WidgetItem> widgetItems;

        public Params dataType(String dataType) {
            this.dataType = dataType;
            return this;
        }

        public Params deeplink(String deeplink) {
            this.deeplink = deeplink;
            return this;
        }

        public Params id(String id) {
            this.id = id;
            return this;
        }

        public Params title(String title) {
            this.title = title;
            return this;
        }

        public Params url(String url) {
            this.url = url;
            return this;
        }

        public Params widgetItems(List<WidgetItem> widgetItems) {
            this.widgetItems = widgetItems;
            return this;
        }
    }
}
