/*
 * Checks the station list on the main activity's Train Timing tab and the timetable screen that
 * each row opens. Helpers find the list, tap a row and open the intent the tap started. Another
 * helper flattens timetable rows into "serial number time" strings, which the tests compare with
 * the expected database contents. Some tests edit the shared data object and call serve() before
 * launching, so the next screen reads the edited database. After a button or menu tap, idle() lets
 * the main looper deliver the snapshot that the database stub posts, and only then are results
 * checked.
 */
package com.belrinia.mehrajuddinbhat.kashmirrailway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrinia.mehrajuddinbhat.kashmirrailway.shared.WebViewItem;
import com.belrinia.mehrajuddinbhat.kashmirrailway.shared.WebViewer;
import com.belrinia.mehrajuddinbhat.kashmirrailway.timetable.ViewTrainTimeTable;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Jobs 4 and 5: the Train Timing tab and a station's timetable. */
public class TimetableTest extends AppTest {
    private ListView stations(MainActivity activity) {
        return activity.findViewById(R.id.listviewinfargmenttimetable);
    }

    /** Taps a station in the Train Timing tab and opens the timetable that the tap starts. */
    private ViewTrainTimeTable openStation(int position) throws Exception {
        row(stations(launch()), position).performClick();
        return open(nextStarted());
    }

