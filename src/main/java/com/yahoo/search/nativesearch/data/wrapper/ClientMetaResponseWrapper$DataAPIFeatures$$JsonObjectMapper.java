/*
 * Maps the DataAPIFeatures object, which holds a single three-state flag under the hyphenated key
 * "article-query", to and from JSON. parse walks the keys and ignores all but that one; serialize
 * writes it only when it is set.
 */
package com.yahoo.search.nativesearch.data.wrapper;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ClientMetaResponseWrapper$DataAPIFeatures$$JsonObjectMapper extends JsonMapper<ClientMetaResponseWrapper.DataAPIFeatures> {
  @Override
  public ClientMetaResponseWrapper.DataAPIFeatures parse(JsonParser jsonParser) throws IOException {
    ClientMetaResponseWrapper.DataAPIFeatures instance = new ClientMetaResponseWrapper.DataAPIFeatures();
    // An unstarted parser is advanced onto the opening brace. A non-object value is skipped and
    // yields null for the parent field.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips the nested value of any unknown key, so extra keys in the payload do not break the
      // walk.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ClientMetaResponseWrapper.DataAPIFeatures instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("article-query".equals(fieldName)) {
      // A JSON null becomes null rather than false, so the field can tell "not sent" apart from
      // false.
      instance.articleQuery = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsBoolean();
    }
  }

  @Override
  public void serialize(ClientMetaResponseWrapper.DataAPIFeatures object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // A null flag writes no key at all, which means a round trip of {} or {"article-query":null}
    // produces {}.
    if (object.articleQuery != null) {
      jsonGenerator.writeBooleanField("article-query", object.articleQuery);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
