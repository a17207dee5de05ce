package com.jalsalix.dragon.global.network

/* ktlint-disable no-objects */
object InvalidTokenException : Exception()
