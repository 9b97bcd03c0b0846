/*
 * Reads and writes LayoutIdentifier as JSON through LoganSquare's streaming mapper contract. parse
 * walks one object and passes each field to parseField, and serialize writes id, dataref,
 * instrumentation and template in that order. The template key feeds setType, which also refreshes
 * the object's cached hash code, so a parsed identifier's hash and equality follow its template.
 */
package com.yahoo.mobile.android.broadway.model;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LayoutIdentifier$$JsonObjectMapper extends JsonMapper<LayoutIdentifier> {
  private static final JsonMapper<Object> COM_BLUELINELABS_LOGANSQUARE_INTERNAL_OBJECTMAPPERS_OBJECTMAPPER = LoganSquare.mapperFor(Object.class);

  @Override
  public LayoutIdentifier parse(JsonParser jsonParser) throws IOException {
    LayoutIdentifier instance = new LayoutIdentifier();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Non-object input, including JSON null, is skipped and gives null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(LayoutIdentifier instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("id".equals(fieldName)) {
      // getValueAsString(null) gives text for strings, numbers and booleans, and null for a JSON
      // null or for an object or array.
      instance.setId(jsonParser.getValueAsString(null));
    } else if ("dataref".equals(fieldName)) {
      // Array elements go through the same conversion, so ["a", null, 3] becomes "a", null and
      // "3"; a non-array value sets the list to null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<String> collection5 = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          String item5;
          item5 = jsonParser.getValueAsString(null);

          collection5.add(item5);
        }
        instance.setDataReferences(collection5);
      } else {
        instance.setDataReferences(null);
      }
    } else if ("instrumentation".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_OBJECT) {
        HashMap<String, Object> map6 = new HashMap<String, Object>();
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
          String key6;
          Object value6;
          // Keys come from each field name's text. JSON null values are kept as null entries, and
          // a non-object value sets the whole map to null.
          key6 = jsonParser.getText();
          jsonParser.nextToken();
          if (jsonParser.getCurrentToken() == JsonToken.VALUE_NULL) {
            value6 = null;
          } else {
            value6 = COM_BLUELINELABS_LOGANSQUARE_INTERNAL_OBJECTMAPPERS_OBJECTMAPPER.parse(jsonParser);
          }
          map6.put(key6, value6);
        }
        instance.setInstrumentation(map6);
      } else {
        instance.setInstrumentation(null);
      }
    } else if ("template".equals(fieldName)) {
      instance.setType(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(LayoutIdentifier object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // A null id or type omits its field rather than writing JSON null.
    if (object.getId() != null) {
      jsonGenerator.writeStringField("id", object.getId());
    }

    List<String> lslist = object.getDataReferences();
    if (lslist != null) {
      jsonGenerator.writeFieldName("dataref");
      jsonGenerator.writeStartArray();

      // Null list entries are dropped, so a list holding a then null writes back as ["a"].
      for (String lsitem : lslist) {
        if (lsitem != null) {
          jsonGenerator.writeString(lsitem);
        }
      }

      jsonGenerator.writeEndArray();
    }

    Map<String, Object> lslist2 = object.getInstrumentation();
    if (lslist2 != null) {
      jsonGenerator.writeFieldName("instrumentation");
      jsonGenerator.writeStartObject();
      for (Map.Entry<String, Object> entry3 : lslist2.entrySet()) {
        // A null value is written as a JSON null after the key.
        jsonGenerator.writeFieldName(entry3.getKey().toString());
        if (entry3.getValue() != null) {
          COM_BLUELINELABS_LOGANSQUARE_INTERNAL_OBJECTMAPPERS_OBJECTMAPPER.serialize(entry3.getValue(), jsonGenerator, false);
        } else {
          jsonGenerator.writeNull();
        }
      }
      jsonGenerator.writeEndObject();
    }

    if (object.getType() != null) {
      jsonGenerator.writeStringField("template", object.getType());
    }

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
