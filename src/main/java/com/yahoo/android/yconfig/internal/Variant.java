/*
 * Named bundle of property values keyed by PropertyKey, with an optional raw JSON form kept
 * alongside. The map-like methods all read and write one properties map. toJSONObject nests the
 * values as name, then domain, then key.
 */
package com.yahoo.android.yconfig.internal;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * This is a convenience class to visualize an item which are key-value pairs.
 */
public class Variant {
    public final String name;
    public JSONObject json;
    /**
     * getProperties, entrySet and keySet expose this map directly, so changes made through them
     * alter this variant.
     */
    public final HashMap<PropertyKey, Object> properties = new HashMap<PropertyKey, Object>();

    public Variant(String name) {
        this.name = name;
    }

    public Set<Map.Entry<PropertyKey, Object>> entrySet() {
        return properties.entrySet();
    }


    public Object get(PropertyKey propertyKey) {
        return properties.get(propertyKey);
    }

    public JSONObject getJson() {
        return json;
    }

    public String getName() {
        return name;
    }

    public Map<PropertyKey, Object> getProperties() {
        return properties;
    }

    public Set<PropertyKey> keySet() {
        return properties.keySet();
    }

    public Object put(PropertyKey key, Object value) {
        return properties.put(key, value);
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    public JSONObject toJSONObject() {
        JSONObject variant = new JSONObject();
        JSONObject object = new JSONObject();
        JSONObject propObject = new JSONObject();
        String domainName = null;
        try {
            // Extract the domain as the top-key of the json object
            // If more than 1 domain are found, the first one is chosen.
            for (Map.Entry<PropertyKey,Object> e : this.properties.entrySet()) {
                propObject.put(e.getKey().getKey(), e.getValue());
                // Keys from every domain go into one object under a single domain. For example,
                // {d1/a:1, d2/b:2} gives {name:{dX:{a:1,b:2}}}, where dX is the domain of the
                // first entry visited.
                if (null == domainName) {
                    domainName = e.getKey().getDomain();
                }
            }

            // With no properties, domainName is still null here. Any exception from these puts is
            // swallowed below, so the caller may get an empty or partly built object.
            object.put(domainName, propObject);
            variant.put(name, object);
        } catch (Exception e) {
            // No op
        }

        return variant;
    }

    public String toString() {
        return name;
    }
}
