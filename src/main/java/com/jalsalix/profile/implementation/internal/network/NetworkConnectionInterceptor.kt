package com.jalsalix.profile.implementation.internal.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

import timber.log.Timber

/**
 * 4999 lies outside the 100–599 HTTP status range, so it cannot clash with a status the server
 * sends; callers detect an offline failure by comparing against this constant.
 */
internal const val NO_INTERNET_STATUS_CODE = 4999
private val MEDIATYPE_JSON = "application/json".toMediaTypeOrNull()

/**
 * NetworkConnectionInterceptor is an OkHttp interceptor that checks for an active network connection
 * before proceeding with a request. If the device is not connected to the network, it returns
 * a pre-constructed response instead.
 *
 * @property context The Android application context, used to check network connectivity.
 */
class NetworkConnectionInterceptor(
    private val context: Context
) : Interceptor {

    /**
     * Intercepts the OkHttp request chain. If there is no internet connection, it returns
     * a custom response with a status code [NO_INTERNET_STATUS_CODE] and a "No internet connection" message.
     * Otherwise, it allows the request to proceed normally.
     *
     * @param chain The OkHttp interceptor chain containing the current request.
     * @return An OkHttp [Response] indicating either a no-internet failure or the result of
     *         the proceeded network call.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // The check runs before chain.proceed, so when offline the request never reaches later
        // interceptors or the network.
        return if (!isInternetAvailable()) {
            Timber.d("intercept: No internet connection available")
            // OkHttp's builder throws unless request, protocol, message and a non-negative code
            // are set. The body is empty and the code is outside 200..299, so isSuccessful is
            // false.
            Response.Builder()
                .body("".toResponseBody(MEDIATYPE_JSON))
                .request(request)
                .code(NO_INTERNET_STATUS_CODE)
                .message("No internet connection")
                .protocol(Protocol.HTTP_2)
                .addHeader("content-type", "application/json")
                .build()
        } else {
            chain.proceed(request)
        }
    }

    /**
     * Checks if the device has an active internet connection. Supports API levels 23+ (M)
     * for [ConnectivityManager.getActiveNetwork] checks and earlier APIs by using the older
     * network info APIs.
     *
     * @return `true` if the device appears to have an active network connection; `false` otherwise.
     */
    private fun isInternetAvailable(): Boolean {
        // Stays false when the connectivity service is missing, or on the older path when there is
        // no active network info.
        var result = false
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        connectivityManager?.let {
            /**
             * Call [ConnectivityManager.activeNetwork] for API level 23+. Otherwise, use
             * [ConnectivityManager].activeNetworkInfo and its type.
             */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // No active network, or no capabilities for it, counts as offline.
                val network = connectivityManager.activeNetwork ?: return false
                val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false

                // Only the transport type is checked, not whether the network has validated
                // internet access, so Wi-Fi with no upstream still counts as available. Any other
                // transport on its own counts as offline.
                result = when {
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                    else -> false
                }
            } else {
                connectivityManager.run {
                    // The deprecated activeNetworkInfo is the only option below API 23, which is
                    // why the warning is suppressed here.
                    @Suppress("DEPRECATION")
                    activeNetworkInfo?.run {
                        result = when (type) {
                            ConnectivityManager.TYPE_WIFI -> true
                            ConnectivityManager.TYPE_MOBILE -> true
                            ConnectivityManager.TYPE_ETHERNET -> true
                            else -> false
                        }
                    }
                }
            }
        }

        return result
    }
}
