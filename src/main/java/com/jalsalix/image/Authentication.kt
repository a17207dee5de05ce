package com.jalsalix.image

/**
 * The credentials an image request is sent with; each names an auth provider of the image manager.
 */
enum class Authentication {
    CONSUMER,
    SWOOSH,
    RETAIL_CLOUD,
    SWOOSH_WITH_CONSUMER_FALLBACK
}
