/*
 * Holds one transaction record read from JSON by Gson, with each property filled from the key
 * named in its annotation.
 */
package com.dradezo.charsooworker.data.model

import com.google.gson.annotations.SerializedName

/**
 * Because lname has no annotation, Gson matches it by its own name. The JSON key for is read into
 * about, since for is a Kotlin keyword, and created_at is read into date.
 */
data class Transaction (
    @SerializedName("amount")
    val amount : Int,
    @SerializedName("id")
    val id : String,
    @SerializedName("from_to")
    val from_to : String,
    @SerializedName("type")
    val type : String,
    @SerializedName("order_unique_code")
    val order_unique_code : String,
    @SerializedName("name")
    val name : String,
    val lname : String,
    @SerializedName("description")
    val description: String,
    @SerializedName("method")
    val method: String,
    @SerializedName("created_at")
    val date : String,
    @SerializedName("customer_name")
    val customer_name : String,
    @SerializedName("for")
    val about : String
)
