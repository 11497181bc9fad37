/*
 * Receives a ResponseMessage from a Retrofit call and publishes it on the supplied LiveData as a
 * Resourse. Unlike the sibling callbacks, it imports the formatter under the alias
 * FailureReporter. In onFailure it calls reportFailure on that alias with the LiveData and
 * throwable, then logs what comes back.
 */
package com.dradezo.charsooworker.data.repository

import app.common.util.errors.ErrorMessageFormatter as FailureReporter
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsooworker.data.remote.Resourse
import com.dradezo.charsooworker.data.remote.model.ResponseMessage
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OfferOrderCallback(private val liveData: MutableLiveData<Resourse<ResponseMessage>>)
    : Callback<ResponseMessage> {

    override fun onFailure(call: Call<ResponseMessage>, t: Throwable) {
        Log.d("TAG", FailureReporter.reportFailure(Resourse, "اشکالی در ارتباط با سرور پیش آمد", null, liveData, t))
    }

    override fun onResponse(call: Call<ResponseMessage>, response: Response<ResponseMessage>) {
        if (response.isSuccessful) {
            // Assigning value directly relies on Retrofit calling back on the main thread. A 2xx
            // reply with no content yields success(null).
            liveData.value = Resourse.success(response.body())
        } else {
            liveData.value = Resourse.error("error mide", null)
        }
        Log.d("tag", response.body().toString())
        // response.code() gives the same HTTP status that the other callbacks read through raw().
        Log.d("TAG", response.code().toString())
    }
}
