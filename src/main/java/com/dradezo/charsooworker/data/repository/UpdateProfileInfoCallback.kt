/*
 * Reports the reply to a Retrofit call with no response body through a privately held
 * MutableLiveData as a Resourse. A 2xx status posts success, other statuses post an error with a
 * fixed text, and exceptions go to ErrorMessageFormatter.
 */
package com.dradezo.charsooworker.data.repository

import app.common.util.errors.ErrorMessageFormatter
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsooworker.data.remote.Resourse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdateProfileInfoCallback(private val liveData: MutableLiveData<Resourse<Void>>) :
    Callback<Void> {
    override fun onFailure(call: Call<Void>, t: Throwable) {
        // Entries here use the tag "tag updateprofpic", and the last two in onResponse use "TAG
        // updateprofpic", which sets them apart from the generic tags of the other callbacks.
        Log.d(
            "tag updateprofpic",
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

        // isSuccessful is true only for statuses 200 to 299, so a redirect or 4xx reply lands in
        // the error branch.
        if (response.isSuccessful) {
            liveData.value = Resourse.success(response.body())
            Log.d("tag updateprofpic", response.body().toString())
        } else {
            liveData.value = Resourse.error("error mide", null)
            Log.d("tag updateprofpic", response.body().toString())
        }
        Log.d("TAG updateprofpic", response.body().toString())
        Log.d("TAG updateprofpic", response.raw().code().toString())
    }
}
