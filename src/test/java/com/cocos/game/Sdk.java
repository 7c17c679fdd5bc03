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
import com.ixbevel.activity.GDTwitterLoginActivity;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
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
        // An earlier test's requests still queued would meet the reset server (token invalid: logout).
        com.gd.gdcore.utils.GlobalUtil.getRequestQueue(RuntimeEnvironment.getApplication()).cancelAll(request -> true);
        PlatformServer.start();
        PlatformServer.reset();
        return nextStart();
    }

    /** The app started again in this JVM, against the same server state (sessions it issued stay valid). */
    public static MainActivity nextStart() {
        EventBus bus = EventBus.getDefault();
        synchronized (bus) {
            bus.subscriptionsByEventType.clear();
            bus.typesBySubscriber.clear();
        }
        // Robolectric's package has no signature; the SDK signs its log uploads with it.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("0a1b2c3d")};
        setStatic(BaseAgent.class, "instance", null); // a new process would have a new agent
        GDApiCallUtil flags = GDApiCallUtil.getInstance();
        flags.isStartCall = false;
        flags.isLoginCall = false;
        // Analytics, ads and local notifications start once per process, with the context of that start.
        setStatic(com.gd.sdk.IXBEVEL.class, "sIsADInit", false);
        setStatic(com.gd.platform.notification.LocalNotificationSdk.class, "initialized", false);
        return AppStartTest.startApp();
    }

    /** Starts the app and logs in as a guest through the SDK's start and login page. */
    public static MainActivity loginAsGuest() {
        return loginAsGuest(() -> {});
    }

    /** loginAsGuest with server settings (PlatformServer.setting) made before the SDK asks for its config. */
    public static MainActivity loginAsGuest(Runnable serverSettings) {
        MainActivity main = startApp();
        serverSettings.run();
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

    /**
     * Runs the action (and the main looper) with System.exit kept from ending the test JVM;
     * returns the status exit was called with, or null if it was not called.
     */
    public static Integer exitStatus(Runnable action) {
        Integer[] status = {null};
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {}

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("System.exit(" + code + ")");
            }
        });
        try {
            action.run();
            shadowOf(Looper.getMainLooper()).idle();
        } catch (RuntimeException e) {
            if (status[0] == null) {
                throw e;
            }
        } finally {
            System.setSecurityManager(previous);
        }
        return status[0];
    }

    /** From a started app through the SDK start to the login page the router opens. */
    public static GdLoginActivity loginPage(MainActivity main) {
        GdCheckVersionActivity check = open(main, GdCheckVersionActivity.class);
        waitFor("the start to finish", check::isFinishing);
        IxbeVelLoginActivity router = open(check, IxbeVelLoginActivity.class);
        return open(router, GdLoginActivity.class);
    }

    /**
     * Runs the Twitter sign-in that {@code from} started: the authorisation's browser callback
     * reaches the sign-in screen through onNewIntent, as the system delivers it, and the screen's
     * result goes back to {@code from}.
     */
    public static void twitterSignIn(Activity from) {
        Intent start = nextStarted(from);
        ActivityController<GDTwitterLoginActivity> twitter = Robolectric.buildActivity(GDTwitterLoginActivity.class, start).setup();
        twitter.newIntent(nextStarted(twitter.get()));
        waitFor("the token exchange", twitter.get()::isFinishing);
        shadowOf(from).receiveResult(start, shadowOf(twitter.get()).getResultCode(), shadowOf(twitter.get()).getResultIntent());
    }

    /** Taps a channel button of a login page (in the order of the server's loginType list). */
    public static void tapChannel(Activity page, int index) {
        RecyclerView channels = view(page.getWindow().getDecorView(), "gd_login_grid_view");
        waitFor("the channel buttons", () -> channels.getChildCount() > index);
        channels.getChildAt(index).performClick();
    }

    /** Waits for a showing dialog that holds the view with this resource name. */
    public static Dialog dialogWith(String viewName) {
        Dialog[] found = {null};
        waitFor("a dialog with " + viewName, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                int id = d.getContext().getResources().getIdentifier(viewName, "id", d.getContext().getPackageName());
                if (d.isShowing() && d.findViewById(id) != null) {
                    found[0] = d;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Waits for an alert (the SDK's GDTip, a game tip) to show, and returns its message. */
    public static String alertMessage() {
        waitFor("an alert", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    /** Every event the platform received in the SDK's event-log uploads (log/db), in order. */
    public static List<JsonObject> loggedEvents() {
        List<JsonObject> events = new ArrayList<>();
        for (Map<String, String> upload : PlatformServer.received("/log/db")) {
            JsonParser.parseString(upload.get("content")).getAsJsonArray().forEach(e -> events.add(e.getAsJsonObject()));
        }
        return events;
    }

    /**
     * Logged in as a guest, then as the game goes on before it sells: the role set, server 1001
     * checked (ClickLogin) and the role saved (RoleLogin).
     */
    public static MainActivity inGame() {
        MainActivity main = loginAsGuest();
        MainActivity.SetUserInfo("{\"server_id\":1001,\"server_name\":\"S1 Dawn\",\"role_id\":5566,\"role_name\":\"Hero\",\"level\":3}");
        MainActivity.Behaveious("{\"type\":\"ClickLogin\",\"param\":[{\"k\":\"serverCode\",\"v\":\"1001\"}]}");
        GdCheckUserServerActivity check = open(main, GdCheckUserServerActivity.class);
        waitFor("the server check", check::isFinishing);
        MainActivity.Behaveious("{\"type\":\"RoleLogin\",\"param\":[]}");
        return main;
    }

    /**
     * Drops the instance each class keeps in a static field of its own type: Robolectric keeps
     * statics between the tests of a class, and these singletons hold the previous test's application.
     */
    public static void forgetSingletons(Class<?>... classes) {
        try {
            for (Class<?> c : classes) {
                for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                    if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** The game's server check, which the member centre needs. */
    public static void enterServer(MainActivity main, String serverCode) {
        MainActivity.Behaveious("{\"type\":\"ClickLogin\",\"param\":[{\"k\":\"serverCode\",\"v\":\"" + serverCode + "\"}]}");
        Activity check = open(main, GdCheckUserServerActivity.class);
        waitFor("the server check", check::isFinishing);
    }

    /** Runs the IntentService of this class that the app started last, as the system would. */
    public static <T extends android.app.IntentService> T runService(Class<T> service) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        waitFor("a start of " + service.getSimpleName(), () -> {
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
                if (i.getComponent().getClassName().equals(service.getName())) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        });
        return Robolectric.buildIntentService(service, next[0]).create().handleIntent().get();
    }

    /** Whether the event log holds an event of this action type (with these texts). */
    public static boolean logged(String actionType, String... texts) {
        return loggedEvents().stream().anyMatch(e -> e.get("actionType").getAsString().equals(actionType)
                && java.util.Arrays.stream(texts).allMatch(e.toString()::contains));
    }

    private static void setStatic(Class<?> owner, String name, Object value) {
        try {
            java.lang.reflect.Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
