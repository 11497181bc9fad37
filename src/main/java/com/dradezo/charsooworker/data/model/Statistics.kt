/*
 * Gson model for statistics read from JSON, where score and the counts arrive as strings and
 * special_scores nests a list of SpecialScore objects.
 */
package com.dradezo.charsooworker.data.model

import com.google.gson.annotations.SerializedName

/**
 * Property names match the JSON keys exactly, unlike the renamed fields in the other models.
 */
data class Statistics(
        @SerializedName("score") val score:String,
        @SerializedName("maximum_orders") val maximum_orders:String,
        @SerializedName("count_scores") val count_scores:String,
        @SerializedName("orders") val orders:String,
        @SerializedName("goodsorders") val goodsorders:String,
        @SerializedName("special_scores") val special_scores:List<SpecialScore>,
)
