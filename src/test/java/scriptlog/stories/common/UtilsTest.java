package scriptlog.stories.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import scriptlog.stories.SecondActivity;
import scriptlog.stories.StoryList;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void networkTypesGiveAvailabilityAndStatus() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        int[][] cases = {{ConnectivityManager.TYPE_WIFI, 1, 0}, {ConnectivityManager.TYPE_MOBILE, 1, 1},
                {ConnectivityManager.TYPE_ETHERNET, 0, 2}, {-1, 0, 2}};
        for (int[] type : cases) {
            shadowOf(connectivity).setActiveNetworkInfo(type[0] < 0 ? null : ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, type[0], 0, true, NetworkInfo.State.CONNECTED));
            assertEquals(type[1] == 1, Utils.isNetworkAvaliable(context));
            assertEquals(type[2], Utils.chkStatus(context));
        }
    }

    @Test
    public void checkPermissionRequestsOnlyWhatIsDenied() {
        SecondActivity activity = Robolectric.buildActivity(SecondActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        Utils.checkPermission(activity, storage, 7);
        assertNull(shadow.getLastRequestedPermission());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        Utils.checkPermission(activity, storage, 7);
        assertEquals(7, shadow.getLastRequestedPermission().requestCode);
        assertEquals(storage, shadow.getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(storage, true);
        Utils.checkPermission(activity, storage, 8);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        assertEquals(7, shadow.getLastRequestedPermission().requestCode);
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(8, shadow.getLastRequestedPermission().requestCode);
        assertFalse(rationale.isShowing());
    }

    @Test
    public void createdFileIsFoundAndAMissingOneIsNot() {
        assertFalse(Utils.checkFile("story.txt"));
        File file = Utils.createDirIfNotExists("story.txt");
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Android/data/ecourse/.download/story.txt"), file);
        assertTrue(file.isFile());
        assertTrue(Utils.checkFile("story.txt"));
        assertFalse(Utils.checkFile("other.txt"));
        assertTrue(Utils.createDirIfNotExists("other.txt").isFile());
    }

    @Test
    public void savedPreferenceIsReadBackAndAnUnsavedOneIsNull() {
        Utils.saveSharedPreferences("course", "stories", context);
        assertEquals("stories", Utils.getSharedPreferences("course", context));
        assertEquals("stories", context.getSharedPreferences("Stories", Context.MODE_PRIVATE).getString("course", null));
        assertNull(Utils.getSharedPreferences("never", context));
    }

    @Test
    public void updateCheckAnswersFalseAtOnceAndOutlivesItsFailedCall() {
        Utils.isAvailable = true;
        assertFalse(Utils.isUpdateAvailabale(context));
        boolean[] ran = {false};
        AsyncTask.SERIAL_EXECUTOR.execute(() -> ran[0] = true);
        StoryList.waitUntil(() -> ran[0]);
        assertFalse(Utils.isAvailable);
    }
}
