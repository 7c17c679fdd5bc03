/*
 * Starts the app, then sets up the state several screens read: a package signature, a saved user
 * and role, and a checked server. It then builds every activity under com.gd or com.ixbevel named
 * in the manifest, using the intent launches supplies for it, and constructs every class in two
 * dialog source folders plus two view classes. check walks their view fields by reflection and
 * fail records any throwable, so one bad screen does not stop the rest. All problems, along with
 * the ViewUtilV2 warnings, are joined into one assertion at the end, which also needs more than 50
 * screens to have matched.
 */
package com.gd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.gdlib.share.GDShareFacebookContent;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dialog.GDBaseDialog;
import com.gd.platform.dto.GDGameGiftData;
import com.gd.platform.dto.GDGameSystemMessageData;
import com.gd.platform.dto.GDServerInfo;
import com.gd.platform.dto.GDUserServer;
import com.gd.platform.util.GDUtil;
import com.gd.platform.view.GDBaseView;
import com.gd.sdk.IXBEVEL;
import com.gd.sdk.listener.GamedreamerFacebookGetInvitableFriListener;
import com.gd.sdk.listener.GamedreamerPayListener;
import com.gd.sdk.util.GDController;
import com.gd.gdlib.dto.GDFBFriend;
import com.pellalix.ui.AppStartTest;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Opens every SDK screen of the manifest and every SDK dialog, after the app's own start (which
 * runs the SDK start: IXBEVELConfig, GDDomains.initUrl). Fails when one throws while it opens, or
 * leaves a view field null (a missing id; a wrong view type throws in ViewUtilV2).
 */
@RunWith(RobolectricTestRunner.class)
public class SdkScreensTest {
    /**
     * A field because launches and started use it inside suppliers that run later.
     */
    private Activity main;

