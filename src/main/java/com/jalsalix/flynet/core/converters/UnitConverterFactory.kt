/*
 * Lets Retrofit calls declared to return Unit skip body parsing: the factory answers only for the
 * Unit type and returns null for any other type, so Retrofit moves on to its later converter
 * factories.
 */
package com.jalsalix.flynet.core.converters

import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

object UnitConverterFactory : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        return if (type == Unit::class.java) {
            UnitConverter
        } else {
            null
        }
    }
}

private object UnitConverter : Converter<ResponseBody, Unit> {
    override fun convert(value: ResponseBody) {
        // The body is closed without being read, which frees the connection and discards the
        // content.
        value.close()
    }
}
