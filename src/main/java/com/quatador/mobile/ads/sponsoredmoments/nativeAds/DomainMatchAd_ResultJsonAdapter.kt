/*
 * Reads and writes DomainMatchAd.Result as a JSON object with keys "cards" and "message", passing
 * each value to a Moshi adapter fetched once in the constructor. fromJson walks the object, routes
 * known keys by index and skips all others, then copies only the keys it saw onto a new Result.
 * toJson writes both keys in a fixed order and writes them even when their values are null.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException

public class DomainMatchAd_ResultJsonAdapter(moshi: Moshi) : JsonAdapter<DomainMatchAd.Result>() {
  @JvmField
  val options: JsonReader.Options = JsonReader.Options.of("cards", "message")

  @JvmField
  val cardsAdapter: JsonAdapter<List<DomainMatchAd.Card>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      DomainMatchAd.Card::class.java), emptySet(), "cards")

  @JvmField
  val messageAdapter: JsonAdapter<DomainMatchAd.Message> = moshi.adapter(DomainMatchAd.Message::class.java, emptySet(),
      "message")

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): DomainMatchAd.Result {
    var cards: List<DomainMatchAd.Card>? = null
    var message: DomainMatchAd.Message? = null
    // The _set flags tell an absent key from one given as JSON null: an absent key keeps the
    // Result's own default, while an explicit null overwrites it.
    var cards_set = false
    var message_set = false
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's position in options, 0 for cards and 1 for message, or -1 for
      // any other key; a repeated key is read again and its last value wins.
      when (reader.selectName(options)) {
        0 -> {
          cards = cardsAdapter.fromJson(reader)
          cards_set = true
        }
        1 -> {
          message = messageAdapter.fromJson(reader)
          message_set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DomainMatchAd.Result().apply {
      if (cards_set) {
        this.cards = cards
      }
      if (message_set) {
        this.message = message
      }
    }
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value_: DomainMatchAd.Result?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cards")
    cardsAdapter.toJson(writer, value_.cards)
    writer.name("message")
    messageAdapter.toJson(writer, value_.message)
    writer.endObject()
  }

  /**
   * Capacity 42 is the exact length of the string: 21 for the prefix, 20 for the type name and 1
   * for the parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("DomainMatchAd.Result").append(')')
    }
}
