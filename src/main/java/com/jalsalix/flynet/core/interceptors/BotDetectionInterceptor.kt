/*
 * Adds the current value from CYFMonitor.getSensorData() to every outgoing request in the
 * X-acf-sensor-data header, then passes the rebuilt request down the OkHttp chain.
 */
package com.jalsalix.flynet.core.interceptors

import com.akamai.botman.CYFMonitor
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import okhttp3.Interceptor
import okhttp3.Response

class BotDetectionInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // header() replaces any value already there, so a sensor header set earlier is overwritten
        // on each pass.
        val sensorDataRequest = request.newBuilder()
            .header(SENSOR_DATA_HEADER, CYFMonitor.getSensorData())
        return chain.proceed(OkHttp3Instrumentation.build(sensorDataRequest))
    }

    companion object {
        private const val SENSOR_DATA_HEADER = "X-acf-sensor-data"
    }
}
