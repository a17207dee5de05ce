/*
 * Unwraps a Retrofit response into its body, throwing HttpException on non-success.
 */
package com.jalsalix.dragon.global.network

import retrofit2.HttpException
import retrofit2.Response

/**
 * A successful response with a null body throws NullPointerException.
 */
fun <T> Response<T>.toResult(): T =
        if (isSuccessful) body()!! else throw HttpException(this)
