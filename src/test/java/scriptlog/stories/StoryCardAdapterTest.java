package scriptlog.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static scriptlog.stories.StoryList.FIRST;
import static scriptlog.stories.StoryList.sheet;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StoryCardAdapterTest {
    private MainActivity activity;

    @Before
    public void launch() throws Exception {
        sheet(FIRST, "The Crow\tThe crow drank.", "The Lion\tThe lion slept.");
        activity = StoryList.launch();
    }

    private void tap(int row) {
        ((RecyclerView) activity.findViewById(R.id.cardList)).getChildAt(row).performClick();
    }

    @Test
    public void tapWithNoAdLoadedOpensThatStory() {
        activity.mInterstitialAd = new InterstitialAd(activity);
        tap(1);
        ShadowActivity shadow = shadowOf(activity);
        Intent story = shadow.getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), story.getComponent().getClassName());
        assertEquals(R.anim.animation_leave, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.animation_enter, shadow.getPendingTransitionExitAnimationResourceId());
        SecondActivity screen = Robolectric.buildActivity(SecondActivity.class, story).setup().get();
        assertEquals("The Lion", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertEquals("The lion slept.", ((TextView) screen.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void tapWithAnAdLoadedShowsItThenOpensThatStory() {
        tap(0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.mInterstitialAd.isLoaded());
        assertEquals("The Crow", activity.title);
        shadowOf(Looper.getMainLooper()).idle();
        Intent story = shadowOf(activity).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("The Crow", story.getStringExtra("title"));
        assertEquals("The crow drank.", story.getStringExtra("con"));
        assertTrue(activity.mInterstitialAd.isLoaded());
    }
}
