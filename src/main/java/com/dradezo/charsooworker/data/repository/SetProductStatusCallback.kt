/*
 * Maps the result of a Retrofit call with no response body onto a Resourse in the MutableLiveData
 * it holds. A 2xx status posts success and any other status posts an error with a fixed message. A
 * thrown failure is passed, with the LiveData, to ErrorMessageFormatter, and the text it returns
 * is logged.
 */
package com.dradezo.charsooworker.data.repository

import app.common.util.errors.ErrorMessageFormatter
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsooworker.data.remote.Resourse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SetProductStatusCallback(private val liveData: MutableLiveData<Resourse<Void>>) :
    Callback<Void> {
    override fun onFailure(call: Call<Void>, t: Throwable) {
        Log.d(
            "tag",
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
        call: Call<Void>,
        response: Response<Void>
    ) {

        if (response.isSuccessful) {
            // A Void call never yields a body, so success carries null and the logs after it print
            // "null".
            liveData.value = Resourse.success(response.body())
            Log.d("tag", response.body().toString())
        } else {
            liveData.value = Resourse.error("error mide", null)
            Log.d("tag", response.body().toString())
        }
        Log.d("tag", response.body().toString())
        Log.d("TAG", response.raw().code().toString())
    }
}
