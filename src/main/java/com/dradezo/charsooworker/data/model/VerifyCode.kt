/*
 * Carries a verification code and an error string, both parsed by Gson from JSON.
 */
package com.dradezo.charsooworker.data.model

import com.google.gson.annotations.SerializedName

data class VerifyCode(
        @SerializedName("code")
        val code: String,
        @SerializedName("error")
        val error: String
)
