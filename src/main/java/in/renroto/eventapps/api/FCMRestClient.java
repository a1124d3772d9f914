/*
 * Builds a new Retrofit adapter on each call, aimed at the fcm_api string resource, with
 * RestErrorHandler and full logging. It returns an FCMApi proxy made from that adapter.
 */
package in.renroto.eventapps.api;

import android.content.Context;

import in.renroto.eventapps.R;

import retrofit.RestAdapter;

/**
 * Builds the push token API against the fcm_api endpoint.
 */
public class FCMRestClient {

    public static FCMApi getFCMApi(Context context) {
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(context.getString(R.string.fcm_api))
                .setErrorHandler(new RestErrorHandler())
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .build();
        return adapter.create(FCMApi.class);
    }
}
