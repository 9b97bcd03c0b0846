/*
 * Generic level-N instrumentation info, built from a map with name and keys entries, from a name
 * and position, or empty. Level starts at -1; setLevel assigns it and derives the t<N> and t<N>pos
 * keys, and until that call addToParams writes only the extra pairs given through
 * setInstrumentationValue. In BWAnalytics, buildInstrumentationContext calls setLevel on modules
 * three or more deep, in order from the root, before calling addToParams.
 */
package com.yahoo.mobile.android.broadway.instrumentation;

import android.text.TextUtils;

import com.yahoo.mobile.android.broadway.interfaces.IInstrumentationInfo;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class InstrumentationTN implements IInstrumentationInfo {

    private static final String TAG = "InstrumentationTN";
    private static final int DEFAULT_VALUE = -1;
    private static final String KEYS = "keys";
    private static final String NAME = "name";
    private static final String NAME_FORMAT = "t%d";
    private static final String POSITION_FORMAT = "t%dpos";

    /**
     * The map constructor replaces this default with the passed map itself, so later changes by
     * the caller show here.
     */
    private Map<String, Object> mInstrumentation = new HashMap<>();
    /**
     * Extra pairs that addToParams copies into every params map, whatever the level.
     */
    private Map<String, Object> mEvaluateKeys = new HashMap<>();

    private Map<String, Object> mKeys;
    /**
     * -1 means no level yet; nameKey and positionKey stay null until setLevel fills them.
     */
    private int level;
    public String name;
    protected String nameKey;
    public int position;
    protected String positionKey;

    // additional key/value pairs that are added to the params
    public void setInstrumentationValue(String key, Object value) {
        this.mEvaluateKeys.put(key, value);
    }

    public InstrumentationTN(Map<String, Object> instrumentation) {

        position = DEFAULT_VALUE;
        level = DEFAULT_VALUE;
        if (instrumentation != null) {
            // A name value that is not a String, or a keys value that is not a Map, throws
            // ClassCastException here.
            name = (String) instrumentation.get(NAME);
            mKeys = (Map<String, Object>) instrumentation.get(KEYS);
            mInstrumentation = instrumentation;
        }
    }

    public InstrumentationTN() {

        position = DEFAULT_VALUE;
        level = DEFAULT_VALUE;
    }

    public InstrumentationTN(String name, int position) {

        level = DEFAULT_VALUE;
        if (name != null) this.name = name;
        this.position = position;
    }

    /*
     * Copy constructor for InstrumentationTN
     */
    public InstrumentationTN(final InstrumentationTN instrumentation) {

        position = DEFAULT_VALUE;
        level = DEFAULT_VALUE;

        // A null source keeps the -1 defaults and the empty maps set up by the field initializers.
        if (instrumentation == null) return;

        this.name = instrumentation.name;
        this.nameKey = instrumentation.nameKey;
        this.position = instrumentation.position;
        this.positionKey = instrumentation.positionKey;
        this.level = instrumentation.level;
        // The keys map is shared by reference, unlike the two maps below, which are copied entry
        // by entry so setInstrumentationValue on a copy leaves the original untouched.
        this.mKeys = instrumentation.mKeys;

        if (instrumentation.mEvaluateKeys != null) {
            Set<Map.Entry<String, Object>> evalKeys = instrumentation.mEvaluateKeys.entrySet();
            this.mEvaluateKeys = new HashMap<>(evalKeys.size());
            for (Iterator<Map.Entry<String, Object>> it = evalKeys.iterator(); it.hasNext(); ) {
                final Map.Entry<String, Object> current = it.next();
                this.mEvaluateKeys.put(current.getKey(), current.getValue());
            }
        }

        if (instrumentation.mInstrumentation != null) {
            Set<Map.Entry<String, Object>> instrumentationEntries = instrumentation.mInstrumentation.entrySet();
            this.mInstrumentation = new HashMap<>(instrumentationEntries.size());
            for (Iterator<Map.Entry<String, Object>> it = instrumentationEntries.iterator(); it.hasNext(); ) {
                final Map.Entry<String, Object> current = it.next();
                this.mInstrumentation.put(current.getKey(), current.getValue());
            }
        }
    }

    @Override
    public ParamsMap addToParams(ParamsMap params) {

        if (params == null) return null;

        // Example: after setLevel(3) with name "hero" and position 2, this adds t3=hero and
        // t3pos="2"; with position -1 only t3 is added.
        if (level != DEFAULT_VALUE) {
            // don't add empty names or positions
            if (!TextUtils.isEmpty(name)) {
                params.put(nameKey, name);
            }
            if (position != DEFAULT_VALUE) {
                params.put(positionKey, Integer.toString(position));
            }
        }

        // Allow all key,values in eval keys
        for (Map.Entry<String, Object> keyVal : mEvaluateKeys.entrySet()) {
            // These are written last, so an extra key such as "t3" overwrites the level value put
            // above.
            params.put(keyVal.getKey(), keyVal.getValue());
        }

        return params;
    }

    @Override
    public IInstrumentationInfo createCopy() {
        return new InstrumentationTN(this);
    }

    public Map<String, Object> getInstrumentationInfo() {
        return mInstrumentation;
    }

    public Map<String, Object> getInstrumentationValues() {
        return mEvaluateKeys;
    }

    public Map<String, Object> getKeys() {
        return mKeys;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getLevel() {
        return level;
    }

    public String getNameKey() {
        return nameKey;
    }

    @Override
    public int getPosition() {
        return position;
    }

    public String getPositionKey() {
        return positionKey;
    }

    @Override
    public void setLevel(final int level) {
        this.level = level;
        // The keys follow the level, e.g. level 4 gives t4 and t4pos.
        this.nameKey = String.format(NAME_FORMAT, level);
        this.positionKey = String.format(POSITION_FORMAT, level);
    }

    @Override
    public void setName(final String name) {
        this.name = name;
    }

    @Override
    public void setPosition(final int position) {
        this.position = position;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("{level: ");
        result.append(level);
        result.append(", name: ");
        result.append(name);
        result.append(", evalKeys: {");
        for (String key : mEvaluateKeys.keySet()) {
            // Building the string also writes one debug log line per extra key; the output keeps a
            // trailing comma before the closing braces.
            BroadwayLog.d(TAG, "key: " + key + " value: " + mEvaluateKeys.get(key));
            result.append(key);
            result.append(":");
            result.append(mEvaluateKeys.get(key));
            result.append(",");
        }
        result.append("}}");
        return result.toString();
    }
}
