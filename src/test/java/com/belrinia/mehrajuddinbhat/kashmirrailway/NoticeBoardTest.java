/*
 * Checks that the notice board lists the "Notifications" keys last first. A tap must start Webview
 * with the key and its HTML as postTitle and postBody, shown under "Notice View". An empty node
 * must show a message.
 */
package com.belrinia.mehrajuddinbhat.kashmirrailway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.belrinia.mehrajuddinbhat.kashmirrailway.noticeboard.NoticeBoardList;
import com.belrinia.mehrajuddinbhat.kashmirrailway.trainjounral.Webview;
import com.google.gson.JsonObject;

import org.junit.Test;

/** Job 9: the notice board and the notice view it opens. */
public class NoticeBoardTest extends AppTest {
    @Test
    public void noticesListLastKeyFirstAndOpenInNoticeView() throws Exception {
        NoticeBoardList screen = open(new Intent(launch(), NoticeBoardList.class));
        ListView list = screen.findViewById(R.id.listviewnoticeboard);
        assertEquals(2, list.getAdapter().getCount());
        // "B notice" is the later key in DATA, so it comes first.
        assertEquals("B notice", ((TextView) row(list, 0).findViewById(R.id.noticetitle)).getText().toString());
        row(list, 0).findViewById(R.id.noticeRoot).performClick();
        Intent intent = nextStarted();
        assertEquals("B notice", intent.getStringExtra("postTitle"));
        assertEquals("<p>second</p>", intent.getStringExtra("postBody"));
        // Starts the very intent the app built, so Webview gets the extras exactly as set.
        Webview notice = open(intent);
        assertEquals("Notice View", notice.getSupportActionBar().getTitle().toString());
        assertTrue(texts(notice).contains("B notice"));
    }

    @Test
    public void emptyNoticeBoardSaysNoNewNotices() throws Exception {
        // An empty object, since this node maps titles to HTML rather than holding an array.
        data.add("Notifications", new JsonObject());
        serve();
        NoticeBoardList screen = open(new Intent(launch(), NoticeBoardList.class));
        assertTrue(texts(screen).contains("No New Notices Found"));
    }
}
