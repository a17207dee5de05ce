/*
 * Enumerates two brief list kinds, DONE and ACTIVE, carrying no data.
 */
package com.jalsalix.dragon.loggedin.home

enum class BriefListType {
    DONE,

    ACTIVE
}
