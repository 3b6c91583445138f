/*
 * Checks how the train status screen turns the database's Train_Status value into a text, an
 * image, a snackbar and a share intent. openWith stores the value in the shared data object,
 * serves it and opens a new screen on a launched main activity, so each call sees its own value.
 * Two helpers read the status text and the drawable resource id the image came from.
 */
package com.belrinia.mehrajuddinbhat.kashmirrailway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrinia.mehrajuddinbhat.kashmirrailway.trainstatus.Train_Status;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.DateFormat;
import java.util.Date;

/** Job 7: the train status screen, opened from the grid's first cell. */
public class TrainStatusTest extends AppTest {
    private Train_Status openWith(String status) throws Exception {
        // addProperty replaces an earlier value, so a second openWith in the same test overrides
        // the first.
        data.addProperty("Train_Status", status);
        serve();
        return open(new Intent(launch(), Train_Status.class));
    }

    private static String status(Train_Status screen) {
        return ((TextView) screen.findViewById(R.id.tvtrainstatus)).getText().toString();
    }

    private static int image(Train_Status screen) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so images
        // compare as R.drawable ids.
        return shadowOf(((ImageView) screen.findViewById(R.id.ivtrainstatus)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void scheduleShowsDateImageAndSnackbarAndShares() throws Exception {
        Train_Status screen = openWith("1");
        // Today's date in the default locale's full format; the screen must show exactly this
        // text.
        String date = DateFormat.getDateInstance(DateFormat.FULL).format(new Date());
        assertEquals(date, ((TextView) screen.findViewById(R.id.tvdateshow)).getText().toString());
        assertEquals("Train Service Is As Per Schedule", status(screen));
        assertEquals(R.drawable.imgtrainrunning, image(screen));
        // texts() also finds the snackbar, which repeats the status.
        assertTrue(texts(screen).contains("Train Service Is As Per Schedule"));
        shadowOf(screen).clickMenuItem(R.id.menu_item_share_status);
        // Share starts a chooser, and the send intent carrying the text sits inside it as
        // EXTRA_INTENT.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the date and then, on a new line, the route.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(date + "\nAll Trains From BANIHAL To BARAMULLA"));
    }

    @Test
    public void suspendedAndNoInformationHaveTheirOwnTextAndImage() throws Exception {
        Train_Status suspended = openWith("0");
        assertEquals("Train Service Is Suspended", status(suspended));
        assertEquals(R.drawable.traincancaled, image(suspended));
        // A number that is neither 1 nor 0 gives the no-information text and image.
        Train_Status unknown = openWith("84");
        assertTrue(status(unknown).startsWith("No Information Available"));
        assertEquals(R.drawable.trainreminder, image(unknown));
        shadowOf(unknown).clickMenuItem(R.id.menu_item_share_status);
        // With no information, Share starts nothing and only a message appears.
        assertNull(nextStarted());
        assertTrue(texts(unknown).contains("Nothing to Share"));
    }

    @Test
    public void otherTextIsShownAsItIsWithTheImageItNames() throws Exception {
        // Any other text is shown verbatim, and its image follows its words: running for "as per
        // schedule" here, and cancelled for "suspended" below.
        Train_Status late = openWith("Trains run late but as per schedule");
        assertEquals("Trains run late but as per schedule", status(late));
        assertEquals(R.drawable.imgtrainrunning, image(late));
        assertTrue(texts(late).contains("Trains run late but as per schedule"));
        Train_Status stopped = openWith("Snowfall: trains suspended");
        assertEquals(R.drawable.traincancaled, image(stopped));
    }

    @Test
    public void aboutShowsItsDialogAndBackCloses() throws Exception {
        Train_Status screen = openWith("1");
        shadowOf(screen).clickMenuItem(R.id.menu_item_about_train_status);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("About Train Status", shadowOf(about).getTitle().toString());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
