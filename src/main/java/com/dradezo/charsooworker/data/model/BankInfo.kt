/*
 * Gson model of bank details: shaba, name and bankname, each possibly null.
 */
package com.dradezo.charsooworker.data.model

import com.google.gson.annotations.SerializedName

data class BankInfo(
    @SerializedName("shaba") val shaba: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("bankname") val bankname: String?
)
