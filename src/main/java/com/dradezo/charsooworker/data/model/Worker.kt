/*
 * Holds a worker's numeric id, first name and lname, parsed from JSON by Gson.
 */
package com.dradezo.charsooworker.data.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Implementing java.io.Serializable lets instances be written with Java object serialization.
 */
data class Worker(
    @SerializedName("id")
    val id: Long,
    @SerializedName("name")
    val name:String,
    @SerializedName("lname")
    val lname: String
) : Serializable
