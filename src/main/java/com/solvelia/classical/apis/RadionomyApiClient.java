/*
 * Builds a Retrofit client on first use that fetches a radio's current song and parses the XML
 * reply into RadioTracks.
 */
package com.solvelia.classical.apis;

import com.solvelia.classical.models.RadioTracks;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.converter.SimpleXMLConverter;
import retrofit.http.GET;
import retrofit.http.Query;

public class RadionomyApiClient {
    private static RadionomyApiInterface apiInstance;

    public static RadionomyApiInterface getApi() {
        // Later calls return the same instance. The endpoint comes from a system property when one
        // is set.
        if (apiInstance == null) {
            SimpleXMLConverter converter = new SimpleXMLConverter();
            RestAdapter adapter = new RestAdapter.Builder()
                    .setConverter(converter)
                    .setEndpoint(System.getProperty("classical.currentsong.url", "http://radionomy.letoptop.fr"))
                    .build();

            apiInstance = adapter.create(RadionomyApiInterface.class);
        }

        return apiInstance;
    }

    public interface RadionomyApiInterface {

        /**
         * Asynchronous: the radio id goes out as the radiouid query parameter, and the callback
         * receives the result.
         */
        @GET("/currentsong/get_api.php")
        void getCurrentSong(@Query("radiouid") String radioId, Callback<RadioTracks> callback);
    }
}
