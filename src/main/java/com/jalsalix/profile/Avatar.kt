/*
 * Holds optional small, medium and large image links, each defaulting to null.
 */
package com.jalsalix.profile

import java.net.URI

data class Avatar(
    val smallURL: URI? = null,
    val mediumURL: URI? = null,
    val largeURL: URI? = null
)
