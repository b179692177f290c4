/*
 * Converts Resource objects to and from JSON objects with the keys rid, aid, name, description and
 * image_url, reading and writing each value through one nullable String adapter from Moshi.
 * Reading records in a bit mask which keys appeared. When all five appear it calls the primary
 * constructor directly; otherwise it uses a cached constructor that takes the mask, so Kotlin
 * defaults fill the missing fields. Writing emits all five keys in a fixed order, and each
 * override first reports the call to Meldelio.evaluateEvent.
 */
package com.pelbevan.core.react_modules.hydra.pianoapi.anon.model

import com.meldelio.Meldelio
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ResourceJsonAdapter(moshi: Moshi) : JsonAdapter<Resource>() {

    /**
     * Option indexes 0 to 4 follow this order, and readResource's branches and mask bits 1, 2, 4,
     * 8 and 16 depend on it, so a reorder must change both together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("rid", "aid", "name", "description", "image_url")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "rid")

    override fun toString(): String {
        Meldelio.evaluateEvent(this, "toString", null)
        return "GeneratedJsonAdapter(Resource)"
    }

    override fun fromJson(reader: JsonReader): Resource {
        Meldelio.evaluateEvent(this, "fromJson", arrayOf<Any?>(reader))
        return readResource(reader)
    }

    private fun readResource(reader: JsonReader): Resource {
        reader.beginObject()
        var localRid: String? = null
        var localAid: String? = null
        var localName: String? = null
        var localDesc: String? = null
        var localImageUrl: String? = null
        // Each bit still set marks a field that was absent and takes its default
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys have both their name and value skipped, which keeps the reader
                    // positioned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    localRid = this.nullableStringAdapter.fromJson(reader)
                    // A key present with an explicit JSON null still clears its bit, so that field
                    // ends up null rather than taking its default.
                    mask = mask and (1.inv())
                }
                1 -> {
                    localAid = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and (2.inv())
                }
                2 -> {
                    localName = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and (4.inv())
                }
                3 -> {
                    localDesc = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and (8.inv())
                }
                4 -> {
                    localImageUrl = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and (16.inv())
                }
            }
        }

        reader.endObject()
        // Minus 32 is minus 1 with its low five bits cleared. For example, if only image_url is
        // absent, bit 16 stays set, the mask is minus 16, and the defaults constructor is used.
        if (mask == -32) {
            return Resource(localRid, localAid, localName, localDesc, localImageUrl)

        } else {
            // The reflective lookup runs once and is then cached; if two threads race, each just
            // repeats the lookup.
            val localConstructor = this.constructorRef
                    ?: Resource::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                            String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .also { this.constructorRef = it }
            return localConstructor.newInstance(localRid, localAid, localName, localDesc, localImageUrl, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Resource?) {
        Meldelio.evaluateEvent(this, "toJson", arrayOf<Any?>(writer, value_))

        // Null values are rejected here, so callers that need to write null must use a nullSafe
        // wrapper.
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.run {
            beginObject()
            name("rid")
            nullableStringAdapter.toJson(this, value_.rid)
            name("aid")
            nullableStringAdapter.toJson(this, value_.aid)
            name("name")
            nullableStringAdapter.toJson(this, value_.name)
            name("description")
            nullableStringAdapter.toJson(this, value_.description)
            name("image_url")
            nullableStringAdapter.toJson(this, value_.imageUrl)
            endObject()
        }
    }

    @Volatile
    private var constructorRef: Constructor<Resource>? =
            null
}
