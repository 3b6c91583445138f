/*
 * Checks the second tab's grid and menu. Every cell's label, icon and target screen must come in
 * order. An UpdateLink on the version node makes a tap show an update dialog, which "later" closes
 * so the next tap goes through. Share and rate both use the RateAppV1 value.
 */
package com.belrinia.mehrajuddinbhat.kashmirrailway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;

/** Job 6: the Enquiry | Services grid and its options menu. */
public class EnquiryGridTest extends AppTest {
    /**
     * LABELS and SCREENS run in grid order and must stay the same length as the count of 10
     * checked below.
     */
    private static final String[] LABELS = {"Train Status", "Train Fare", "Notice Board", "Station Details",
            "Train Journal", "Explore", "Station Helpline", "Railway Police", "Feedback", "Help"};
    /**
     * Names are relative to this test's package, which the check prepends.
     */
    private static final String[] SCREENS = {"trainstatus.Train_Status", "farelist.FareListActivity",
            "noticeboard.NoticeBoardList", "stationdetails.StationDetails_List", "trainjounral.Journal",
            "explore.Explore", "helpline.HelpLine_numbers", "railwaypolice.Railway_Police", "feedback.Feedback",
            "help.HelpActivity"};

    private static MainActivity enquiryTab() {
        MainActivity activity = launch();
        ((TabLayout) activity.findViewById(R.id.tabview)).getTabAt(1).select();
        // Lets the pager settle on page 1 so the grid is in the view tree.
        idle();
        return activity;
    }

    @Test
    public void eachCellShowsLabelAndIconAndOpensItsScreen() {
        GridView grid = enquiryTab().findViewById(R.id.mygridview);
        assertEquals(10, grid.getAdapter().getCount());
        for (int i = 0; i < 10; i++) {
            // Scrolls the grid so cell i is laid out before row reads it.
            grid.setSelection(i);
            android.view.View cell = row(grid, i);
            assertEquals(LABELS[i], ((TextView) cell.findViewById(R.id.tvstationnameh)).getText().toString());
            assertNotNull(((ImageView) cell.findViewById(R.id.gridviewimg)).getDrawable());
            grid.performItemClick(cell, i, i);
            // startedClass pops one intent per tap, so each pass checks only the screen its own
            // tap opened.
            assertEquals(getClass().getPackage().getName() + "." + SCREENS[i], startedClass());
        }
    }

    @Test
    public void updateLinkGatesTheCells() throws IOException {
        JsonObject version = data.getAsJsonObject("Appupdates").getAsJsonObject("version31");
        version.addProperty("UpdateLink", "http://localhost/update");
        // Re-serves before enquiryTab launches, so the app reads the edited version node.
        serve();
        GridView grid = enquiryTab().findViewById(R.id.mygridview);
        grid.performItemClick(row(grid, 0), 0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // After "later", the next tap must reach Train_Status with no second dialog in the way.
        dialog.findViewById(R.id.btnupdatelater).performClick();
        assertTrue(!dialog.isShowing());
        grid.performItemClick(row(grid, 0), 0, 0);
        assertTrue(startedClass().endsWith("Train_Status"));
    }

    @Test
    public void menuSharesAndRatesTheAppLink() {
        MainActivity activity = enquiryTab();
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_item_rate_app));
        shadowOf(activity).clickMenuItem(R.id.menu_item_share_app);
        // Sharing goes through a chooser, so the share intent itself sits in EXTRA_INTENT.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://localhost/rate", share.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(activity).clickMenuItem(R.id.menu_item_rate_app);
        Intent rate = nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("http://localhost/rate", rate.getDataString());
    }
}
