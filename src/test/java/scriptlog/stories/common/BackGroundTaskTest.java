package scriptlog.stories.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import scriptlog.stories.SecondActivity;
import scriptlog.stories.StoryList;

@RunWith(RobolectricTestRunner.class)
public class BackGroundTaskTest {
    private final SecondActivity activity = Robolectric.buildActivity(SecondActivity.class).setup().get();
    private String result = "none";
    private Thread thread;
    private final ServiceInterface listener = response -> {
        result = response;
        thread = Thread.currentThread();
        return null;
    };

    private void finish() {
        StoryList.waitUntil(() -> thread != null);
    }

    @Test
    public void postsItsParamsWithTheDialogShownUntilTheAnswer() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            byte[] body = (exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type")
                    + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        HashMap<String, String> params = new HashMap<>();
        params.put("name", "a b&c");
        new BackGroundTask("http://localhost:" + server.getAddress().getPort() + "/echo", "Sending", activity, params, listener, true).execute();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Sending", shadowOf(dialog).getMessage().toString());
        finish();
        server.stop(0);
        assertEquals("POST application/x-www-form-urlencoded name=a+b%26c", result);
        assertSame(Looper.getMainLooper().getThread(), thread);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void unreachableOrMalformedUrlHandsNull() {
        for (String url : new String[]{"http://localhost:1/", "not a url"}) {
            thread = null;
            new BackGroundTask(url, "", activity, listener).execute();
            finish();
            assertNull(result);
        }
    }
}
