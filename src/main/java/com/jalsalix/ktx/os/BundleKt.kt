/*
 * Lets an Android Bundle be read and written with enum constants as keys instead of hand-written
 * strings. Each function turns the enum key into a string and hands it, with any value or default,
 * to the Bundle method of the same name, so storage and lookup stay in Bundle itself. Writer and
 * reader must use the same enum type for an entry to be found, since the type's name is part of
 * the string. Nothing here holds state, and calls may come in any order.
 */
package com.jalsalix.ktx.os

import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.util.Size
import android.util.SizeF
import android.util.SparseArray
import java.io.Serializable

// Enum keys are stored as "<canonical enum class name>.<constant name>"; a null key maps to a null string key.

inline fun <reified E : Enum<E>> Bundle.containsKey(key: E?): Boolean = containsKey(key?.let { "${E::class.java.canonicalName}.${it.name}" })

/**
 * The type name keeps two enums that share a constant name apart, so Extra.ID and Arg.ID never hit
 * the same entry. Without a default, a missing key gives the Bundle's own fallback, false here.
 */
inline fun <reified E : Enum<E>> Bundle.getBoolean(key: E?): Boolean = getBoolean(key?.let { "${E::class.java.canonicalName}.${it.name}" })

/**
 * The default is returned when the Bundle holds no entry under the built key.
 */
inline fun <reified E : Enum<E>> Bundle.getBoolean(key: E?, defaultValue: Boolean): Boolean =
    getBoolean(key?.let { "${E::class.java.canonicalName}.${it.name}" }, defaultValue)

/**
 * A missing key yields 0, which cannot be told apart from a stored 0; use containsKey or the
 * default overload when that matters.
 */
inline fun <reified E : Enum<E>> Bundle.getInt(key: E?): Int = getInt(key?.let { "${E::class.java.canonicalName}.${it.name}" })

/**
 * Plain string code that uses "com.app.Extra.USER_ID" directly reads and writes the same entry as
 * this function.
 */
inline fun <reified E : Enum<E>> Bundle.getInt(key: E?, defaultValue: Int): Int =
    getInt(key?.let { "${E::class.java.canonicalName}.${it.name}" }, defaultValue)

/**
 * Missing keys yield 0.0.
 */
inline fun <reified E : Enum<E>> Bundle.getDouble(key: E?): Double = getDouble(key?.let { "${E::class.java.canonicalName}.${it.name}" })

inline fun <reified E : Enum<E>> Bundle.getDouble(key: E?, defaultValue: Double): Double =
    getDouble(key?.let { "${E::class.java.canonicalName}.${it.name}" }, defaultValue)

/**
 * Nullable lookups like this one return null both for an absent key and for a key stored with a
 * null value.
 */
inline fun <reified E : Enum<E>> Bundle.getBinder(key: E?): IBinder? = getBinder(key?.let { "${E::class.java.canonicalName}.${it.name}" })

/**
 * The key is built from the enum class's canonical name, so for an enum nested in class Screen it
 * reads "com.app.Screen.Arg.ID".
 */
inline fun <reified E : Enum<E>> Bundle.getBundle(key: E?): Bundle? = getBundle(key?.let { "${E::class.java.canonicalName}.${it.name}" })

inline fun <reified E : Enum<E>> Bundle.getByte(key: E?): Byte = getByte(key?.let { "${E::class.java.canonicalName}.${it.name}" })

inline fun <reified E : Enum<E>> Bundle.getByte(key: E?, defaultValue: Byte): Byte =
    getByte(key?.let { "${E::class.java.canonicalName}.${it.name}" }, defaultValue)

/**
 * Renaming the enum class, its package or the constant changes the built string, so entries
 * written before the rename, such as in saved state, are no longer found.
 */
inline fun <reified E : Enum<E>> Bundle.getString(key: E?): String? = getString(key?.let { "${E::class.java.canonicalName}.${it.name}" })

/**
 * A missing key yields the char with code 0.
 */
