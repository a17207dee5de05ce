/*
 * Pairs a value with a load status: success carries data, failure carries an exception and no
 * data, and loading may carry data already at hand.
 */
package com.jalsalix.dragon.global.livedata

data class Resource<T>(
    val status: Status,
    val data: T?,
    val error: Exception?,
) {
    enum class Status {
        SUCCESS,
        FAILURE,
        LOADING,
    }

    companion object {
        fun <T> success(data: T): Resource<T> {
            return Resource(Status.SUCCESS, data, null)
        }

        fun <T> failure(error: Exception): Resource<T> {
            return Resource(Status.FAILURE, null, error)
        }

        fun <T> loading(data: T?): Resource<T> {
            return Resource(Status.LOADING, data, null)
        }
    }
}
