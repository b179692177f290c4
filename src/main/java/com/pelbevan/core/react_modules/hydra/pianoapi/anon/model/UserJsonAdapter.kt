package com.pelbevan.core.react_modules.hydra.pianoapi.anon.model

import com.meldelio.Meldelio
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class UserJsonAdapter(
  moshi: Moshi
) : JsonAdapter<User>() {
  /**
   * Each name's position in this list is the index selectName returns, so it must match the when
   * branches in readUser: 0 is uid and 5 is create_date.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uid", "email", "first_name",
      "last_name", "personal_name", "create_date")

  /**
   * This one String adapter serves uid, email, first_name, last_name and personal_name.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "uid")

  private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter<Date?>(Date::class.java,
      emptySet(), "createDate")

  override fun toString(): String {
      Meldelio.evaluateEvent(this, "toString", null)
      return buildString(26) { append("GeneratedJsonAdapter(").append("User")
          .append(')') }
  }

  @Volatile
  private var constructorRef: Constructor<User>? = null

  override fun fromJson(reader: JsonReader): User? {
      Meldelio.evaluateEvent(this, "fromJson", arrayOf(reader));
      return readUser(reader);
  }

  fun readUser(reader: JsonReader): User {
                    var uid: String? = null
                    var email: String? = null
                    var firstName: String? = null
                    var lastName: String? = null
                    var personalName: String? = null
                    var createDate: Date? = null
                    // All bits start set, and reading a field clears its bit, from 1 for uid to 32
                    // for create_date. An explicit JSON null still clears the bit.
                    var mask0 = -1
                    reader.beginObject()
                    while (reader.hasNext()) {
                      when (reader.selectName(options)) {
                        0 -> {
                          uid = nullableStringAdapter.fromJson(reader)
                          mask0 = mask0 and 1.inv()
                        }
                        1 -> {
                          email = nullableStringAdapter.fromJson(reader)
                          mask0 = mask0 and 2.inv()
                        }
                        2 -> {
                          firstName = nullableStringAdapter.fromJson(reader)
                          mask0 = mask0 and 4.inv()
                        }
                        3 -> {
                          lastName = nullableStringAdapter.fromJson(reader)
                          mask0 = mask0 and 8.inv()
                        }
                        4 -> {
                          personalName = nullableStringAdapter.fromJson(reader)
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
                    // 63 covers all six field bits, so this branch runs only when every field was
                    // present.
                    return if (mask0 == 63.inv()) {
                      User(
                        uid = uid,
                        email = email,
                        firstName = firstName,
                        lastName = lastName,
                        personalName = personalName,
                        createDate = createDate
                      )
                    } else {
                      // The defaults constructor gives each parameter whose bit is still set its
                      // declared default.
                      val localConstructor: Constructor<User> = this.constructorRef ?:
                          User::class.java.getDeclaredConstructor(String::class.java,
                          String::class.java, String::class.java, String::class.java,
                          String::class.java, Date::class.java,
                          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                          this.constructorRef = it }
                      localConstructor.newInstance(
                        uid,
                        email,
                        firstName,
                        lastName,
                        personalName,
                        createDate,
                        mask0,
                        null
                      )
                    }
  }

  override fun toJson(writer: JsonWriter, value: User?) {
      Meldelio.evaluateEvent(this, "toJson", arrayOf(writer, value));
      if (value == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      // Every field is written in the same order as options, including fields whose value is null.
      writer.beginObject()
      writer.name("uid")
      nullableStringAdapter.toJson(writer, value.uid)
      writer.name("email")
      nullableStringAdapter.toJson(writer, value.email)
      writer.name("first_name")
      nullableStringAdapter.toJson(writer, value.firstName)
      writer.name("last_name")
      nullableStringAdapter.toJson(writer, value.lastName)
      writer.name("personal_name")
      nullableStringAdapter.toJson(writer, value.personalName)
      writer.name("create_date")
      nullableDateAdapter.toJson(writer, value.createDate)
      writer.endObject()
  }
}
