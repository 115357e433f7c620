/*
 * Converts between JSON objects and Task instances with Moshi's streaming reader and writer.
 * fromJson reads the object once, matching each key against a fixed option list, then builds the
 * Task through a constructor found by reflection that takes a default mask, and sets id
 * afterwards. toJson writes all nine properties back under the same keys. Both directions share
 * the value adapters obtained from the Moshi instance at construction.
 */
package com.eldavo.task.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TaskJsonAdapter(moshi: Moshi) : JsonAdapter<Task>() {
    /**
     * selectName returns a key's index in this list, so the when branches in fromJson must follow
     * this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title",
        "imgUrl", "url", "subtitle", "priority", "timestamp", "body", "sync", "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "title")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
        "priority")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(),
        "timestamp")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,
        emptySet(), "sync")

    /**
     * The constructor lookup is cached here; Volatile makes a stored value visible across threads,
     * and concurrent first uses only repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Task>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Task)"

    override fun fromJson(reader: JsonReader): Task {
        var title: String? = null
        var imgUrl: String? = null
        var url: String? = null
        var subtitle: String? = null
        var priority: Int? = null
        var timestamp: Long? = null
        var body: String? = null
        // sync starts as false rather than null because reflection cannot pass null to a primitive
        // boolean parameter; if the key is absent its mask bit stays set and the constructor
        // default replaces it.
        var sync: Boolean? = false
        var id: Long? = null
        // Each set bit tells the constructor to use its default for that parameter
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys outside the options list are skipped along with their values, so
                    // unknown fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                // A key present with a JSON null fails for every property, even those with
                // defaults; only an absent key falls back to a default.
                0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                1 -> imgUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imgUrl", "imgUrl", reader)
                2 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                3 -> subtitle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subtitle", "subtitle", reader)
                4 -> priority = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("priority", "priority", reader)
                5 -> timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
                6 -> {
                    body = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("body", "body", reader)
                    // Worked example: -1 has all bits set, and ANDing with 0xffffffbf clears only
                    // bit 6, marking the seventh parameter, body, as supplied.
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    sync = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sync", "sync", reader)
                    // Clears bit 7 for the eighth parameter, sync; with both body and sync present
                    // the mask ends as 0xffffff3f.
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                // id has no mask bit because it is not a constructor parameter.
                8 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
            }
        }
        reader.endObject()
        // The parameters are the six required values, body, sync, the int mask and a marker type,
        // whose slot the trailing null fills.
        val localConstructor: Constructor<Task> = this.constructorRef
            ?: Task::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Long::class.javaPrimitiveType, String::class.java, Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Required properties absent from the JSON throw here, after the whole object has been
        // consumed.
        return localConstructor.newInstance(
            title ?: throw Util.missingProperty("title", "title", reader),
            imgUrl ?: throw Util.missingProperty("imgUrl", "imgUrl", reader),
            url ?: throw Util.missingProperty("url", "url", reader),
            subtitle ?: throw Util.missingProperty("subtitle", "subtitle", reader),
            priority ?: throw Util.missingProperty("priority", "priority", reader),
            timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
            body,
            sync,
            mask0,
            null
        ).apply {
            // An absent id keeps whatever id the constructor assigned.
            this.id = id ?: this.id
        }
    }

    override fun toJson(writer: JsonWriter, value: Task?) {
        // Null is rejected rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("imgUrl")
        stringAdapter.toJson(writer, value.imgUrl)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("subtitle")
        stringAdapter.toJson(writer, value.subtitle)
        writer.name("priority")
        intAdapter.toJson(writer, value.priority)
        writer.name("timestamp")
        longAdapter.toJson(writer, value.timestamp)
        writer.name("body")
        stringAdapter.toJson(writer, value.body)
        writer.name("sync")
        booleanAdapter.toJson(writer, value.sync)
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.endObject()
    }
}
