/*
 * Gson model with one string read from the "personal_last_diploma" key.
 */
package com.dradezo.charsooworker.data.model

import com.google.gson.annotations.SerializedName

data class Profile1(
    @SerializedName("personal_last_diploma") val lastEducationMadrak: String,
)
