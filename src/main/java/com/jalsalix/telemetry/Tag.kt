/*
 * Holds a label checked at construction; equality and hashing use rawValue alone.
 */
package com.jalsalix.telemetry

class Tag(val rawValue: String) {
    init {
        // "network" passes, while "Net", "a1" or "" throw IllegalArgumentException.
        require(rawValue.matches(Regex("""^[a-z]+$"""))) { "Tag values must be all lowercase ascii strings" }
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) { return true }
        if (javaClass != other?.javaClass) { return false }
        other as Tag
        return rawValue == other.rawValue
    }
    override fun hashCode(): Int { return rawValue.hashCode() }
}
