package com.dradezo.charsooworker.data.repository

import androidx.lifecycle.MutableLiveData
import com.dradezo.charsooworker.data.model.City
import com.dradezo.charsooworker.data.remote.Resourse
import com.dradezo.charsooworker.data.remote.model.DataResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Sets a Resourse holding the DataResponse of City on the caller's LiveData when a Retrofit call
 * ends. A 2xx reply gives success with the body, other statuses give a fixed message, and nothing
 * is logged.
 */
class GetCitiesCallback(val liveData: MutableLiveData<Resourse<DataResponse<City>>>) :
    Callback<DataResponse<City>> {

    override fun onFailure(call: Call<DataResponse<City>>, t: Throwable) {
        // The throwable is not inspected, so every transport failure, whether a timeout or no
        // connection, produces the same Persian message with null data.
        liveData.value = Resourse.error("اشکالی در ارتباط با سرور پیش آمد", null)
    }

    override fun onResponse(call: Call<DataResponse<City>>, response: Response<DataResponse<City>>) {
        if (response.isSuccessful) {
            liveData.value = Resourse.success(response.body())
        } else
            liveData.value = Resourse.error("server problem", null)

    }

}
