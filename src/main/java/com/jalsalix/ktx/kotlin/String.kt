package com.jalsalix.ktx.kotlin

import android.graphics.Color

import java.util.regex.Matcher
import java.util.regex.Pattern

import kotlin.collections.joinToString

/**
 * Return the string replacing places holders given the [keyValues] pairs.
 */
fun String.format(vararg keyValues: Pair<String, Any>) = this.let {
    // Pairs apply in order, each replacing every {key} case-insensitively: "Hi
    // {NAME}".format("name" to "Al") gives "Hi Al".
    keyValues.fold(it) { s, keyValue ->
        val regex = """(?i)${Pattern.quote("{${keyValue.first}}")}""".toRegex()
        // This keeps $ and \ in values literal instead of letting them be read as group
        // references.
        val replacement = Matcher.quoteReplacement(keyValue.second.toString())
        regex.replace(s, replacement)
    }
}

/**
 * Capitalize each word in the string.
 */
fun String.capitalizeWords(): String = split(" ").joinToString(" ") { it.capitalize() }

/**
 * Parse string for color. Gives more leniency than [Color.parseColor] to allow users to input hex
 * without a leading '#' sign or short notation and still interpreted as the correct color.
 *
 * This throws an IllegalArgumentException on failure.
 *
 * @return color int
 */
fun String.parseColor(): Int {
    val colorString: String = (if (this.startsWith("#")) this else "#$this")
        .let {
            if (it.length == 4) {
                // Only the three-digit shorthand is expanded: "#abc" becomes "#aabbcc". Non-hex
                // input is left unchanged and rejected below.
                it.replace("#([0-9a-fA-F])([0-9a-fA-F])([0-9a-fA-F])".toRegex(), "#$1$1$2$2$3$3")
            } else {
                it
            }
        }

    // Every input gets a leading '#', so color names such as "red" are rejected here.
    return Color.parseColor(colorString)
}

/**
 * Parse string for color. Gives more leniency than [Color.parseColor] to allow users to input hex
 * without a leading '#' sign or short notation and still interpreted as the correct color
 *
 * @return color int or null
 */
fun String.parseColorOrNull(): Int? {
    return try {
        this.parseColor()
    } catch (e: Exception) {
        // Any exception, not just IllegalArgumentException, maps to null.
        null
    }
}

/**
 * Returns the enum constant of [T] named by this string, or [defaultValue] if there is none.
 */
inline fun <reified T : Enum<T>> String.asEnumValue(defaultValue: T? = null) = try { enumValueOf<T>(this) } catch (e: Exception) { defaultValue }
