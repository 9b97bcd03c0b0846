/*
 * Converts log records between Kotlin objects and a JSON object with seven snake_case keys, using
 * one delegate adapter per field type taken from the Moshi instance at construction. fromJson
 * reads keys in any order into nullable locals and rejects explicit nulls for every field except
 * severity_text. It reports required fields that never appear, and tracks in a bitmask whether
 * attributes appeared, which picks the construction path. toJson writes the same seven keys in a
 * fixed order, and the only mutable state is the cached reflective constructor.
 */
package io.embrace.android.embracesdk.internal.logs

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class EmbraceLogRecordDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EmbraceLogRecordData>() {
  /**
   * Order matters: selectName returns the index of the matched name, fromJson's branches 0 to 6
   * depend on exactly this order, and any unlisted key yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "trace_id",
      "span_id",
      "time_unix_nano",
      "severity_number",
      "severity_text",
      "body",
      "attributes",
  )

  /**
   * Shared by trace_id and span_id, so both are read and written as non-null strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "traceId")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
      emptySet(), "timeUnixNanos")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
      emptySet(), "severityNumber")

  /**
   * Same String type as stringAdapter but used only for severity_text, the one field whose null is
   * accepted both when reading and when writing.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "severityText")

  private val embraceLogBodyAdapter: JsonAdapter<EmbraceLogBody> =
      moshi.adapter<EmbraceLogBody>(EmbraceLogBody::class.java, emptySet(), "body")

  /**
   * Built with Types.newParameterizedType so Moshi resolves an adapter for Map<String, Any> rather
   * than a raw Map.
   */
  private val mapOfStringAnyAdapter: JsonAdapter<Map<String, Any>> =
      moshi.adapter<Map<String, Any>>(Types.newParameterizedType(Map::class.java, String::class.java,
      Any::class.java), emptySet(), "attributes")

  @Volatile
  private var constructorRef: Constructor<EmbraceLogRecordData>? = null

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("EmbraceLogRecordData").append(')') }

  public override fun fromJson(reader: JsonReader): EmbraceLogRecordData {
    var traceId: String? = null
    var spanId: String? = null
    var timeUnixNanos: Long? = null
    var severityNumber: Int? = null
    var severityText: String? = null
    var body: EmbraceLogBody? = null
    var attributes: Map<String, Any>? = null
    // All 32 bits start set; bit 6 stands for attributes and is cleared only when that key is
    // read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          traceId = stringAdapter.fromJson(reader)
          // A key present with a JSON null fails here via unexpectedNull, while a key that never
          // appears is caught after the loop by missingProperty; a repeated key simply overwrites
          // the earlier value.
          if (traceId == null) {
              throw Util.unexpectedNull("traceId", "trace_id", reader) }
        }
        1 -> {
          spanId = stringAdapter.fromJson(reader)
          if (spanId == null) {
              throw Util.unexpectedNull("spanId", "span_id", reader) }
        }
        2 -> {
          timeUnixNanos = longAdapter.fromJson(reader)
          if (timeUnixNanos == null) {
              throw Util.unexpectedNull("timeUnixNanos", "time_unix_nano", reader) }
        }
        3 -> {
          severityNumber = intAdapter.fromJson(reader)
          if (severityNumber == null) {
              throw Util.unexpectedNull("severityNumber", "severity_number", reader) }
        }
        4 -> {
          // No null check: an absent or null severity_text leaves severityText null, and it is
          // passed to the constructor as is.
          severityText = nullableStringAdapter.fromJson(reader)
        }
        5 -> {
          body = embraceLogBodyAdapter.fromJson(reader)
          if (body == null) {
              throw Util.unexpectedNull("body", "body", reader) }
        }
        6 -> {
          attributes = mapOfStringAnyAdapter.fromJson(reader)
          if (attributes == null) {
              throw Util.unexpectedNull("attributes", "attributes", reader) }
          // Clear bit 6: attributes was present, so its default is not needed.
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equals 0xffffffbf only when bit 6 was cleared; e.g. a record with all seven keys takes this
    // direct branch, while one without attributes keeps mask0 at -1 and takes the reflective
    // branch.
    if (mask0 == 0xffffffbf.toInt()) {
      // The cast holds because this branch is reached only after attributes was read, and reading
      // it already rejected null.
      return EmbraceLogRecordData(
        traceId = traceId ?: throw Util.missingProperty("traceId", "trace_id", reader),
        spanId = spanId ?: throw Util.missingProperty("spanId", "span_id", reader),
        timeUnixNanos = timeUnixNanos ?: throw Util.missingProperty("timeUnixNanos",
            "time_unix_nano", reader),
        severityNumber = severityNumber ?: throw Util.missingProperty("severityNumber",
            "severity_number", reader),
        severityText = severityText,
        body = body ?: throw Util.missingProperty("body", "body", reader),
        attributes = attributes as Map<String, Any>,
      )
    } else {
      // Looks up the Kotlin default-arguments constructor, whose parameters are the seven field
      // types followed by the int bitmask and the marker; the lookup runs only while
      // constructorRef is still null.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<EmbraceLogRecordData> =
          this.constructorRef ?: EmbraceLogRecordData::class.java.getDeclaredConstructor(
      		String::class.java, String::class.java, Long::class.javaPrimitiveType,
      		Int::class.javaPrimitiveType, String::class.java, EmbraceLogBody::class.java,
      		Map::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
      		).also { this.constructorRef = it }
      // attributes goes in as null with bit 6 still set, so the constructor substitutes its
      // declared default; the trailing null fills the marker parameter.
      return localConstructor.newInstance(
          traceId ?: throw Util.missingProperty("traceId", "trace_id", reader),
          spanId ?: throw Util.missingProperty("spanId", "span_id", reader),
          timeUnixNanos ?: throw Util.missingProperty("timeUnixNanos", "time_unix_nano", reader),
          severityNumber ?: throw Util.missingProperty("severityNumber", "severity_number", reader),
          severityText,
          body ?: throw Util.missingProperty("body", "body", reader),
          attributes,
          mask0,
		  null
      )
    }
  }

  /**
   * A null value throws instead of writing JSON null; callers that need nullable output wrap this
   * adapter with nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value_: EmbraceLogRecordData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("trace_id")
    stringAdapter.toJson(writer, value_.traceId)
    writer.name("span_id")
    stringAdapter.toJson(writer, value_.spanId)
    writer.name("time_unix_nano")
    longAdapter.toJson(writer, value_.timeUnixNanos)
    writer.name("severity_number")
    intAdapter.toJson(writer, value_.severityNumber)
    writer.name("severity_text")
    nullableStringAdapter.toJson(writer, value_.severityText)
    writer.name("body")
    embraceLogBodyAdapter.toJson(writer, value_.body)
    writer.name("attributes")
    mapOfStringAnyAdapter.toJson(writer, value_.attributes)
    writer.endObject()
  }
}
