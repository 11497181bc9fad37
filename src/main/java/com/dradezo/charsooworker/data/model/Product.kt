/*
 * Holds one product parsed by Gson from JSON, with each property filled from the key named in its
 * @SerializedName.
 */
package com.dradezo.charsooworker.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only price is a var, so it can be replaced after parsing while the other fields stay fixed.
 */
data class Product(
    @SerializedName("id") val id: String,
    @SerializedName("product_name") val name: String,
    @SerializedName("product_price") var price: String,
    @SerializedName("product_picture") val picture: String,
    @SerializedName("product_description") val desc: String,
    @SerializedName("type") val type: String,
    @SerializedName("product_status") val status:Int
)
