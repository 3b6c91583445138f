/*
 * Opens the feedback, help and web viewer screens on top of a launched main activity and checks
 * what each shows or starts. Each test builds its own intent from launch() and turns it into a
 * live activity with open(). It reads started intents back through nextStarted(), which gives null
 * when nothing was started.
 */
package com.belrinia.mehrajuddinbhat.kashmirrailway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.belrinia.mehrajuddinbhat.kashmirrailway.feedback.Feedback;
import com.belrinia.mehrajuddinbhat.kashmirrailway.help.HelpActivity;
import com.belrinia.mehrajuddinbhat.kashmirrailway.shared.WebViewItem;
import com.belrinia.mehrajuddinbhat.kashmirrailway.shared.WebViewer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 15 to 17: feedback, help and the web viewer. */
public class ScreensTest extends AppTest {
    @Test
    public void feedbackSendsTheMessageToAnEmailAppButNotAnEmptyOne() throws Exception {
        installEmailApp();
        Feedback screen = open(new Intent(launch(), Feedback.class));
        screen.findViewById(R.id.btnsendfeedback).performClick();
        // An empty message starts nothing and only shows the toast.
        assertNull(nextStarted());
        assertEquals("Please write your feedback first", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.etfeedback)).setText("More trains please");
        screen.findViewById(R.id.btnsendfeedback).performClick();
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("More trains please", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void helpShowsTheHelpTextAndHidesTheLoader() throws Exception {
        Intent intent = new Intent(launch(), HelpActivity.class).putExtra("pagedetail", "Help");
        // The "pagedetail" extra becomes the action bar title.
        HelpActivity screen = open(intent);
        assertEquals("Help", screen.getSupportActionBar().getTitle().toString());
        assertEquals("Choose a station", ((TextView) screen.findViewById(R.id.tvhelp)).getText().toString().trim());
        // The latest dialog is the loader shown while the help text loads, and it must be hidden
        // once the text is in place.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Builds a WebViewItem and passes it as the parcelable "fare" extra. It checks that the action
     * bar title comes from toolBarTitle, then returns the screen's web view.
     */
    private static WebView view(String data) throws Exception {
        WebViewItem item = new WebViewItem();
        item.toolBarTitle = "Title";
        item.data = data;
        WebViewer screen = open(new Intent(launch(), WebViewer.class).putExtra("fare", item));
        assertEquals("Title", screen.getSupportActionBar().getTitle().toString());
        return screen.findViewById(R.id.fareWebView);
    }

    @Test
    public void webViewerLoadsPlainLinksAsUrlsAndTheRestAsHtml() throws Exception {
        WebView link = view("http://localhost/fares.com");
        // A plain http link is loaded as a URL.
        assertEquals("http://localhost/fares.com", shadowOf(link).getLastLoadedUrl());
        WebView page = view("<html><title>x</title>fares.com: 10% off, see #2</html>");
        // HTML goes through loadDataWithBaseURL instead, so no URL is loaded. The "%", the "#" and
        // the domain name inside the text must arrive unchanged and must not make it count as a
        // link.
        assertNull(shadowOf(page).getLastLoadedUrl());
        assertEquals("<html><title>x</title>fares.com: 10% off, see #2</html>",
                shadowOf(page).getLastLoadDataWithBaseURL().data);
    }
}
