package in.renroto.eventapps.api;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;

/**
 * Interface for the Leagues Rest API
 */
public interface LeaguesApi {

    /**
     * Path is relative to the endpoint the RestAdapter was built with. The result arrives through
     * the callback, not as a return value.
     */
    @GET("/data/leagues.json")
    void getLeagues(Callback<Response> callback);
}
