/*
 * Turns a Retrofit reply carrying a ResponseMessage into a Resourse on the caller's LiveData, and
 * passes transport failures to ErrorMessageFormatter. Unlike a Void reply, the success value here
 * can hold the parsed message.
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

class DeleteProductCallback(val liveData:MutableLiveData<Resourse<ResponseMessage>>) : Callback<ResponseMessage> {

    override fun onFailure(call: Call<ResponseMessage>, t: Throwable) {
        Log.d("TAG", ErrorMessageFormatter.describeFailure(Resourse, "اشکالی در ارتباط با سرور پیش آمد",
            null, liveData, t))
    }

    override fun onResponse(call: Call<ResponseMessage>, response: Response<ResponseMessage>) {
        if (response.isSuccessful) {
            liveData.value = Resourse.success(response.body())


        }else
        {
            // Data is null here, and the Response's error body is not read, so observers get only
            // the fixed text.
            liveData.value = Resourse.error("error mide", null)

        }
        // Retrofit leaves body() null for a non-2xx reply, so on the error path this logs the text
        // null.
        Log.d("tag",response.body().toString())
        Log.d("TAG",response.raw().code().toString())


    }

}