inline fun <reified E : Enum<E>> Bundle.getChar(key: E?): Char = getChar(key?.let { "${E::class.java.canonicalName}.${it.name}" })

inline fun <reified E : Enum<E>> Bundle.getChar(key: E?, defaultValue: Char): Char =
    getChar(key?.let { "${E::class.java.canonicalName}.${it.name}" }, defaultValue)

inline fun <reified E : Enum<E>> Bundle.getShort(key: E?): Short = getShort(key?.let { "${E::class.java.canonicalName}.${it.name}" })

inline fun <reified E : Enum<E>> Bundle.getShort(key: E?, defaultValue: Short): Short =
    getShort(key?.let { "${E::class.java.canonicalName}.${it.name}" }, defaultValue)

inline fun <reified E : Enum<E>> Bundle.getFloat(key: E?): Float = getFloat(key?.let { "${E::class.java.canonicalName}.${it.name}" })

inline fun <reified E : Enum<E>> Bundle.getFloat(key: E?, defaultValue: Float): Float =
    getFloat(key?.let { "${E::class.java.canonicalName}.${it.name}" }, defaultValue)

/**
 * Returns null when the key is absent.
 */
inline fun <reified E : Enum<E>> Bundle.getCharSequence(key: E?): CharSequence? =
    getCharSequence(key?.let { "${E::class.java.canonicalName}.${it.name}" })

/**
 * Bundle substitutes the default both when the key is absent and when the stored value is null.
 */
inline fun <reified E : Enum<E>> Bundle.getCharSequence(key: E?, defaultValue: CharSequence): CharSequence =
    getCharSequence(key?.let { "${E::class.java.canonicalName}.${it.name}" }, defaultValue)

inline fun <reified E : Enum<E>> Bundle.getSize(key: E?): Size? = getSize(key?.let { "${E::class.java.canonicalName}.${it.name}" })

inline fun <reified E : Enum<E>> Bundle.getSizeF(key: E?): SizeF? = getSizeF(key?.let { "${E::class.java.canonicalName}.${it.name}" })

/**
 * T is not reified and is picked by the caller's expected type, so it is not checked against the
 * stored object here.
 */
inline fun <reified E : Enum<E>, T : Parcelable> Bundle.getParcelable(key: E?): T? =
    getParcelable(key?.let { "${E::class.java.canonicalName}.${it.name}" })

inline fun <reified E : Enum<E>> Bundle.getParcelableArray(key: E?): Array<Parcelable>? =
    getParcelableArray(key?.let { "${E::class.java.canonicalName}.${it.name}" })

/**
 * The list is typed ArrayList<out T>, so it can be read as T but not added to without a cast.
 */
inline fun <reified E : Enum<E>, T : Parcelable> Bundle.getParcelableArrayList(key: E?): ArrayList<out T>? =
    getParcelableArrayList(key?.let { "${E::class.java.canonicalName}.${it.name}" })

/**
 * Keys inside the SparseArray are ints and are untouched; only the Bundle key is built from the
 * enum.
 */
inline fun <reified E : Enum<E>, T : Parcelable> Bundle.getSparseParcelableArray(key: E?): SparseArray<out T>? =
    getSparseParcelableArray(key?.let { "${E::class.java.canonicalName}.${it.name}" })

/**
 * Callers must cast the result to the concrete type they stored.
 */
inline fun <reified E : Enum<E>> Bundle.getSerializable(key: E?): Serializable? =
    getSerializable(key?.let { "${E::class.java.canonicalName}.${it.name}" })

/**
 * Lists stored under the same enum key with putIntegerArrayList come back here.
 */
inline fun <reified E : Enum<E>> Bundle.getIntegerArrayList(key: E?): ArrayList<Int>? =
    getIntegerArrayList(key?.let { "${E::class.java.canonicalName}.${it.name}" })

inline fun <reified E : Enum<E>> Bundle.getStringArrayList(key: E?): ArrayList<String>? =
    getStringArrayList(key?.let { "${E::class.java.canonicalName}.${it.name}" })

