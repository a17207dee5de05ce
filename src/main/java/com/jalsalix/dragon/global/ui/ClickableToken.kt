package com.jalsalix.dragon.global.ui

/**
 * A clickable token that uses a listener to handle clicks.
 */
class ClickableToken(val value: String, @get:JvmName("getListener") val listener: () -> Unit)
