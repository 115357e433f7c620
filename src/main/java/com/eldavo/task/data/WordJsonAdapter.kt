/*
 * Converts Word to and from JSON with the keys word, meaning, familiar, learned, type and id.
 * fromJson reads each key through a string, int or long delegate and tracks in a mask which
 * defaulted parameters were supplied. It then builds the Word through Kotlin's synthetic defaults
 * constructor, which is looked up by reflection once and cached. id is not a constructor
 * parameter, so it is assigned on the result afterwards. toJson writes all six keys in a fixed
 * order.
 */
package com.eldavo.task.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WordJsonAdapter(moshi: Moshi) : JsonAdapter<Word>() {

	@Volatile
	private var constructorRef: Constructor<Word>? = null

	/**
	 * The order must match the selectName branches: index 5 is id, and any unlisted key comes back
	 * as -1.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("word", "meaning", "familiar", "learned", "type","id")

	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "word")

	private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "familiar")

	private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "id")

	override fun toString(): String = buildString(36) {
		append("GeneratedJsonAdapter(").append("Word").append(')')
	}

	override fun fromJson(reader: JsonReader): Word {
		var word: String? = null
		var meaning: String? = null
		var familiar: Int = 0
		var learned: Int = 0
		var type: Int? = null
		var id: Long? = null
		// Only familiar (bit 0x4, parameter 2) and learned (bit 0x8, parameter 3) clear bits,
		// because they are the only parameters with defaults. If the JSON omits familiar, bit 0x4
		// stays set and the constructor uses 2 instead of the local 0; an explicit 0 clears the
		// bit and keeps 0.
		var mask0: Int = -1
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> word = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("word", "word", reader)
				1 -> meaning = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("meaning", "meaning", reader)
				2 -> {
					familiar = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("familiar", "familiar", reader)
					mask0 = mask0 and 0x0000_0004.inv()
				}
				3 -> {
					learned = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("learned", "learned", reader)
					mask0 = mask0 and 0x0000_0008.inv()
				}
				4 -> type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
				5 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// The synthetic defaults constructor fills in every property whose mask bit is still set.
		val localConstructor: Constructor<Word> = this.constructorRef ?: Word::class.java.getDeclaredConstructor(
					String::class.java,
					String::class.java,
					Int::class.javaPrimitiveType,
					Int::class.javaPrimitiveType,
					Int::class.javaPrimitiveType,
					Int::class.javaPrimitiveType,
					Util.DEFAULT_CONSTRUCTOR_MARKER,
				).also { this.constructorRef = it }
		// The required word, meaning and type throw a missing-property error when absent, and the
		// trailing null fills the marker slot.
		val result = localConstructor.newInstance(
					word ?: throw Util.missingProperty("word", "word", reader),
					meaning ?: throw Util.missingProperty("meaning", "meaning", reader),
					familiar,
					learned,
					type ?: throw Util.missingProperty("type", "type", reader),
					mask0,
					null,
				)
		// Without an id key, the field keeps its initializer value of 0.
		result.id = id ?: result.id
		return result
	}

	override fun toJson(writer: JsonWriter, value: Word?) {
		if (value == null) {
			throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("word")
		stringAdapter.toJson(writer, value.word)
		writer.name("meaning")
		stringAdapter.toJson(writer, value.meaning)
		writer.name("familiar")
		intAdapter.toJson(writer, value.familiar)
		writer.name("learned")
		intAdapter.toJson(writer, value.learned)
		writer.name("type")
		intAdapter.toJson(writer, value.type)
		writer.name("id")
		longAdapter.toJson(writer, value.id)
		writer.endObject()
	}
}
