/*
 * A single shared interceptor that logs full request and response bodies and hides the
 * Authorization header.
 */
package com.jalsalix.dragon.global.network

import okhttp3.logging.HttpLoggingInterceptor

internal val loggingInterceptor: HttpLoggingInterceptor =
        HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BODY
            // Only the Authorization header is redacted; other headers are logged.
            redactHeader("Authorization")
        }
