/*
 * Gson model for one entry of the special_scores list nested in Statistics; all three values are
 * strings.
 */
package com.dradezo.charsooworker.data.model

import com.google.gson.annotations.SerializedName

data class SpecialScore(
        @SerializedName("name") val name:String,
        @SerializedName("adjective") val adjective:String,
        @SerializedName("positive") val positive:String,
)
