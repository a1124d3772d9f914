/*
 * Tests that a push token passed to LeagueFirebaseMessagingService is posted to the local
 * LeaguesServer. If that post fails, the token is kept in preferences under fcm_token with
 * send_fcm_token set, and it is sent at the next app start. The static server, its RECEIVED_TOKENS
 * list and the default preferences are shared, so @After stops the server and empties the list
 * between tests.
 */
package in.renroto.eventapps;

import static in.renroto.eventapps.TestSupport.logged;
import static in.renroto.eventapps.TestSupport.prefs;
import static in.renroto.eventapps.TestSupport.startApp;
import static in.renroto.eventapps.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import leagues.LeaguesServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {

    @After
    public void stopServer() {
        TestSupport.stopServer();
        LeaguesServer.RECEIVED_TOKENS.clear();
    }

    @Test
    public void newTokenReachesTheServerOnce() throws Exception {
        TestSupport.startServer();
        startApp();
        newToken("token-1");
        // The default here is true, so an absent key keeps the wait going.
        waitUntil(() -> !prefs().getBoolean("send_fcm_token", true));

        assertEquals(1, LeaguesServer.RECEIVED_TOKENS.size());
        assertEquals(expectedRequest("token-1"), LeaguesServer.RECEIVED_TOKENS.get(0).toString());
        // After a successful send, no pending token is left stored.
        assertEquals(null, prefs().getString("fcm_token", null));
    }

    @Test
    public void tokenThatFailedIsSentAtTheNextStart() throws Exception {
        // No server is running, so both the leagues fetch and the token post fail; startApp still
        // returns because it also accepts the fetch-failure log.
        startApp();
        newToken("token-2");
        waitUntil(() -> logged("encountered RetrofitError"));
        // The default of false means this passes only if the flag was written as true.
        assertTrue(prefs().getBoolean("send_fcm_token", false));
        assertEquals("token-2", prefs().getString("fcm_token", null));

        TestSupport.startServer();
        // A second start of the activity, now with the server up, sends the stored token.
        startApp();
        waitUntil(() -> !prefs().getBoolean("send_fcm_token", true));
        assertEquals(expectedRequest("token-2"), LeaguesServer.RECEIVED_TOKENS.get(0).toString());
    }

    private static void newToken(String token) {
        // The service is created through Robolectric and the token is delivered by calling
        // onNewToken directly.
        Robolectric.buildService(LeagueFirebaseMessagingService.class).create().get().onNewToken(token);
    }

    private static String expectedRequest(String token) {
        // The server keeps form fields in arrival order, so this string requires the app to send
        // package_name, platform, uuid and token in that order, with the uuid it stored in
        // preferences.
        return "{package_name=in.renroto.eventapps.oneDreamSports, platform=android, uuid=" + prefs().getString("uuid", null) + ", token=" + token + "}";
    }
}
