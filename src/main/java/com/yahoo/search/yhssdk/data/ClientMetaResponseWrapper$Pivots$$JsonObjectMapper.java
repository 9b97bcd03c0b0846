/*
 * Maps the Pivots object, four boxed Boolean flags under imageEnabled, newsEnabled,
 * shoppingEnabled and videoEnabled. parseField treats every flag the same way and keeps a JSON
 * null as null. serialize writes only the non-null flags, so each flag has three observable
 * states: true, false and absent.
 */
package com.yahoo.search.yhssdk.data;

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
    // A non-object value yields null, so the ClientMeta mapper stores pivots as null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips unrecognised object or array values so the loop only ever reads keys.
      jsonParser.skipChildren();
    }
    return instance;
  }


  @Override
  public void parseField(ClientMetaResponseWrapper.Pivots instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("imageEnabled".equals(fieldName)) {
      // VALUE_NULL is checked first because getValueAsBoolean would turn it into false; with this
      // check, {"imageEnabled": null} leaves the field null.
      if (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) {
        // getValueAsBoolean also reads the string "true" or the number 1 as true, and other text
        // as false.
        instance.imageEnabled = jsonParser.getValueAsBoolean();
      } else {
        instance.imageEnabled = null;
      }
    } else if ("newsEnabled".equals(fieldName)) {
      if (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) {
        instance.newsEnabled = jsonParser.getValueAsBoolean();
      } else {
        instance.newsEnabled = null;
      }
    } else if ("shoppingEnabled".equals(fieldName)) {
      if (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) {
        instance.shoppingEnabled = jsonParser.getValueAsBoolean();
      } else {
        instance.shoppingEnabled = null;
      }
    } else if ("videoEnabled".equals(fieldName)) {
      if (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) {
        instance.videoEnabled = jsonParser.getValueAsBoolean();
      } else {
        instance.videoEnabled = null;
      }
    }
  }


  @Override
  public void serialize(ClientMetaResponseWrapper.Pivots object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.imageEnabled != null) {
      // The null check above keeps unboxing from throwing NullPointerException.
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
