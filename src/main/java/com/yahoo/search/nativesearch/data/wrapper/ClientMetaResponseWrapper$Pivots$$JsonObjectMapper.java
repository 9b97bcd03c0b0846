/*
 * Reads and writes ClientMetaResponseWrapper.Pivots as a JSON object of four optional boolean
 * flags for image, news, shopping and video. parse iterates the members and passes each one to
 * parseField, which keeps an explicit JSON null apart from false. serialize omits any flag that is
 * null, so a missing key and a null flag produce the same output.
 */
package com.yahoo.search.nativesearch.data.wrapper;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ClientMetaResponseWrapper$Pivots$$JsonObjectMapper extends JsonMapper<ClientMetaResponseWrapper.Pivots> {
  @Override
  public ClientMetaResponseWrapper.Pivots parse(JsonParser jsonParser) throws IOException {
    ClientMetaResponseWrapper.Pivots instance = new ClientMetaResponseWrapper.Pivots();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object value makes the whole Pivots null rather than an instance with all flags unset.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Needed for members with an object or array value that parseField does not read, including
      // unknown names; without it the loop would treat the nested tokens as fields of Pivots.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ClientMetaResponseWrapper.Pivots instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("imageEnabled".equals(fieldName)) {
      // The VALUE_NULL check keeps JSON null as null, because getValueAsBoolean alone would turn
      // it into false. Other values follow Jackson's coercion: true or "true" gives true, 0 gives
      // false, 3 gives true, and a value it cannot convert, such as an object, gives false. The
      // three branches below use the same rule.
      instance.imageEnabled = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? ((Boolean) (jsonParser.getValueAsBoolean())) : null;
    } else if ("newsEnabled".equals(fieldName)) {
      instance.newsEnabled = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? ((Boolean) (jsonParser.getValueAsBoolean())) : null;
    } else if ("shoppingEnabled".equals(fieldName)) {
      instance.shoppingEnabled = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? ((Boolean) (jsonParser.getValueAsBoolean())) : null;
    } else if ("videoEnabled".equals(fieldName)) {
      instance.videoEnabled = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? ((Boolean) (jsonParser.getValueAsBoolean())) : null;
    }
  }

  @Override
  public void serialize(ClientMetaResponseWrapper.Pivots object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Only set flags are written, each as a plain JSON boolean.
    if (object.imageEnabled != null) {
      jsonGenerator.writeBooleanField("imageEnabled", object.imageEnabled);
    }
    if (object.newsEnabled != null) {
      jsonGenerator.writeBooleanField("newsEnabled", object.newsEnabled);
    }
    if (object.shoppingEnabled != null) {
      jsonGenerator.writeBooleanField("shoppingEnabled", object.shoppingEnabled);
    }
    if (object.videoEnabled != null) {
      jsonGenerator.writeBooleanField("videoEnabled", object.videoEnabled);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
