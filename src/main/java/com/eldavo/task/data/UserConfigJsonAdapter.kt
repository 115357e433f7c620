/*
 * Reads and writes UserConfig as a JSON object with a single push key through Moshi's streaming
 * API. fromJson records in a bitmask whether push appeared and passes it to a constructor found by
 * reflection, so an absent key yields the class default instead of the placeholder false. toJson
 * always writes push.
 */
package com.eldavo.task.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserConfigJsonAdapter(moshi: Moshi) : JsonAdapter<UserConfig>() {
    private val options: JsonReader.Options = JsonReader.Options.of("push")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "push")

    @Volatile
    private var constructorRef: Constructor<UserConfig>? = null

    override fun toString(): String = "GeneratedJsonAdapter(UserConfig)"

    override fun toJson(writer: JsonWriter, value: UserConfig?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("push")
        booleanAdapter.toJson(writer, value.push)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): UserConfig {
        var push: Boolean? = false
        reader.beginObject()
        // Each set bit tells the constructor to use its default for that parameter
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    push = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("push", "push", reader)
                    // Clearing bit 0 marks the first and only parameter as supplied; with no push
                    // key the mask stays -1 and the default applies.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // The constructor is looked up once and cached; the null passed last fills the marker
        // parameter.
        val localConstructor: Constructor<UserConfig> = this.constructorRef
            ?: UserConfig::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(
            push,
            mask0,
            null
        )
    }
}
