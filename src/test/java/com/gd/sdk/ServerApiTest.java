/*
 * Logs in as a guest before each test, then checks the server list screen, gamedreamerCheckServer
 * and the machine id. The list and check tests make the call, open the screen it leads to, click
 * or wait, and check what reached the listener and what the platform server stub recorded. Picking
 * or checking a server under maintenance shows an alert and leaves the listener uncalled.
 */
package com.gd.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;
import com.cocos.game.Sdk;
import com.gd.gdlib.dto.Server;
import com.gd.platform.activity.GdCheckUserServerActivity;
import com.gd.platform.activity.GdServerActivity;
import com.pellalix.ui.MainActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import platformserver.PlatformServer;

/** The server and device API a game calls on IXBEVEL after login. */
@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {
    private MainActivity main;

    @Before
    public void login() {
        main = Sdk.loginAsGuest();
    }

    /**
     * Builds each item view fresh from the adapter and reads its gd_service_name text, giving the
     * names in adapter order.
     */
    private static List<String> names(AdapterView<?> grid) {
        List<String> names = new ArrayList<>();
        Adapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(Sdk.<TextView>view(adapter.getView(i, null, grid), "gd_service_name").getText().toString());
        }
        return names;
    }


    @Test
    public void serverListShowsTheServersAndPickingAnOpenOneReachesTheListener() {
        List<Server> picked = new ArrayList<>();
        IXBEVEL.gamedreamerServerList(main, picked::add);
        GdServerActivity screen = Sdk.open(main, GdServerActivity.class);
        AdapterView<?> grid = Sdk.view(screen.getWindow().getDecorView(), "gd_gridview");
        AdapterView<?> scopes = Sdk.view(screen.getWindow().getDecorView(), "gd_listview");
        Sdk.waitFor("the server list", () -> grid.getAdapter() != null);
        // There are two scopes: the first shows the recommended servers, and the second shows all
        // of them.
        assertEquals(2, scopes.getAdapter().getCount());
        assertEquals(List.of("S3 Night", "S2 Dusk"), names(grid)); // recommended: the newest two
        scopes.performItemClick(null, 1, 1);
        assertEquals(List.of("S3 Night", "S2 Dusk", "S1 Dawn"), names(grid));

        // Position 0 is S3 Night, which is under maintenance, so an alert appears and nothing is
        // picked.
        grid.performItemClick(null, 0, 0);
        assertEquals("S3 Night is under maintenance.", Sdk.alertMessage());
        assertTrue(picked.isEmpty());
        // Position 2 is S1 Dawn, which is open; picking it reports server 1001 and finishes the
        // screen.
        grid.performItemClick(null, 2, 2);
        Sdk.waitFor("the listener", () -> !picked.isEmpty());
        assertEquals("1001", picked.get(0).getServercode());
        assertEquals("S1 Dawn", picked.get(0).getServername());
        assertTrue(screen.isFinishing());
        // Switching scope reuses the first answer, so the list was requested only once.
        assertEquals(1, PlatformServer.received("/server/get/server/list").size());
    }

    @Test
    public void checkServerWithAPlainListenerAnswersAnOpenServerAndShowsMaintenance() throws InterruptedException {
        List<Server> checked = new ArrayList<>();
        IXBEVEL.gamedreamerCheckServer(main, new HashMap<>(Map.of("serverCode", "1001")), checked::add);
        GdCheckUserServerActivity screen = Sdk.open(main, GdCheckUserServerActivity.class);
        Sdk.waitFor("the listener", () -> !checked.isEmpty());
        assertEquals("S1 Dawn", checked.get(0).getServername());
        // A passed check also records the server code in IXBEVEL.sServerCode.
        assertEquals("1001", IXBEVEL.sServerCode);
        assertTrue(screen.isFinishing());

        Thread.sleep(550); // the same call within 500 ms of wall-clock time is dropped as a repeat
        IXBEVEL.gamedreamerCheckServer(main, new HashMap<>(Map.of("serverCode", "1003")), checked::add);
        GdCheckUserServerActivity second = Sdk.open(main, GdCheckUserServerActivity.class);
        // Server 1003 is S3 Night, under maintenance, so the listener is not called and the screen
        // stays open until the alert's positive button is pressed.
        assertEquals("S3 Night is under maintenance.", Sdk.alertMessage());
        assertEquals(1, checked.size());
        assertFalse(second.isFinishing());
        ((AlertDialog) Sdk.latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Sdk.waitFor("the screen to close", second::isFinishing);
    }

    @Test
    public void machineIdIsStableAndIsTheOneTheRequestsCarry() {
        String id = IXBEVEL.gamedreamerGetMachineID(main);
        assertNotNull(id);
        // The id is 32 lowercase hex characters, and it is the same whether an activity or the
        // application context is passed.
        assertTrue(id, id.matches("[0-9a-f]{32}"));
        assertEquals(id, IXBEVEL.gamedreamerGetMachineID(main.getApplicationContext()));
        // The guest login request and the open-apps report both carry this same id.
        assertEquals(id, PlatformServer.received("/user/tourLoginNew").get(0).get("machineid"));
        assertEquals(id, PlatformServer.received("/adv/openApps").get(0).get("machineid"));
    }
}
