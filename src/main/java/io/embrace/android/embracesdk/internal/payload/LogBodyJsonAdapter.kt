/*
 * Converts LogBody to and from a JSON object with a single optional message key, delegating the
 * string to a nullable adapter. fromJson skips unknown keys, and a bitmask records whether message
 * appeared, choosing between the plain constructor and the cached default-arguments constructor.
 * toJson always writes message.
 */
package io.embrace.android.embracesdk.internal.payload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class LogBodyJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LogBody>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
      "message",
  )

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "message")

  @Volatile
  private var constructorRef: Constructor<LogBody>? = null

  public override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("LogBody").append(')') }

  public override fun fromJson(reader: JsonReader): LogBody {
    var message: String? = null
    // Bit 0 stands for message and is cleared whenever that key is read, even if its value is JSON
    // null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // E.g. {"message":null} clears bit 0 and calls LogBody(null) directly, while {} leaves mask0
    // at -1 and goes through the reflective constructor so message takes its declared default.
    if (mask0 == 0xfffffffe.toInt()) {
      return LogBody(
        message = message,
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<LogBody> = this.constructorRef ?:
          LogBody::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The bitmask with bit 0 set tells the constructor to apply message's default; the trailing
      // null fills the marker parameter.
      return localConstructor.newInstance(
          message,
          mask0,
		  null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: LogBody?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }
}
