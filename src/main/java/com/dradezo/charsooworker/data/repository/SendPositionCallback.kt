/*
 * Accepts the result of a Void call and ignores it, since both callbacks are empty.
 */
package com.dradezo.charsooworker.data.repository

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SendPositionCallback : Callback<Void>{

    override fun onFailure(call: Call<Void>, t: Throwable) {
    }

    override fun onResponse(call: Call<Void>, response: Response<Void>) {
    }
}
