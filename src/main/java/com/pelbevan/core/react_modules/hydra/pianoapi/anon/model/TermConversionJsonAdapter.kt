/*
 * Converts TermConversion objects to and from JSON objects with Moshi, mapping six snake_case keys
 * onto the model's properties. Reading walks the object once and hands each known key's value to a
 * nested adapter obtained from the Moshi instance when this adapter is built. A bit mask records
 * which keys were present: if all six appeared the plain constructor is used, otherwise a cached
 * reflective constructor that also takes the mask. Writing emits the same six keys in a fixed
 * order through the same nested adapters.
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

class TermConversionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TermConversion>() {
  /**
   * Key order fixes the index selectName returns, and index n pairs with bit 1 shl n in mask0, so
   * reordering keys means renumbering the branches and masks.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("term_conversion_id",
      "term", "type", "aid", "user_access", "create_date")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "termConversionId")

  private val nullableTermAdapter: JsonAdapter<Term?> = moshi.adapter<Term?>(Term::class.java,
      emptySet(), "term")

  private val nullableAccessAdapter: JsonAdapter<Access?> =
      moshi.adapter<Access?>(Access::class.java, emptySet(), "userAccess")

  /**
   * Moshi throws at lookup when no Date adapter is registered, so this adapter cannot be built
   * without one.
   */
  private val nullableDateAdapter: JsonAdapter<Date?> =
      moshi.adapter<Date?>(Date::class.java, emptySet(), "createDate")

  override fun toString(): String {
      Meldelio.evaluateEvent(this, "toString", null)
      return buildString(36) {
          append("GeneratedJsonAdapter(").append("TermConversion").append(')') }
  }

  /**
   * Looked up once on the first partial read, then reused; two threads racing on that first lookup
   * may each fetch it, and the later write stays.
   */
  @Volatile
  private var constructorRef: Constructor<TermConversion>? = null

  /**
   * A top-level JSON null is not turned into null here, since beginObject in readTermConversion
   * throws on anything but an object.
   */
  override fun fromJson(reader: JsonReader): TermConversion? {
      Meldelio.evaluateEvent(this, "fromJson", arrayOf(reader)); 
      return readTermConversion(reader);
  }

  fun readTermConversion(reader: JsonReader): TermConversion {
                    var termConversionId: String? = null
                    var term: Term? = null
                    var type: String? = null
                    var aid: String? = null
                    var userAccess: Access? = null
                    var createDate: Date? = null
                    // Every bit starts set and each key read clears its own, so a set bit among
                    // the low six marks a property missing from the JSON.
                    var mask0 = -1
                    reader.beginObject()
                    while (reader.hasNext()) {
                      when (reader.selectName(options)) {
                        0 -> {
                          termConversionId = nullableStringAdapter.fromJson(reader)
                          // The bit clears even for a JSON null, so an explicit null is passed on
                          // instead of the property's default.
                          mask0 = mask0 and 1.inv()
                        }
                        1 -> {
                          term = nullableTermAdapter.fromJson(reader)
                          mask0 = mask0 and 2.inv()
                        }
                        2 -> {
                          type = nullableStringAdapter.fromJson(reader)
                          mask0 = mask0 and 4.inv()
                        }
                        3 -> {
                          aid = nullableStringAdapter.fromJson(reader)
                          mask0 = mask0 and 8.inv()
                        }
                        4 -> {
                          userAccess = nullableAccessAdapter.fromJson(reader)
                          mask0 = mask0 and 16.inv()
                        }
                        5 -> {
                          createDate = nullableDateAdapter.fromJson(reader)
                          mask0 = mask0 and 32.inv()
                        }
                        -1 -> {
                          // Unknown name, skip it.
                          reader.skipName()
                          reader.skipValue()
                        }
                      }
                    }
                    reader.endObject()
                    // Example: with all six keys read, bits 0 to 5 are clear and mask0 is
                    // 63.inv(), which is -64.
                    return if (mask0 == 63.inv()) {
                      TermConversion(
                        termConversionId = termConversionId,
                        term = term,
                        type = type,
                        aid = aid,
                        userAccess = userAccess,
                        createDate = createDate
                      )
                    } else {
                      // Example: with only term and aid read, mask0 is -1 and 2.inv() and 8.inv(),
                      // which is -11; bits 0, 2, 4 and 5 stay set and mark the parameters to fill
                      // from defaults.
                      val localConstructor: Constructor<TermConversion> = this.constructorRef ?:
                          TermConversion::class.java.getDeclaredConstructor(String::class.java,
                          Term::class.java, String::class.java, String::class.java,
                          Access::class.java, Date::class.java, Int::class.javaPrimitiveType,
                          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
                      // Six values, then the mask, then null for the DEFAULT_CONSTRUCTOR_MARKER
                      // slot, matching the signature looked up above.
                      localConstructor.newInstance(
                        termConversionId,
                        term,
                        type,
                        aid,
                        userAccess,
                        createDate,
                        mask0,
                        null
                      )
                    }
  }

  override fun toJson(writer: JsonWriter, value: TermConversion?) {
      Meldelio.evaluateEvent(this, "toJson", arrayOf(writer, value)); 
      // Null is rejected instead of written; wrapping with nullSafe handles it before this method
      // runs.
      if (value == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      // All six names are written whatever their values; null-valued entries appear only if the
      // writer's serializeNulls setting keeps them.
      writer.beginObject()
      writer.name("term_conversion_id")
      nullableStringAdapter.toJson(writer, value.termConversionId)
      writer.name("term")
      nullableTermAdapter.toJson(writer, value.term)
      writer.name("type")
      nullableStringAdapter.toJson(writer, value.type)
      writer.name("aid")
      nullableStringAdapter.toJson(writer, value.aid)
      writer.name("user_access")
      nullableAccessAdapter.toJson(writer, value.userAccess)
      writer.name("create_date")
      nullableDateAdapter.toJson(writer, value.createDate)
      writer.endObject()
  }
}
