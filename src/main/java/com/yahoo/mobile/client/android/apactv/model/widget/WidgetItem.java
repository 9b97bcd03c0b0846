/*
 * Holds one display row: an optional appendix title, a style, a list of data entries, the data
 * type and the owning widget's id. Items are compared by value through equals and hashCode. Both
 * methods use the same five fields, so equal items always hash alike.
 */
package com.yahoo.mobile.client.android.apactv.model.widget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/** WidgetItem display data.  */
public class WidgetItem<T> {
    @Nullable
    private String appendixTitle;
    private String dataType;
    private List<T> datas;
    private String id;
    private WidgetStyle widgetStyle;

    public WidgetItem(@Nullable String appendixTitle, @NonNull WidgetStyle widgetStyle,
                      @Nullable List<T> datas, @NonNull String dataType) {
        // Delegates with a null id, so an item built this way equals only items whose id is also
        // null.
        this(appendixTitle, widgetStyle, datas, dataType, null);
    }

    /** Constructor with the owning widget id. */
    public WidgetItem(@Nullable String appendixTitle,
                      @NonNull WidgetStyle widgetStyle, @Nullable List<T> datas,
                      @NonNull String dataType, @Nullable String id) {
        this.appendixTitle = appendixTitle;
        this.widgetStyle = widgetStyle;
        this.datas = datas;
        this.id = id;
        this.dataType = dataType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Using getClass rather than instanceof means a subclass instance never equals a plain
        // WidgetItem, even when every field is identical.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        WidgetItem<?> that = (WidgetItem<?>) o;

        if (appendixTitle != null ? !appendixTitle.equals(that.appendixTitle) : that
                .appendixTitle != null) {
            return false;
        }
        if (id != null ? !id.equals(that.id) : that.id != null) {
            return false;
        }
        if (dataType != null ? !dataType.equals(that.dataType) : that.dataType != null) {
            return false;
        }
        // WidgetStyle defines no equals, so styles match only when both items hold the same
        // WidgetStyle instance.
        if (widgetStyle != null ? !widgetStyle.equals(that.widgetStyle) : that.widgetStyle != null) {
            return false;
        }
        // Lists compare element by element and in order; the type parameter T plays no part in
        // equality.
        return datas != null ? datas.equals(that.datas) : that.datas == null;
    }

    @Nullable
    public String getAppendixTitle() {
        return appendixTitle;
    }

    public String getDataType() {
        return dataType;
    }

    public List<T> getDatas() {
        return datas;
    }

    public String getId() {
        return id;
    }

    public WidgetStyle getWidgetStyle() {
        return widgetStyle;
    }

    @Override
    public int hashCode() {
        // Null fields contribute 0, so an item with every field null hashes to 0.
        int result = appendixTitle != null ? appendixTitle.hashCode() : 0;
        result = 31 * result + (dataType != null ? dataType.hashCode() : 0);
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (widgetStyle != null ? widgetStyle.hashCode() : 0);
        result = 31 * result + (datas != null ? datas.hashCode() : 0);
        return result;
    }
}
