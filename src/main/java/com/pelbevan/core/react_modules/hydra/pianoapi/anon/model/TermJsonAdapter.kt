/*
 * Converts Term objects to and from JSON objects with Moshi, mapping seven snake_case keys onto
 * the model's properties, including a nested resource read and written by a Resource adapter.
 * Reading makes one pass over the object and keeps a bit mask of which keys were seen. When every
 * key was present the plain constructor builds the Term; otherwise a constructor taking the mask
 * is found by reflection, cached, and told which properties to default. Writing always emits the
 * seven keys in one fixed order.
 */
package com.pelbevan.core.react_modules.hydra.pianoapi.anon.model

import com.meldelio.Meldelio
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class TermJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Term>() {
  /**
   * Each key's position is the index selectName returns and the bit it clears in mask0 (position
   * n, bit 1 shl n), so the list, the branches and the masks must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("term_id", "aid", "resource",
      "type", "name", "description", "create_date")

  /**
   * Shared by the term_id, aid, type, name and description keys.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "termId")

  private val nullableResourceAdapter: JsonAdapter<Resource?> =
      moshi.adapter<Resource?>(Resource::class.java, emptySet(), "resource")

  private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter<Date?>(Date::class.java,
      emptySet(), "createDate")

  override fun toString(): String {
      Meldelio.evaluateEvent(this, "toString", null)
      return buildString(26) { append("GeneratedJsonAdapter(").append("Term")
          .append(')') }
  }

  /**
   * Filled on the first read that lacks a key and reused afterwards; concurrent first reads may
   * each look it up, with the later write kept.
   */
  @Volatile
  private var constructorRef: Constructor<Term>? = null

  /**
   * A JSON null where an object is expected makes beginObject throw rather than yield null.
   */
  override fun fromJson(reader: JsonReader): Term? {
      Meldelio.evaluateEvent(this, "fromJson", arrayOf(reader)); 
      return readTerm(reader);
  }

  fun readTerm(reader: JsonReader): Term {
                    var termId: String? = null
                    var aid: String? = null
                    var resource: Resource? = null
                    var type: String? = null
                    var name: String? = null
                    var description: String? = null
                    var createDate: Date? = null
                    // Starts with all bits set; a bit still set among the low seven after the loop
                    // means that key never appeared.
                    var mask0 = -1
                    reader.beginObject()
                    while (reader.hasNext()) {
                      when (reader.selectName(options)) {
                        0 -> {
                          termId = nullableStringAdapter.fromJson(reader)
                          // Cleared even when the value is JSON null, so the explicit null reaches
                          // the constructor rather than the default.
                          mask0 = mask0 and 1.inv()
                        }
                        1 -> {
                          aid = nullableStringAdapter.fromJson(reader)
                          mask0 = mask0 and 2.inv()
                        }
                        2 -> {
                          resource = nullableResourceAdapter.fromJson(reader)
                          mask0 = mask0 and 4.inv()
                        }
                        3 -> {
                          type = nullableStringAdapter.fromJson(reader)
                          mask0 = mask0 and 8.inv()
                        }
                        4 -> {
                          name = nullableStringAdapter.fromJson(reader)
                          mask0 = mask0 and 16.inv()
                        }
                        5 -> {
                          description = nullableStringAdapter.fromJson(reader)
                          mask0 = mask0 and 32.inv()
                        }
                        6 -> {
                          createDate = nullableDateAdapter.fromJson(reader)
                          mask0 = mask0 and 64.inv()
                        }
                        -1 -> {
                          // Unknown name, skip it.
                          reader.skipName()
                          reader.skipValue()
                        }
                      }
                    }
                    reader.endObject()
                    // Example: all seven keys read clears bits 0 to 6, leaving mask0 at 127.inv(),
                    // which is -128.
                    return if (mask0 == 127.inv()) {
                      Term(
                        termId = termId,
                        aid = aid,
                        resource = resource,
                        type = type,
                        name = name,
                        description = description,
                        createDate = createDate
                      )
                    } else {
                      // Example: with only name and description read, mask0 is -1 and 16.inv() and
                      // 32.inv(), which is -49, so bits 0, 1, 2, 3 and 6 ask the constructor to
                      // default termId, aid, resource, type and createDate.
                      val localConstructor: Constructor<Term> = this.constructorRef ?:
                          Term::class.java.getDeclaredConstructor(String::class.java,
                          String::class.java, Resource::class.java, String::class.java,
                          String::class.java, String::class.java, Date::class.java,
                          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                          this.constructorRef = it }
                      // Seven values, the mask, and null in the marker slot, in the order of the
                      // signature looked up above.
                      localConstructor.newInstance(
                        termId,
                        aid,
                        resource,
                        type,
                        name,
                        description,
                        createDate,
                        mask0,
                        null
                      )
                    }
  }

  override fun toJson(writer: JsonWriter, value: Term?) {
      Meldelio.evaluateEvent(this, "toJson", arrayOf(writer, value)); 
      // Rejecting null keeps the object writing below from dereferencing it; callers wanting null
      // output wrap the adapter with nullSafe.
      if (value == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      // Names go out even for null values; whether those entries survive depends on the writer's
      // serializeNulls setting.
      writer.beginObject()
      writer.name("term_id")
      nullableStringAdapter.toJson(writer, value.termId)
      writer.name("aid")
      nullableStringAdapter.toJson(writer, value.aid)
      writer.name("resource")
      nullableResourceAdapter.toJson(writer, value.resource)
      writer.name("type")
      nullableStringAdapter.toJson(writer, value.type)
      writer.name("name")
      nullableStringAdapter.toJson(writer, value.name)
      writer.name("description")
      nullableStringAdapter.toJson(writer, value.description)
      writer.name("create_date")
      nullableDateAdapter.toJson(writer, value.createDate)
      writer.endObject()
  }
}