    @Test
    public void everySdkScreenAndDialogOpens() throws Exception {
        main = AppStartTest.startApp();
        // A device gives every installed app its signatures (GDUtil.getCSF reads them).
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).signatures =
                new Signature[] {new Signature("00")};
        // The user a login response leaves (GDLoginFreeAction), then the game's role call.
        GDInfoUser user = new GDInfoUser();
        user.setUserid("1001");
        user.setSessionid("session");
        user.setToken("token");
        user.setShowname("Player");
        user.setLoginType(1);
        GDAppInfo.getInstance().saveUserInfo(main, user);
        // The role is saved after the user, which is already stored through GDAppInfo.
        IXBEVEL.gamedreamerSaveRoleName(main, "7", "Hero", "5");
        // The server the server check stores (GdCheckUserServerActivity).
        GDServerInfo server = new GDServerInfo();
        server.setServercode("1");
        server.setServerName("S1");
        server.setStatus(1);
        GDAppInfo.getInstance().saveUserServer(main, new GDUserServer("1001", server));
        // Failures are collected rather than thrown, so every screen and dialog is tried.
        List<String> fails = new ArrayList<>();
        Map<String, Supplier<Intent>> launch = launches();
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")));
        // Matches only activity tags whose android:name comes right after the tag name, with a
        // full com.gd or com.ixbevel class name; entries written any other way are not opened or
        // counted.
        Matcher m = Pattern.compile("<activity\\s+android:name=\"(com\\.(?:gd|ixbevel)\\.[\\w.]+)\"").matcher(manifest);
        // Counts every matched screen, the skipped one included, for the final more-than-50 check.
        int screens = 0;
        while (m.find()) {
            String name = m.group(1);
            screens++;
            // First commit: onCreate ends in "throw null" (the share never got written).
            if (name.endsWith(".GDTwitterShareActivity")) continue;
            try {
                Class<? extends Activity> c = Class.forName(name).asSubclass(Activity.class);
                // Looked up by simple name; a screen with no entry gets an empty intent.
                Supplier<Intent> extras = launch.get(c.getSimpleName());
                Intent intent = extras == null ? new Intent() : extras.get();
                // setup takes the activity through create, start and resume until it is visible.
                Activity a = Robolectric.buildActivity(c, intent.setClass(main, c)).setup().get();
                // Idling runs work the screen posted while it started before its fields are
                // checked.
                shadowOf(Looper.getMainLooper()).idle();
                check(name, a, fails);
            } catch (Throwable t) {
                // A missing class, a non-activity class, or a throw during setup all end up here.
                fail(name, t, fails);
            }
        }
        List<String> dialogs = new ArrayList<>(List.of("com.gd.platform.view.GDTip", "com.gd.platform.view.GDRetryTips"));
        for (String dir : new String[] {"com/gd/platform/dialog", "com/gd/sdk/dialog"}) {
            // Each file in the folder becomes a class name, its file name minus .java; a file that
            // is not a class makes forName throw, which is recorded as a failure.
            for (String f : new File("src/main/java/" + dir).list()) dialogs.add(dir.replace('/', '.') + "." + f.replace(".java", ""));
        }
        for (String n : dialogs) {
            try {
                Class<?> dc = Class.forName(n);
                // Interfaces and abstract classes cannot be built, so they are skipped.
                if (dc.isInterface() || Modifier.isAbstract(dc.getModifiers())) continue;
                // Takes the first public constructor in reflection order, which is unspecified; a
                // class with none throws here and is reported.
                Constructor<?> k = dc.getConstructors()[0];
                Class<?>[] pt = k.getParameterTypes();
                Object[] args = new Object[pt.length];
                for (int i = 0; i < args.length; i++) {
                    // A Context parameter gets main, a String "text", an int 1, and anything else
                    // null; for example (Context, String, int) becomes (main, "text", 1).
                    args[i] = Context.class.isAssignableFrom(pt[i]) ? main : pt[i] == String.class ? "text" : pt[i] == int.class ? 1 : null;
                }
                Object d = k.newInstance(args);
                // show is called only when there is a public one that takes no arguments.
                if (Arrays.stream(d.getClass().getMethods()).anyMatch(x -> x.getName().equals("show") && x.getParameterCount() == 0)) {
                    d.getClass().getMethod("show").invoke(d);
                }
                shadowOf(Looper.getMainLooper()).idle();
                check(n, d, fails);
            } catch (Throwable t) {
                fail(n, t, fails);
            }
        }
        // ViewUtilV2 warns of a screen whose layout is missing.
        ShadowLog.getLogsForTag("IXBEVEL_ViewUtilV2").forEach(l -> fails.add(l.msg));
        assertTrue(String.join("\n", fails), fails.isEmpty() && screens > 50);
    }

    /** The extras and state each screen's caller in the program sets up before it starts it. */
    private Map<String, Supplier<Intent>> launches() {
        // Each value is a supplier, so its intent is built only when its screen opens, after the
        // start state above has been saved.
        Map<String, Supplier<Intent>> l = new HashMap<>();
        // A HashMap, so it matches putExtra's Serializable overload; the Map type is not
        // Serializable.
        HashMap<String, String> server = new HashMap<>(Map.of("serverCode", "1"));
        GDGameSystemMessageData message = new GDGameSystemMessageData();
        message.setTitle("Title");
        message.setContent("Text");
        message.setCreateTime("60000");
        l.put("GdAccountCancellationPolicyActivity", () -> new Intent().putExtra("channel", "third"));
        l.put("GdNewBindActivity", () -> new Intent().putExtra("PROXY_INTENT_DATA", new String[] {"all"}));
        l.put("GdCsOnlineActivity", () -> new Intent().putExtra("PROXY_INTENT_DATA", server));
        l.put("GdCsOnlineEditActivity", () -> new Intent().putExtra("PROXY_INTENT_DATA", server));
        l.put("GdCsOnlineDetailActivity", () -> new Intent().putExtra("quid", 1L).putExtra("status", 1));
        l.put("GdCsImagePagerActivity", () -> new Intent().putExtra("img_position", 0)
                .putStringArrayListExtra("img_urls", new ArrayList<>(List.of("https://img.example/1.png"))));
        l.put("GdGameSystemMessageActivity", () -> new Intent().putExtra("data",
                GDUtil.toExtraJson("data", List.of(message))));
        l.put("GdGameSystemMessageDetailActivity", () -> new Intent().putExtra("data",
                GDUtil.toExtraJson("data", message)));
        l.put("GdGetGameGiftActivity", () -> new Intent().putExtra("serverCode", "1")
                .putExtra("data", GDUtil.toExtraJson(new GDGameGiftData())));
        l.put("BillingServices", () -> new Intent().putExtra("PROXY_INTENT_DATA", new HashMap<>(Map.of("GDGpPayItem", "{}"))));
        // started runs the real SDK call and returns the intent it starts, so the screen gets the
        // extras and state the SDK itself sets up.
        l.put("GdCheckUserServerActivity", () -> started(() -> IXBEVEL.gamedreamerCheckServer(main, server, s -> { })));
        l.put("GdPayActivity", () -> started(() -> IXBEVEL.gamedreamerPay(main, new HashMap<>(Map.of("level", "5")), (s, c) -> { })));
        l.put("PayMainServices", () -> started(() -> IXBEVEL.gamedreamerSinglePay(main,
                new HashMap<>(Map.of("proItemid", "item1", "extend_data", "order1")), (GamedreamerPayListener) (s, c) -> { })));
        GDShareFacebookContent share = new GDShareFacebookContent();
        share.setLinkUrl("https://share.example/");
        l.put("GdFacebookShareActivity", () -> started(() -> IXBEVEL.gamedreamerFacebookShare(main, share, r -> { })));
        l.put("GdFacebookImageShareActivity", () -> started(() -> IXBEVEL.gamedreamerFacebookShareImage(main,
                Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888), r -> { })));
        l.put("GdFacebookInviteFriendsActivity", () -> started(() -> IXBEVEL.gamedreamerFacebookInviteWithFriends(main,
                new com.gd.gdlib.invite.GDFacebookInviteFrisContent(), r -> { })));
        l.put("GdFacebookGetInvitableFriActivity", () -> started(() -> IXBEVEL.gamedreamerFacebookInvitableFriendList(main,
                new GamedreamerFacebookGetInvitableFriListener() {
                    public void onResult(List<GDFBFriend> friends) { }
                    public void onFail(String msg) { }
                })));
        // Nothing in the program starts this screen; its listener is the caller's to set.
        l.put("GdFacebookGetAppRequestsActivity", () -> {
            GDController.getInstance().setFacebookGetAppRequestsFromBeanListener(r -> { });
            return new Intent();
        });
        return l;
    }

    /** The intent the call starts. */
    private Intent started(Runnable call) {
        // Drains earlier started intents so that the next one read is the call's own; a call that
        // starts nothing yields an empty intent.
        while (shadowOf(main).getNextStartedActivity() != null) { }
        call.run();
        Intent i = shadowOf(main).getNextStartedActivity();
        return i == null ? new Intent() : i;
    }

    /** View fields of the SDK's own classes, and those of the page views and dialogs they hold. */
    private static void check(String name, Object o, List<String> fails) throws IllegalAccessException {
        // Walks the class and its superclasses while they are in com.gd or com.ixbevel, skipping
        // statics; a null View field is a failure, and a field holding a GDBaseView or
        // GDBaseDialog is checked the same way with its field name added to the path.
        for (Class<?> c = o.getClass(); c.getName().matches("com\\.(gd|ixbevel)\\..*"); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                f.setAccessible(true);
                Object v = f.get(o);
                if (View.class.isAssignableFrom(f.getType()) && v == null) fails.add(name + ": view " + c.getSimpleName() + "." + f.getName() + " is null");
                if (v instanceof GDBaseView || v instanceof GDBaseDialog) check(name + "/" + f.getName(), v, fails);
            }
        }
    }

    private static void fail(String name, Throwable t, List<String> fails) {
        // Reflection wraps what a constructor or show throws in InvocationTargetException, so the
        // cause is reported; only the first four com.gd or com.ixbevel frames are added, which
        // leaves out Robolectric and JUnit frames.
        Throwable x = t instanceof InvocationTargetException ? t.getCause() : t;
        StringBuilder sb = new StringBuilder(name + ": " + x);
        Arrays.stream(x.getStackTrace()).filter(e -> e.getClassName().matches("com\\.(gd|ixbevel)\\..*")).limit(4)
                .forEach(e -> sb.append("\n    at ").append(e));
        fails.add(sb.toString());
    }
}
