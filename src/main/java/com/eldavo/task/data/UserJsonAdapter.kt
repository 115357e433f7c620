/*
 * Converts a User to and from a JSON object with the keys username, avatar, email, token and
 * timestamp, using Moshi's streaming reader and writer. fromJson matches each key against the
 * prebuilt options and reads its value with a string, nullable string or long delegate. It records
 * in a bit mask which keys were seen, then builds the User through Kotlin's synthetic defaults
 * constructor, which is found by reflection once and cached. toJson writes all five keys in that
 * fixed order.
 */
package com.eldavo.task.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserJsonAdapter(moshi: Moshi) : JsonAdapter<User>() {
	@Volatile
	private var constructorRef: Constructor<User>? = null

	/**
	 * selectName returns a key's position in this list, so the order here must match the branch
	 * numbers in fromJson; any other key yields -1.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("username", "avatar", "email", "token", "timestamp")

	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

	private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "avatar")

	private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "timestamp")

	override fun toString(): String = buildString(40) {
		append("GeneratedJsonAdapter(").append("User").append(')')
	}

	override fun fromJson(reader: JsonReader): User {
		var name: String? = null
		var avatar: String? = null
		var email: String? = null
		var token: String? = null
		var timestamp = 0L
		// All bits start set and each key read clears its own bit. If only username and token are
		// present, the bits for avatar, email and timestamp (0x2, 0x4, 0x10) stay set, so those
		// parameters take their declared defaults rather than the null or 0 placeholders.
		var mask0: Int = -1
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "username", reader)
					mask0 = mask0 and 0x0000_0001.inv()
				}
				1 -> {
					avatar = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0x0000_0002.inv()
				}
				2 -> {
					email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email", reader)
					mask0 = mask0 and 0x0000_0004.inv()
				}
				3 -> {
					token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token", reader)
					mask0 = mask0 and 0x0000_0008.inv()
				}
				4 -> {
					timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
					mask0 = mask0 and 0x0000_0010.inv()
				}
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// The synthetic defaults constructor fills in every property whose mask bit is still set.
		val localConstructor: Constructor<User> = this.constructorRef ?: User::class.java.getDeclaredConstructor(
					String::class.java,
					String::class.java,
					String::class.java,
					String::class.java,
					Long::class.javaPrimitiveType,
					Int::class.javaPrimitiveType,
					Util.DEFAULT_CONSTRUCTOR_MARKER,
				).also { this.constructorRef = it }
		// The trailing null fills the marker slot. If threads race on the cache, the reflective
		// lookup is at most repeated.
		return localConstructor.newInstance(
					name,
					avatar,
					email,
					token,
					timestamp,
					mask0,
					null,
				)
	}

	override fun toJson(writer: JsonWriter, value: User?) {
		if (value == null) {
			throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("username")
		stringAdapter.toJson(writer, value.name)
		writer.name("avatar")
		nullableStringAdapter.toJson(writer, value.avatar)
		writer.name("email")
		stringAdapter.toJson(writer, value.email)
		writer.name("token")
		stringAdapter.toJson(writer, value.token)
		writer.name("timestamp")
		longAdapter.toJson(writer, value.timestamp)
		writer.endObject()
	}
}
