package scriptlog.stories;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static scriptlog.stories.StoryList.FIRST;
import static scriptlog.stories.StoryList.SECOND;
import static scriptlog.stories.StoryList.launch;
import static scriptlog.stories.StoryList.offline;
import static scriptlog.stories.StoryList.refresher;
import static scriptlog.stories.StoryList.sheet;
import static scriptlog.stories.StoryList.titles;
import static scriptlog.stories.StoryList.waitUntil;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchShowsTheFirstSheetsTitles() throws Exception {
        sheet(FIRST, "The Crow\tdraft\tThe crow drank.", "The Lion\tThe lion slept.");
        MainActivity activity = launch();
        assertEquals(asList("The Crow", "The Lion"), titles(activity));
        assertEquals("The crow drank.", activity.list.get(0).getContent());
        assertFalse(refresher(activity).isRefreshing());
    }

    @Test
    public void launchWithoutNetworkLoadsNothing() {
        offline();
        MainActivity activity = launch();
        assertEquals("Please Connect to internet!!!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.list.isEmpty());
        assertNull(activity.mInterstitialAd);
    }

    @Test
    public void pullToRefreshLoadsTheSecondSheet() throws Exception {
        sheet(FIRST, "The Crow\tThe crow drank.");
        sheet(SECOND, "The Hare\tThe hare slept.", "The Ant\tThe ant worked.");
        MainActivity activity = launch();
        ArrayList<Story> first = activity.list;
        SwipeRefreshLayout refresher = refresher(activity);
        long down = SystemClock.uptimeMillis();
        for (int[] touch : new int[][]{{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 60},
                {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}})
            refresher.dispatchTouchEvent(MotionEvent.obtain(down, down, touch[0], 100, touch[1], 0));
        // Robolectric runs the spinner's animation but never calls View.onAnimationEnd, through which
        // the layout hands on to onRefresh; a drawn frame on a device does.
        waitUntil(() -> refresher.getChildAt(1).getAnimation() == null);
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        animationEnd.invoke(refresher.getChildAt(1));
        waitUntil(() -> activity.list != first && !refresher.isRefreshing());
        assertEquals(asList("The Hare", "The Ant"), titles(activity));
    }

    @Test
    public void emptySheetShowsTheMessageInsteadOfAList() throws Exception {
        sheet(FIRST);
        MainActivity activity = launch();
        TextView data = activity.findViewById(R.id.data);
        assertEquals(View.VISIBLE, data.getVisibility());
        assertTrue(data.getText().toString().startsWith("You have not subscribed any courses."));
        assertNull(((RecyclerView) activity.findViewById(R.id.cardList)).getAdapter());
    }

    @Test
    public void emptyCellShowsTheError() throws Exception {
        sheet(FIRST, "The Crow\t\tThe crow drank.");
        MainActivity activity = launch();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error:"));
        assertTrue(titles(activity).isEmpty());
    }

    @Test
    public void failedLoadSaysSoAndKeepsTheList() throws Exception {
        sheet(FIRST, "The Crow\tThe crow drank.");
        MainActivity activity = launch();
        activity.start("https://127.0.0.1:1/tq");
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error:"));
        assertEquals(asList("The Crow"), titles(activity));
    }

    @Test
    public void bannerShowsItsPlaceholder() throws Exception {
        sheet(FIRST, "The Crow\tThe crow drank.");
        AdView banner = launch().findViewById(R.id.adView);
        assertEquals("Ad", banner.getText().toString());
    }

    private static final String STORE = "https://play.google.com/store/apps/details?id=com.hindi.kahani";

    /** Picks an item of the options menu that the activity makes. */
    private static void select(MainActivity activity, int id) {
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(id));
    }

    @Test
    public void shareOffersTheStoreLinkToAMessenger() {
        offline();
        MainActivity activity = launch();
        select(activity, R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Select Messanger", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(STORE, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheStoreLinkOrSaysItCannot() {
        offline();
        MainActivity activity = launch();
        select(activity, R.id.rate);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(STORE, view.getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        select(activity, R.id.rate);
        assertEquals("Unable to Connect Try Again...", ShadowToast.getTextOfLatestToast());
    }
}
