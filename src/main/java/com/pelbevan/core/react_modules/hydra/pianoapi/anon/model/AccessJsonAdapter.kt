/*
 * Converts Access to and from JSON by hand. fromJson reads each known key through a per-type
 * delegate adapter and records in a bit mask which keys it saw. It then builds the object with the
 * plain constructor when all nine keys appeared. Otherwise it uses the reflective defaults
 * constructor, which it caches. toJson always writes all nine keys in a fixed order.
 */
package com.pelbevan.core.react_modules.hydra.pianoapi.anon.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class AccessJsonAdapter(moshi: Moshi) : JsonAdapter<Access>() {
    /**
     * The index of each name here is the branch number in fromJson's when, so the order must stay
     * in step with those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("access_id",
        "parent_access_id", "granted", "user", "resource", "expire_date", "start_date",
        "can_revoke_access", "term")

    /**
     * One String adapter serves both accessId and parentAccessId. The last argument only labels
     * the property.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "accessId")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.java,
        emptySet(), "granted")

    private val nullableUserAdapter: JsonAdapter<User?> = moshi.adapter<User?>(User::class.java,
        emptySet(), "user")

    private val nullableResourceAdapter: JsonAdapter<Resource?> =
        moshi.adapter<Resource?>(Resource::class.java, emptySet(), "resource")

    /**
     * Shared by expireDate and startDate, so both dates are read with the same adapter.
     */
    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter<Date?>(Date::class.java,
        emptySet(), "expireDate")

    private val nullableTermAdapter: JsonAdapter<Term?> = moshi.adapter<Term?>(Term::class.java,
        emptySet(), "term")

    /**
     * Looked up lazily on the first partial object. Volatile makes the cached value visible across
     * threads, and two threads racing here just repeat the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Access>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Access)"
    override fun fromJson(reader: JsonReader): Access {
        var accessId: String? = null
        var parentAccessId: String? = null
        var granted: Boolean? = null
        var user: User? = null
        var resource: Resource? = null
        var expireDate: Date? = null
        var startDate: Date? = null
        var canRevokeAccess: Boolean? = null
        var term: Term? = null
        // Starts with all bits set, and each key read clears its own bit. A key present with a
        // JSON null still clears its bit, and a duplicate key overwrites the value.
        var mask0: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys that are not in options are skipped, so unknown fields never fail
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    accessId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    parentAccessId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    granted = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    user = nullableUserAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    resource = nullableResourceAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    expireDate = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    startDate = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                7 -> {
                    canRevokeAccess = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 7).inv()
                }
                8 -> {
                    term = nullableTermAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 8).inv()
                }
            }
        }
        reader.endObject()
        // All nine bits cleared means every field was read, so no defaults are needed
        if (mask0 == 0xfffffe00.toInt()) {
            return Access(accessId, parentAccessId, granted, user, resource, expireDate,
                startDate, canRevokeAccess, term)
        } else {
            var localConstructor = this.constructorRef
            if (localConstructor == null) {
                // Kotlin's defaults constructor takes the nine properties plus an Int mask and a
                // marker. The Boolean parameters use the boxed type because the properties are
                // Boolean?.
                localConstructor = Access::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Boolean::class.javaObjectType, User::class.java, Resource::class.java,
                    Date::class.java, Date::class.java, Boolean::class.javaObjectType, Term::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            // Set bits tell the constructor to use the default for that property. For example,
            // reading only access_id and granted gives mask0 0xFFFFFFFA, so the other seven
            // properties get null. The marker argument is passed as null.
            val instance = localConstructor.newInstance(accessId, parentAccessId, granted, user,
                resource, expireDate, startDate, canRevokeAccess,term,
                mask0, null)
            return instance
        }
    }

    override fun toJson(writer: JsonWriter, value_: Access?) {
        // This adapter rejects a null Access itself, though null property values are written
        // through the nullable delegates.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("access_id")
        nullableStringAdapter.toJson(writer, value_.accessId)
        writer.name("parent_access_id")
        nullableStringAdapter.toJson(writer, value_.parentAccessId)
        writer.name("granted")
        nullableBooleanAdapter.toJson(writer, value_.granted)
        writer.name("user")
        nullableUserAdapter.toJson(writer, value_.user)
        writer.name("resource")
        nullableResourceAdapter.toJson(writer, value_.resource)
        writer.name("expire_date")
        nullableDateAdapter.toJson(writer, value_.expireDate)
        writer.name("start_date")
        nullableDateAdapter.toJson(writer, value_.startDate)
        writer.name("can_revoke_access")
        nullableBooleanAdapter.toJson(writer, value_.canRevokeAccess)
        writer.name("term")
        nullableTermAdapter.toJson(writer, value_.term)
        writer.endObject()
    }
}
