/*
 * Parses a body shaped as {"error": {"code", "text"}} with Gson into the inner ErrorResponse,
 * giving null when the text is not valid JSON or parses to null.
 */
package com.app.model

import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Response signals about errors
 */
data class ErrorResponse(
    @JsonKey("code") val code: Int = 1,
    @JsonKey("text") val text: String = ""
) {

    data class ErrorResponseObject(
        @JsonKey("error") val error: ErrorResponse = ErrorResponse()
    )

    companion object {
        @JvmStatic
        fun newInstance(result: String): ErrorResponse? {
            val gson = GsonBuilder().create()
            try {
                gson.fromJson(result, ErrorResponseObject::class.java)?.let {
                    return it.error
                }
            } catch (e: JsonSyntaxException) {
            }
            // Reached both for a syntax error, which is swallowed, and for a null parse result.
            return null
        }
    }
}
