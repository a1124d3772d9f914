/*
 * Runs app-wide setup and keeps shared services for the screens. On launch it starts a league
 * fetch, and neither callback uses the result here. It lazily builds one Analytics tracker that
 * all callers share. It also sends a stored push token to the server on a background thread, but
 * only when a preference flag asks for it. After an HTTP 200 reply it clears the flag and the
 * token so they are not sent again.
 */
package in.renroto.eventapps;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.orm.SugarApp;

import in.renroto.eventapps.api.FCMRestClient;
import in.renroto.eventapps.fragments.SelectLeagueWebViewFragment;

import org.json.JSONArray;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class LeagueApplication extends SugarApp {
    /**
     * Null until the first getDefaultTracker call, then reused for the life of the process.
     */
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        SelectLeagueWebViewFragment.fetchLeagues(this, new SelectLeagueWebViewFragment.LeaguesFetchListener() {
            @Override
            public void onSuccess(JSONArray leaguesArray) {

            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Synchronized so that two threads making the first call at once still create only one
     * tracker.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(R.xml.analytics);
        }
        return mTracker;
    }

    public void registerFCMToken() {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to false, so nothing is sent until other code stores true under this key.
        boolean needToSendToken = sp.getBoolean("send_fcm_token", false);
        if (needToSendToken) {
            final String uuid = sp.getString("uuid", null);
            final String token = sp.getString("fcm_token", null);
            // Returns without clearing the flag, so a later call tries again once both uuid and
            // token are stored.
            if (uuid == null || token == null) {
                return;
            }
            // The Retrofit call blocks until the reply arrives, so it runs on a new thread rather
            // than the caller's.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Response response = FCMRestClient.getFCMApi(LeagueApplication.this).saveToken(getApplicationContext().getPackageName(), "android", uuid, token);
                        // Only status 200 clears the saved state; any other status that returns
                        // normally leaves the flag and token in place for a later attempt.
                        if (response.getStatus() == 200) {
                            sp.edit()
                                    .putBoolean("send_fcm_token", false)
                                    .putString("fcm_token", null)
                                    .apply();
                        }
                    } catch (RetrofitError e) {
                        // The failure is only logged, and the preferences stay unchanged, so the
                        // next registerFCMToken call sends again.
                        Log.e("EventApp", "LeagueApplication: encountered RetrofitError in run: ", e);
                    }
                }
            }).start();
        }
    }
}
