/*
 * Publishes Statistics from a Retrofit call on the supplied LiveData as a Resourse. Statuses 200
 * to 299 give success with the parsed body, and others give a fixed error; the body and status are
 * logged afterwards. onFailure delegates to ErrorMessageFormatter.format with the LiveData and
 * logs the returned string.
 */
package com.dradezo.charsooworker.data.repository

import app.common.util.errors.ErrorMessageFormatter
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsooworker.data.model.Statistics
import com.dradezo.charsooworker.data.remote.Resourse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StatisticsCallback(
    private val liveData: MutableLiveData<Resourse<Statistics>>
) : Callback<Statistics> {


    override fun onFailure(call: Call<Statistics>, t: Throwable) {
        Log.d("TAG",ErrorMessageFormatter.format(Resourse, "اشکالی در ارتباط با سرور پیش آمد", null, liveData, t ))
    }

    override fun onResponse(call: Call<Statistics>, response: Response<Statistics>) {

        if (response.isSuccessful) {

            liveData.value = Resourse.success(response.body())

        } else {
            // The server's error body is ignored; observers get only this message with null data.
            liveData.value = Resourse.error("error mide", null)

        }
        // Logs "null" whenever the status was not 2xx, since body() is then null.
        Log.d("tag",response.body().toString())
        Log.d("TAG",response.raw().code().toString())

    }
}
