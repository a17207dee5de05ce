/*
 * Produces random 16-character lowercase hexadecimal strings for trace ids.
 */
package com.jalsalix.flynet.nike.util

import kotlin.math.floor

object TraceIdGenerator {

    fun generateId(): String {
        val chars = "0123456789abcdef"
        val id = StringBuilder()
        for (i in 0..15) {
            // Math.random() is in [0, 1), so 0.99 * 16 = 15.84 floors to 15, giving 'f'.
            val randomIndex = floor(Math.random() * chars.length).toInt()
            id.append(chars[randomIndex])
        }
        return id.toString()
    }

}
