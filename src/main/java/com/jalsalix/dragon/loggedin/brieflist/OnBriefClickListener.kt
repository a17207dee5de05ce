/*
 * Callback through which a brief card reports the id of the tapped brief.
 */
package com.jalsalix.dragon.loggedin.brieflist

interface OnBriefClickListener {
    fun onBriefClick(briefId: String)
}
