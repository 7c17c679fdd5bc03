/*
 * Checks what the SDK sends without being asked, against the fake platform server: the app-start
 * ping, the event log and crash reports, plus the multipart body built for a question upload. The
 * first test runs in order. Login brings the ping and the login event, and a crashing thread
 * leaves one file in the app's gdcrash folder. A new start then uploads that file and deletes it.
 * Every upload checked must be signed with the MD5 of its timestamp followed by
 * GDConfig.LOGIN_KEY. The second test parses the body with OkHttp's MultipartReader using the
 * boundary named in the content type, so the two must agree.
 */
package com.gd.platform.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.Request;
import com.cocos.game.Sdk;
import com.gd.gdcore.core.GDMultipartPostBean;
import com.gd.gdcore.core.GDMultipartRequest;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.util.GDConfig;
import com.gd.sdk.activity.GdCheckVersionActivity;
import com.gd.sdk.util.GDController;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pellalix.ui.MainActivity;
import java.io.File;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import okhttp3.MultipartReader;
import okio.Buffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import platformserver.PlatformServer;

/** What the SDK sends by itself (ad-start ping, event log, crash reports) and the multipart body it can post; error reports: RoleAndEventsTest. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundUploadsTest {

    /**
     * %032x keeps leading zero bytes as "00", giving 32 lower-case hex digits. The signum of 1
     * keeps a digest whose first bit is set from turning negative.
     */
    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void adStartPingEventLogAndCrashReportReachThePlatform() throws Exception {
        MainActivity main = Sdk.loginAsGuest();
        String machineId = GDAppInfo.getInstance().getMachineID(main);
        // Only the first open-apps request is checked.
        Map<String, String> ping = PlatformServer.received("/adv/openApps").get(0);
        assertEquals("pellalix", ping.get("gamecode"));
        assertEquals("publisher07", ping.get("platform"));
        assertEquals(machineId, ping.get("machineid"));

        String userId = GDAppInfo.getInstance().getUserInfo(main).getUserid();
        // The event log arrives in the background, so the test polls for an entry with actionType
        // "2" and this user's id, which it calls the login event.
        Sdk.waitFor("the login event", () -> Sdk.loggedEvents().stream().anyMatch(e ->
                e.get("actionType").getAsString().equals("2") && e.get("userid").getAsString().equals(userId)));
        // Every event-log upload must be signed, not just the first.
        for (Map<String, String> upload : PlatformServer.received("/log/db")) {
            assertEquals(md5(upload.get("timestamp") + GDConfig.LOGIN_KEY), upload.get("signature"));
        }
        assertEquals(machineId, Sdk.loggedEvents().get(0).get("machineid").getAsString());

        // The uncaught exception ends this thread and leaves a crash file; join ensures that has
        // happened before the folder is listed.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crashing.start();
        crashing.join();
        // Crash files go under the external files dir at gamedreamer/<package>/gdcrash.
        File crashes = new File(main.getExternalFilesDir(""), "gamedreamer/" + main.getPackageName() + "/gdcrash");
        assertEquals(1, crashes.list().length);

        // The crash ended the process: the next start is a new one, where the SDK's plugin start runs again.
        Field pluginStarted = GDController.class.getDeclaredField("mIsInit");
        // Setting mIsInit back to false lets the plugin start, which picks up saved crash files,
        // run again in this same process.
        pluginStarted.setAccessible(true);
        pluginStarted.set(GDController.getInstance(), false);
        MainActivity next = Sdk.nextStart();
        // The crash upload is awaited only after the version-check screen is opened on the new
        // start.
        Sdk.open(next, GdCheckVersionActivity.class);
        Sdk.waitFor("the crash report", () -> !PlatformServer.received("/errorlog/sdk").isEmpty());
        Map<String, String> upload = PlatformServer.received("/errorlog/sdk").get(0);
        assertEquals(md5(upload.get("timestamp") + GDConfig.LOGIN_KEY), upload.get("signature"));
        // content is a JSON array of reports; the one crash is its first element.
        JsonObject report = JsonParser.parseString(upload.get("content")).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("1", report.get("type").getAsString());
        assertEquals("80000", report.get("errorid").getAsString());
        assertEquals(userId, report.get("userid").getAsString());
        // Using toString on stack matches the JSON text whether it is a string or an array.
        assertTrue(report.get("stack").toString().contains("IllegalStateException: boom"));
        // The files go only after the report is sent, hence a second wait.
        Sdk.waitFor("the reported crash files removed", () -> crashes.list().length == 0);
    }

    @Test
    public void multipartBodyClosesWithTheBoundaryItsContentTypeNames() throws Exception {
        HashMap<String, String> fields = new HashMap<>();
        fields.put("title", "Stuck at level 3");
        // One text field and a null file map, so exactly one part is expected.
        GDMultipartPostBean bean = new GDMultipartPostBean(GDConfig.SEND_QUESTION, 7, fields, null);
        GDMultipartRequest request = new GDMultipartRequest(Request.Method.POST, bean.getUrl(), null, bean, RuntimeEnvironment.getApplication());
        String type = request.getBodyContentType();
        assertTrue(type, type.startsWith("multipart/form-data; boundary="));
        // The boundary is everything after the first "="; for "multipart/form-data; boundary=abc"
        // that is "abc". A body closed with any other boundary would not parse.
        MultipartReader reader = new MultipartReader(new Buffer().write(request.getBody()), type.substring(type.indexOf('=') + 1));
        MultipartReader.Part part = reader.nextPart();
        assertEquals("form-data; name=\"title\"", part.headers().get("Content-Disposition"));
        assertEquals("Stuck at level 3", part.body().readUtf8());
        // A null here shows the body ends with the closing boundary right after the single title
        // part.
        assertNull(reader.nextPart());
    }
}
