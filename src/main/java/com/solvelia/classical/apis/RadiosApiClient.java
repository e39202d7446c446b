/*
 * Builds one Retrofit client on first use that fetches the radio list as JSON and parses it into
 * RadioResponse with Jackson.
 */
package com.solvelia.classical.apis;

import com.solvelia.classical.models.RadioResponse;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.converter.JacksonConverter;
import retrofit.http.GET;

public class RadiosApiClient {
    private static RadioApiInterface apiInstance;

    public static RadioApiInterface getApi() {
        if (apiInstance == null) {
            JacksonConverter converter = new JacksonConverter();
            RestAdapter adapter = new RestAdapter.Builder()
                    .setConverter(converter)
                    .setEndpoint(System.getProperty("classical.radios.url", "https://cdn.example/classical-radios"))
                    .build();

            apiInstance = adapter.create(RadioApiInterface.class);
        }

        return apiInstance;
    }

    public interface RadioApiInterface {

        /**
         * The path is appended to the endpoint, and results arrive asynchronously through the
         * callback.
         */
        @GET("/classical.json")
        void getRadios(Callback<RadioResponse> cb);
    }
}
