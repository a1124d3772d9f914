package in.renroto.eventapps.api;

import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * Interface for the push token Rest API
 */
public interface FCMApi {

    /** Blocks until the server answers. */
    @FormUrlEncoded
    @POST("/fcm/token")
    Response saveToken(@Field("package_name") String packageName, @Field("platform") String platform,
                       @Field("uuid") String uuid, @Field("token") String token);
}
