/*
 * Maps the result of a Retrofit call without a response body onto a Resourse in the
 * MutableLiveData it is given. A 2xx status becomes success and other statuses become an error
 * with a fixed message. Failures with no reply are formatted by ErrorMessageFormatter and logged.
 */
package com.dradezo.charsooworker.data.repository

import app.common.util.errors.ErrorMessageFormatter
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsooworker.data.remote.Resourse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The LiveData is private, so callers must keep their own reference to it in order to observe the
 * posted Resourse.
 */
class UpdateProfilePhotoCallback(private val liveData: MutableLiveData<Resourse<Void>>) :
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

        // The branch depends only on the HTTP status; with a Void body, success and its log both
        // carry null.
        if (response.isSuccessful) {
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
