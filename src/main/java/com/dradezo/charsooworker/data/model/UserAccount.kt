/*
 * Holds account totals parsed from JSON by Gson, with cash, expenses and deductions kept as
 * strings.
 */
package com.dradezo.charsooworker.data.model

import com.google.gson.annotations.SerializedName

/**
 * The count property is filled from the JSON key transactionsc.
 */
data class UserAccount(
    @SerializedName("id")
    val id: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("cash")
    val cash: String,
    @SerializedName("expenses")
    val expenses: String,
    @SerializedName("deductions")
    val deductions: String,
    @SerializedName("transactionsc")
    val count: String
    )
