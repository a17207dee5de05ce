/*
 * Enumerates two asset kinds, Provided and Captured, with no extra data.
 */
package com.jalsalix.dragon.loggedin.task.share

enum class AssetType {
  Provided,
  Captured
}
