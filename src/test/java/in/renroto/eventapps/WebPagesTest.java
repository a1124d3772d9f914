/*
 * Checks that choosing Sponsors loads its address into the WebView that fills content_frame, and
 * that the share action offers a chooser whose text pairs a page-specific message with that page's
 * address. Switching to News changes the shared text.
 */
package in.renroto.eventapps;

import static in.renroto.eventapps.TestSupport.choose;
import static in.renroto.eventapps.TestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void webPageLoadsItsAddressAndSharesItsText() throws Exception {
        MainActivity activity = startApp();
        choose(activity, 4);
        WebView webView = (WebView) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        // The loaded address carries ?embed=1, but the shared address below does not.
        assertEquals("http://localhost:8090/sponsors?embed=1", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Meet the sponsors of our league - http://localhost:8090/sponsors", sharedText(activity));

        choose(activity, 5);
        // The share text follows the page now shown: position 5 is News.
        assertEquals("Follow our league - http://localhost:8090/news", sharedText(activity));
    }

    private static String sharedText(MainActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.action_share);
        // Each call takes the next started intent, so every share click is read once.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT, and that intent's EXTRA_TEXT
        // holds the message.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }
}
