/*
 * Maps error code strings in JSON to enum constants: Moshi reads and writes each constant by its
 * @Json name, and value holds that same string for code that needs it as text.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

enum class ErrorCode(val value: String) {
    @Json(name = "AUTH_METHOD_NOT_SUPPORTED") aUTHMETHODNOTSUPPORTED("AUTH_METHOD_NOT_SUPPORTED"),
    @Json(name = "ASSET_FAILURES") aSSETFAILURES("ASSET_FAILURES"),
    @Json(name = "ASSETS_THUMBNAILS_PROCESSING") aSSETSTHUMBNAILSPROCESSING("ASSETS_THUMBNAILS_PROCESSING"),
    @Json(name = "CONCURRENT_MODIFICATION") cONCURRENTMODIFICATION("CONCURRENT_MODIFICATION"),
    @Json(name = "DUPLICATE_ACCOUNT") dUPLICATEACCOUNT("DUPLICATE_ACCOUNT"),
    @Json(name = "FORBIDDEN") fORBIDDEN("FORBIDDEN"),
    @Json(name = "INVALID") iNVALID("INVALID"),
    @Json(name = "MISSING_REQUIRED") mISSINGREQUIRED("MISSING_REQUIRED"),
    @Json(name = "MISSING_TRANSLATION") mISSINGTRANSLATION("MISSING_TRANSLATION"),
    @Json(name = "NOT_FOUND") nOTFOUND("NOT_FOUND"),
    @Json(name = "SERVER_ERROR") sERVERERROR("SERVER_ERROR"),
    @Json(name = "UNAUTHORIZED") uNAUTHORIZED("UNAUTHORIZED"),
    @Json(name = "UNDOCUMENTED") uNDOCUMENTED("UNDOCUMENTED"),
    @Json(name = "VALIDATION_FAILED") vALIDATIONFAILED("VALIDATION_FAILED");

    /**
     * Gives the wire form instead of the constant name, so uNAUTHORIZED prints as UNAUTHORIZED in
     * string templates and logs.
     */
    override fun toString(): String {
        return value
    }
}
