/*
 * Tests IXBEVEL.gamedreamerBind and gamedreamerGetBindData for a guest. A listener records each
 * bind result as "bindType:status" and close as "close", so the order of callbacks is asserted
 * too. The bind screen is built with Robolectric.buildActivity from the intent the call started,
 * then driven by clicking rows and confirming the dialog.
 */
package com.gd.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.cocos.game.Sdk;
import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.activity.GdNewBindActivity;
import com.gd.sdk.listener.GamedreamerBindListener;
import com.pellalix.ui.MainActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import platformserver.PlatformServer;

/** The bind centre (IXBEVEL.gamedreamerBind) and the bind data (gamedreamerGetBindData). */
@RunWith(RobolectricTestRunner.class)
public class BindCenterTest {

    @Test
    public void aGuestBindsFacebookInTheBindCentreAndTheBindDataFollows() {
        MainActivity main = Sdk.loginAsGuest();
        List<String> results = new ArrayList<>();
        GamedreamerBindListener listener = new GamedreamerBindListener() {
            @Override
            public void onBindResult(HashMap<String, Object> bindResult) {
                results.add(bindResult.get("bindType") + ":" + bindResult.get("status"));
            }

            @Override
            public void onClose() {
                results.add("close");
            }
        };
        // Asking for twitter alone fails at once with a toast naming the channel in brackets.
        IXBEVEL.gamedreamerBind(main, new String[] {"twitter"}, listener);
        ShadowLooper.idleMainLooper();
        assertEquals(ResLoader.getString(main, "gd_bind_center_fail") + "[twitter]", ShadowToast.getTextOfLatestToast());

        IXBEVEL.gamedreamerBind(main, new String[] {"fb", "twitter"}, listener);
        // Builds the screen from the intent main just started, because Robolectric does not launch
        // it by itself.
        ActivityController<GdNewBindActivity> screen = Robolectric.buildActivity(GdNewBindActivity.class, Sdk.nextStarted(main)).setup();
        GdNewBindActivity center = screen.get();
        View root = center.getWindow().getDecorView();
        RecyclerView channels = Sdk.view(root, "gd_login_grid_view");
        // Of fb and twitter, a single row is shown here, and index 0 is fb.
        Sdk.waitFor("the channels", () -> channels.getChildCount() == 1);
        channels.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        Sdk.view(Sdk.latestDialog().getWindow().getDecorView(), "gd_yes").performClick();
        Sdk.waitFor("the binding", () -> !results.isEmpty());
        assertEquals("fb", PlatformServer.received("/user/tourBindFB").get(0).get("sitecode"));
        // Clicking the row again after binding reports status already instead of binding twice.
        channels.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        // onClose arrives only after the activity is destroyed and the looper idles, which is why
        // close is last.
        Sdk.view(root, "gd_header_close").performClick();
        assertTrue(center.isFinishing());
        screen.destroy();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("fb:success", "fb:already", "close"), results);

        List<String> data = new ArrayList<>();
        IXBEVEL.gamedreamerGetBindData(main, (bound, unbound) -> data.add(bound + " " + unbound));
        // fb is listed as bound; twitter is in neither list.
        assertEquals("[fb] [google, line, apple, phone, email]", data.get(0));
    }

    @Test
    public void openedForAllChannelsEachRowKeepsItsChannelAfterABind() {
        MainActivity main = Sdk.loginAsGuest();
        List<String> results = new ArrayList<>();
        IXBEVEL.gamedreamerBind(main, new String[] {"all"}, new GamedreamerBindListener() {
            @Override
            public void onBindResult(HashMap<String, Object> bindResult) {
                results.add(bindResult.get("bindType") + ":" + bindResult.get("status"));
            }

            @Override
            public void onClose() {
            }
        });
        GdNewBindActivity center = Robolectric.buildActivity(GdNewBindActivity.class, Sdk.nextStarted(main)).setup().get();
        RecyclerView channels = Sdk.view(center.getWindow().getDecorView(), "gd_login_grid_view");
        // phone, email, fb, line, google, apple
        Sdk.waitFor("the channels", () -> channels.findViewHolderForAdapterPosition(2) != null);
        // Adapter position 2 is fb; findViewHolderForAdapterPosition is used because a child index
        // need not match the adapter position.
        channels.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowLooper.idleMainLooper();
        Sdk.view(Sdk.latestDialog().getWindow().getDecorView(), "gd_yes").performClick();
        Sdk.waitFor("the binding", () -> !results.isEmpty());
        // The same position still holds fb after the bind, so the second click reports already.
        channels.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("fb:success", "fb:already"), results);
    }
}
