/*
 * Wraps a server reply whose data key holds a list of T.
 */
package com.dradezo.charsooworker.data.remote.model

import com.google.gson.annotations.SerializedName

data class DataResponse<T>(@SerializedName("data") val data: List<T>)
