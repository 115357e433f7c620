/*
 * Reads and writes GlobalConfig as a JSON object with snake_case keys. fromJson walks the object
 * once and stores each recognised key in a local. It also clears that key's bit in a mask, then
 * builds the instance through Kotlin's default-argument constructor, so any key the JSON lacks
 * takes the default declared in GlobalConfig. The constructor lookup is cached in constructorRef
 * after the first read. toJson writes all nine keys in a fixed order.
 */
package com.eldavo.task.data

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GlobalConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GlobalConfig>() {

    /**
     * Order matters: selectName returns the index in this list, and each index picks a branch in
     * fromJson and a bit in the mask, so "user_base_url" maps to bit 0 and "translate_key" to bit
     * 8.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "user_base_url",
        "version_code",
        "version_name",
        "update_info",
        "app_url",
        "force",
        "other_info",
        "bing_search_key",
        "translate_key"
    )

    /**
     * One String adapter serves all seven String properties; the last argument only names the
     * property in error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "userBaseUrl")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "versionCode")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "force")

    override fun toString(): String = "GeneratedJsonAdapter(GlobalConfig)"

    /**
     * Cached reflective constructor; if two threads read at once, both may look it up, and either
     * result is equivalent.
     */
    @Volatile private var constructorRef: Constructor<GlobalConfig>? = null

    override fun fromJson(reader: JsonReader): GlobalConfig = with(reader) {
        // All bits start set, meaning "use the default", and each key read clears its bit. JSON
        // holding only version_code and force ends with 0xFFFFFFFF & 0xFFFFFFFD & 0xFFFFFFDF =
        // 0xFFFFFFDD, so only those two arguments come from the JSON.
        var mask = -1

        var userBaseUrl: String? = null
        // These start as primitive placeholders instead of null because the reflective call passes
        // them to int and boolean parameters, which cannot take null even when the mask selects
        // the default.
        var versionCode: Int? = 0
        var versionName: String? = null
        var updateInfo: String? = null
        var appUrl: String? = null
        var force: Boolean? = false
        var otherInfo: String? = null
        var bingSearchKey: String? = null
        var translateKey: String? = null

        beginObject()
        while (hasNext()) {
            when (selectName(options)) {
                0 -> {
                    // An explicit JSON null throws here instead of falling back to the default;
                    // only an absent key gets the default. A repeated key overwrites the earlier
                    // value.
                    userBaseUrl = stringAdapter.fromJson(this)
                        ?: throw Util.unexpectedNull("userBaseUrl", "user_base_url", this)
                    mask = mask and 0xFFFFFFFEU.toInt()
                }
                1 -> {
                    versionCode = intAdapter.fromJson(this)
                        ?: throw Util.unexpectedNull("versionCode", "version_code", this)
                    mask = mask and 0xFFFFFFFDU.toInt()
                }
                2 -> {
                    versionName = stringAdapter.fromJson(this)
                        ?: throw Util.unexpectedNull("versionName", "version_name", this)
                    mask = mask and 0xFFFFFFFBU.toInt()
                }
                3 -> {
                    updateInfo = stringAdapter.fromJson(this)
                        ?: throw Util.unexpectedNull("updateInfo", "update_info", this)
                    mask = mask and 0xFFFFFFF7U.toInt()
                }
                4 -> {
                    appUrl = stringAdapter.fromJson(this)
                        ?: throw Util.unexpectedNull("appUrl", "app_url", this)
                    mask = mask and 0xFFFFFFEFU.toInt()
                }
                5 -> {
                    force = booleanAdapter.fromJson(this)
                        ?: throw Util.unexpectedNull("force", "force", this)
                    mask = mask and 0xFFFFFFDFU.toInt()
                }
                6 -> {
                    otherInfo = stringAdapter.fromJson(this)
                        ?: throw Util.unexpectedNull("otherInfo", "other_info", this)
                    mask = mask and 0xFFFFFFBFU.toInt()
                }
                7 -> {
                    bingSearchKey = stringAdapter.fromJson(this)
                        ?: throw Util.unexpectedNull("bingSearchKey", "bing_search_key", this)
                    mask = mask and 0xFFFFFF7FU.toInt()
                }
                8 -> {
                    translateKey = stringAdapter.fromJson(this)
                        ?: throw Util.unexpectedNull("translateKey", "translate_key", this)
                    mask = mask and 0xFFFFFEFFU.toInt()
                }
                -1 -> {
                    // Keys not in options are consumed and ignored, so unknown fields do not fail
                    // the read.
                    skipName()
                    skipValue()
                }
            }
        }
        endObject()

        // The trailing Int parameter receives the mask, and the marker parameter keeps this
        // signature distinct from the plain nine-argument constructor; null is passed for it
        // below.
        val localConstructor = constructorRef ?: GlobalConfig::class.java.getDeclaredConstructor(
            String::class.java,
            Int::class.javaPrimitiveType,
            String::class.java,
            String::class.java,
            String::class.java,
            Boolean::class.javaPrimitiveType,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }

        localConstructor.newInstance(
            userBaseUrl,
            versionCode,
            versionName,
            updateInfo,
            appUrl,
            force,
            otherInfo,
            bingSearchKey,
            translateKey,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: GlobalConfig?) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")

        // Every property is written, defaults and empty strings included, in the same order as
        // options.
        writer.beginObject()

        writer.name("user_base_url")
        stringAdapter.toJson(writer, value.userBaseUrl)

        writer.name("version_code")
        intAdapter.toJson(writer, value.versionCode)

        writer.name("version_name")
        stringAdapter.toJson(writer, value.versionName)

        writer.name("update_info")
        stringAdapter.toJson(writer, value.updateInfo)

        writer.name("app_url")
        stringAdapter.toJson(writer, value.appUrl)

        writer.name("force")
        booleanAdapter.toJson(writer, value.force)

        writer.name("other_info")
        stringAdapter.toJson(writer, value.otherInfo)

        writer.name("bing_search_key")
        stringAdapter.toJson(writer, value.bingSearchKey)

        writer.name("translate_key")
        stringAdapter.toJson(writer, value.translateKey)

        writer.endObject()
    }
}
