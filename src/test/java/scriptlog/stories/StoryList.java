package scriptlog.stories;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import spreadsheet.SpreadsheetService;

/**
 * Test helper: sheets served by the spreadsheet stand-in from one folder, and MainActivity started
 * as the program starts it, waited for until its load ends.
 */
public class StoryList {
    static final String FIRST = "1LHFKXr7Cq0VYtKVoL7LZaUGdmlOh2fX41dPROafAKoQ";
    static final String SECOND = "17X9nsTyxKZZAQrnyPeGaKZMy-M9cybFZaY3H69UWOUo";
    private static File served;

    static void serve(File sheets) throws Exception {
        if (served == null) {
            SpreadsheetService.start(sheets);
            served = sheets;
        }
    }

    static void sheet(String key, String... rows) throws Exception {
        serve(new File("target/sheets"));
        served.mkdirs();
        Files.write(new File(served, key + ".tsv").toPath(), String.join("\n", rows).getBytes(StandardCharsets.UTF_8));
    }

    static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> !refresher(activity).isRefreshing() || ShadowToast.getLatestToast() != null);
        return activity;
    }

    /** Leaves the device with no active network. */
    static void offline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    static SwipeRefreshLayout refresher(MainActivity activity) {
        return activity.findViewById(R.id.swipe_refresh_layout);
    }

    /** Runs the main looper, its clock going on, until done holds; background tasks run meanwhile. */
    public static void waitUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline)
                throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The titles that the list shows. */
    static List<String> titles(MainActivity activity) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.cardList);
        for (int i = 0; i < list.getChildCount(); i++)
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        return titles;
    }
}
