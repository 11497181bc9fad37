/*
 * Reacts to each state of the city-list request: the loading dialog is shown while loading and
 * hidden on success or error. On success every returned city name is appended to the fragment's
 * shared cities list, and then the fragment is asked to build the spinner. setupCitySpinner is
 * called only from here, so cityText stays unset until a successful response arrives.
 */
package com.dradezo.charsooworker.view.fragment;

import androidx.lifecycle.Observer;

import com.dradezo.charsooworker.data.model.City;
import com.dradezo.charsooworker.data.remote.Resourse;
import com.dradezo.charsooworker.data.remote.model.DataResponse;

public class CitiesObserver implements Observer<Resourse<DataResponse<City>>> {

    private final LoginSignUpFragment owner;

    public CitiesObserver(LoginSignUpFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(Resourse<DataResponse<City>> listResourse) {
        switch (listResourse.status) {
            case LOADING:
                owner.dialog.showLoadingDialog(true);
                break;
            case SUCCESS:
                owner.dialog.showLoadingDialog(false);

                DataResponse<City> cityResponse = listResourse.data;
                for (int i = 0; i < cityResponse.getData().size(); i++) {
                    City city = cityResponse.getData().get(i);
                    String city_name = city.getCity_name();
                    owner.cities.add(city_name);
                    System.out.println(city.getCity_name());
                }
                // Must follow the loop, because setupCitySpinner adds the blank hint entry to the
                // end of cities, so the names have to be in place first.
                owner.setupCitySpinner();
                break;
            case ERROR:
                owner.dialog.showLoadingDialog(false);
                break;
        }

    }
}