inline fun <reified E : Enum<E>> Bundle.getCharSequenceArrayList(key: E?): ArrayList<out CharSequence>? =
    getCharSequenceArrayList(key?.let { "${E::class.java.canonicalName}.${it.name}" })

/**
 * Arrays are returned as the Bundle hands them out.
 */
inline fun <reified E : Enum<E>> Bundle.getByteArray(key: E?): ByteArray? = getByteArray(key?.let { "${E::class.java.canonicalName}.${it.name}" })

inline fun <reified E : Enum<E>> Bundle.getShortArray(key: E?): ShortArray? = getShortArray(key?.let { "${E::class.java.canonicalName}.${it.name}" })

inline fun <reified E : Enum<E>> Bundle.getCharArray(key: E?): CharArray? = getCharArray(key?.let { "${E::class.java.canonicalName}.${it.name}" })

inline fun <reified E : Enum<E>> Bundle.getFloatArray(key: E?): FloatArray? = getFloatArray(key?.let { "${E::class.java.canonicalName}.${it.name}" })

inline fun <reified E : Enum<E>> Bundle.getCharSequenceArray(key: E?): Array<CharSequence>? =
    getCharSequenceArray(key?.let { "${E::class.java.canonicalName}.${it.name}" })

/**
 * Removes only the entry under the built key; an entry stored under the constant's bare name
 * stays.
 */
inline fun <reified E : Enum<E>> Bundle.remove(key: E?) = remove(key?.let { "${E::class.java.canonicalName}.${it.name}" })

/**
 * Each put replaces any earlier value under the same built key, whatever its type.
 */
inline fun <reified E : Enum<E>> Bundle.putByte(key: E?, value: Byte) = putByte(key?.let { "${E::class.java.canonicalName}.${it.name}" }, value)

inline fun <reified E : Enum<E>> Bundle.putChar(key: E?, value: Char) = putChar(key?.let { "${E::class.java.canonicalName}.${it.name}" }, value)

inline fun <reified E : Enum<E>> Bundle.putShort(key: E?, value: Short) = putShort(key?.let { "${E::class.java.canonicalName}.${it.name}" }, value)

inline fun <reified E : Enum<E>> Bundle.putFloat(key: E?, value: Float) = putFloat(key?.let { "${E::class.java.canonicalName}.${it.name}" }, value)

/**
 * A null value still creates the key, so containsKey returns true afterward.
 */
inline fun <reified E : Enum<E>> Bundle.putCharSequence(key: E?, value: CharSequence?) =
    putCharSequence(key?.let { "${E::class.java.canonicalName}.${it.name}" }, value)

inline fun <reified E : Enum<E>> Bundle.putParcelable(key: E?, value: Parcelable?) =
    putParcelable(key?.let { "${E::class.java.canonicalName}.${it.name}" }, value)

inline fun <reified E : Enum<E>> Bundle.putSize(key: E?, value: Size?) = putSize(key?.let { "${E::class.java.canonicalName}.${it.name}" }, value)

inline fun <reified E : Enum<E>> Bundle.putSizeF(key: E?, value: SizeF?) = putSizeF(key?.let { "${E::class.java.canonicalName}.${it.name}" }, value)

/**
 * T lets an Array of a concrete Parcelable type be passed without copying it into
 * Array<Parcelable> first.
 */
inline fun <reified E : Enum<E>, T : Parcelable> Bundle.putParcelableArray(key: E?, value: Array<T>?) =
    putParcelableArray(key?.let { "${E::class.java.canonicalName}.${it.name}" }, value)

inline fun <reified E : Enum<E>, T : Parcelable> Bundle.putParcelableArrayList(key: E?, value: ArrayList<T>?) =
    putParcelableArrayList(key?.let { "${E::class.java.canonicalName}.${it.name}" }, value)

