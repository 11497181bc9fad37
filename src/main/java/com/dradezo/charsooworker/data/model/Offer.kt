/*
 * Gson model of an offer: amount is a required string, while status, date, time and offerdate may
 * be null.
 */
package com.dradezo.charsooworker.data.model

import com.google.gson.annotations.SerializedName

data class Offer(
    @SerializedName("amount") val amount: String,
    @SerializedName("status") val status: String?,
    @SerializedName("date") val date: String?,
    @SerializedName("time") val time: String?,
    @SerializedName("offerdate") val offerdate: String?
)
