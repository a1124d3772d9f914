package in.renroto.eventapps;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.UUID;

/**
 * Stores each new push token, marks it to be sent, and has LeagueApplication send it.
 */
public class LeagueFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sp.edit()
                .putString("fcm_token", token)
                .putBoolean("send_fcm_token", true);
        // One uuid for this install, made with its first token.
        if (sp.getString("uuid", null) == null) {
            editor.putString("uuid", UUID.randomUUID().toString());
        }
        editor.commit();
        ((LeagueApplication) getApplication()).registerFCMToken();
    }
}
