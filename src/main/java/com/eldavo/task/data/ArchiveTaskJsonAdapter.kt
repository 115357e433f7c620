/*
 * Converts ArchiveTask to and from JSON objects for Moshi. fromJson matches each name against
 * options, reads values through the shared adapters, and records in generationMask whether sync
 * was given. It then builds the task through the Kotlin default-argument constructor, found once
 * by reflection and cached in constructorRef, and assigns id afterwards. toJson writes all seven
 * fields in a fixed order.
 */
package com.eldavo.task.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON Adapter to parse Archive Task
 */

class ArchiveTaskJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ArchiveTask>() {

    /**
     * Caches the reflectively found constructor; volatile makes the stored reference visible to
     * other threads.
     */
    @Volatile
    var constructorRef: Constructor<ArchiveTask>? = null

    /**
     * Position in this list is the index selectName returns, so the when branches in fromJson
     * depend on this order.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
        "title",
        "imgUrl",
        "url",
        "subtitle",
        "timestamp",
        "sync",
        "id"
    )

    /**
     * Shared by title, imgUrl, url and subtitle; longAdapter likewise serves timestamp and id.
     */
    val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "title")

    val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java, emptySet(), "timestamp")

    val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java, emptySet(), "sync")


    override fun toString() = "GeneratedJsonAdapter(ArchiveTask)"

    override fun fromJson(reader: JsonReader): ArchiveTask {
        var title: String? = null
        var imgUrl: String? = null
        var url: String? = null
        var subtitle: String? = null
        var timestamp: Long? = null
        // Passed even when sync is absent, but then bit 5 of generationMask is still set and the
        // constructor uses the default true instead.
        var sync: Boolean? = false
        var id: Long? = null
        // A set bit tells the synthetic constructor to use the default for that parameter; -1 sets
        // every bit, but only sync has a default.
        var generationMask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the matching name in options, or -1 when the name is
            // not listed.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    title = stringAdapter.fromJson(reader)
                    // An explicit JSON null fails here; a missing field is caught later by
                    // missingProperty.
                    if (title == null) {
                        throw Util.unexpectedNull("title", "title", reader)
                    }
                }
                1 -> {
                    imgUrl = stringAdapter.fromJson(reader)
                    if (imgUrl == null) {
                        throw Util.unexpectedNull("imgUrl", "imgUrl", reader)
                    }
                }
                2 -> {
                    url = stringAdapter.fromJson(reader)
                    if (url == null) {
                        throw Util.unexpectedNull("url", "url", reader)
                    }
                }
                3 -> {
                    subtitle = stringAdapter.fromJson(reader)
                    if (subtitle == null) {
                        throw Util.unexpectedNull("subtitle", "subtitle", reader)
                    }
                }
                4 -> {
                    timestamp = longAdapter.fromJson(reader)
                    if (timestamp == null) {
                        throw Util.unexpectedNull("timestamp", "timestamp", reader)
                    }
                }
                5 -> {
                    sync = booleanAdapter.fromJson(reader)
                    if (sync == null) {
                        throw Util.unexpectedNull("sync", "sync", reader)
                    }

                    // Only necessary for mask value
                    generationMask = generationMask and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    id = longAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
            }
        }
        reader.endObject()

        // Signature of the synthetic constructor: the six declared parameters, then the mask int
        // and a marker, passed as null below.
        val localConstructor: Constructor<ArchiveTask> = this.constructorRef
            ?: ArchiveTask::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Long::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }

        val taskObject: ArchiveTask = localConstructor.newInstance(
            title ?: throw Util.missingProperty("title", "title", reader),
            imgUrl ?: throw Util.missingProperty("imgUrl", "imgUrl", reader),
            url ?: throw Util.missingProperty("url", "url", reader),
            subtitle ?: throw Util.missingProperty("subtitle", "subtitle", reader),
            timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
            sync,
            generationMask,
            null)

        // id is not a constructor parameter, so it is set here; without an id in the JSON it stays
        // 0.
        taskObject.id = id ?: taskObject.id

        return taskObject
    }

    override fun toJson(writer: JsonWriter, value: ArchiveTask?) {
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
        writer.name("timestamp")
        longAdapter.toJson(writer, value.timestamp)
        writer.name("sync")
        booleanAdapter.toJson(writer, value.sync)
        writer.name("id")
        // Writes id and sync too, so the output carries every field fromJson reads.
        longAdapter.toJson(writer, value.id)
        writer.endObject()
    }
}
