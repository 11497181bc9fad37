/*
 * Gson model holding one city name, read from the city_name key.
 */
package com.dradezo.charsooworker.data.model

import com.google.gson.annotations.SerializedName

data class City(@SerializedName("city_name") val city_name: String)
