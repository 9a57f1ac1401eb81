/*
 * Declares one GET of the server's backgrounds path, parsed by Gson into a PosterBG.
 */
package com.jallavik.addtextonphoto.posterdesigner.callApi;

import com.jallavik.addtextonphoto.model.PosterBG;

import retrofit2.Call;
import retrofit2.http.GET;

/** The background server's calls. */
public interface ApiInterface {
    @GET("backgrounds")
    Call<PosterBG> getPosterBackgrounds();
}
