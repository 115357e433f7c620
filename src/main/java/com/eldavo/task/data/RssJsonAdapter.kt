/*
 * Converts Rss to and from JSON objects with Moshi. fromJson matches keys by their index in
 * options and records in a bitmask which defaulted parameters were present. It then builds the
 * object through the compiler's default-arguments constructor, caching that constructor after the
 * first lookup, and sets id afterwards because id is not a constructor parameter. toJson writes
 * all six keys in a fixed order.
 */
package com.eldavo.task.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON serialization and deserialization for [Rss]. Generated at compile time.
 */
public class RssJsonAdapter(moshi: Moshi) : JsonAdapter<Rss>() {
  /**
   * selectName returns the index in this list, so the order must match the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "url", "latest", "valid",
      "sync", "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "valid")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
      "id")

  /**
   * Volatile so other threads see a cached constructor; a race only repeats the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Rss>? = null

  public override fun fromJson(reader: JsonReader): Rss {
    // These are placeholders: if a key is absent, its mask bit stays set and the constructor uses
    // the declared default true.
    var valid: Boolean = false
    var sync: Boolean = false
    // Each bit still set tells the synthetic constructor to use that parameter's default value.
    var mask0 = -1
    reader.beginObject()

    var name: String? = null
    var url: String? = null
    var latest: String? = null
    var id: Long? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
          // Bit 0 is name. url is bit 1 and has no default, so that bit is never cleared. For
          // example, name and sync present leave mask0 = 0xffffffee.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        2 -> {
          latest = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latest", "latest", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          valid = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("valid", "valid", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          sync = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sync", "sync", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        // id has no mask bit because it is assigned after construction.
        5 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The signature is three strings, two booleans, the int mask and the marker parameter the
    // compiler adds for defaults.
    val localConstructor: Constructor<Rss> = this.constructorRef
        ?: Rss::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    val result = localConstructor.newInstance(
        name,
        url ?: throw Util.missingProperty("url", "url", reader),
        latest,
        valid,
        sync,
        mask0,
        null
    )
    // If id is absent, the object keeps 0, which Room treats as unassigned.
    if (id != null) {
      result.id = id
    }
    return result
  }

  public override fun toJson(writer: JsonWriter, value: Rss?) {
    // Null is rejected; nullable values need the adapter's nullSafe wrapper.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("latest")
    stringAdapter.toJson(writer, value.latest)
    writer.name("valid")
    booleanAdapter.toJson(writer, value.valid)
    writer.name("sync")
    booleanAdapter.toJson(writer, value.sync)
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.endObject()
  }

  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Rss").append(')') }
}
