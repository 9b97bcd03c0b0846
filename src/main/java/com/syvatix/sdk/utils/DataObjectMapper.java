/*
 * Wraps one shared Jackson ObjectMapper for converting objects, parsing JSON strings into typed
 * values and writing values as JSON. The mapper is a static field built by the first constructor
 * call. getInstance triggers that call through the holder class, so every instance, including ones
 * made with new, shares the same configuration. Reading ignores unknown JSON fields and writing
 * leaves out null properties, except in writeValueAsStringAcceptNull.
 */
package com.syvatix.sdk.utils;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class DataObjectMapper {

    private static ObjectMapper mapper;

    public DataObjectMapper() {
        // Only the first construction configures the mapper; later instances reuse it unchanged.
        if (mapper == null) {
            mapper = new ObjectMapper();

            mapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);

            // do not serialize null values
            mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);

            // ignore unknown fields
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

            // automatically closes the input stream
            mapper.configure(JsonParser.Feature.AUTO_CLOSE_SOURCE, true);
        }
    }

    public static class LazyHolder {
        private static final DataObjectMapper instance = new DataObjectMapper();

        private LazyHolder() {
        }
    }

    public static DataObjectMapper getInstance() {
        return DataObjectMapper.LazyHolder.instance;
    }

    public <T> T convertValue(Object value, Class<T> valueType) {
        return mapper.convertValue(value, valueType);
    }

    public <T> T readValue(String content, Class<T> valueType) throws IOException {
        return mapper.readValue(content, valueType);
    }

    public String writeValueAsString(Object value) throws JsonProcessingException {
        return mapper.writeValueAsString(value);
    }

    public String writeValueAsStringAcceptNull(Object value) throws JsonProcessingException {
        // A fresh mapper with default inclusion, so null properties are written, e.g. a null field
        // appears as "name":null.
        ObjectMapper mapper = new ObjectMapper();
        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        mapper.configure(JsonParser.Feature.AUTO_CLOSE_SOURCE, true);
        return mapper.writeValueAsString(value);
    }

    public <T> T readValue(String content, TypeReference valueTypeRef) throws IOException {
        // The caller picks T; if it does not match the type valueTypeRef describes, the unchecked
        // cast fails with ClassCastException where the result is used.
        return (T) mapper.readValue(content, valueTypeRef);
    }

}