/**
 * Unlike the array and list puts, this takes SparseArray<Parcelable> exactly, so a SparseArray of
 * a subtype must be typed to Parcelable before the call.
 */
inline fun <reified E : Enum<E>> Bundle.putSparseParcelableArray(key: E?, value: SparseArray<Parcelable>?) =
    putSparseParcelableArray(key?.let { "${E::class.java.canonicalName}.${it.name}" }, value)

inline fun <reified E : Enum<E>> Bundle.putIntegerArrayList(key: E?, value: ArrayList<Int>?) =
    putIntegerArrayList(key?.let { "${E::class.java.canonicalName}.${it.name}" }, value)

inline fun <reified E : Enum<E>> Bundle.putStringArrayList(key: E?, value: ArrayList<String>?) =
    putStringArrayList(key?.let { "${E::class.java.canonicalName}.${it.name}" }, value)

inline fun <reified E : Enum<E>> Bundle.putCharSequenceArrayList(key: E?, value: ArrayList<CharSequence>?) =
    putCharSequenceArrayList(key?.let { "${E::class.java.canonicalName}.${it.name}" }, value)

/**
 * Read the value back with getSerializable under the same enum type and constant.
 */
inline fun <reified E : Enum<E>> Bundle.putSerializable(key: E?, value: Serializable?) =
    putSerializable(key?.let { "${E::class.java.canonicalName}.${it.name}" }, value)

inline fun <reified E : Enum<E>> Bundle.putByteArray(key: E?, value: ByteArray?) =
    putByteArray(key?.let { "${E::class.java.canonicalName}.${it.name}" }, value)

inline fun <reified E : Enum<E>> Bundle.putShortArray(key: E?, value: ShortArray?) =
    putShortArray(key?.let { "${E::class.java.canonicalName}.${it.name}" }, value)

inline fun <reified E : Enum<E>> Bundle.putCharArray(key: E?, value: CharArray?) =
    putCharArray(key?.let { "${E::class.java.canonicalName}.${it.name}" }, value)

inline fun <reified E : Enum<E>> Bundle.putFloatArray(key: E?, value: FloatArray?) =
    putFloatArray(key?.let { "${E::class.java.canonicalName}.${it.name}" }, value)

inline fun <reified E : Enum<E>> Bundle.putCharSequenceArray(key: E?, value: Array<CharSequence>?) =
    putCharSequenceArray(key?.let { "${E::class.java.canonicalName}.${it.name}" }, value)

/**
 * Nesting Bundles lets enum-keyed groups be stored inside one another; each level builds its own
 * keys.
 */
inline fun <reified E : Enum<E>> Bundle.putBundle(key: E?, value: Bundle?) =
    putBundle(key?.let { "${E::class.java.canonicalName}.${it.name}" }, value)

/**
 * Store and read with the same enum type, since a different enum with the same constant name
 * builds another key.
 */
inline fun <reified E : Enum<E>> Bundle.putBinder(key: E?, value: IBinder?) = putBinder(key?.let { "${E::class.java.canonicalName}.${it.name}" }, value)

inline fun <reified E : Enum<E>> Bundle.putBoolean(key: E?, value: Boolean) = putBoolean(key?.let { "${E::class.java.canonicalName}.${it.name}" }, value)

/**
 * Pair with getInt(key, defaultValue) to tell a stored 0 from a missing entry.
 */
inline fun <reified E : Enum<E>> Bundle.putInt(key: E?, value: Int) = putInt(key?.let { "${E::class.java.canonicalName}.${it.name}" }, value)

inline fun <reified E : Enum<E>> Bundle.putDouble(key: E?, value: Double) = putDouble(key?.let { "${E::class.java.canonicalName}.${it.name}" }, value)

/**
 * Unlike the other object puts, value is a non-null String, so null cannot be stored through this
 * overload.
 */
inline fun <reified E : Enum<E>> Bundle.putString(key: E?, value: String) = putString(key?.let { "${E::class.java.canonicalName}.${it.name}" }, value)
