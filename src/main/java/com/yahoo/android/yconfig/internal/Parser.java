/*
 * Turns the configuration service's JSON payload, and the Gson tree read back from disk, into maps
 * keyed by PropertyKey. Each entry point re-reads the whole payload through
 * convertJSONPayloadToMap. That method pulls one top-level section (experiments, feature or
 * scheduledUpdate) into nested HashMaps, ArrayLists and boxed primitives through the mutually
 * recursive parseJSONReaderValue, parseJSONReaderArray and parseJSONReaderObject. Each group in
 * those sections goes through a ConfigProcessor, and the map it returns is flattened into domain
 * and key pairs by parseVariant or by inline loops. parsePayload merges the experiment, feature
 * and scheduled values for one key into a shared ValueQueue and packs them, with the experiment
 * assignments, schedule checkpoints and log string, into a ParserResult.
 */
package com.yahoo.android.yconfig.internal;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.bind.JsonTreeReader;
import com.yahoo.android.yconfig.internal.featureconfig.ConfigProcessor;
import com.yahoo.android.yconfig.internal.utils.Utils;
import com.yahoo.mobile.client.share.logging.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no fields, so the instance methods share no state. The synchronized methods lock on the
 * Parser instance, and because Java monitors are reentrant, the nested recursion between
 * parseJSONReaderObject and parseJSONReaderArray does not block itself.
 */
public class Parser {
    /**
     * Reads one scalar token from an Android JsonReader and returns it boxed; objects and arrays
     * are handled by parseJSONReaderValue before this is reached. An IOException yields null, the
     * same result as a JSON null, so callers cannot tell the two apart.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static Object readPrimitive(JsonReader reader) {
        Object obj;
        try {
            switch (reader.peek()) {
                case BOOLEAN:
                    obj = Boolean.valueOf(reader.nextBoolean());
                    break;
                case NULL:
                    reader.nextNull();
                    return null;
                case NUMBER:
                    // Numbers are read as text and tried from narrowest to widest: "42" becomes
                    // Integer 42, "3000000000" overflows int and becomes Long 3000000000, and
                    // "1.5" fails both integer parses and becomes Double 1.5. The raw text is kept
                    // only if every parse fails, so whole numbers stay integral instead of turning
                    // into doubles.
                    String numStr = reader.nextString();

                    try {
                        obj = Integer.parseInt(numStr);
                    } catch (NumberFormatException e) {
                        try {
                            obj = Long.parseLong(numStr);
                        } catch (NumberFormatException e1) {
                            try {
                                obj = Double.parseDouble(numStr);
                            } catch (NumberFormatException e2) {
                                obj = numStr;
                            }
                        }
                    }
                    break;
                default:
                    // String values, and any other token that reaches this branch, are read with
                    // nextString.
                    obj = reader.nextString();
                    break;
            }
            return obj;
        } catch (IOException ioe) {
        }
        return null;
    }

    /**
     * Return the value of the key from the map in seconds. Input value is in milliseconds.
     *
     * @param key String value of the key.
     * @param map where the key is from.
     * @return seconds since epoch.
     */
    public static Long getSecondsFromMillis(String key, Map map) {
        // A Long is divided directly; any other non-null value, such as an Integer, is parsed from
        // its text. Integer division drops the sub-second part, so 1500000000123 becomes
        // 1500000000. A missing key or unparseable text gives null.
        Object obj = map.get(key);
        if (obj instanceof Long) {
            return (Long) obj / 1000;
        } else if (obj != null) {
            try {
                return Long.parseLong(obj.toString()) / 1000;
            } catch (NumberFormatException nfe) {
                return null;
            }
        }
        return null;
    }

