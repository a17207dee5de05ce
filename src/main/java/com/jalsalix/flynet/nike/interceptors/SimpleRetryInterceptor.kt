/*
 * Resends the same request while the response is not successful, up to maxNumberOfRetries extra
 * attempts, and notifies an optional listener before each resend. The last response is returned.
 */
package com.jalsalix.flynet.nike.interceptors

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class SimpleRetryInterceptor @JvmOverloads constructor(
    private val maxNumberOfRetries: Int,
    private val requestFailedListener: OnRequestFailedListener? = null
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var response = chain.proceed(request)
        var retryCount = 0

        // Any code outside 200–299 triggers a retry, 4xx included. An IOException from proceed is
        // not caught here and ends the loop.
        while (!response.isSuccessful && retryCount < maxNumberOfRetries) {
            retryCount++
            requestFailedListener?.onRequestFailed(response, retryCount)
            response.close()
            response = chain.proceed(request)
        }

        return response
    }

    interface OnRequestFailedListener {
        fun onRequestFailed(response: Response, attempts: Int)
    }
}
