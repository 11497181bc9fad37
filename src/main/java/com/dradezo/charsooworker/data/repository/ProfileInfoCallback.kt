/*
 * Moves a Profile from a Retrofit call onto the supplied LiveData as a Resourse. The HTTP status
 * decides between success with the parsed body and a fixed error. The body is logged inside each
 * branch and once more after it, followed by the status. On transport failure,
 * ErrorMessageFormatter.format receives the LiveData and throwable, and its returned text is
 * logged.
 */
package com.dradezo.charsooworker.data.repository

import app.common.util.errors.ErrorMessageFormatter
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dradezo.charsooworker.data.model.Profile
import com.dradezo.charsooworker.data.remote.Resourse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProfileInfoCallback(
    private val liveData: MutableLiveData<Resourse<Profile>>
) : Callback<Profile> {



    override fun onFailure(call: Call<Profile>, t: Throwable) {
        Log.d("tag",ErrorMessageFormatter.format(Resourse, "اشکالی در ارتباط با سرور پیش آمد", null, liveData, t ))
    }

    override fun onResponse(call: Call<Profile>, response: Response<Profile>) {

        if (response.isSuccessful) {

            // isSuccessful means a status from 200 to 299; an empty 204 reply still publishes
            // success, with null data.
            liveData.value = Resourse.success(response.body())
            Log.d("tag",response.body().toString())
        } else {
            // The error carries null data and this fixed message, whatever status the server sent.
            liveData.value = Resourse.error("error mide", null)
            Log.d("tag",response.body().toString())

        }

        Log.d("tag",response.body().toString())
        Log.d("TAG",response.raw().code().toString())

    }
}
