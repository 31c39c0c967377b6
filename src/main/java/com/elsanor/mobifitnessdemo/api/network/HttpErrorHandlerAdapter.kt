package com.elsanor.mobifitnessdemo.api.network

import com.elsanor.mobifitnessdemo.api.ApiErrorType
import com.elsanor.mobifitnessdemo.api.ApiException
import com.elsanor.mobifitnessdemo.api.MobiException
import com.elsanor.mobifitnessdemo.api.network.json.ErrorJson
import com.google.gson.Gson

/**
 * Turns an HTTP error answer into the app's exception: [ApiException] when its body names an error type the app
 * knows, else [MobiException] with the HTTP status as code.
 */
class HttpErrorHandlerAdapter(private val gson: Gson = Gson()) {

    fun toException(status: Int, body: String?): MobiException {
        // A null or empty body gives null, and a non-JSON body is caught, so no parse error
        // escapes.
        val error = runCatching { gson.fromJson(body, ErrorJson::class.java) }.getOrNull()
        // Matched by enum name. A type the app lacks falls through to MobiException.
        val type = ApiErrorType.values().find { it.name == error?.type }
        // Example: status 500 with no body gives MobiException(500, "HTTP 500").
        return if (type != null) ApiException(type, error?.message) else MobiException(status, error?.message ?: "HTTP $status")
    }
}
