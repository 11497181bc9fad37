/*
 * Gson model for a store read from JSON, and it nests its products as a list of Product objects,
 * so one response fills both the store and its items.
 */
package com.dradezo.charsooworker.data.model

import com.google.gson.annotations.SerializedName

/**
 * id and store_status are read as Long, while count_change and mobile stay strings; the status
 * value is stored in staus.
 */
data class Store(
    @SerializedName("id") val id: Long,
        @SerializedName("store_name") val name: String,
        @SerializedName("store_status") val staus: Long,
        @SerializedName("store_address") val address: String,
        @SerializedName("store_description") val desc: String,
        @SerializedName("store_picture") val picture: String,
       @SerializedName("count_change") val countchange: String,
@SerializedName("mobile") val mobile: String,



@SerializedName("products") val product:List<Product>


)
