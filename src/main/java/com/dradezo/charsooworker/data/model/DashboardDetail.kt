/*
 * Gson model of the dashboard summary. emtiaz is its only numeric field, incomecash and chargecash
 * are required strings, and the rest are nullable, with announcement a possibly null list of
 * Announcement.
 */
package com.dradezo.charsooworker.data.model

import com.google.gson.annotations.SerializedName

data class DashboardDetail(
    @SerializedName("emtiaz") val emtiaz: Int,
    @SerializedName("incomecash") val incomecash: String,
    @SerializedName("chargecash") val chargecash: String,
    @SerializedName("namefname") val namefname: String?,
    @SerializedName("profilepic") val profilepic: String?,
    @SerializedName("supportphone") val supportphone: String?,
    @SerializedName("supporttelegram") val supporttelegram: String?,
    @SerializedName("announcement") val announcement: List<Announcement>?
)
