/*
 * Groups three optional name variants, each with optional family, given and middle parts, all null
 * by default.
 */
package com.jalsalix.profile

data class Name(
    val kana: Components? = null,
    val latin: Components? = null,
    val phonetic: Components? = null
) {
    data class Components(
        val familyName: String? = null,
        val givenName: String? = null,
        val middleName: String? = null
    )
}
