/*
 * Declares the Retrofit endpoints for the Giphy HTTP API: trending, search, lookup by id and
 * random. Each call returns a Data object parsed from the JSON reply.
 */
package com.garririx.dat.api;

import com.garririx.dat.node.Data;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface GiphyApi {
	public static final String server = "http://api.giphy.com";

	@GET("/v1/gifs/trending")
	Data getTrending(@Query("api_key") String apikey, @Query("limit") String limit);
	
	/**
	 * Parameter order differs from the other calls: query, then limit, then the key.
	 */
	@GET("/v1/gifs/search")
	Data getData(@Query("q") String q,@Query("limit") String limit, @Query("api_key") String api_key);

	@GET("/v1/gifs/{id}")
	Data getGifById(@Query("api_key") String api_key,  @Path("id")String id);
	
	@GET("/v1/gifs/random")
	Data getRandom(@Query("api_key") String api_key);



}
