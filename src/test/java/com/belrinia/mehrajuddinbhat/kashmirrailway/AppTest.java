/*
 * Base of the Robolectric tests. Before each test it parses DATA into data and writes it to a
 * temporary file named by the system property "database.file", which the database replacement
 * reads. After each test it clears FirebaseApp instances. A test may edit data and call serve
 * again before opening a screen. The static helpers start activities as Android would, run the
 * main looper, pop intents the app started, and read rows and visible texts.
 */
package com.belrinia.mehrajuddinbhat.kashmirrailway;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app as a user does, with the database replacement serving a file the test writes from
 * {@link #data}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The tests rely on several details here. The notice board lists the Notifications keys B
     * before A, and explore's two entries show last first. The Station_Details name is lowercase
     * with a leading space and is kept verbatim in the viewer title. The helpline number " not
     * available" gives no dial. The TimeTable_New keys are given out of numeric order.
     */
    static final String DATA = """
            {"Appupdates": {"version31": {"VersionClosed": "0"}},
             "RateAppV1": "http://localhost/rate",
             "TimeTable_New": {
               "2": {"stationName": "Srinagar",
                     "upSideTrains": {"stationInfo": {"stationInfo": "Platform 2"},
                                      "upTrainsList": [{"trainNumber": "04602", "arrivalTime": "08:05", "depTime": "08:07", "trainInfo": "To Baramulla"},
                                                       {"trainNumber": "04604", "arrivalTime": "12:20", "depTime": "12:22", "trainInfo": "To Baramulla"}]},
                     "DownSideTrains": {"stationInfo": {"stationInfo": "Platform 1"},
                                        "downTrainsList": [{"trainNumber": "04601", "arrivalTime": "07:52", "depTime": "07:54", "trainInfo": "To Banihal"}]}},
               "1": {"stationName": "Baramulla",
                     "DownSideTrains": {"stationInfo": {"stationInfo": "Platform 1"},
                                        "downTrainsList": [{"trainNumber": "04601", "arrivalTime": "--", "depTime": "07:10", "trainInfo": "To Banihal"}]}},
               "10": {"stationName": "Banihal",
                      "upSideTrains": {"stationInfo": {"stationInfo": "Platform 3"},
                                       "upTrainsList": [{"trainNumber": "04602", "arrivalTime": "--", "depTime": "06:30", "trainInfo": "To Baramulla"}]}}},
             "Train_Status": "1",
             "farelist": [{"StationName": "Baramulla", "data": "<p>Fares from Baramulla</p>"}],
             "Notifications": {"A notice": "<p>first</p>", "B notice": "<p>second</p>"},
             "Station_Details": [{"stationName": " srinagar", "stationDetails": "<p>Nowgam</p>"}],
             "Station_Helpline_New": [{"stationName": "Srinagar", "stationPhoneNumber": "0194-0000002"},
                                      {"stationName": "Anantnag", "stationPhoneNumber": " not available"}],
             "Railway_Police": [{"officalName": "SHO GRP", "officalMNumber": "90000 00001", "officalWNumber": "90000 00011"}],
             "Train_journal_NEW": [{"postTitle": "A winter ride", "postBody": "<p>Snow</p>", "imageUrl": "http://localhost/j.png"}],
             "explore": [{"serviceName": "Tourist Places", "imageUrl": "http://localhost/e1.png", "data": "<p>Gulmarg</p>"},
                         {"serviceName": "Weather", "imageUrl": "http://localhost/e2.png", "data": "<p>Snow</p>"}],
             "help": "<p>Choose a <b>station</b></p>"}
            """;

    /**
     * Parsed afresh from DATA before each test, so a test's edits never reach the next test.
     */
    JsonObject data;

    @Before
    public void serveData() throws IOException {
        data = JsonParser.parseString(DATA).getAsJsonObject();
        serve();
    }

    @After
    public void forgetFirebase() {
        // Each test starts with no FirebaseApp, as a fresh process would; MainActivityTest checks
        // that launching creates one.
        FirebaseApp.clearInstancesForTest();
    }

    /** Writes {@link #data} to the file the database replacement reads. */
    void serve() throws IOException {
        // Each call writes a new temp file; deleteOnExit removes them only when the JVM stops.
        File file = File.createTempFile("database", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // The property is read when a screen queries the data, not at launch. ListScreensTest
        // shows this by pointing it at a missing file after MainActivity is up.
        System.setProperty("database.file", file.getPath());
    }

    static MainActivity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup drives create, start, postCreate and resume, and makes the window visible.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Robolectric's paused looper runs posted work only when idled. idle runs what is due now,
        // while delayed work such as the splash timer needs idleFor.
        idle();
        return activity;
    }

    /** Starts the activity that an intent the app built names, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        // The intent must name its component, as one built with new Intent(context, Class) does. T
        // is unchecked, so a mismatch surfaces as a ClassCastException at the caller's assignment.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An email app, so that ACTION_SENDTO with mailto: resolves. */
    static void installEmailApp() {
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        // Implicit intents passed to startActivity or resolveActivity match only filters with
        // CATEGORY_DEFAULT, so without it mailto: would not resolve.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        packages.addIntentFilterForActivity(mail, filter);
    }

    static Intent nextStarted() {
        // Pops the oldest started intent not yet read, or returns null, so each call consumes one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String startedClass() {
        return nextStarted().getComponent().getClassName();
    }

    /** The shown row at a position of a list or grid. */
    static View row(AdapterView<?> list, int position) {
        idle();
        // getChildAt counts only laid-out rows, so the position is made relative to the first
        // visible one. Position 7 with first visible 4 is child 3; a row off screen gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The texts a user sees on the activity's window, snackbars included. */
    static List<String> texts(Activity activity) {
        idle();
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false if this view or any ancestor is not visible, so hidden texts are
        // skipped.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