    /**
     * Reads only the rows that exist as child views of the list, joining serial, train number and
     * departure time with single spaces, e.g. "1 04602 08:07".
     */
    private static List<String> rows(ViewTrainTimeTable screen) {
        ListView list = screen.findViewById(R.id.listview_in_view_train_timetable);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = row(list, i);
            rows.add(((TextView) row.findViewById(R.id.tvtrainserial)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tvtrainnumber)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tvdeptime)).getText());
        }
        return rows;
    }

    @Test
    public void stationsListInKeyOrderAndTapOpensItsTimetable() {
        ListView list = stations(launch());
        // Three stations: Baramulla at 0, Srinagar at 1 and Banihal at 2, as the other tests open
        // them.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Srinagar", ((TextView) row(list, 1).findViewById(R.id.tvstationnameh)).getText().toString());
        row(list, 1).performClick();
        Intent intent = nextStarted();
        assertEquals(ViewTrainTimeTable.class.getName(), intent.getComponent().getClassName());
        // Position 1 carries key "2": the extras pass the station's database key and name, not its
        // list position.
        assertEquals("2", intent.getStringExtra("stationKey"));
        assertEquals("Srinagar", intent.getStringExtra("stationName"));
    }

    /**
     * Adds an update link to the version31 entry under Appupdates and sets VersionClosed, then
     * serves the edited data, launches and taps the first station. The tap shows the update dialog
     * in place of starting the timetable, which the checks on nextStarted() below rely on.
     */
    private AlertDialog tapWithUpdateLink(String versionClosed) throws IOException {
        JsonObject version = data.getAsJsonObject("Appupdates").getAsJsonObject("version31");
        version.addProperty("UpdateLink", "http://localhost/update");
        version.addProperty("VersionClosed", versionClosed);
        serve();
        row(stations(launch()), 0).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void updateLinkShowsDialogWhoseUpdateNowOpensTheLink() throws IOException {
        // "Update now" starts an ACTION_VIEW intent for the link.
        AlertDialog dialog = tapWithUpdateLink("0");
        dialog.findViewById(R.id.btnupdatenow).performClick();
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://localhost/update", intent.getDataString());
    }

    @Test
    public void laterClosesTheDialogOnlyWhileVersionClosedIsZero() throws IOException {
        AlertDialog open = tapWithUpdateLink("0");
        open.findViewById(R.id.btnupdatelater).performClick();
        // With VersionClosed "0", Later just dismisses the dialog and nothing starts.
        assertFalse(open.isShowing());
        assertNull(nextStarted());

        // With VersionClosed "1", Later does not let the user carry on: it opens the update link
        // as well.
        AlertDialog closed = tapWithUpdateLink("1");
        closed.findViewById(R.id.btnupdatelater).performClick();
        assertEquals("http://localhost/update", nextStarted().getDataString());
    }

    @Test
    public void upAndDownButtonsLoadTheirSideWithLabel() throws Exception {
        ViewTrainTimeTable screen = openStation(1);
        assertEquals("Srinagar", screen.getSupportActionBar().getTitle().toString());
        screen.findViewById(R.id.btnuptrains).performClick();
        // idle() runs the main looper, so the snapshot the database stub posted is delivered
        // before the rows are read.
        idle();
        assertEquals(List.of("1 04602 08:07", "2 04604 12:22"), rows(screen));
        TextView label = screen.findViewById(R.id.tvstationlabel);
        // The label names the station, the direction and the platform, on two lines.
        assertEquals("Trains from Srinagar towards Budgam/Baramulla\nPlatform 2", label.getText().toString());
        screen.findViewById(R.id.btndowntrains).performClick();
        idle();
        assertEquals(List.of("1 04601 07:54"), rows(screen));
        // Only the end is compared; the Down label has a space before its newline.
        assertTrue(label.getText().toString().endsWith("towards Budgam/Banihal \nPlatform 1"));
    }

    @Test
    public void endStationsShowTheirOnlySideAtOnce() throws Exception {
        // At an end station both direction buttons are invisible, and its one side is listed
        // without any tap.
        ViewTrainTimeTable baramulla = openStation(0);
        assertEquals(View.INVISIBLE, baramulla.findViewById(R.id.btnuptrains).getVisibility());
        assertEquals(View.INVISIBLE, baramulla.findViewById(R.id.btndowntrains).getVisibility());
        assertEquals(List.of("1 04601 07:10"), rows(baramulla));

        ViewTrainTimeTable banihal = openStation(2);
        assertEquals(View.INVISIBLE, banihal.findViewById(R.id.btnuptrains).getVisibility());
        assertEquals(List.of("1 04602 06:30"), rows(banihal));
    }

    @Test
    public void menuOpensNoticeBoardAndTrainStatus() throws Exception {
        ViewTrainTimeTable screen = openStation(1);
        // The shadow passes the item straight to the activity's item handling, without opening the
        // menu.
        shadowOf(screen).clickMenuItem(R.id.menu_item_notice_board);
        assertTrue(startedClass().endsWith("NoticeBoardList"));
        shadowOf(screen).clickMenuItem(R.id.menu_item_train_status);
        assertTrue(startedClass().endsWith("Train_Status"));
    }

    @Test
    public void stationDetailMatchesNameIgnoringCaseAndSpaces() throws Exception {
        ViewTrainTimeTable screen = openStation(1);
        shadowOf(screen).clickMenuItem(R.id.menu_item_stationDetail);
        // Station details are read from the database too, so idle() must run before the started
        // intent exists.
        idle();
        Intent intent = nextStarted();
        assertEquals(WebViewer.class.getName(), intent.getComponent().getClassName());
        WebViewItem item = intent.getParcelableExtra("fare");
        // The expected title is in lower case with a leading space while the station is named
        // "Srinagar", so the detail entry is found by a match that ignores case and spaces.
        assertEquals(" srinagar railway station", item.toolBarTitle);
        assertEquals("<p>Nowgam</p>", item.data);
    }

    @Test
    public void stationDetailMissGivesToast() throws Exception {
        // Baramulla has no detail entry, so no screen starts and a toast says so.
        ViewTrainTimeTable screen = openStation(0);
        shadowOf(screen).clickMenuItem(R.id.menu_item_stationDetail);
        idle();
        assertNull(nextStarted());
        assertEquals("Station Details Not Available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAndUpCloseTheTimetable() throws Exception {
        ViewTrainTimeTable screen = openStation(1);
        // android.R.id.home is the action bar's Up button.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
        // A second, separately opened timetable is needed because the first one is already
        // finishing.
        ViewTrainTimeTable again = openStation(1);
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }
}
