package com.jalsalix.ktx.kotlin

/**
 * Returns the string with its leading zeroes removed, keeping a single zero if it is all zeroes.
 */
fun CharSequence.stripLeadingZeroes(): String = replaceFirst(Regex("^0+(?!$)"), "")
