/*
 * Image entry whose type is matched by prefix and whose link extends a base.
 */
package com.dradezo.charsooworker.data.model

import com.google.gson.annotations.SerializedName

data class GOImage(
    @SerializedName("type") val type: String,
    @SerializedName("link") val link: String
)
