package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import V3.EventBus;
import android.app.Activity;
import android.app.AlertDialog;
import android.widget.CheckBox;
import androidx.recyclerview.widget.RecyclerView;
import com.gd.platform.activity.GdCheckUserServerActivity;
import com.gd.platform.activity.GdLoginActivity;
import com.gd.platform.activity.IxbeVelLoginActivity;
import com.gd.sdk.activity.GdCheckVersionActivity;
import org.robolectric.shadows.ShadowLog;
import android.app.Application;
import android.content.pm.Signature;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import com.gd.sdk.util.GDApiCallUtil;
import com.pellalix.ui.AppStartTest;
import com.pellalix.ui.MainActivity;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import platformserver.PlatformServer;

/** Test harness: the app against the stand-in platform server, driven screen by screen. */
public final class Sdk {
    private Sdk() {}

    /**
     * A fresh start of the app in this JVM: the bus and the SDK's once-per-process flags are
     * cleared (Robolectric keeps static state between tests), the server forgets its state.
     */
    public static MainActivity startApp() {
        PlatformServer.start();
        PlatformServer.reset();
        EventBus bus = EventBus.getDefault();
        synchronized (bus) {
            bus.subscriptionsByEventType.clear();
            bus.typesBySubscriber.clear();
        }
        // Robolectric's package has no signature; the SDK signs its log uploads with it.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("0a1b2c3d")};
        GDApiCallUtil flags = GDApiCallUtil.getInstance();
        flags.isStartCall = false;
        flags.isLoginCall = false;
        // The agent is a process-wide singleton: a login from an earlier test must not count.
        MainAgent.getInstance().setLogin_State(false);
        MainAgent.getInstance().setSDKUser(null);
        MainAgent.getInstance().setLogout(false);
        return AppStartTest.startApp();
    }

    /** Starts the app and logs in as a guest through the SDK's start and login page. */
    public static MainActivity loginAsGuest() {
        MainActivity main = startApp();
        assertTrue("the agent joined at the start", MainActivity.Init());
        GdCheckVersionActivity check = open(main, GdCheckVersionActivity.class);
        waitFor("the start to finish", check::isFinishing);
        IxbeVelLoginActivity router = open(check, IxbeVelLoginActivity.class);
        GdLoginActivity page = open(router, GdLoginActivity.class);
        View root = page.getWindow().getDecorView();
        assertTrue("the clause starts accepted", Sdk.<CheckBox>view(root, "gd_check_clause").isChecked());
        RecyclerView channels = view(root, "gd_login_grid_view");
        waitFor("the channel buttons", () -> channels.getChildCount() > 0);
        channels.getChildAt(0).performClick(); // tourist, the first of the server's login types
        waitFor("the guest tip", () -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the login to reach the agent", () -> MainAgent.getInstance().getLogin_State());
        ShadowLog.clear();
        return main;
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen that {@code from} started last, as the system would. */
    public static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent next = nextStarted(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Waits for {@code from} to start a screen, and returns its intent. */
    public static Intent nextStarted(Activity from) {
        Intent[] next = new Intent[1];
        waitFor("a screen started by " + from.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    public static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog is showing", dialog);
        return dialog;
    }

    /** The view with this resource name in a screen or dialog (the SDK finds views by name). */
    public static <V extends View> V view(View root, String name) {
        int id = root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
        V v = root.findViewById(id);
        assertNotNull("view " + name, v);
        return v;
    }

    /** The game's server check (J12), which the member centre needs. */
    public static void enterServer(MainActivity main, String serverCode) {
        MainActivity.Behaveious("{\"type\":\"ClickLogin\",\"param\":[{\"k\":\"serverCode\",\"v\":\"" + serverCode + "\"}]}");
        Activity check = open(main, GdCheckUserServerActivity.class);
        waitFor("the server check", check::isFinishing);
    }
}
