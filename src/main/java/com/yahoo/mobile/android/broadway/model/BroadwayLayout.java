/*
 * Holds one layout payload: a list of layout maps, the names of its dependencies and a
 * last-modified number, tied to the JSON keys layout, dependencies and lastModified. The mapper
 * fills it through the setters and reads it through the getters, and toString prints the same
 * three values line by line.
 */
package com.yahoo.mobile.android.broadway.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.yahoo.mobile.android.broadway.parser.BroadwayLayoutListConverter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@JsonObject
public class BroadwayLayout implements Serializable {

    @JsonField(name = "layout", typeConverter = BroadwayLayoutListConverter.class)
    private List<Map<String, Object>> mLayouts = new ArrayList<>();

    @JsonField(name = "dependencies")
    private List<String> mDependencyList;
    @JsonField(name = "lastModified")
    private long mLastModified;

    public List<String> getDependencyList() {
        return mDependencyList;
    }

    public long getLastModified() {
        return mLastModified;
    }

    public List<Map<String, Object>> getLayouts() {
        return mLayouts;
    }

    public void setDependencyList(List<String> dependencyList) {
        mDependencyList = dependencyList;
    }

    public void setLastModified(long lastModified) {
        mLastModified = lastModified;
    }

    public void setLayouts(List<Map<String, Object>> layouts) {
        mLayouts = layouts;
    }

    @Override
    public String toString() {
        // Each line is name, value, newline. A null dependency or layout list drops its whole
        // line, while lastModified always appears.
        StringBuilder builder = new StringBuilder();
        if (mDependencyList != null) {
            builder.append("dependencies: ");
            // The list is turned into an array so Arrays.toString prints it in the form [a, b].
            builder.append(Arrays.toString(mDependencyList.toArray()));
            builder.append("\n");
        }
        builder.append("lastModified: ");
        builder.append(mLastModified);
        builder.append("\n");

        if (mLayouts != null) {
            builder.append("layouts: ");
            builder.append(Arrays.toString(mLayouts.toArray()));
            builder.append("\n");
        }

        return builder.toString();
    }
}
