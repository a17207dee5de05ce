package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

/**
 * A named file and its contents.
 *
 * @param filename The name of the file
 * @param `data` The data of the file
 */

data class FileData (

    /* The name of the file */
    @Json(name = "filename")
        val filename: String,

    /* The data of the file */
    @Json(name = "data")
        val `data`: String
)
