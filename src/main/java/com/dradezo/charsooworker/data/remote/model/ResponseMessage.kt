/*
 * Server reply with an Int code and nullable message and data strings; showErrorMessage toasts
 * message.
 */
package com.dradezo.charsooworker.data.remote.model

import com.google.gson.annotations.SerializedName

data class ResponseMessage(
    @SerializedName("code") val code: Int,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: String?
)
