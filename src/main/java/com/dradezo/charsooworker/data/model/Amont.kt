/*
 * Holds one order record in the shape Gson reads from and writes to JSON, with each property tied
 * to a JSON key by its SerializedName annotation. Monetary amounts, dates, times and status travel
 * as strings. Item ids and counts are integer lists, and questions and answers are string lists.
 * Attached images and products are nested GOImage and Product objects. The properties declared var
 * can be reassigned after parsing, while the others stay fixed once the object is built.
 */
package com.dradezo.charsooworker.data.model

import com.google.gson.annotations.SerializedName

/**
 * JSON keys differ from property names in places: customer_name maps to customername and
 * orderuniquecode maps to uniquecode. Renaming a property therefore leaves the JSON unchanged,
 * while editing an annotation string changes which key is read. Being a data class, equality and
 * copy cover every property, including the lists.
 */
data class Amont(
    @SerializedName("id") val id: Long,
    @SerializedName("store_id") val store_id: String,
    @SerializedName("personal_mobile") val personal_mobile: String,
    @SerializedName("off_code") var off_code: String,
    @SerializedName("customer_name") var customername: String,
    @SerializedName("customer_mobile") var customer_mobile: String,
    @SerializedName("items") var items: List<Int>,
    @SerializedName("counts") var counts: List<Int>,
    @SerializedName("totalamountitems") val totalamountitems: String,
    @SerializedName("packingprice") val packingprice: String,
    @SerializedName("sendingprice") val sendingprice: String,
    @SerializedName("creditamount") val creditamount: String,
    @SerializedName("cashamount") val cashamount: String,
    @SerializedName("paytype") val paytype: String,
    @SerializedName("address") var address: String,
    @SerializedName("address_id") var address_id: String,
    @SerializedName("deliverdate") var deliverdate: String,
    @SerializedName("delivertime") var delivertime: String,
    @SerializedName("description") var description: String,
    @SerializedName("status") val status: String,
    @SerializedName("cancelreason") val cancelreason: String,
    @SerializedName("delivercode") val delivercode: String,
    @SerializedName("questions") var questions: List<String>,
    @SerializedName("answers") var answers: List<String>,
    @SerializedName("orderuniquecode") val uniquecode: String,
    @SerializedName("created_at") val created_at: String,
    @SerializedName("images") val images: List<GOImage>,
    @SerializedName("accept_time") val accept_time: String,
    @SerializedName("preparation_time") val preparation_time: String,
    @SerializedName("send_time") val send_time: String,
    @SerializedName("deliver_time") val deliver_time: String,
    @SerializedName("cancel_time") val cancel_time: String,
    @SerializedName("products") val products: List<Product>
)
