/*
 * Kinds of repost: Instagram selects its own completion prompt, and Other selects the generic one.
 */
package com.jalsalix.dragon.loggedin.task.repost

enum class RepostType {
    Instagram,
    Other
}
