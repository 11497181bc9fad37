/*
 * Holds one order as Gson reads it from JSON: each @SerializedName string is the JSON key that
 * fills the property beside it, so a property's name can differ from its key, as
 * ordercustomerphone takes "order_username_customer". The images key fills a list of GOImage
 * records.
 */
package com.dradezo.charsooworker.data.model

import com.google.gson.annotations.SerializedName

/**
 * Renaming a property leaves parsing unchanged, but editing an annotation's string stops that key
 * from filling it. cost and moshtarycharge are Int, so their JSON values must be numbers; the
 * other amount fields are String. As a data class, equality compares every field, images included.
 */
data class Order(

        @SerializedName("id") val id: Int,
        @SerializedName("service_name") val ordername: String,
        @SerializedName("order_unique_code") val uniqueCode: String,
        @SerializedName("order_firstname_customer") val ordercustomername: String,
        @SerializedName("order_lastname_customer") val ordercustomerlname: String,
        @SerializedName("order_username_customer") val ordercustomerphone: String,
        @SerializedName("order_desc") val desc: String,
        @SerializedName("order_time_first") val time1: String,
        @SerializedName("order_time_second") val time2: String,
        @SerializedName("order_date_first") val date1: String,
        @SerializedName("order_date_second") val date2: String,
        @SerializedName("order_type") val type: String,
        @SerializedName("endtime") val enddatetime: String,
        @SerializedName("faktor") val picfactor: String,
        @SerializedName("image1") val picimage1: String,
        @SerializedName("image2") val picimage2: String,
        @SerializedName("image3") val picimage3: String,
        @SerializedName("cost") val cost: Int,
        @SerializedName("service_price") val service_price: String,
        @SerializedName("service_desc") val service_desc: String,
        @SerializedName("cunsomer_charge") val moshtarycharge: Int,
        @SerializedName("order_address") val address: String,
        @SerializedName("images") val images: List<GOImage>,
        @SerializedName("creditamount") val creditamount:  String,
        @SerializedName("cashamount") val cashamount: String,
        @SerializedName("paytype") val paytype: String,
        @SerializedName("offerprice") val offerprice: String,
        @SerializedName("canoffer") val canoffer: String
)
