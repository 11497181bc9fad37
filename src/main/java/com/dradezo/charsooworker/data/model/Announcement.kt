/*
 * Gson model of one announcement: a required date string, plus title, text and link, each
 * nullable.
 */
package com.dradezo.charsooworker.data.model

import com.google.gson.annotations.SerializedName

data class Announcement(
    @SerializedName("date") val date: String,
    @SerializedName("title") val title: String?,
    @SerializedName("text") val text: String?,
    @SerializedName("link") val link: String?
)
