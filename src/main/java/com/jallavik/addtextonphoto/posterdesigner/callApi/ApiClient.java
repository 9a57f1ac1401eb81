package com.jallavik.addtextonphoto.posterdesigner.callApi;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the background and font server. SERVER_URL is the app's one server
 * setting; it points at this machine.
 */
public class ApiClient {
    public static String SERVER_URL = "http://localhost:8089/";
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        // The client is rebuilt when SERVER_URL has changed since the last call, so a new URL
        // takes effect at the next getClient().
        if (retrofit == null || !retrofit.baseUrl().toString().equals(SERVER_URL)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(SERVER_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
