/*
 * Delivers the result of a Retrofit call returning a ResponseMessage to its MutableLiveData as a
 * Resourse. Only an HTTP status from 200 to 299 yields success with the parsed body, and other
 * statuses yield an error. Network or conversion exceptions reach onFailure instead of onResponse.
 */
package com.dradezo.charsooworker.data.repository

import app.common.util.errors.ErrorMessageFormatter
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsooworker.data.remote.Resourse
import com.dradezo.charsooworker.data.remote.model.ResponseMessage
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SetProductUpdateCallback(val liveData: MutableLiveData<Resourse<ResponseMessage>>) :
    Callback<ResponseMessage> {
    override fun onFailure(call: Call<ResponseMessage>, t: Throwable) {
        Log.d(
            "TAG",
            ErrorMessageFormatter.format(
                Resourse,
                "اشکالی در ارتباط با سرور پیش آمد",
                null,
                liveData,
                t
            )
        )
    }

    override fun onResponse(
        call: Call<ResponseMessage>,
        response: Response<ResponseMessage>
    ) {

        if (response.isSuccessful) {
            liveData.value = Resourse.success(response.body())
        } else {
            liveData.value = Resourse.error("error mide", null)
        }
        // On a non-2xx reply body() is null, so this logs "null"; the status code logged below is
        // what tells the cases apart.
        Log.d("tag", response.body().toString())
        Log.d("TAG", response.raw().code().toString())
    }

}
