/*
 * Converts Message to and from a JSON object with keys status, info and data. fromJson requires
 * status and info, while data may be missing or null and then becomes null. Unknown keys are
 * skipped, and a repeated key keeps its last value. toJson writes all three keys in that order.
 */
package com.eldavo.task.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class MessageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Message>() {

    private val options: JsonReader.Options = JsonReader.Options.of("status", "info", "data")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "status")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "info")

    /**
     * A separate nullable adapter lets a JSON null for data pass, instead of raising
     * unexpectedNull as the two required fields do.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "data")

    override fun toString(): String = "GeneratedJsonAdapter(Message)"

    override fun toJson(writer: JsonWriter, value: Message?) {
        if (value == null) { throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.") }

        writer.beginObject()
        writer.name("status")
        intAdapter.toJson(writer, value.status)

        writer.name("info")
        stringAdapter.toJson(writer, value.info)

        writer.name("data")
        nullableStringAdapter.toJson(writer, value.data)

        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): Message {
        // Null here means "not seen yet"; the checks after endObject turn a still-null required
        // field into a missing-property error.
        var status: Int? = null
        var info: String? = null
        var data: String? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                1 -> info = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("info", "info", reader)
                2 -> data = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A status key with an explicit null has already failed inside the loop; these checks only
        // catch keys that are absent altogether, e.g. {"info":"ok"} fails here on status.
        if (status == null) throw Util.missingProperty("status", "status", reader)
        if (info == null) throw Util.missingProperty("info", "info", reader)

        return Message(status, info, data)
    }
}
