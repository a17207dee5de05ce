/*
 * Wraps the list of briefs that a JSON response carries under the key objects.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

data class AthleteBriefGetResponse(@Json(name = "objects") val objects: List<AthleteBrief>)
