/*
 * Reads and writes UserMessage as a JSON object with status, info and data keys, where data holds
 * a nested User handled by the adapter Moshi supplies for that type. fromJson collects the three
 * values in nullable locals and then calls the primary constructor directly. No UserMessage
 * property has a default, so no mask or reflection is needed.
 */
package com.eldavo.task.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserMessageJsonAdapter(moshi: Moshi) : JsonAdapter<UserMessage>() {

	private val options: JsonReader.Options = JsonReader.Options.of("status", "info", "data")

	private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "status")

	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "info")

	private val nullableUserAdapter: JsonAdapter<User?> = moshi.adapter(User::class.java, emptySet(), "user")

	override fun toString(): String = buildString(40) {
		append("GeneratedJsonAdapter(").append("UserMessage").append(')')
	}

	override fun fromJson(reader: JsonReader): UserMessage {
		// Each local stays null until its key is seen, and a repeated key overwrites the earlier
		// value.
		var status: Int? = null
		var info: String? = null
		var user: User? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
				1 -> info = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("info", "info", reader)
				2 -> user = nullableUserAdapter.fromJson(reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// A missing status or info throws, while an absent or null data key leaves user as null.
		return UserMessage(
				status = status ?: throw Util.missingProperty("status", "status", reader),
				info = info ?: throw Util.missingProperty("info", "info", reader),
				user = user,
			)
	}

	override fun toJson(writer: JsonWriter, value: UserMessage?) {
		if (value == null) {
			throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("status")
		intAdapter.toJson(writer, value.status)
		writer.name("info")
		stringAdapter.toJson(writer, value.info)
		writer.name("data")
		nullableUserAdapter.toJson(writer, value.user)
		writer.endObject()
	}
}