    /**
     * Parse the payload to get the logString meta-data.
     *
     * @param payload where the logString is derived from.
     * @return The log string specified in the payload, defaulted to empty string if non-existent.
     */
    public static String parseLogString(String payload) throws IOException {
        // An empty payload returns null, while a well-formed object without a logString key
        // returns the empty string set below.
        if (payload.length() == 0) {
            return null;
        }
        InputStream inputStream = new ByteArrayInputStream(payload.getBytes(Charset.forName("UTF-8")));
        String logString = "";

        JsonReader jsonReader = null;
        try {
            // Only the top-level object is walked, and the values of other keys are skipped whole,
            // so a logString nested deeper is not found. A later logString key overwrites an
            // earlier one, and the text is trimmed of surrounding whitespace.
            jsonReader = new JsonReader(new InputStreamReader(inputStream));
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String key = jsonReader.nextName();
                if (key.equals("logString")) {
                    logString = jsonReader.nextString().trim();
                } else {
                    jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
        } finally {
            // The byte stream is closed only when the reader was created. A failure to close is
            // counted through ConfigManagerImpl and logged, not thrown, so it never replaces the
            // parse result or an exception already in flight.
            if (null != jsonReader) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    ConfigManagerImpl.increaseErrorCounter();
                    Log.e("YCONFIG", "Error in closing stream when reading json payload", e);
                }
            }
        }
        return logString;
    }

    /**
     * Same conversion as readPrimitive, but for Gson's streaming reader, and used by
     * parseGsonValue. The same Integer, Long, Double, text ladder applies, so an epoch millisecond
     * value such as 1500000000000 exceeds int range and comes back as Long. An IOException prints
     * a stack trace and yields null.
     */
    public static Object readGsonPrimitive(com.google.gson.stream.JsonReader reader) {
        Object obj;
        try {
            switch (reader.peek()) {
                case BOOLEAN:
                    obj = Boolean.valueOf(reader.nextBoolean());
                    break;
                case NULL:
                    reader.nextNull();
                    return null;
                case NUMBER:
                    String numStr = reader.nextString();

                    try {
                        obj = Integer.parseInt(numStr);
                    } catch (NumberFormatException e) {
                        try {
                            obj = Long.parseLong(numStr);
                        } catch (NumberFormatException e1) {
                            try {
                                obj = Double.parseDouble(numStr);
                            } catch (NumberFormatException e2) {
                                obj = numStr;
                            }
                        }
                    }
                    break;
                default:
                    obj = reader.nextString();
                    break;
            }
            return obj;
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        return null;
    }

    /**
     * Recursively converts the plain maps and lists built by the parse methods into org.json
     * values. Map keys are stringified, any Iterable becomes a JSONArray, and Integer, Double,
     * Long and Boolean are re-boxed into new instances. Every other type, including String and
     * Float, becomes its toString text.
     */
    public static Object toJSON(Object object) throws JSONException {
        if (object instanceof Map) {
            JSONObject json = new JSONObject();
            Map map = (Map) object;
            for (Object key : map.keySet()) {
                json.put(key.toString(), toJSON(map.get(key)));
            }
            return json;
        } else if (object instanceof Iterable) {
            JSONArray json = new JSONArray();
            for (Object value : ((Iterable) object)) {
                json.put(toJSON(value));
            }
            return json;
        } else if (object instanceof Integer) {
            return new Integer(((Integer) object).intValue());
        } else if (object instanceof Double) {
            return new Double(((Double) object).doubleValue());
        } else if (object instanceof Long) {
            return new Long(((Long) object).longValue());
        } else if (object instanceof Boolean) {
            return new Boolean(((Boolean) object).booleanValue());
        }

        return object.toString();
    }

    /**
     * Streams the top-level object and returns the value under key as a nested map. It returns
     * null when the payload is null or empty or the key is absent, and the value under key must be
     * a JSON object. If the key appears twice, the later occurrence wins; every other top-level
     * value is skipped without being built.
     */
    public Map<String, Object> convertJSONPayloadToMap(
            String payload,
            String key,
            StringBuilder changeIndex) throws IOException {

        if ((payload == null) || (payload.length() == 0)) {
            return null;
        }
        Map map = null;
        InputStream inputStream = new ByteArrayInputStream(payload.getBytes(Charset.forName("UTF-8")));
        JsonReader jsonReader = null;

        try {
            jsonReader = new JsonReader(new InputStreamReader(inputStream));
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();
                if (name.equals(key)) {
                    map = parseJSONReaderObject(jsonReader);
                } else if (name.equals("changeIndex")) {
                    // changeIndex is read as a string only when the caller passed a builder to
                    // receive it. The text is appended, so a builder that already holds text keeps
                    // its earlier contents in front.
                    if (changeIndex != null) {
                        String changeIndexValue = jsonReader.nextString();
                        if (changeIndexValue != null) {
                            changeIndex.append(changeIndexValue);
                        }
                    } else {
                        jsonReader.skipValue();
                    }
                } else {
                    jsonReader.skipValue();
                }
            }
            jsonReader.endObject();
        } finally {
            if (null != jsonReader) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    ConfigManagerImpl.increaseErrorCounter();
                    Log.e("YCONFIG", "Error in closing stream when trying to convert json to map", e);
                }
            }
        }
        return map;
    }

    /**
     * Rebuilds the key-to-ValueQueue map from cached Gson elements keyed by text of the form
     * domain:key. Each element is read into plain maps through a JsonTreeReader. The field names
     * matched below, mValue, mEffectiveStartDate and mEffectiveEndDate, are the serialized names
     * declared on PropertyValue.
     */
    public HashMap<PropertyKey, ValueQueue> convertToPropertyKeyAndValueQueue(
            HashMap<String, JsonElement> propertyKeyValuesFromDisk) {

        HashMap<PropertyKey, ValueQueue> propertyKeyQueue = new HashMap<>();

        for (Map.Entry<String, JsonElement> entry : propertyKeyValuesFromDisk.entrySet()) {
            String keyString = entry.getKey();
            JsonElement jsonElement = entry.getValue();
            JsonTreeReader jsonTreeReader = new JsonTreeReader(jsonElement);
            // Starts as an empty map so that an element that fails to parse still yields an entry
            // with an empty ValueQueue instead of being dropped.
            Map<String, Object> includedObjectLiteral = new HashMap<>();
            try {
                includedObjectLiteral = parseGsonObject(jsonTreeReader);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // PropertyKey.parse splits at the first colon: "ui:color" gives domain "ui" and key
            // "color", while "color" or ":color" gives domain "" and key "color". An empty key
            // string throws IllegalArgumentException.
            PropertyKey propertyKey = PropertyKey.parse(keyString);
            ValueQueue valueQueue = new ValueQueue();
            for (Map.Entry<String, Object> includedEntry : includedObjectLiteral.entrySet()) {
                String key = includedEntry.getKey();
                if ("mExpValue".equals(key)) {
                    //Add Exp Value
                    valueQueue.setExpValue(includedEntry.getValue());
                } else if ("mFeatureValue".equals(key)) {
                    //Add Feature Value
                    valueQueue.setFeatureValue(includedEntry.getValue());
                } else if ("mQueue".equals(key)) {
                    Object object = includedEntry.getValue();
                    List<Object> valueList = (List<Object>) object;
                    for (Object o : valueList) {
                        // Queue entries that are not JSON objects are skipped.
                        if (o instanceof Map) {
                            Map propertyValueMap = (Map) o;
                            Object value = propertyValueMap.get("mValue");
                            // Dates are stored in milliseconds and converted to seconds here
                            // because the PropertyValue constructor multiplies by 1000. For
                            // example, 1500000000123 becomes 1500000000 and then 1500000000000,
                            // losing the last three digits. That constructor also resets both
                            // dates to -1 when Utils.isTimeValid rejects them against the current
                            // time.
                            long vStart = getSecondsFromMillis("mEffectiveStartDate", propertyValueMap);
                            long vEnd = getSecondsFromMillis("mEffectiveEndDate", propertyValueMap);
                            PropertyValue propertyValue = new PropertyValue(value, vStart, vEnd);
                            valueQueue.insertValue(propertyValue);
                        }
                    }
                }
            }
            //Add the key value
            propertyKeyQueue.put(propertyKey, valueQueue);
        }
        return propertyKeyQueue;
    }

    public Map<PropertyKey, Object> parseDefaultExps(ConfigProcessor processor,
                                                     String json, StringBuilder changeIndex)
            throws IOException {
        // Unlike parseExperimentsJson, null or empty input gives an empty map, not null.
        Map<PropertyKey, Object> defaultExpMap = new HashMap<>();
        if (json == null || json.length() == 0) {
            return defaultExpMap;
        }

        Map map = convertJSONPayloadToMap(json, "experiments", changeIndex);
        if (map != null && map.size() != 0) {
            // Treats the whole experiments section as one variant named default. Each top-level
            // experiment entry is handed to the processor as a group, and the keys of the returned
            // map become PropertyKeys under that entry's name.
            Variant variant = parseVariant(processor, "default", map);
            defaultExpMap.putAll(variant.getProperties());
        }
        return defaultExpMap;
    }

    public Map<PropertyKey, Object> parseDefaultFeatures(ConfigProcessor processor,
                                                         String json, StringBuilder changeIndex)
            throws IOException {
        // Returns an empty map, never null, for empty input or a missing or empty feature section.
        Map<PropertyKey, Object> defaultFeatureMap = new HashMap<>();
        if (json == null || json.length() == 0) {
            return defaultFeatureMap;
        }

        Map map = convertJSONPayloadToMap(json, "feature", changeIndex);
        if (map != null && !map.isEmpty()) {
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                String feature = (String) entry.getKey();
                Object featureMapObj = entry.getValue();
                if (featureMapObj == null) {
                    continue;
                }
                // Only non-empty object values are processed. The processor's result is used only
                // when it is itself a map, whose entries become feature:key properties; any other
                // result drops the domain.
                if (featureMapObj instanceof Map && ((Map) featureMapObj).size() > 0) {
                    Map<String, Object> featureDomainMap = (Map<String, Object>) featureMapObj;
                    Object obj = processor.processConfigObject(feature, featureDomainMap);
                    if (obj instanceof Map) {
                        Map<String, Object> newFeatureMap = (Map<String, Object>) obj;
                        for (Map.Entry<String, Object> newFeatureEntry : newFeatureMap.entrySet()) {
                            String featurekey = newFeatureEntry.getKey();
                            Object featureValue = newFeatureEntry.getValue();
                            PropertyKey propertyKey = new PropertyKey(feature, featurekey);
                            defaultFeatureMap.put(propertyKey, featureValue);
                        }
                    }
                }
            }
        }
        return defaultFeatureMap;
    }

    public List<Experiment> parseExperimentsJson(ConfigProcessor processor,
                                                 String json, StringBuilder changeIndex)
            throws IOException {

        // Null or empty input gives null, while a payload without experiments gives an empty list,
        // so callers can tell absent input from no experiments.
        if ((json == null) || json.length() == 0) {
            return null;
        }

        Map map = convertJSONPayloadToMap(json, "experiments", changeIndex);
        if (map == null || map.size() == 0) {
            return new ArrayList<>();
        }

        List<Experiment> experimentList = new ArrayList<>();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            String expName = (String) entry.getKey();
            Object value = entry.getValue();
            if (value == null) {
                continue;
            }

            Map<String, Variant> variantMap = new HashMap<>();
            String assignedVariantName = "";

            if (value instanceof Map) {
                Map jsonMap = (Map) value;
                // When the experiment object has no assigned key, this get returns null and
                // replaces the empty default. Only experiments whose value is not an object keep
                // the empty name.
                assignedVariantName = (String) jsonMap.get("assigned");
                Object assignedVariant = jsonMap.get("variants");
                if (assignedVariant instanceof Map) {
                    Map<String, Object> variants = (Map) assignedVariant;
                    for (Map.Entry variantNameEntry : variants.entrySet()) {
                        String variantName = (String) variantNameEntry.getKey();
                        Object variantObject = variantNameEntry.getValue();
                        // Every variant is parsed and stored by name, not only the assigned one.
                        Variant variant = parseVariant(processor, variantName, variantObject);
                        variantMap.put(variantName, variant);
                    }
                }
            }
            Experiment experiment = new Experiment();
            experiment.name = expName;
            experiment.setVariantList(variantMap);
            experiment.setAssignedVariantName(assignedVariantName);
            experimentList.add(experiment);
        }
        return experimentList;
    }

    /**
     * Builds a JSONObject mapping each feature domain to its processed config. A null json returns
     * null, as does a payload whose feature section is missing or empty. That includes the empty
     * string, since convertJSONPayloadToMap returns null for it.
     */
    @TargetApi(11)
    public synchronized JSONObject parseFeatureJson(
            ConfigProcessor processor,
            String json) throws IOException, JSONException {

        if (json == null) {
            return null;
        }

        Map map = convertJSONPayloadToMap(json, "feature", null);
        Map featureMap = null;

        if (map != null && map.size() != 0) {
            featureMap = new HashMap<>();

            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                String feature = (String) entry.getKey();

                Object featureMapObj = entry.getValue();
                if (featureMapObj == null) {
                    continue;
                }
                if (featureMapObj instanceof Map && ((Map) featureMapObj).size() > 0) {
                    Map<String, Object> featureDomainMap = (Map<String, Object>) featureMapObj;
                    // If the processor returns null, the raw domain map is kept, so a domain is
                    // dropped only when its value is empty or not an object. Any non-null result,
                    // map or not, is passed through toJSON.
                    Object obj = processor.processConfigObject(feature, featureDomainMap);
                    if (obj != null) {
                        featureMap.put(feature, obj);
                    } else {
                        featureMap.put(feature, featureDomainMap);
                    }
                }
            }
        }
        if (featureMap != null) {
            return (JSONObject) toJSON(featureMap);
        }
        return null;
    }

    /**
     * Reads one Gson object into a HashMap and hands each value to parseGsonValue. When the next
     * token does not start an object, nothing is consumed and an empty map is returned.
     */
    public Map<String, Object> parseGsonObject(com.google.gson.stream.JsonReader jsonReader)
            throws JsonIOException, JsonSyntaxException, IOException {

        Map<String, Object> obj = new HashMap<>();
        com.google.gson.stream.JsonToken token = jsonReader.peek();
        switch (token) {
            case BEGIN_OBJECT:
                obj = new HashMap<>();
                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    obj.put(jsonReader.nextName(), parseGsonValue(jsonReader));
                }
                jsonReader.endObject();
                return obj;
            default:
                return obj;
        }
    }

    /**
     * Dispatches on the next token: arrays become ArrayLists filled recursively, objects go to
     * parseGsonObject, and scalars go to readGsonPrimitive. An IOException inside an array keeps
     * the elements read so far; one thrown from parseGsonObject yields null.
     */
    public Object parseGsonValue(com.google.gson.stream.JsonReader reader) throws IOException {
        Object obj = null;
        com.google.gson.stream.JsonToken token = reader.peek();
        try {
            if (token == com.google.gson.stream.JsonToken.BEGIN_ARRAY) {
                List list = new ArrayList();
                obj = list;
                try {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        list.add(parseGsonValue(reader));
                    }
                    reader.endArray();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (token == com.google.gson.stream.JsonToken.BEGIN_OBJECT) {
                obj = parseGsonObject(reader);
            } else {
                obj = readGsonPrimitive(reader);
            }
        } catch (IOException e) {
            e.printStackTrace();
            obj = null;
        }
        return obj;
    }

    /**
     * Returns null only for a null reader; otherwise it returns a list whose elements come from
     * parseJSONReaderValue. An IOException stops the read and returns the elements gathered so
     * far.
     */
    @TargetApi(11)
    public synchronized List<Object> parseJSONReaderArray(JsonReader jr) {
        List<Object> list = null;

        if (jr != null) {
            list = new ArrayList<>();
            try {
                jr.beginArray();
                while (jr.hasNext()) {
                    list.add(parseJSONReaderValue(jr));
                }
                jr.endArray();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Reads one object into a HashMap, and duplicate names keep the last value. Only
     * UnsupportedEncodingException is caught and logged here. Other IOExceptions reach the caller,
     * which for nested values is parseJSONReaderValue.
     */
    @TargetApi(11)
    public synchronized Map<String, Object> parseJSONReaderObject(JsonReader jr) throws IOException {
        Map<String, Object> obj = new HashMap<>();
        if (jr != null) {
            try {
                jr.beginObject();
                while (jr.hasNext()) {
                    obj.put(jr.nextName(), parseJSONReaderValue(jr));
                }
                jr.endObject();
            } catch (UnsupportedEncodingException e) {
                Log.e("YCONFIG", "Unsupported encoding!", e);
            }
        }
        return obj;
    }

    /**
     * Entry point of the recursion for any value: arrays and objects recurse, and everything else
     * goes to readPrimitive. A null reader or an IOException gives null for that value.
     */
    @TargetApi(11)
    public Object parseJSONReaderValue(JsonReader jr) {
        Object obj = null;
        if (jr != null) {
            try {
                if (jr.peek() == JsonToken.BEGIN_ARRAY) {
                    obj = parseJSONReaderArray(jr);
                } else if (jr.peek() == JsonToken.BEGIN_OBJECT) {
                    obj = parseJSONReaderObject(jr);
                } else {
                    obj = readPrimitive(jr);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return obj;
    }

    /**
     * Returns null for null or empty input. Otherwise it returns a ParserResult even when every
     * section fails, in which case the result's property map is empty.
     */
    public ParserResult parsePayload(ConfigProcessor processor, String payload, StringBuilder changeIndex)
            throws IOException {

        if (payload == null || payload.length() == 0) {
            return null;
        }
        HashMap<PropertyKey, ValueQueue> propertyValueMap = new HashMap<>();
        HashMap<String, String> experimentsMetaInfo = new HashMap<>();
        Set<Long> checkPoints = new HashSet<>();

        Map experimentJsonMap = null;
        Map featureJsonMap = null;
        Map scheduledConfigJsonMap = null;

        // Handle experiments
        try {
            // Each section is parsed in its own pass over the payload and its own try block, so
            // malformed data in one section is logged and leaves the others intact. Only this
            // experiments pass receives changeIndex, so the builder is appended to at most once
            // per call.
            experimentJsonMap = convertJSONPayloadToMap(payload, "experiments", changeIndex);
        } catch (Exception e) {
            Log.e("YCONFIG", "ExperimentConfig parse error", e);
        }

        //Handle features
        try {
            featureJsonMap = convertJSONPayloadToMap(payload, "feature", null);
        } catch (Exception e) {
            Log.e("YCONFIG", "FeatureConfig parse error", e);
        }

        //Handle scheduled config
        try {
            scheduledConfigJsonMap = convertJSONPayloadToMap(payload, "scheduledUpdate", null);
        } catch (Exception e) {
            Log.e("YCONFIG", "ScheduledConfig parse error", e);
        }

        String logString = "";
        try {
            // payload is non-empty here, so parseLogString never takes its null branch. logString
            // stays empty only when that parse throws or the payload has no logString key.
            logString = parseLogString(payload);
        } catch (Exception e) {
            Log.e("YCONFIG", "logString parse error", e);
        }

        if (experimentJsonMap != null && !experimentJsonMap.isEmpty()) {
            for (Map.Entry experimentEntry : (Set<Map.Entry>) experimentJsonMap.entrySet()) {
                String expName = (String) experimentEntry.getKey();
                Object value = experimentEntry.getValue();
                // Experiments whose value is not an object are skipped entirely, including their
                // assignment.
                if (value == null || !(value instanceof Map)) {
                    continue;
                }
                Map jsonMap = (Map) value;
                Object assignedVariant = jsonMap.get("assigned");
                if (assignedVariant != null) {
                    // Records the variant name the service assigned to this experiment; the cast
                    // expects a string.
                    experimentsMetaInfo.put(expName, (String) assignedVariant);
                }

                Object variantMapObj = jsonMap.get("variants");
                if (variantMapObj instanceof Map) {
                    Map<String, Object> variantsMap = (Map) variantMapObj;
                    // The non-null values of every variant, not only the assigned one, are passed
                    // to setExpValue on the key's shared queue. With several variants, the calls
                    // arrive in HashMap iteration order. A failure in one variant is logged and
                    // parsing moves on to the next.
                    for (Map.Entry variantEntry : variantsMap.entrySet()) {
                        try {
                            String variantName = (String) variantEntry.getKey();
                            Object variantObj = variantEntry.getValue();
                            Variant variant = parseVariant(processor, variantName, variantObj);
                            for (Map.Entry<PropertyKey, Object> expEntry
                                    : variant.getProperties().entrySet()) {
                                PropertyKey key = expEntry.getKey();
                                Object val = expEntry.getValue();
                                if (val != null) {
                                    // Queues are created on first use and shared across all three
                                    // sections, so one key can hold an experiment value, a feature
                                    // value and scheduled entries together.
                                    ValueQueue vq = propertyValueMap.get(key);
                                    if (vq == null) {
                                        vq = new ValueQueue();
                                        propertyValueMap.put(key, vq);
                                    }
                                    vq.setExpValue(val);
                                }
                            }
                        } catch (Exception e) {
                            Log.e("YCONFIG", "Skip one experiment", e);
                        }
                    }
                }
            }
        }

        //Process Features
        if (featureJsonMap != null && featureJsonMap.size() != 0) {
            for (Map.Entry entry : (Set<Map.Entry>) featureJsonMap.entrySet()) {
                try {
                    String feature = (String) entry.getKey();

                    Object featureMapObj = entry.getValue();
                    // Mirrors parseDefaultFeatures, but the values go into the shared queues
                    // through setFeatureValue, and a failing domain is skipped on its own.
                    if (featureMapObj instanceof Map && ((Map) featureMapObj).size() > 0) {
                        Map<String, Object> featureDomainMap = (Map<String, Object>) featureMapObj;
                        Object obj = processor.processConfigObject(feature, featureDomainMap);

                        if (obj instanceof Map) {
                            Map<String, Object> newFeatureMap = (Map<String, Object>) obj;
                            for (Map.Entry<String, Object> featureEntry : newFeatureMap.entrySet()) {
                                String featureName = featureEntry.getKey();
                                PropertyKey key =
                                        new PropertyKey(feature, featureName);
                                Object val = featureEntry.getValue();
                                if (val != null) {
                                    ValueQueue vq = propertyValueMap.get(key);
                                    if (vq == null) {
                                        vq = new ValueQueue();
                                        propertyValueMap.put(key, vq);
                                    }
                                    vq.setFeatureValue(val);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("YCONFIG", "Skip one feature domain config", e);
                }
            }
        }

        //Process scheduled configs
        if (scheduledConfigJsonMap != null && scheduledConfigJsonMap.size() != 0) {
            // Only the schedule list stored under the string key "1" is read. Otherwise key stays
            // at Integer.MIN_VALUE and the key > 0 test skips the section.
            int key = Integer.MIN_VALUE;
            String tmp = String.valueOf(1);
            if (scheduledConfigJsonMap.containsKey(tmp)) {
                key = 1;
            }
            if (key > 0) {
                Object obj = scheduledConfigJsonMap.get(String.valueOf(key));
                if (obj instanceof List) {
                    for (Object value : (List<Object>) scheduledConfigJsonMap.get(String.valueOf(key))) {
                        try {
                            if (value instanceof Map) {
                                Map<String, Object> map = (Map<String, Object>) value;
                                // startDate and endDate are seconds, since PropertyValue
                                // multiplies them by 1000. A missing date makes toString throw,
                                // which skips this block through the catch below.
                                long startDate = Long.parseLong(map.get("startDate").toString());
                                long endDate = Long.parseLong(map.get("endDate").toString());
                                // Blocks that Utils.isScheduleValid rejects contribute nothing,
                                // not even checkpoints.
                                if (!Utils.isScheduleValid(startDate, endDate)) {
                                    continue;
                                }
                                // The content object is parsed like a variant, so its groups
                                // become domain:key properties; only the variant's properties are
                                // used afterwards.
                                Variant variant = parseVariant(processor, "NA", map.get("content"));
                                boolean hasNewValue = false;
                                for (Map.Entry<PropertyKey, Object> contentEntry : variant.getProperties().entrySet()) {
                                    PropertyKey propKey = contentEntry.getKey();
                                    Object propEntryVal = contentEntry.getValue();
                                    if (propEntryVal != null) {
                                        ValueQueue vq = propertyValueMap.get(propKey);
                                        if (vq == null) {
                                            vq = new ValueQueue();
                                            propertyValueMap.put(propKey, vq);
                                        }
                                        vq.insertValue(new PropertyValue(propEntryVal, startDate, endDate));
                                        hasNewValue = true;
                                    }
                                }
                                // Checkpoints are recorded only for blocks that added at least one
                                // value and whose window passes Utils.isTimeValid against the
                                // current time. That time is divided by 1000 to match the seconds
                                // in startDate and endDate. The set collapses boundaries shared by
                                // several blocks, and ParserResult copies it into a list.
                                if (hasNewValue) {
                                    long currentTime = System.currentTimeMillis() / 1000;
                                    if (Utils.isTimeValid(startDate, endDate, currentTime)) {
                                        checkPoints.add(startDate);
                                        checkPoints.add(endDate);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Log.e("YCONFIG", "Skip one schedule config block", e);
                        }
                    }
                }
            }
        }
        // propertyValueMap and experimentsMetaInfo are stored by reference in the result; the
        // checkpoint set is copied into a new list by the ParserResult constructor.
        return new ParserResult(propertyValueMap, experimentsMetaInfo, checkPoints, logString);
    }

    /**
     * Parse the experiment json from YConfig service to a variant, which is representation of properties.
     *
     * @param processor ConfigProcessor applied to each group of properties.
     * @param name      String name of the variant.
     * @param json      Object raw json object from the service response
     * @return Variant corresponding to the input experiment.
     */
    public Variant parseVariant(ConfigProcessor processor, String name, Object json) {
        // Each entry of json is a group, and its value goes through the processor; when the result
        // is a map, each entry becomes a group:key property. For example, {"ui":{"color":"red"}}
        // yields ui:color mapped to red if the processor returns the inner map unchanged. A
        // non-map json gives an empty variant, and a group whose processed result is not a map
        // adds nothing.
        Variant variant = new Variant(name);

        if (json instanceof Map) {
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) json).entrySet()) {
                String group = (String) entry.getKey();
                Object groupValue = entry.getValue();
                Object obj = processor.processConfigObject(group, groupValue);
                if (obj instanceof Map) {
                    for (Map.Entry<String, Object> groupEntry : ((Map<String, Object>) obj).entrySet()) {
                        String key = groupEntry.getKey();
                        Object val = groupEntry.getValue();
                        variant.put(new PropertyKey(group, key), val);
                    }
                }

            }
        }
        return variant;
    }

}
