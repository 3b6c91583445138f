/*
 * Opens each list screen from the grid against DATA. Rows must show the stored text, and a tap
 * must start WebViewer with a fixed title and the row's HTML. Loaders must be gone once data
 * arrives or the file can't be read, and empty arrays must show a message. Menus send mail, show
 * about dialogs or dial.
 */
package com.belrinia.mehrajuddinbhat.kashmirrailway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrinia.mehrajuddinbhat.kashmirrailway.explore.Explore;
import com.belrinia.mehrajuddinbhat.kashmirrailway.farelist.FareListActivity;
import com.belrinia.mehrajuddinbhat.kashmirrailway.helpline.HelpLine_numbers;
import com.belrinia.mehrajuddinbhat.kashmirrailway.railwaypolice.Railway_Police;
import com.belrinia.mehrajuddinbhat.kashmirrailway.shared.WebViewItem;
import com.belrinia.mehrajuddinbhat.kashmirrailway.stationdetails.StationDetails_List;
import com.belrinia.mehrajuddinbhat.kashmirrailway.trainjounral.Journal;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 8, 10 to 14: the list screens of the grid. */
public class ListScreensTest extends AppTest {
    /**
     * Fails with a NullPointerException if the row has no view with that id.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A tap started WebViewer with this title and data. */
    private static void assertViewerOpened(String title, String data) {
        // Call right after the tap: nextStarted pops the oldest intent not yet read.
        Intent intent = nextStarted();
        assertTrue(intent.getComponent().getClassName().endsWith("shared.WebViewer"));
        // Every screen uses the key "fare" for the item, whatever the screen shows.
        WebViewItem item = intent.getParcelableExtra("fare");
        assertEquals(title, item.toolBarTitle);
        assertEquals(data, item.data);
    }

    /**
     * Swaps the node for an empty array and re-serves before launch, so the screen sees no
     * entries; such edits build up within one test.
     */
    private <T extends Activity> T openEmpty(String node, Class<T> screen) throws Exception {
        data.add(node, new JsonArray());
        serve();
        return open(new Intent(launch(), screen));
    }

    @Test
    public void fareRowOpensFareListViewer() throws Exception {
        FareListActivity screen = open(new Intent(launch(), FareListActivity.class));
        // The latest dialog is the screen's loader; it has to be closed once the rows arrive.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        View row = row((ListView) screen.findViewById(R.id.listviewinfarelist), 0);
        assertEquals("Baramulla", text(row, R.id.tvstationnameh));
        row.findViewById(R.id.Rlistview_instation_sing).performClick();
        assertViewerOpened("Fare list", "<p>Fares from Baramulla</p>");
    }

    @Test
    public void unreadableDatabaseHidesTheFareLoader() throws Exception {
        MainActivity main = launch();
        // Set after MainActivity is up, so only the fare screen reads the missing file; its loader
        // must still close on the failure.
        System.setProperty("database.file", "/nonexistent/database.json");
        open(new Intent(main, FareListActivity.class));
        Dialog loader = ShadowDialog.getLatestDialog();
        assertFalse(loader.isShowing());
    }

    @Test
    public void stationDetailRowOpensItsPageAndAboutShowsDialog() throws Exception {
        StationDetails_List screen = open(new Intent(launch(), StationDetails_List.class));
        row((ListView) screen.findViewById(R.id.listview_in_station_detail), 0)
                .findViewById(R.id.Rlistview_instation_sing).performClick();
        // The title is the stored name, leading space and lowercase kept, followed by " railway
        // Station".
        assertViewerOpened(" srinagar railway Station", "<p>Nowgam</p>");
        shadowOf(screen).clickMenuItem(R.id.menu_item_about_staion_details);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void emptyListsSayWhy() throws Exception {
        // Each call re-serves, so by the third screen both earlier nodes are empty too.
        assertTrue(texts(openEmpty("Station_Details", StationDetails_List.class)).contains("Station details Will be Added Soon"));
        assertTrue(texts(openEmpty("Train_journal_NEW", Journal.class)).contains("No New Articles Found"));
        assertTrue(texts(openEmpty("Railway_Police", Railway_Police.class)).contains("No Result"));
    }

    @Test
    public void journalPostOpensAndMenuSendsPostAndShowsAbout() throws Exception {
        // Registered before the tap so the send-post menu item has a mail app to resolve to.
        installEmailApp();
        Journal screen = open(new Intent(launch(), Journal.class));
        View row = row((ListView) screen.findViewById(R.id.listview_in_train_journal_activity), 0);
        assertEquals("A winter ride", text(row, R.id.tv_journal_title));
        row.findViewById(R.id.Rlistview_journal_single_item).performClick();
        assertViewerOpened("Journal Post", "<p>Snow</p>");
        // The send-post item goes out as ACTION_SENDTO with a bare mailto: address.
        shadowOf(screen).clickMenuItem(R.id.menu_item_send_post);
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:"), mail.getData());
        shadowOf(screen).clickMenuItem(R.id.menu_item_whatis_journal);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void exploreListsLastChildFirstAndOpensIt() throws Exception {
        Explore screen = open(new Intent(launch(), Explore.class));
        RecyclerView list = screen.findViewById(R.id.exploreRview);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, list.getAdapter().getItemCount());
        // Explore uses a RecyclerView, so rows are taken with getChildAt, not row; child 0 is the
        // last array entry, Weather.
        View first = list.getChildAt(0);
        assertEquals("Weather", text(first, R.id.videoDes));
        first.performClick();
        assertViewerOpened("Weather", "<p>Snow</p>");
    }

    @Test
    public void helplineCallButtonDialsOrSaysNotAvailable() throws Exception {
        HelpLine_numbers screen = open(new Intent(launch(), HelpLine_numbers.class));
        ListView list = screen.findViewById(R.id.listviewinheplinenumbers);
        View row = row(list, 0);
        assertEquals("0194-0000002", text(row, R.id.tvhelplineno));
        row.findViewById(R.id.btnphone).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the number as stored, after tel:, and only opens the dialer,
        // placing no call.
        assertEquals("tel:0194-0000002", dial.getDataString());
        // The toast's text has two spaces after CALLING and must match exactly.
        assertEquals("CALLING  Srinagar STATION", ShadowToast.getTextOfLatestToast());
        // This row's stored number is " not available", so the tap starts nothing and only a toast
        // appears.
        row(list, 1).findViewById(R.id.btnphone).performClick();
        assertNull(nextStarted());
        assertEquals("Phone Number Not Available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void railwayPoliceRowsShowNameAndNumbers() throws Exception {
        Railway_Police screen = open(new Intent(launch(), Railway_Police.class));
        // The root must be visible with data present.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.railway_activity_root).getVisibility());
        View row = row((ListView) screen.findViewById(R.id.listview_inrailway_police), 0);
        assertEquals("SHO GRP", text(row, R.id.tv_officer_name));
        assertEquals("90000 00001", text(row, R.id.tv_officer_name_number));
        assertEquals("90000 00011", text(row, R.id.tv_officer_name_whatsapp));
    }
}
