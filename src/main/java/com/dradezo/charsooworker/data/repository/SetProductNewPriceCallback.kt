/*
 * Reports the outcome of a Retrofit call that returns a ResponseMessage through the
 * MutableLiveData it is given, wrapped as a Resourse. A reply with a 2xx status posts success
 * carrying the body. Any other status posts an error with a fixed text, and transport failures are
 * handed to ErrorMessageFormatter.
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

class SetProductNewPriceCallback(val liveData: MutableLiveData<Resourse<ResponseMessage>>) : Callback<ResponseMessage> {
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
            // Error data is null here, so observers get only the fixed message and not the
            // server's error body.
            liveData.value = Resourse.error("error mide", null)
        }
        Log.d("tag", response.body().toString())
        Log.d("TAG", response.raw().code().toString())
    }

}
